/*
 * The simulation parameters of the model, in sections. Each value starts at the FDS default (a
 * null value means FDS chooses); the FDS file carries only what differs from the start.
 */
package eltabex.domain;

import java.io.Serializable;

import org.jscience.physics.units.SI;

import eltabex.domain.boundcond.surf.PredefSurf;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.boundcond.surf.SurfaceManager;
import eltabex.domain.tasks.Task;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;

/**
 * Seven section objects, each made once and final. Getters hand out the live sections, so edits
 * through them change these parameters directly; all of it is serialized with the model.
 */
public class SimParams implements Serializable
{
    /**
     * Starts empty, not null.
     */
    private String d_title = "";
    private final FileOutput d_fileOutput = new FileOutput();
    private final Particles d_particles = new Particles();
    private final Time d_time = new Time();
    private final Environment d_environment = new Environment();
    private final Calculations d_calculations = new Calculations();
    private final RadiationTransport d_radiation = new RadiationTransport();
    private final Misc d_misc = new Misc();

    /**
     * Sets Misc's default surface to the manager's predefined INERT surface, found by name, so the
     * manager must already hold the predefined surfaces; PyroMod calls addPredefined first. The
     * outer class may write Misc's private field because Misc is nested in it.
     */
    public SimParams(SurfaceManager surfaces)
    {
        d_misc.d_surfDefault = surfaces.get(PredefSurf.INERT.name());
    }

    public String getTitle() {return d_title;}
    public void setTitle(String title) {d_title = title;}
    public FileOutput getFileOutput() {return d_fileOutput;}
    public Particles getParticles() {return d_particles;}
    public Time getTime() {return d_time;}
    public Environment getEnvironment() {return d_environment;}
    public Calculations getCalculations() {return d_calculations;}
    public RadiationTransport getRadiTransport() {return d_radiation;}
    public Misc getMisc() {return d_misc;}

    /**
     * Output intervals and flags. Each interval starts null. Getter names differ from field names,
     * e.g. getDtPlot3dFile reads d_dtPl3d and getDtDeviceFiles reads d_dtDevc.
     */
    public static class FileOutput implements Serializable
    {
        /**
         * Output frame count a new model starts with.
         */
        public static final int DEF_FRAMES = 1000;
        private UnitDouble d_dtBndf, d_dtDevc, d_dtHrr, d_dtIsof, d_dtMass, d_dtPart, d_dtPl3d, d_dtProf,
            d_dtRestart, d_dtSlcf;
        /**
         * limitCSVColumns and smoke3d start true; writeXYZ and massFile take Java's default,
         * false.
         */
        private boolean d_limitCSVColumns = true, d_smoke3d = true, d_writeXYZ, d_massFile;
        private int d_numFrames = DEF_FRAMES;

