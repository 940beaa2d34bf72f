/*
 * A measuring point in the gas.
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

/**
 * Base.equals compares classes, so a Thermocouple never equals a GasPointMeasurer, even with
 * identical state.
 */
public class GasPointMeasurer extends IDevice.Base
{
    public GasPointMeasurer(String name, IQuantity quantity, FreePointLoc loc) {super(name, quantity, loc, null);}

    /** The quantities this kind of device measures. */
    public static IObjectFilter<Quantity> getQuantityFilter()
    {
        // Admits every gas quantity, THERMOCOUPLE included, unlike AABoxMeasurer, which drops it.
        return q -> q.isGas();
    }
}
