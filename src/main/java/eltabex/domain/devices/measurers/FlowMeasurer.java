/*
 * A measurement of flow through a rectangle normal to an axis (0 = x, 1 = y, 2 = z).
 */
package eltabex.domain.devices.measurers;

import eltabex.domain.devices.IDevice;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.Quantity;

import thunderheadeng.geometry.objs.AARectangle;
import thunderheadeng.util.IObjectFilter;

public class FlowMeasurer extends IDevice.Base
{
    public final int axis;

    public FlowMeasurer(String name, IQuantity quantity, AARectangle rect, int axis)
    {
        super(name, quantity, rect, null);
        this.axis = axis;
    }

    protected Object[] extraState() {return new Object[] {axis};}

    public static IObjectFilter<Quantity> getQuantityFilter() {return q -> q.isFlow();}
}
