/*
 * Stand-in for the maker's value-with-unit class: a number and its unit. Two values are equal
 * when their units measure the same thing and the numbers agree once converted.
 */
package thunderheadeng.units;

import java.io.Serializable;

import org.jscience.physics.units.Unit;

public class UnitDouble implements Serializable
{
    private final double d_value;
    private final Unit   d_unit;

    public UnitDouble(double value, Unit unit)
    {
        d_value = value;
        d_unit = unit;
    }

    public double getValue() {return d_value;}

    public double getValue(Unit unit) {return d_unit.convert(d_value, unit);}

    public Unit getUnit() {return d_unit;}

    public UnitDouble to(Unit unit) {return new UnitDouble(getValue(unit), unit);}

    public boolean equals(Object o)
    {
        if (!(o instanceof UnitDouble))
            return false;
        UnitDouble u = (UnitDouble)o;
        if (!d_unit.isCompatible(u.d_unit))
            return false;
        double v = u.getValue(d_unit);
        return v == d_value || Math.abs(v - d_value) <= 1e-12 * Math.abs(d_value);
    }

    public int hashCode() {return d_unit.getMeasureUnit().getDimension().hashCode();}

    public String toString() {return d_value + " " + d_unit;}
}
