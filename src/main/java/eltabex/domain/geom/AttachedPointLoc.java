/*
 * A device location on a solid surface: a point and the direction the surface faces, as FDS's
 * IOR (+-1, +-2, +-3 for the x, y and z axes).
 */
package eltabex.domain.geom;

import org.jscience.physics.units.SI;

import thunderheadeng.units.UnitPoint3D;

public class AttachedPointLoc extends FreePointLoc
{
    public final int ior;

    public AttachedPointLoc() {this(new UnitPoint3D(0, 0, 0, SI.METER), 3);}

    public AttachedPointLoc(UnitPoint3D point, int ior)
    {
        super(point);
        this.ior = ior;
    }

    public boolean equals(Object o) {return super.equals(o) && ((AttachedPointLoc)o).ior == ior;}
}
