/*
 * Stand-in for the maker's 3D point with a unit.
 */
package thunderheadeng.units;

import java.io.Serializable;

import javax.vecmath.Point3d;

import org.jscience.physics.units.Unit;

public class UnitPoint3D implements Serializable
{
    private final Point3d d_pt;
    private final Unit    d_unit;

    public UnitPoint3D(double x, double y, double z, Unit unit)
    {
        d_pt = new Point3d(x, y, z);
        d_unit = unit;
    }

    public UnitPoint3D(Point3d pt, Unit unit) {this(pt.x, pt.y, pt.z, unit);}

    public UnitPoint3D(UnitDouble x, UnitDouble y, UnitDouble z)
    {
        this(x.getValue(), y.getValue(x.getUnit()), z.getValue(x.getUnit()), x.getUnit());
    }

    public double x() {return d_pt.x;}
    public double y() {return d_pt.y;}
    public double z() {return d_pt.z;}
    public UnitDouble xu() {return new UnitDouble(d_pt.x, d_unit);}
    public UnitDouble yu() {return new UnitDouble(d_pt.y, d_unit);}
    public UnitDouble zu() {return new UnitDouble(d_pt.z, d_unit);}
    public Unit getUnit() {return d_unit;}

    public Point3d getValue(Unit unit)
    {
        return new Point3d(xu().getValue(unit), yu().getValue(unit), zu().getValue(unit));
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof UnitPoint3D))
            return false;
        UnitPoint3D p = (UnitPoint3D)o;
        return xu().equals(p.xu()) && yu().equals(p.yu()) && zu().equals(p.zu());
    }

    public int hashCode() {return xu().hashCode();}

    public String toString() {return d_pt + " " + d_unit;}
}
