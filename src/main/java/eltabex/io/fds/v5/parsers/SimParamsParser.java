/*
 * Reads the HEAD, TIME, DUMP, MISC and RADI records into the model's simulation parameters;
 * a keyword that is absent leaves its value as it is.
 */
package eltabex.io.fds.v5.parsers;

import eltabex.domain.SimParams;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.io.fds.FDSArray;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;

/**
 * Copies the simulation-parameter records onto the SimParams of the model being filled. process
 * switches on the record type, updates the matching SimParams section keyword by keyword, and
 * returns false for the types it does not handle. Each setter is called only for keywords that are
 * present, or with the section's current value as the default, so a second record of the same type
 * changes only what it names. SURF_DEFAULT is resolved among the reference model's surfaces, so
 * that surface must be there when MISC is read.
 */
public class SimParamsParser
{
    private final FDS5ParsingInfo d_info;

    public SimParamsParser(FDS5ParsingInfo info) {d_info = info;}

    /**
     * Takes entries 0, 1 and 2 of the keyword's array as x, y and z.
     */
    private static UnitPoint3D point(FDSParseRecord r, String key)
    {
        FDSArray a = r.getArray(key, true);
        return new UnitPoint3D((UnitDouble)a.get(0), (UnitDouble)a.get(1), (UnitDouble)a.get(2));
    }

