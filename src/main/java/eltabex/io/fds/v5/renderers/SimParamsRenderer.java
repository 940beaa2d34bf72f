/*
 * Writes the simulation parameters into the TIME, DUMP, MISC and RADI records: each value that
 * differs from its start (radiation values only while radiation is on).
 */
package eltabex.io.fds.v5.renderers;

import eltabex.domain.SimParams;
import eltabex.domain.boundcond.surf.PredefSurf;
import eltabex.io.fds.FDSArray;
import eltabex.io.fds.FDSRenderRecord;
import eltabex.io.fds.v5.QuantityMap;

public class SimParamsRenderer
{
    /**
     * Used only for the SURF_DEFAULT name.
     */
    private final FDSNameMap d_names;

    /**
     * The quantity map is accepted but not kept.
     */
    public SimParamsRenderer(QuantityMap quantities, FDSNameMap names) {d_names = names;}

    /**
     * Gives null for a null value or one equal to the default, otherwise the value: ifNot(true,
     * true) is null, ifNot(false, true) is false. Boxed values of different types never compare
     * equal, so an Integer 5 against a Double 5.0 still returns 5.
     */
    private static Object ifNot(Object v, Object def) {return v == null || v.equals(def) ? null : v;}

    public void fillSingletonRecords(SingletonRecords recs, SimParams p)
    {
        // All four records are cleared before they are filled, so a value that went back to its
        // default since an earlier fill is not left behind; the HEAD record is not touched.
        recs.timeRec.clear();
        recs.dumpRec.clear();
        recs.miscRec.clear();
        recs.radiRec.clear();

        SimParams.Time t = p.getTime();
        // DT and T_END are set as they are, with no default check.
        recs.timeRec.set("DT", t.getInitTimeStep()).set("T_END", t.getStopTime());

        SimParams.FileOutput f = p.getFileOutput();
        FDSRenderRecord d = recs.dumpRec;
        // The output intervals are set as they are; only the flags and counts below go through
        // ifNot.
        d.set("DT_BNDF", f.getDtBoundaryFile()).set("DT_DEVC", f.getDtDeviceFiles())
         .set("DT_HRR", f.getDtHeatReleaseRateFiles()).set("DT_ISOF", f.getDtIsofFiles())
         .set("DT_MASS", f.getDtMassFiles()).set("DT_PART", f.getDtParticleFiles())
         .set("DT_PL3D", f.getDtPlot3dFile()).set("DT_PROF", f.getDtProfileDumpInterval())
         .set("DT_RESTART", f.getDtRestartFile()).set("DT_SLCF", f.getDtSliceFiles())
         .set("COLUMN_DUMP_LIMIT", ifNot(f.isLimitCSVColumns(), true))
         .set("NFRAMES", ifNot(f.getNumOutputFrames(), SimParams.FileOutput.DEF_FRAMES))
         .set("SMOKE3D", ifNot(f.isVisualize3dSmoke(), true))
         .set("WRITE_XYZ", ifNot(f.isWritePlot3dXYZFile(), false))
         .set("MASS_FILE", ifNot(f.isWriteSpeciesMassFile(), false))
         .set("MAXIMUM_DROPLETS", ifNot(p.getParticles().getMaxParticlesPerMesh(), SimParams.Particles.DEF_MAX_PARTICLES));

        FDSRenderRecord m = recs.miscRec;
        SimParams.Environment e = p.getEnvironment();
        m.set("TMPA", ifNot(e.getAmbTemp(), SimParams.Environment.DEF_TEMP))
         .set("P_INF", ifNot(e.getAmbPressure(), SimParams.Environment.DEF_PRESSURE))
         .set("LAPSE_RATE", ifNot(e.getAtmLapseRate(), SimParams.Environment.DEF_LAPSE))
         .set("HUMIDITY", ifNot(e.getRelHumidity(), SimParams.Environment.DEF_HUMIDITY));
        // The ambient velocity is written as three separate values, all three together, only when
        // the vector differs from the default.
        if (!e.getAmbVel().equals(SimParams.Environment.DEF_VEL))
            m.set("U0", e.getAmbVel().xu()).set("V0", e.getAmbVel().yu()).set("W0", e.getAmbVel().zu());
        if (!e.getGravityAccel().equals(SimParams.Environment.DEF_GRAVITY))
            m.set("GVEC", FDSArray.of(e.getGravityAccel().xu(), e.getGravityAccel().yu(), e.getGravityAccel().zu()));

        SimParams.Calculations c = p.getCalculations();
        // Index 0 of each range is the minimum and index 1 the maximum, matched against the same
        // index of the default.
        double[] cfl = SimParams.Calculations.DEF_CFL, vn = SimParams.Calculations.DEF_VN;
        m.set("DNS", ifNot(c.calcDNS(), false)).set("ISOTHERMAL", ifNot(c.calcIsothermal(), false))
         .set("BAROCLINIC", ifNot(c.isCorrectBaroclinicTorque(), true))
         .set("SUPPRESSION", ifNot(c.getGPFlameExtinction(), true))
         .set("CFL_MIN", ifNot(c.getCflRange()[0], cfl[0])).set("CFL_MAX", ifNot(c.getCflRange()[1], cfl[1]))
         .set("VN_MIN", ifNot(c.getVnRange()[0], vn[0])).set("VN_MAX", ifNot(c.getVnRange()[1], vn[1]))
         .set("CSMAG", ifNot(c.getCsmag(), SimParams.Calculations.DEF_CSMAG))
         .set("PR", ifNot(c.getPrandtlNum(), SimParams.Calculations.DEF_PR))
         .set("SC", ifNot(c.getSchmidtNum(), SimParams.Calculations.DEF_SC))
         .set("POROUS_FLOOR", ifNot(p.getParticles().isPourousFloor(), true));

        SimParams.Misc misc = p.getMisc();
        // SURF_DEFAULT is left out when no default surface is set or when it carries the
        // predefined INERT name.
        if (misc.getSurfDefault() != null && !misc.getSurfDefault().getName().equals(PredefSurf.INERT.name()))
            m.set("SURF_DEFAULT", d_names.getName(misc.getSurfDefault()));
        if (!misc.getTextureOrigin().equals(SimParams.Misc.DEF_ORIGIN))
            m.set("TEXTURE_ORIGIN", FDSArray.of(misc.getTextureOrigin().xu(), misc.getTextureOrigin().yu(),
                                                misc.getTextureOrigin().zu()));
        m.set("CO_PRODUCTION", ifNot(misc.predictCOProd(), false)).set("BACKGROUND_SPECIES", misc.getBackgroundSpecies());

        SimParams.RadiationTransport r = p.getRadiTransport();
        // The default is true, so RADIATION is only ever written as false.
        m.set("RADIATION", ifNot(r.isRadiationOn(), true));
        // With radiation off the RADI record stays empty after the clear, and
        // SingletonRecords.write then leaves it out.
        if (r.isRadiationOn())
            recs.radiRec.set("ANGLE_INCREMENT", ifNot(r.getAngleIncrement(), SimParams.RadiationTransport.DEF_ANGLE_INC))
             .set("CH4_BANDS", ifNot(r.isIncludeExtraFuelBands(), false)).set("KAPPA0", r.getConstAbsorptionCoef())
             .set("NMIEANG", ifNot(r.getNumPolarAngles(), SimParams.RadiationTransport.DEF_POLAR))
             .set("NUMBER_RADIATION_ANGLES", ifNot(r.getNumSolidAngles(), SimParams.RadiationTransport.DEF_SOLID))
             .set("PATH_LENGTH", r.getRadCalcPathLen())
             .set("RADIATIVE_FRACTION", ifNot(r.getRadiativeLossFraction(), SimParams.RadiationTransport.DEF_FRACTION))
             .set("RADTMP", r.getAssumedRadSourceTemp())
             .set("TIME_STEP_INCREMENT", ifNot(r.getTimeStepInc(), SimParams.RadiationTransport.DEF_STEP_INC))
             .set("WIDE_BAND_MODEL", ifNot(r.isNonGrayGasAssumption(), false));
    }
}
