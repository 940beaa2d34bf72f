/*
 * Stand-in for JScience 3's SI units: each constant wraps the served JScience 4 unit.
 */
package org.jscience.physics.units;

/**
 * Each constant wraps the javax.measure SI unit of the same name under a fixed display symbol.
 */
public final class SI
{
    public static final Unit METER    = new Unit(javax.measure.unit.SI.METER, "m");
    public static final Unit SECOND   = new Unit(javax.measure.unit.SI.SECOND, "s");
    public static final Unit KILOGRAM = new Unit(javax.measure.unit.SI.KILOGRAM, "kg");
    public static final Unit KELVIN   = new Unit(javax.measure.unit.SI.KELVIN, "K");
    public static final Unit CELSIUS  = new Unit(javax.measure.unit.SI.CELSIUS, "°C");
    public static final Unit PASCAL   = new Unit(javax.measure.unit.SI.PASCAL, "Pa");
    public static final Unit TESLA    = new Unit(javax.measure.unit.SI.TESLA, "T");
    public static final Unit WATT     = new Unit(javax.measure.unit.SI.WATT, "W");
    public static final Unit JOULE    = new Unit(javax.measure.unit.SI.JOULE, "J");
    public static final Unit MOLE     = new Unit(javax.measure.unit.SI.MOLE, "mol");
    public static final Unit RADIAN   = new Unit(javax.measure.unit.SI.RADIAN, "rad");

    private SI() {}
}
