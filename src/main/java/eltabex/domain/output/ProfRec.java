/*
 * A profile of a quantity into a solid wall at a point, facing the direction IOR.
 */
package eltabex.domain.output;

import eltabex.domain.IPyroObject;
import eltabex.domain.quantity.IQuantity;

import thunderheadeng.units.UnitPoint3D;

public class ProfRec extends IPyroObject.Named
{
    public final int ior;
    public final IQuantity quantity;
    public final UnitPoint3D xyz;

    public ProfRec(String name, int ior, IQuantity quantity, UnitPoint3D xyz)
    {
        super(name);
        this.ior = ior;
        this.quantity = quantity;
        this.xyz = xyz;
    }
}