    /** Reads the record when it is one of the simulation parameters'; returns whether it was. */
    public boolean process(FDSParseRecord r) throws FDSRecordFormatException
    {
        SimParams p = d_info.mod.getSimParams();
        switch (r.getType())
        {
        case "HEAD":
            if (r.contains("TITLE"))
                p.setTitle(r.getString("TITLE"));
            return true;
        case "TIME":
            SimParams.Time t = p.getTime();
            if (r.contains("DT")) t.setInitTimeStep(r.getUnitDouble("DT"));
            if (r.contains("TWFIN")) t.setStopTime(r.getUnitDouble("TWFIN"));
            // When both TWFIN and T_END appear, T_END is applied last and wins.
            if (r.contains("T_END")) t.setStopTime(r.getUnitDouble("T_END"));
            return true;
        case "DUMP":
            SimParams.FileOutput f = p.getFileOutput();
            if (r.contains("DT_BNDF")) f.setDtBoundaryFile(r.getUnitDouble("DT_BNDF"));
            if (r.contains("DT_DEVC")) f.setDtDeviceFiles(r.getUnitDouble("DT_DEVC"));
            if (r.contains("DT_HRR")) f.setDtHeatReleaseRateFiles(r.getUnitDouble("DT_HRR"));
            if (r.contains("DT_ISOF")) f.setDtIsofFiles(r.getUnitDouble("DT_ISOF"));
            if (r.contains("DT_MASS")) f.setDtMassFiles(r.getUnitDouble("DT_MASS"));
            if (r.contains("DT_PART")) f.setDtParticleFiles(r.getUnitDouble("DT_PART"));
            if (r.contains("DT_PL3D")) f.setDtPlot3dFile(r.getUnitDouble("DT_PL3D"));
            if (r.contains("DT_PROF")) f.setDtProfileDumpInterval(r.getUnitDouble("DT_PROF"));
            if (r.contains("DT_RESTART")) f.setDtRestartFile(r.getUnitDouble("DT_RESTART"));
            if (r.contains("DT_SLCF")) f.setDtSliceFiles(r.getUnitDouble("DT_SLCF"));
            if (r.contains("COLUMN_DUMP_LIMIT")) f.setLimitCSVColumns(r.getBoolean("COLUMN_DUMP_LIMIT"));
            if (r.contains("NFRAMES")) f.setNumOutputFrames(r.getInteger("NFRAMES"));
            if (r.contains("SMOKE3D")) f.setVisualize3dSmoke(r.getBoolean("SMOKE3D"));
            if (r.contains("WRITE_XYZ")) f.setWritePlot3dXYZFile(r.getBoolean("WRITE_XYZ"));
            if (r.contains("MASS_FILE")) f.setWriteSpeciesMassFile(r.getBoolean("MASS_FILE"));
            // MAXIMUM_DROPLETS sits on DUMP but sets the particle section, not the file output.
            if (r.contains("MAXIMUM_DROPLETS")) p.getParticles().setMaxParticlesPerMesh(r.getInteger("MAXIMUM_DROPLETS"));
            return true;
        case "MISC":
            SimParams.Environment e = p.getEnvironment();
            if (r.contains("TMPA")) e.setAmbTemp(r.getUnitDouble("TMPA"));
            if (r.contains("P_INF")) e.setAmbPressure(r.getUnitDouble("P_INF"));
            if (r.contains("LAPSE_RATE")) e.setAtmLapseRate(r.getUnitDouble("LAPSE_RATE"));
            if (r.contains("HUMIDITY")) e.setRelHumidity(r.getDouble("HUMIDITY"));
            // Any one of U0, V0 and W0 replaces the whole ambient velocity, with missing
            // components taken from the current one. For example, W0=1 alone keeps the current x
            // and y and sets z to 1.
            if (r.contains("U0") || r.contains("V0") || r.contains("W0"))
                e.setAmbVel(new UnitPoint3D(or(r, "U0", e.getAmbVel().xu()), or(r, "V0", e.getAmbVel().yu()),
                                            or(r, "W0", e.getAmbVel().zu())));
            if (r.contains("GVEC")) e.setGravityAccel(point(r, "GVEC"));
            SimParams.Calculations c = p.getCalculations();
            if (r.contains("DNS")) c.setCalcDNS(r.getBoolean("DNS"));
            if (r.contains("ISOTHERMAL")) c.setCalcIsothermal(r.getBoolean("ISOTHERMAL"));
            if (r.contains("BAROCLINIC")) c.setCorrectBaroclinicTorque(r.getBoolean("BAROCLINIC"));
            if (r.contains("SUPPRESSION")) c.setGPFlameExtinction(r.getBoolean("SUPPRESSION"));
            // The CFL and VN ranges are always rewritten, and each end keeps its current value
            // when its keyword is missing. For example, CFL_MAX=1.0 alone keeps the old minimum.
            c.setCflRange(num(r, "CFL_MIN", c.getCflRange()[0]), num(r, "CFL_MAX", c.getCflRange()[1]));
            c.setVnRange(num(r, "VN_MIN", c.getVnRange()[0]), num(r, "VN_MAX", c.getVnRange()[1]));
            // CSMAG, PR and SC likewise always go through their setters, with the current value as
            // the default.
            c.setCsmag(num(r, "CSMAG", c.getCsmag()));
            c.setPrandtlNum(num(r, "PR", c.getPrandtlNum()));
            c.setSchmidtNum(num(r, "SC", c.getSchmidtNum()));
            // These two MISC keywords go to the particle and radiation sections.
            if (r.contains("POROUS_FLOOR")) p.getParticles().setPourousFloor(r.getBoolean("POROUS_FLOOR"));
            if (r.contains("RADIATION")) p.getRadiTransport().setRadiationOn(r.getBoolean("RADIATION"));
            SimParams.Misc m = p.getMisc();
            if (r.contains("SURF_DEFAULT"))
            {
                Surface s = d_info.refs.getSurfaceMgr().get(r.getString("SURF_DEFAULT"));
                // An unknown SURF_DEFAULT rejects the whole record, unlike a SURF's unknown
                // MATL_ID, which only warns. The settings read earlier in this MISC record have
                // already been applied by then.
                if (s == null)
                    throw new FDSRecordFormatException("SURF_DEFAULT names no surface: " + r.getString("SURF_DEFAULT"));
                m.setSurfDefault(s);
            }
            if (r.contains("TEXTURE_ORIGIN")) m.setTextureOrigin(point(r, "TEXTURE_ORIGIN"));
            // Each of these setters returns a task, which is run at once.
            if (r.contains("CO_PRODUCTION")) m.taskSetPredictCOProd(r.getBoolean("CO_PRODUCTION")).run();
            if (r.contains("BACKGROUND_SPECIES")) m.taskSetBackgroundSpecies(r.getString("BACKGROUND_SPECIES")).run();
            return true;
        case "RADI":
            SimParams.RadiationTransport rt = p.getRadiTransport();
            // A RADI record turns radiation on even with no keywords, overriding RADIATION from an
            // earlier MISC; a later MISC with RADIATION can change it again.
            rt.setRadiationOn(true);
            if (r.contains("ANGLE_INCREMENT")) rt.setAngleIncrement(r.getInteger("ANGLE_INCREMENT"));
            if (r.contains("CH4_BANDS")) rt.setIncludeExtraFuelBands(r.getBoolean("CH4_BANDS"));
            if (r.contains("KAPPA0")) rt.setConstAbsorptionCoef(r.getUnitDouble("KAPPA0"));
            if (r.contains("NMIEANG")) rt.setNumPolarAngles(r.getInteger("NMIEANG"));
            if (r.contains("NUMBER_RADIATION_ANGLES")) rt.setNumSolidAngles(r.getInteger("NUMBER_RADIATION_ANGLES"));
            if (r.contains("PATH_LENGTH")) rt.setRadCalcPathLen(r.getUnitDouble("PATH_LENGTH"));
            if (r.contains("RADIATIVE_FRACTION")) rt.setRadiativeLossFraction(r.getDouble("RADIATIVE_FRACTION"));
            if (r.contains("RADTMP")) rt.setAssumedRadSourceTemp(r.getUnitDouble("RADTMP"));
            if (r.contains("TIME_STEP_INCREMENT")) rt.setTimeStepInc(r.getInteger("TIME_STEP_INCREMENT"));
            if (r.contains("WIDE_BAND_MODEL")) rt.setNonGrayGasAssumption(r.getBoolean("WIDE_BAND_MODEL"));
            return true;
        default:
            return false;
        }
    }

    /**
     * getDouble gives a plain number, with no unit attached.
     */
    private static double num(FDSParseRecord r, String key, double def) {return r.contains(key) ? r.getDouble(key) : def;}

    /**
     * The unit-valued counterpart of num, used for the velocity components, whose defaults are the
     * current ambient velocity.
     */
    private static UnitDouble or(FDSParseRecord r, String key, UnitDouble def) {return r.contains(key) ? r.getUnitDouble(key) : def;}
}
