/*
 * Checks that SimParamsRenderer turns a SimParams model into the singleton FDS records MISC, DUMP,
 * TIME and RADI. Each test builds a SurfaceManager with its predefined surfaces and wraps it in
 * SimParams. It then sets fields through the nested section objects, calls fillSingletonRecords
 * into a SingletonRecords holder and reads named entries back with get. Unset or switched-off
 * settings must come out as null entries, and set ones must equal the model's getter values. Most
 * tests render twice into the same holder to show that a second fill still leaves the expected
 * state.
 */
package eltabex.io.fds.v5.test;

import junit.framework.TestCase;

import org.jscience.physics.units.SI;

import eltabex.EltaBex;
import eltabex.domain.ExSpecList;
import eltabex.domain.SimParams;
import eltabex.domain.boundcond.surf.SurfDescStatic;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.boundcond.surf.SurfaceManager;
import eltabex.io.fds.FDSArray;
import eltabex.io.fds.FDSRenderRecord;
import eltabex.io.fds.v5.QuantityMap;
import eltabex.io.fds.v5.renderers.FDSNameMap;
import eltabex.io.fds.v5.renderers.SimParamsRenderer;
import eltabex.io.fds.v5.renderers.SingletonRecords;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;

public class SimParamsRenderTest extends TestCase {
  static {
    // Runs once when the class loads, before any test method. The instance is not kept.
    new EltaBex();
  }

  /**
   * Takes the test method name, as JUnit 3 test case constructors do.
   */
  public SimParamsRenderTest(String name) {
    super(name);
  }

  /**
   * Verifies that all named members of a FDSRenderRecord
   * are in fact null
   */
  private void assertLotsOfNull(FDSRenderRecord r, String...args) {
    // Fails on the first name whose entry is not null. An empty name list passes without checking
    // anything.
    for (String name : args) {
      assertNull(r.get(name));
    }
  }

  /**
   * With no parameters set, the rendered MISC record must carry its type and a null entry for
   * every listed key.
   */
  public void test_default_recMISC() {
    SurfaceManager mgr = new SurfaceManager();
    // Fills the manager with predefined surfaces before SimParams is built on it.
    mgr.addPredefined();

    SimParams p = new SimParams(mgr);
    SimParamsRenderer renderer = new SimParamsRenderer(new QuantityMap(),
        new FDSNameMap());
    SingletonRecords records = new SingletonRecords();
    renderer.fillSingletonRecords(records, p);
    // miscRec is read only after fillSingletonRecords has run on the holder.
    FDSRenderRecord r = records.miscRec;

    assertEquals("MISC", r.getType());
    assertLotsOfNull(r, new String[] {
        "BAROCLINIC", "CFL_MAX", "CFL_MIN", "CSMAG",
        "DNS", "GVEC", "HUMIDITY", "ISOTHERMAL", "LAPSE_RATE",
        "PR", "P_INF", "POROUS_FLOOR", "RADIATION",
        "RESTART", "RESTART", "SC", "SUPPRESSION",
        "SURF_DEFAULT", "TEXTURE_ORIGIN", "TMPA",
        "U0", "V0", "W0", "VN_MAX", "VN_MIN"
    });
  }

  /**
   * Same default check as for MISC, applied to the DUMP record.
   */
  public void test_default_recDUMP() {
    SurfaceManager mgr = new SurfaceManager();
    mgr.addPredefined();

    SimParams p = new SimParams(mgr);
    SimParamsRenderer renderer = new SimParamsRenderer(new QuantityMap(),
        new FDSNameMap());
    SingletonRecords records = new SingletonRecords();
    renderer.fillSingletonRecords(records, p);
    FDSRenderRecord r = records.dumpRec;

    assertEquals("DUMP", r.getType());
    assertLotsOfNull(r, new String[] {
        "COLUMN_DUMP_LIMIT", "DT_BNDF",
        "DT_DEVC", "DT_HRR", "DT_ISOF", "DT_MASS", "DT_PART",
        "DT_PL3D", "DT_PROF", "DT_SLCF",
        "MAXIMUM_DROPLETS", "NFRAMES",
        "PLOT3D_QUANTITY", "RENDER_FILE",
        "SMOKE3D", "MASS_FILE", "WRITE_XYZ"
    });
  }

