/*
 * Stand-in for JScience 3's Unit (org.jscience.physics.units), which no registry serves: a thin
 * adapter that hands every conversion to the served JScience 4 (javax.measure.unit). An alternate
 * unit keeps the measure of its parent and only shows another symbol.
 */
package org.jscience.physics.units;

import java.io.Serializable;

import javax.measure.converter.UnitConverter;

/**
 * Wraps a javax.measure unit with an optional symbol; products and quotients join the symbols,
 * times(double) drops it, and equals needs both measure and shown text to match while hashCode
 * uses the measure alone.
 */
public class Unit implements Serializable
{
    public static final Unit ONE = new Unit(javax.measure.unit.Unit.ONE, "");

    private final javax.measure.unit.Unit<?> d_unit;
    private final String d_symbol;

    public Unit(javax.measure.unit.Unit<?> unit, String symbol)
    {
        d_unit = unit;
        d_symbol = symbol;
    }

    public Unit(javax.measure.unit.Unit<?> unit)
    {
        this(unit, null);
    }

    public javax.measure.unit.Unit<?> getMeasureUnit() {return d_unit;}

    public Unit alternate(String symbol) {return new Unit(d_unit, symbol);}

    public Unit times(Unit that) {return new Unit(d_unit.times(that.d_unit), join("*", that));}

    public Unit divide(Unit that) {return new Unit(d_unit.divide(that.d_unit), join("/", that));}

    public Unit times(double factor) {return new Unit(d_unit.times(factor), null);}

    public Unit pow(int n) {return new Unit(d_unit.pow(n), d_symbol == null ? null : d_symbol + "^" + n);}

    private String join(String op, Unit that)
    {
        if (d_symbol == null && that.d_symbol == null)
            return null;
        return this + op + that;
    }

    public boolean isCompatible(Unit that) {return d_unit.isCompatible(that.d_unit);}

    public UnitConverter getConverterTo(Unit that) {return d_unit.getConverterTo(that.d_unit);}

    public double convert(double value, Unit to)
    {
        return equals(to) || d_unit.equals(to.d_unit) ? value : getConverterTo(to).convert(value);
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof Unit))
            return false;
        Unit u = (Unit)o;
        return d_unit.equals(u.d_unit) && toString().equals(u.toString());
    }

    public int hashCode() {return d_unit.hashCode();}

    public String toString() {return d_symbol != null ? d_symbol : d_unit.toString();}
}