        public UnitDouble getDtBoundaryFile() {return d_dtBndf;}
        public void setDtBoundaryFile(UnitDouble dt) {d_dtBndf = dt;}
        public UnitDouble getDtDeviceFiles() {return d_dtDevc;}
        public void setDtDeviceFiles(UnitDouble dt) {d_dtDevc = dt;}
        public UnitDouble getDtHeatReleaseRateFiles() {return d_dtHrr;}
        public void setDtHeatReleaseRateFiles(UnitDouble dt) {d_dtHrr = dt;}
        public UnitDouble getDtIsofFiles() {return d_dtIsof;}
        public void setDtIsofFiles(UnitDouble dt) {d_dtIsof = dt;}
        public UnitDouble getDtMassFiles() {return d_dtMass;}
        public void setDtMassFiles(UnitDouble dt) {d_dtMass = dt;}
        public UnitDouble getDtParticleFiles() {return d_dtPart;}
        public void setDtParticleFiles(UnitDouble dt) {d_dtPart = dt;}
        public UnitDouble getDtPlot3dFile() {return d_dtPl3d;}
        public void setDtPlot3dFile(UnitDouble dt) {d_dtPl3d = dt;}
        public UnitDouble getDtProfileDumpInterval() {return d_dtProf;}
        public void setDtProfileDumpInterval(UnitDouble dt) {d_dtProf = dt;}
        public UnitDouble getDtRestartFile() {return d_dtRestart;}
        public void setDtRestartFile(UnitDouble dt) {d_dtRestart = dt;}
        public UnitDouble getDtSliceFiles() {return d_dtSlcf;}
        public void setDtSliceFiles(UnitDouble dt) {d_dtSlcf = dt;}
        public boolean isLimitCSVColumns() {return d_limitCSVColumns;}
        public void setLimitCSVColumns(boolean b) {d_limitCSVColumns = b;}
        public int getNumOutputFrames() {return d_numFrames;}
        public void setNumOutputFrames(int n) {d_numFrames = n;}
        public boolean isVisualize3dSmoke() {return d_smoke3d;}
        public void setVisualize3dSmoke(boolean b) {d_smoke3d = b;}
        public boolean isWritePlot3dXYZFile() {return d_writeXYZ;}
        public void setWritePlot3dXYZFile(boolean b) {d_writeXYZ = b;}
        public boolean isWriteSpeciesMassFile() {return d_massFile;}
        public void setWriteSpeciesMassFile(boolean b) {d_massFile = b;}
    }

    /**
     * Particle limits. Each mesh starts capped at DEF_MAX_PARTICLES with the porous floor on, and
     * the Pourous accessors read and write d_porousFloor.
     */
    public static class Particles implements Serializable
    {
        public static final int DEF_MAX_PARTICLES = 500000;
        private int d_maxParticles = DEF_MAX_PARTICLES;
        private boolean d_porousFloor = true;

        public int getMaxParticlesPerMesh() {return d_maxParticles;}
        public void setMaxParticlesPerMesh(int n) {d_maxParticles = n;}
        public boolean isPourousFloor() {return d_porousFloor;}
        public void setPourousFloor(boolean b) {d_porousFloor = b;}
    }

    /**
     * The initial time step starts null, which leaves FDS to choose it, while the stop time starts
     * at one second.
     */
    public static class Time implements Serializable
    {
        private UnitDouble d_dt;
        /**
         * A JScience quantity in seconds.
         */
        private UnitDouble d_stop = new UnitDouble(1.0, SI.SECOND);

        public UnitDouble getInitTimeStep() {return d_dt;}
        public void setInitTimeStep(UnitDouble dt) {d_dt = dt;}
        public UnitDouble getStopTime() {return d_stop;}
        public void setStopTime(UnitDouble t) {d_stop = t;}
    }

    /**
     * Ambient conditions. Fields start as the shared DEF_ constants themselves, so an untouched
     * model holds those same objects; setters replace the reference.
     */
    public static class Environment implements Serializable
    {
        public static final UnitDouble DEF_TEMP = new UnitDouble(20, SI.CELSIUS);
        public static final UnitDouble DEF_PRESSURE = new UnitDouble(101325, SI.PASCAL);
        /**
         * Kelvin per metre, with the kelvin shown under the Celsius unit's symbol. It reads as a
         * Celsius rate but is a temperature step with no offset, and it starts at zero.
         */
        public static final UnitDouble DEF_LAPSE = new UnitDouble(0,
            SI.KELVIN.alternate(SI.CELSIUS.toString()).divide(SI.METER));
        public static final UnitPoint3D DEF_VEL = new UnitPoint3D(0, 0, 0, SI.METER.divide(SI.SECOND));
        /**
         * Default gravity points down the z axis at 9.81 m/s².
         */
        public static final UnitPoint3D DEF_GRAVITY = new UnitPoint3D(0, 0, -9.81,
            SI.METER.divide(SI.SECOND.pow(2)));
        /**
         * A plain double with no unit attached, starting at 40.
         */
        public static final double DEF_HUMIDITY = 40;
        private UnitDouble d_temp = DEF_TEMP, d_pressure = DEF_PRESSURE, d_lapse = DEF_LAPSE;
        private double d_humidity = DEF_HUMIDITY;
        private UnitPoint3D d_vel = DEF_VEL, d_gravity = DEF_GRAVITY;

