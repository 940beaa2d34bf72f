/*
 * The SI unit system, in the units that FDS input files use.
 */
package eltabex.unitsystem;

import org.jscience.physics.units.Unit;

import thunderheadeng.units.UnitDouble;

public class SIUS extends UnitSystem
{
    private static final SIUS INSTANCE = new SIUS();

    public static SIUS getInstance() {return INSTANCE;}

    /** A value in the SI unit of the given unit type. */
    public static UnitDouble newud(double v, int unitType) {return INSTANCE.newValue(v, unitType);}

    public String getSystemName() {return "SI";}

    public Unit getUnit(int unitType) {return SI_UNITS[unitType];}
}
