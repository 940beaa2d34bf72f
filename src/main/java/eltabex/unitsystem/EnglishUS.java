/*
 * The English unit system: feet, degrees Fahrenheit, pounds and BTU where they apply, SI
 * elsewhere.
 */
package eltabex.unitsystem;

import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

/**
 * Types not handled here fall back to the SI unit of the same index.
 */
public class EnglishUS extends UnitSystem
{
    private static final EnglishUS INSTANCE = new EnglishUS();
    /**
     * One BTU is 1055.05585 J, so BTU/s is that many watts, shown as "BTU/s".
     */
    private static final Unit BTU_S = SI.WATT.times(1055.05585).alternate("BTU/s");

    public static EnglishUS getInstance() {return INSTANCE;}

    public String getSystemName() {return "English";}

    public Unit getUnit(int unitType)
    {
        switch (unitType)
        {
        case TEMP:        return NonSI.FAHRENHEIT;
        case LENGTH:      return NonSI.FOOT;
        case VELOCITY:    return NonSI.FOOT.divide(SI.SECOND);
        case ACCEL:       return NonSI.FOOT.divide(SI.SECOND.pow(2));
        case PRESSURE:    return NonSI.ATMOSPHERE;
        case DENSITY:     return NonSI.POUND.divide(NonSI.FOOT.pow(3));
        case MASS:        return NonSI.POUND;
        case HRR:         return BTU_S;
        // Heat flux and heat release per unit area share one unit, BTU/s per square foot.
        case HEAT_FLUX:
        case HRRPUA:      return BTU_S.divide(NonSI.FOOT.pow(2));
        case VOLUME_FLOW: return NonSI.FOOT.pow(3).divide(SI.SECOND);
        case MASS_FLOW:   return NonSI.POUND.divide(SI.SECOND);
        case AREA:        return NonSI.FOOT.pow(2);
        case ABSORPTION:  return NonSI.FOOT.pow(-1);
        // Rankine has the same step size as Fahrenheit and no offset, so a lapse rate converts as
        // a temperature difference per foot. Its label reads °F.
        case LAPSE:       return NonSI.RANKINE.alternate(NonSI.FAHRENHEIT.toString()).divide(NonSI.FOOT);
        // Time, TEMP_DIFF and the other types stay in SI. For example, TIME gives seconds. An
        // index past the table throws ArrayIndexOutOfBoundsException.
        default:          return SI_UNITS[unitType];
        }
    }
}