        public UnitDouble getAmbTemp() {return d_temp;}
        public void setAmbTemp(UnitDouble t) {d_temp = t;}
        public UnitDouble getAmbPressure() {return d_pressure;}
        public void setAmbPressure(UnitDouble p) {d_pressure = p;}
        public UnitDouble getAtmLapseRate() {return d_lapse;}
        public void setAtmLapseRate(UnitDouble r) {d_lapse = r;}
        public double getRelHumidity() {return d_humidity;}
        public void setRelHumidity(double h) {d_humidity = h;}
        public UnitPoint3D getAmbVel() {return d_vel;}
        public void setAmbVel(UnitPoint3D v) {d_vel = v;}
        public UnitPoint3D getGravityAccel() {return d_gravity;}
        public void setGravityAccel(UnitPoint3D g) {d_gravity = g;}
    }

    /**
     * Numerical options. The CFL and VN fields hold {minimum, maximum} pairs, and they start as
     * clones so that writes through them cannot alter DEF_CFL or DEF_VN.
     */
    public static class Calculations implements Serializable
    {
        public static final double[] DEF_CFL = {0.8, 1.0}, DEF_VN = {0.8, 1.0};
        public static final double DEF_CSMAG = 0.2, DEF_PR = 0.5, DEF_SC = 0.5;
        /**
         * dns and isothermal start false. Baroclinic correction and d_suppression start true, and
         * getGPFlameExtinction reads the latter.
         */
        private boolean d_dns, d_isothermal, d_baroclinic = true, d_suppression = true;
        private double[] d_cfl = DEF_CFL.clone(), d_vn = DEF_VN.clone();
        /**
         * Start values: csmag 0.2, Prandtl number 0.5, Schmidt number 0.5.
         */
        private double d_csmag = DEF_CSMAG, d_pr = DEF_PR, d_sc = DEF_SC;

        public boolean calcDNS() {return d_dns;}
        public void setCalcDNS(boolean b) {d_dns = b;}
        public boolean calcIsothermal() {return d_isothermal;}
        public void setCalcIsothermal(boolean b) {d_isothermal = b;}
        public boolean isCorrectBaroclinicTorque() {return d_baroclinic;}
        public void setCorrectBaroclinicTorque(boolean b) {d_baroclinic = b;}
        public boolean getGPFlameExtinction() {return d_suppression;}
        public void setGPFlameExtinction(boolean b) {d_suppression = b;}
        /** {minimum, maximum} */
        public double[] getCflRange() {return d_cfl;}
        /**
         * The getters return the field array itself. The setters replace it with a new pair in the
         * order given, so setCflRange(0.5, 0.9) makes getCflRange() return {0.5, 0.9}.
         */
        public void setCflRange(double min, double max) {d_cfl = new double[] {min, max};}
        public double[] getVnRange() {return d_vn;}
        public void setVnRange(double min, double max) {d_vn = new double[] {min, max};}
        public double getCsmag() {return d_csmag;}
        public void setCsmag(double c) {d_csmag = c;}
        public double getPrandtlNum() {return d_pr;}
        public void setPrandtlNum(double pr) {d_pr = pr;}
        public double getSchmidtNum() {return d_sc;}
        public void setSchmidtNum(double sc) {d_sc = sc;}
    }

