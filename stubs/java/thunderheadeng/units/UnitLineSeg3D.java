/*
 * Stand-in for the maker's line segment with a unit.
 */
package thunderheadeng.units;

import java.io.Serializable;

import javax.vecmath.Point3d;

import org.jscience.physics.units.Unit;

public class UnitLineSeg3D implements Serializable
{
    public final UnitPoint3D p0;
    public final UnitPoint3D p1;

    public UnitLineSeg3D(Point3d p0, Point3d p1, Unit unit)
    {
        this.p0 = new UnitPoint3D(p0, unit);
        this.p1 = new UnitPoint3D(p1, unit);
    }

    public boolean equals(Object o)
    {
        return o instanceof UnitLineSeg3D && p0.equals(((UnitLineSeg3D)o).p0) && p1.equals(((UnitLineSeg3D)o).p1);
    }

    public int hashCode() {return p0.hashCode();}
}
