/*
 * A measuring point on a solid surface.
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

public class SolidPointMeasurer extends IDevice.Base
{
    public SolidPointMeasurer(String name, IQuantity quantity, AttachedPointLoc loc) {super(name, quantity, loc, null);}

    /** The quantities this kind of device measures. */
    public static IObjectFilter<Quantity> getQuantityFilter()
    {
        return q -> q.isSolid();
    }
}