    /**
     * Radiation options. The source temperature, absorption coefficient and path length start
     * null, so FDS picks them.
     */
    public static class RadiationTransport implements Serializable
    {
        public static final int DEF_ANGLE_INC = 5, DEF_POLAR = 15, DEF_SOLID = 100, DEF_STEP_INC = 3;
        public static final double DEF_FRACTION = 0.35;
        /**
         * Radiation starts on. d_ch4Bands backs the extra fuel bands flag and d_wideBand the
         * non-gray gas assumption; both start false.
         */
        private boolean d_on = true, d_ch4Bands, d_wideBand;
        private int d_angleInc = DEF_ANGLE_INC, d_polar = DEF_POLAR, d_solid = DEF_SOLID, d_stepInc = DEF_STEP_INC;
        private double d_fraction = DEF_FRACTION;
        private UnitDouble d_radTmp, d_kappa0, d_pathLength;

        public boolean isRadiationOn() {return d_on;}
        public void setRadiationOn(boolean b) {d_on = b;}
        public boolean isIncludeExtraFuelBands() {return d_ch4Bands;}
        public void setIncludeExtraFuelBands(boolean b) {d_ch4Bands = b;}
        public boolean isNonGrayGasAssumption() {return d_wideBand;}
        public void setNonGrayGasAssumption(boolean b) {d_wideBand = b;}
        public int getAngleIncrement() {return d_angleInc;}
        public void setAngleIncrement(int n) {d_angleInc = n;}
        public int getNumPolarAngles() {return d_polar;}
        public void setNumPolarAngles(int n) {d_polar = n;}
        public int getNumSolidAngles() {return d_solid;}
        public void setNumSolidAngles(int n) {d_solid = n;}
        public int getTimeStepInc() {return d_stepInc;}
        public void setTimeStepInc(int n) {d_stepInc = n;}
        public double getRadiativeLossFraction() {return d_fraction;}
        public void setRadiativeLossFraction(double f) {d_fraction = f;}
        public UnitDouble getAssumedRadSourceTemp() {return d_radTmp;}
        public void setAssumedRadSourceTemp(UnitDouble t) {d_radTmp = t;}
        public UnitDouble getConstAbsorptionCoef() {return d_kappa0;}
        public void setConstAbsorptionCoef(UnitDouble k) {d_kappa0 = k;}
        public UnitDouble getRadCalcPathLen() {return d_pathLength;}
        public void setRadCalcPathLen(UnitDouble l) {d_pathLength = l;}
    }

    /**
     * Remaining options. The default surface comes from the SimParams constructor, and the texture
     * origin starts at (0,0,0) m. CO production starts false and the background species null.
     */
    public static class Misc implements Serializable
    {
        public static final UnitPoint3D DEF_ORIGIN = new UnitPoint3D(0, 0, 0, SI.METER);
        private Surface d_surfDefault;
        private UnitPoint3D d_textureOrigin = DEF_ORIGIN;
        private boolean d_coProd;
        private String d_background;

        public Surface getSurfDefault() {return d_surfDefault;}
        public void setSurfDefault(Surface s) {d_surfDefault = s;}
        public UnitPoint3D getTextureOrigin() {return d_textureOrigin;}
        public void setTextureOrigin(UnitPoint3D p) {d_textureOrigin = p;}
        /**
         * These two values have no plain setter; in this class they change only through the tasks
         * below, so each change can be undone.
         */
        public boolean predictCOProd() {return d_coProd;}
        public String getBackgroundSpecies() {return d_background;}

        /**
         * The old value is captured when the task is made, not when it runs, so make it just
         * before running it. With d_coProd false, taskSetPredictCOProd(true) sets true on run and
         * false on undo.
         */
        public Task taskSetPredictCOProd(final boolean b)
        {
            final boolean old = d_coProd;
            return new Task()
            {
                public void run() {d_coProd = b;}
                public void undo() {d_coProd = old;}
            };
        }

        /**
         * Same pattern for the background species name. From null, taskSetBackgroundSpecies("AIR")
         * sets "AIR" on run and restores null on undo.
         */
        public Task taskSetBackgroundSpecies(final String spec)
        {
            final String old = d_background;
            return new Task()
            {
                public void run() {d_background = spec;}
                public void undo() {d_background = old;}
            };
        }
    }
}
