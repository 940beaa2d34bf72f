/*
 * A slice on the plane where one axis (0 = x, 1 = y, 2 = z) has the given position.
 */
package eltabex.domain.output;

import org.jscience.physics.units.SI;

import eltabex.domain.quantity.IQuantity;

import thunderheadeng.units.UnitDouble;

public class PlanarSlice extends Slice
{
    public final int axis;
    public final UnitDouble position;

    public PlanarSlice(int axis, UnitDouble position, IQuantity quantity, boolean vector)
    {
        super(quantity, vector);
        this.axis = axis;
        this.position = position;
    }

    public String getName()
    {
        return String.format("%s %s=%s m%s", quantity, "XYZ".charAt(axis), position.getValue(SI.METER),
                             vector ? " vector" : "");
    }
}