  /**
   * Needs no renderer. A freshly constructed SingletonRecords already has a RADI-typed record with
   * every listed key null.
   */
  public void test_default_recRADI() {
    FDSRenderRecord r = new SingletonRecords().radiRec;

    assertEquals("RADI", r.getType());
    assertLotsOfNull(r, new String[] {
        "ANGLE_INCREMENT", "CH4_BANDS",
        "KAPPA0", "NMIEANG", "NUMBER_RADIATION_ANGLES",
        "PATH_LENGTH", "RADIATIVE_FRACTION",
        "RADTMP", "TIME_STEP_INCREMENT",
        "WIDE_BAND_MODEL"
    });
  }

  /**
   * Sets non-default values in every section, renders, and checks that each rendered entry equals
   * the model getter. The numbers used (2 to 43) are all distinct, so a value that lands under the
   * wrong key shows up as a mismatch.
   */
  public void test_rec_FileOn() {
    SurfaceManager mgr = new SurfaceManager();
    mgr.addPredefined();

    SimParams p = new SimParams(mgr);
    SimParamsRenderer renderer = new SimParamsRenderer(new QuantityMap(),
        new FDSNameMap());
    SingletonRecords records = new SingletonRecords();

    // The test relies on changes made through these section objects being seen when p is later
    // rendered.
    SimParams.FileOutput fi = p.getFileOutput();
    SimParams.Particles part = p.getParticles();
    SimParams.Time t = p.getTime();
    SimParams.Environment e = p.getEnvironment();
    SimParams.Calculations c = p.getCalculations();
    SimParams.RadiationTransport rt = p.getRadiTransport();
    SimParams.Misc m = p.getMisc();

    // Setup File outputs
    fi.setDtBoundaryFile(new UnitDouble(6, SI.SECOND));
    fi.setDtDeviceFiles(new UnitDouble(7, SI.SECOND));
    fi.setDtHeatReleaseRateFiles(new UnitDouble(8, SI.SECOND));
    fi.setDtIsofFiles(new UnitDouble(9, SI.SECOND));
    fi.setDtMassFiles(new UnitDouble(5, SI.SECOND));
    fi.setDtParticleFiles(new UnitDouble(10, SI.SECOND));
    fi.setDtPlot3dFile(new UnitDouble(14, SI.SECOND));
    fi.setDtProfileDumpInterval(new UnitDouble(11, SI.SECOND));
    fi.setDtRestartFile(new UnitDouble(12, SI.SECOND));
    fi.setDtSliceFiles(new UnitDouble(13, SI.SECOND));
    fi.setLimitCSVColumns(true);
    fi.setNumOutputFrames(4);
    fi.setVisualize3dSmoke(true);
    fi.setWritePlot3dXYZFile(true);
    fi.setWriteSpeciesMassFile(true);

    // Setup Particles
    part.setMaxParticlesPerMesh(25);

    // Setup Times
    t.setInitTimeStep(new UnitDouble(3, SI.SECOND));
    t.setStopTime(new UnitDouble(2, SI.SECOND));

    // Setup Environment
    e.setAmbTemp(new UnitDouble(15, SI.CELSIUS)); //TMPA
    e.setAmbPressure(new UnitDouble(16, SI.PASCAL)); // P_INF
    // Temperature per metre: kelvin relabelled with the Celsius symbol through alternate, then
    // divided by metres.
    e.setAtmLapseRate(new UnitDouble(17,
        SI.KELVIN.alternate(SI.CELSIUS.toString()).divide(SI.METER)));
        // LAPSE_RATE
    e.setRelHumidity(18); // HUMIDITY
    // One vector feeds three separate MISC keys, U0, V0 and W0, which are checked one by one after
    // rendering.
    e.setAmbVel(new UnitPoint3D(19, 20, 21,
        SI.METER.divide(SI.SECOND))); // U0, V0, W0
    // Gravity is rendered as a single GVEC array rather than three keys, as the FDSArray checks
    // below show.
    e.setGravityAccel(new UnitPoint3D(22, 23, 24,
        SI.METER.divide(SI.SECOND.pow(2)))); // GVEC

    // Setup Calculations
    c.setCalcDNS(false); // DNS
    c.setCalcIsothermal(true); // ISOTHERMAL
    c.setCflRange(27,28); // CFL_MAX, CFL_MIN
    c.setCorrectBaroclinicTorque(false); // BAROCLINIC
    c.setCsmag(26); // CSMAG
    c.setGPFlameExtinction(true); // SUPPRESSION
    c.setPrandtlNum(32); // PR
    c.setSchmidtNum(31); // SC
    c.setVnRange(29, 30); // VN_MAX, VN_MIN

    // Setup Radiation/Transport
    rt.setAngleIncrement(34); // ANGLE_INCREMENT
    rt.setAssumedRadSourceTemp(new UnitDouble(37, SI.CELSIUS)); // RADTMP
    rt.setConstAbsorptionCoef(new UnitDouble(38, SI.METER.pow(-1))); // KAPPA0
    rt.setIncludeExtraFuelBands(true); // CH4_BANDS
    rt.setNonGrayGasAssumption(true); // WIDE_BAND_MODEL
    rt.setNumPolarAngles(36); // NMIEANG
    rt.setNumSolidAngles(35); // NUMBER_RADIATION_ANGLES
    rt.setRadCalcPathLen(new UnitDouble(40, SI.METER)); // PATH_LENGTH
    rt.setRadiationOn(true); // RADIATION
    rt.setRadiativeLossFraction(0.39); // RADIATIVE_FRACTION
    rt.setTimeStepInc(33); // TIME_STEP_INCREMENT

    // Setup Miscellaneous
    Surface ad = null;

    // Picks the first surface whose descriptor is the adiabatic type. The final SURF_DEFAULT check
    // calls getName on it, so the predefined set must contain one or that check throws.
    for (Surface s : mgr.flatten()) {
      if (s.getSurfDesc() instanceof SurfDescStatic.Adiabatic) {
        ad = s;
        break;
      }
    }

    m.setSurfDefault(ad); // SURF_DEFAULT
    m.setTextureOrigin(new UnitPoint3D(41, 42, 43, SI.METER)); // TEXTURE_ORIGIN
    // These setters return tasks, and run applies each change now so that it is in place before
    // rendering.
    m.taskSetPredictCOProd(true).run(); // CO_PRODUCTION
    m.taskSetBackgroundSpecies(ExSpecList.Predefined.HYDROGEN.getName()).run(); // BACKGROUND_SPECIES

    // Both fills write into the same holder, so the reads below see the state left by the last
    // call.
    renderer.fillSingletonRecords(records, p);

    // to ensure one can call this method repeatedly
    renderer.fillSingletonRecords(records, p);

    // DT and T_END go to the TIME record, while environment and miscellaneous values share the
    // MISC record.
    FDSRenderRecord dumpRec = records.dumpRec;
    FDSRenderRecord miscRec = records.miscRec;
    FDSRenderRecord timeRec = records.timeRec;

    // Verify File Outputs
    assertEquals(dumpRec.get("DT_BNDF"), fi.getDtBoundaryFile());
    assertEquals(dumpRec.get("DT_DEVC"), fi.getDtDeviceFiles());
    assertEquals(dumpRec.get("DT_HRR"), fi.getDtHeatReleaseRateFiles());
    assertEquals(dumpRec.get("DT_ISOF"), fi.getDtIsofFiles());
    assertEquals(dumpRec.get("DT_MASS"), fi.getDtMassFiles());
    assertEquals(dumpRec.get("DT_PART"), fi.getDtParticleFiles());
    assertEquals(dumpRec.get("DT_PL3D"), fi.getDtPlot3dFile());
    assertEquals(dumpRec.get("DT_PROF"), fi.getDtProfileDumpInterval());
    assertEquals(dumpRec.get("DT_RESTART"), fi.getDtRestartFile());
    assertEquals(dumpRec.get("DT_SLCF"), fi.getDtSliceFiles());
    // The boolean getter is boxed, so the entry must be a Boolean equal to it, not merely
    // non-null.
    assertEquals(dumpRec.get("MASS_FILE"), fi.isWriteSpeciesMassFile());
    assertEquals(dumpRec.get("WRITE_XYZ"), fi.isWritePlot3dXYZFile());

    // Verify Particles
    assertEquals(dumpRec.get("MAXIMUM_DROPLETS"), part.getMaxParticlesPerMesh());

    // Verify Times
    assertEquals(timeRec.get("DT"), t.getInitTimeStep());
    assertEquals(timeRec.get("T_END"), t.getStopTime());

    // Verify Environment
    assertEquals(miscRec.get("HUMIDITY"), e.getRelHumidity());
    assertEquals(miscRec.get("P_INF"), e.getAmbPressure());
    assertEquals(miscRec.get("TMPA"), e.getAmbTemp());
    // Velocity is split into one MISC key per component.
    assertEquals(miscRec.get("U0"), e.getAmbVel().xu());
    assertEquals(miscRec.get("V0"), e.getAmbVel().yu());
    assertEquals(miscRec.get("W0"), e.getAmbVel().zu());
    assertEquals(miscRec.get("LAPSE_RATE"), e.getAtmLapseRate());
    // GVEC holds an FDSArray whose indices 0, 1 and 2 carry the three components in order.
    assertEquals(((FDSArray) miscRec.get("GVEC")).get(0),
        e.getGravityAccel().xu());
    assertEquals(((FDSArray) miscRec.get("GVEC")).get(1),
        e.getGravityAccel().yu());
    assertEquals(((FDSArray) miscRec.get("GVEC")).get(2),
        e.getGravityAccel().zu());

    // Verify Miscellaneous
    assertEquals(miscRec.get("CO_PRODUCTION"), m.predictCOProd());
    assertEquals(miscRec.get("BACKGROUND_SPECIES"), m.getBackgroundSpecies());
    // SURF_DEFAULT holds the surface's name string, not the Surface object.
    assertEquals(miscRec.get("SURF_DEFAULT"), m.getSurfDefault().getName());
  }

