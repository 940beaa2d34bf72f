/*
 * Stand-in for the maker's axis-aligned box with a unit.
 */
package thunderheadeng.units;

import java.io.Serializable;

import org.jscience.physics.units.Unit;

import thunderheadeng.geometry.AABox;

public class UnitAABox implements Serializable
{
    private final AABox d_box;
    private final Unit  d_unit;

    public UnitAABox(AABox box, Unit unit)
    {
        d_box = box;
        d_unit = unit;
    }

    public AABox getValue(Unit unit)
    {
        double f = new UnitDouble(1, d_unit).getValue(unit);
        AABox b = d_box;
        return new AABox(b.x0 * f, b.y0 * f, b.z0 * f, b.x1 * f, b.y1 * f, b.z1 * f);
    }

    public Unit getUnit() {return d_unit;}

    public boolean equals(Object o)
    {
        return o instanceof UnitAABox && d_box.equals(((UnitAABox)o).getValue(d_unit));
    }

    public int hashCode() {return d_box.hashCode();}
}
