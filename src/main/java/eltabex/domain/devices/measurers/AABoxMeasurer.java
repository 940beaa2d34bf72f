/*
 * A measurement over the gas in a box.
 */
package eltabex.domain.devices.measurers;

import eltabex.domain.devices.IDevice;
import eltabex.domain.geom.AttachedPointLoc;
import eltabex.domain.geom.FreePointLoc;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.Quantity;

import thunderheadeng.units.UnitAABox;
import thunderheadeng.units.UnitLineSeg3D;
import thunderheadeng.util.IObjectFilter;

public class AABoxMeasurer extends IDevice.Base
{
    public AABoxMeasurer(String name, IQuantity quantity, UnitAABox box) {super(name, quantity, box, null);}

    /** The quantities this kind of device measures. */
    public static IObjectFilter<Quantity> getQuantityFilter()
    {
        return q -> q.isGas() && q != Quantity.THERMOCOUPLE;
    }
}