  /**
   * SimParams with file outputs turned off.
   */
  public void test_FileOff() {
    // Turns every flag and radiation off, then renders. The flags must come out as false values,
    // while the time, misc, dump and radiation values must stay null.
    SurfaceManager mgr = new SurfaceManager();
    mgr.addPredefined();

    SimParams p = new SimParams(mgr);
    SimParamsRenderer renderer = new SimParamsRenderer(new QuantityMap(),
        new FDSNameMap());
    SingletonRecords records = new SingletonRecords();

    SimParams.FileOutput fi = p.getFileOutput();
    SimParams.Particles part = p.getParticles();
    SimParams.Calculations c = p.getCalculations();
    SimParams.RadiationTransport rt = p.getRadiTransport();


    fi.setLimitCSVColumns(false);
    fi.setVisualize3dSmoke(false);
    fi.setWritePlot3dXYZFile(false);
    fi.setWriteSpeciesMassFile(false);
    part.setPourousFloor(false);
    c.setCorrectBaroclinicTorque(false);
    c.setCalcIsothermal(false);
    c.setGPFlameExtinction(false);
    // With radiation off, the RADI values set below must still render as null, which is checked
    // near the end of this test.
    rt.setRadiationOn(false);

    rt.setAngleIncrement(25);
    rt.setAngleIncrement(34); // ANGLE_INCREMENT
    rt.setAssumedRadSourceTemp(new UnitDouble(37, SI.CELSIUS)); // RADTMP
    rt.setConstAbsorptionCoef(new UnitDouble(38, SI.METER.pow(-1))); // KAPPA0
    rt.setIncludeExtraFuelBands(true); // CH4_BANDS
    rt.setNonGrayGasAssumption(true); // WIDE_BAND_MODEL
    rt.setNumPolarAngles(36); // NMIEANG
    rt.setNumSolidAngles(35); // NUMBER_RADIATION_ANGLES
    rt.setRadCalcPathLen(new UnitDouble(40, SI.METER)); // PATH_LENGTH
    rt.setRadiativeLossFraction(0.39); // RADIATIVE_FRACTION
    rt.setTimeStepInc(33); // TIME_STEP_INCREMENT

    renderer.fillSingletonRecords(records, p);

    // Try again to ensure one can call this method repeatedly
    renderer.fillSingletonRecords(records, p);


    FDSRenderRecord dumpRec = records.dumpRec;
    FDSRenderRecord miscRec = records.miscRec;
    FDSRenderRecord radiRec = records.radiRec;
    FDSRenderRecord timeRec = records.timeRec;

    // Verify File Outputs
    assertEquals(dumpRec.get("SMOKE3D"), fi.isVisualize3dSmoke());
    // SYNCHRONIZE must be absent from TIME.
    assertNull(timeRec.get("SYNCHRONIZE"));

    // Verify Particles
    assertEquals(miscRec.get("POROUS_FLOOR"), part.isPourousFloor());
    assertEquals(miscRec.get("SUPPRESSION"), c.getGPFlameExtinction());
    assertEquals(dumpRec.get("COLUMN_DUMP_LIMIT"), fi.isLimitCSVColumns());
    assertEquals(miscRec.get("BAROCLINIC"), c.isCorrectBaroclinicTorque());
    assertEquals(miscRec.get("RADIATION"), rt.isRadiationOn());

    // DT and TWFIN are never set in this test, so TIME must lack them.
    assertLotsOfNull(timeRec, new String[] {
        "DT", "TWFIN"
    });

    assertLotsOfNull(miscRec, new String[] {
        "CFL_MAX", "CFL_MIN", "CSMAG", "DNS", "GVEC", "HUMIDITY",
        "ISOTHERMAL", "LAPSE_RATE", "PR", "P_INF", "RESTART",
        "SC", "SURF_DEFAULT", "TEXTURE_ORIGIN", "TMPA",
        "U0", "V0", "W0", "VN_MAX", "VN_MIN"
    });

    // SMOKE3D and COLUMN_DUMP_LIMIT are left out of this list because they were asserted above as
    // present false values.
    assertLotsOfNull(dumpRec, new String[] {
        "DT_BNDF", "DT_DEVC", "DT_HRR", "DT_ISOF", "DT_MASS", "DT_PART",
        "DT_PL3D", "DT_PROF", "DT_SLCF",
        "MAXIMUM_DROPLETS", "NFRAMES",
        "PLOT3D_QUANTITY", "RENDER_FILE",
        "MASS_FILE", "WRITE_XYZ"
    });

    // With radiation off, each of these must be null even though a value was set for it above.
    assertLotsOfNull(radiRec, new String[] {
        "ANGLE_INCREMENT", "CH4_BANDS",
        "KAPPA0", "NMIEANG", "NUMBER_RADIATION_ANGLES",
        "PATH_LENGTH", "RADIATIVE_FRACTION",
        "RADTMP", "TIME_STEP_INCREMENT",
        "WIDE_BAND_MODEL"
    });

    // CO_PRODUCTION and BACKGROUND_SPECIES are not set in this test and must not appear in MISC.
    assertLotsOfNull(miscRec, new String[] {
        "CO_PRODUCTION", "SURF_DEFAULT",
        "BACKGROUND_SPECIES"
    });
  }

  /**
   * Tests the DNS setting on the Misc Record
   */
  public void test_CalcDNS() {
    // Only DNS is changed. Its true value must reach the MISC record, whereas in the default case
    // DNS is null.
    SurfaceManager mgr = new SurfaceManager();
    mgr.addPredefined();

    SimParams p = new SimParams(mgr);
    SimParamsRenderer renderer = new SimParamsRenderer(new QuantityMap(),
        new FDSNameMap());
    SingletonRecords records = new SingletonRecords();
    SimParams.Calculations c = p.getCalculations();
    c.setCalcDNS(true);

    renderer.fillSingletonRecords(records, p);

    // Try again to ensure one can call this method repeatedly
    renderer.fillSingletonRecords(records, p);

    // The boxed getter value must equal the rendered DNS entry after the second fill.
    assertEquals(records.miscRec.get("DNS"),
        c.calcDNS());
  }

}
