/*
 * A slice over the box between two corners (XB): a bounded plane, or a volume.
 */
package eltabex.domain.output;

import eltabex.domain.quantity.IQuantity;

import thunderheadeng.units.UnitPoint3D;

public class BoxSlice extends Slice
{
    public final UnitPoint3D p0, p1;

    public BoxSlice(UnitPoint3D p0, UnitPoint3D p1, IQuantity quantity, boolean vector)
    {
        super(quantity, vector);
        this.p0 = p0;
        this.p1 = p1;
    }

    public String getName() {return String.format("%s XB=%s %s%s", quantity, p0, p1, vector ? " vector" : "");}
}
