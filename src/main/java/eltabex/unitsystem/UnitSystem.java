/*
 * A system of display units. Values are typed by an int unit type; each system gives the unit it
 * shows for each type.
 */
package eltabex.unitsystem;

import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

import thunderheadeng.units.UnitDouble;

/**
 * Subclasses supply the name and the unit for each type. Everything else here is derived from
 * getUnit.
 */
public abstract class UnitSystem
{
    /**
     * Each constant is an index into SI_UNITS, so the 32 values from 0 to 31 must match that
     * table's 32 entries in order. For example, TEMP = 1 gives CELSIUS, HRR = 15 gives kW and
     * TEMP_DIFF = 31 gives Kelvin shown as "Δ°C".
     */
    public static final int NONE = 0, TEMP = 1, TIME = 2, LENGTH = 3, VELOCITY = 4, ACCEL = 5,
        PRESSURE = 6, DENSITY = 7, MOLWT = 8, LJ_SIGMA = 9, LJ_EPSK = 10, VISCOSITY = 11,
        CONDUCTIVITY = 12, DIFFUSION = 13, HEAT_FLUX = 14, HRR = 15, MASS_FLUX = 16,
        VOLUME_FLOW = 17, MASS_FLOW = 18, LAPSE = 19, ABSORPTION = 20, SPEC_HEAT = 21,
        HEAT_OF_COMB = 22, HTC = 23, MASS = 24, OBSCURATION = 25, ANGLE = 26, AREA = 27,
        FRACTION = 28, HRRPUA = 29, RTI = 30, TEMP_DIFF = 31;

    /**
     * Kilowatts and kilojoules are scaled units with their own labels, so derived units such as
     * kW/m² show "kW" instead of a factor.
     */
    private static final Unit KW = SI.WATT.times(1000).alternate("kW");
    private static final Unit KJ = SI.JOULE.times(1000).alternate("kJ");

    /** The SI (FDS) unit of each unit type, by index. */
    protected static final Unit[] SI_UNITS = {
        Unit.ONE, SI.CELSIUS, SI.SECOND, SI.METER, SI.METER.divide(SI.SECOND),
        SI.METER.divide(SI.SECOND.pow(2)), SI.PASCAL, SI.KILOGRAM.divide(SI.METER.pow(3)),
        SI.KILOGRAM.times(0.001).alternate("g").divide(SI.MOLE), NonSI.ANGSTROM, SI.KELVIN,
        SI.KILOGRAM.divide(SI.METER.times(SI.SECOND)), SI.WATT.divide(SI.METER.times(SI.KELVIN)),
        SI.METER.pow(2).divide(SI.SECOND), KW.divide(SI.METER.pow(2)), KW,
        SI.KILOGRAM.divide(SI.METER.pow(2).times(SI.SECOND)), SI.METER.pow(3).divide(SI.SECOND),
        SI.KILOGRAM.divide(SI.SECOND), SI.KELVIN.alternate(SI.CELSIUS.toString()).divide(SI.METER),
        SI.METER.pow(-1), KJ.divide(SI.KILOGRAM.times(SI.KELVIN)), KJ.divide(SI.KILOGRAM),
        SI.WATT.divide(SI.METER.pow(2).times(SI.KELVIN)), SI.KILOGRAM, NonSI.PERCENT.divide(SI.METER),
        NonSI.DEGREE_ANGLE, SI.METER.pow(2), Unit.ONE, KW.divide(SI.METER.pow(2)),
        SI.METER.times(SI.SECOND).alternate("(m*s)^0.5"), SI.KELVIN.alternate("Δ°C")
    };

    public abstract String getSystemName();

    public abstract Unit getUnit(int unitType);

    /**
     * The number is taken as already in this system's unit and is not converted. For example,
     * EnglishUS.newValue(3, LENGTH) is 3 ft.
     */
    public UnitDouble newValue(double v, int unitType) {return new UnitDouble(v, getUnit(unitType));}

    /**
     * These shortcuts call getUnit with a fixed type, so a subclass's override of getUnit also
     * governs them.
     */
    public Unit getLengthUnit() {return getUnit(LENGTH);}
    public Unit getTempUnit() {return getUnit(TEMP);}
    public Unit getDensityUnit() {return getUnit(DENSITY);}
    public Unit getMolecularWeightUnit() {return getUnit(MOLWT);}
    public Unit getLJSigmaUnit() {return getUnit(LJ_SIGMA);}
    public Unit getLJEpsilonKUnit() {return getUnit(LJ_EPSK);}
    public Unit getViscosityUnit() {return getUnit(VISCOSITY);}
    public Unit getConductivityUnit() {return getUnit(CONDUCTIVITY);}
    public Unit getDiffusionUnit() {return getUnit(DIFFUSION);}

    /**
     * A system shows as its name, such as "English" or "SI", wherever it is printed or listed.
     */
    public String toString() {return getSystemName();}
}
