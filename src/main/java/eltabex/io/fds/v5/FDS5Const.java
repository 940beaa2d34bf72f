/*
 * FDS 5 facts: the order in which record kinds are read, and the unit type of each keyword that
 * carries a unit (in the FDS unit of that type).
 */
package eltabex.io.fds.v5;

import static eltabex.unitsystem.UnitSystem.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FDS5Const
{
    /**
     * order gives each kind its index here, so MESH is 5.
     */
    private static final List<String> ORDER = List.of("HEAD", "TIME", "DUMP", "MISC", "RADI", "MESH", "SPEC",
        "MATL", "PART", "SURF", "REAC", "PROP", "DEVC", "SLCF", "ISOF", "PROF", "TAIL");
    /**
     * getRecordSpecs hands out this same map, so changing it changes unit lookups for every parser
     * and renderer.
     */
    private static final Map<String,Map<String,Integer>> SPECS = new HashMap<String,Map<String,Integer>>();

    private static void spec(String type, int unitType, String... keys)
    {
        // computeIfAbsent lets several calls fill one record type, as the six MISC lines do.
        Map<String,Integer> m = SPECS.computeIfAbsent(type, t -> new HashMap<String,Integer>());
        // A keyword listed again for the same type takes the later unit type.
        for (String k : keys)
            m.put(k, unitType);
    }

    static
    {
        // Every DUMP output interval is a time.
        spec("DUMP", TIME, "DT_BNDF", "DT_DEVC", "DT_HRR", "DT_ISOF", "DT_MASS", "DT_PART", "DT_PL3D", "DT_PROF",
             "DT_RESTART", "DT_SLCF");
        spec("TIME", TIME, "DT", "T_END", "TWFIN");
        spec("MISC", TEMP, "TMPA");
        spec("MISC", PRESSURE, "P_INF");
        spec("MISC", LAPSE, "LAPSE_RATE");
        spec("MISC", VELOCITY, "U0", "V0", "W0");
        spec("MISC", ACCEL, "GVEC");
        spec("MISC", LENGTH, "TEXTURE_ORIGIN");
        spec("RADI", TEMP, "RADTMP");
        spec("RADI", ABSORPTION, "KAPPA0");
        spec("RADI", LENGTH, "PATH_LENGTH");
        spec("SPEC", MOLWT, "MW");
        spec("SPEC", LJ_SIGMA, "SIGMALJ");
        spec("SPEC", LJ_EPSK, "EPSILONKLJ");
        spec("SPEC", VISCOSITY, "VISCOSITY");
        spec("SPEC", CONDUCTIVITY, "CONDUCTIVITY");
        spec("SPEC", DIFFUSION, "DIFFUSIVITY");
        // An array keyword such as XB has each element converted with the same unit type.
        spec("MESH", LENGTH, "XB");
        spec("PROF", LENGTH, "XYZ");
        spec("SLCF", LENGTH, "PBX", "PBY", "PBZ");
        spec("DEVC", LENGTH, "XYZ", "XB", "DEPTH");
        spec("DEVC", MASS_FLOW, "FLOWRATE");
        spec("DEVC", TIME, "DELAY");
        spec("PROP", RTI, "RTI");
        spec("PROP", TEMP, "ACTIVATION_TEMPERATURE", "GAUGE_TEMPERATURE", "CABLE_FAILURE_TEMPERATURE");
        spec("PROP", LENGTH, "LENGTH", "CABLE_DIAMETER");
        spec("PROP", OBSCURATION, "ACTIVATION_OBSCURATION");
        spec("PROP", VELOCITY, "PARTICLE_VELOCITY");
        spec("MATL", DENSITY, "DENSITY");
        spec("MATL", CONDUCTIVITY, "CONDUCTIVITY");
        spec("MATL", SPEC_HEAT, "SPECIFIC_HEAT");
        spec("SURF", LENGTH, "THICKNESS");
        spec("SURF", HRRPUA, "HRRPUA");
        spec("SURF", TEMP, "TMP_FRONT");
        spec("REAC", HEAT_OF_COMB, "EPUMO2", "HEAT_OF_COMBUSTION");
        spec("REAC", TEMP, "CRITICAL_FLAME_TEMPERATURE");
    }

    private FDS5Const() {}

    /** Record type to keyword to unit type. */
    public static Map<String,Map<String,Integer>> getRecordSpecs() {return SPECS;}

    /**
     * Lookup is case-sensitive, and the parser upper-cases record types to match.
     */
    public static int order(String type)
    {
        int i = ORDER.indexOf(type);
        // Unknown kinds get 17, one past TAIL's 16, so they sort after every listed kind and keep
        // their file order among themselves.
        return i < 0 ? ORDER.size() : i;
    }
}
