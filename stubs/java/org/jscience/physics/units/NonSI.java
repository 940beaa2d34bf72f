/*
 * Stand-in for JScience 3's non-SI units: each constant wraps the served JScience 4 unit.
 */
package org.jscience.physics.units;

/**
 * Each constant wraps a javax.measure unit under a fixed symbol that Unit.toString shows.
 */
public final class NonSI
{
    public static final Unit MINUTE     = new Unit(javax.measure.unit.NonSI.MINUTE, "min");
    public static final Unit FOOT       = new Unit(javax.measure.unit.NonSI.FOOT, "ft");
    public static final Unit POUND      = new Unit(javax.measure.unit.NonSI.POUND, "lb");
    public static final Unit FAHRENHEIT = new Unit(javax.measure.unit.NonSI.FAHRENHEIT, "°F");
    public static final Unit RANKINE    = new Unit(javax.measure.unit.NonSI.RANKINE, "°R");
    public static final Unit ATMOSPHERE = new Unit(javax.measure.unit.NonSI.ATMOSPHERE, "atm");
    public static final Unit DEGREE_ANGLE = new Unit(javax.measure.unit.NonSI.DEGREE_ANGLE, "deg");
    public static final Unit ANGSTROM   = new Unit(javax.measure.unit.NonSI.ANGSTROM, "Å");
    public static final Unit PERCENT    = new Unit(javax.measure.unit.NonSI.PERCENT, "%");

    private NonSI() {}
}
