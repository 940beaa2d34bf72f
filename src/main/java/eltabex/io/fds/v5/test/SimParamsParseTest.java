/*
 * Checks that SimParamsParser copies values from FDS 5 &DUMP, &TIME, &MISC and &RADI records into
 * the SimParams held by a PyroMod, and that a &HEAD record leaves the time, environment and misc
 * sections at their starting values. setUp builds a fresh PyroMod and a parser bound to it before
 * each test, so no test sees values another test wrote. Each test parses one record from text and
 * builds an expected section from a new SimParams that shares the container's surface manager. It
 * sets only the fields the record should change, runs process, then compares the container's
 * section with the expected one getter by getter. Any field a test does not set must still hold
 * the value a new SimParams starts with.
 */
package eltabex.io.fds.v5.test;

import org.jscience.physics.units.SI;

import eltabex.PyroMod;
import eltabex.EltaBex;
import eltabex.domain.ExSpecList;
import eltabex.domain.SimParams;
import eltabex.domain.boundcond.surf.PredefSurf;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;
import eltabex.io.fds.test.ParseTest;
import eltabex.io.fds.v5.FDS5Const;
import eltabex.io.fds.v5.parsers.FDS5ParsingInfo;
import eltabex.io.fds.v5.parsers.SimParamsParser;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;

/**
 * SimParamsParser test cases.
 */
public class SimParamsParseTest extends ParseTest
{
	/**
	 * Runs once when the class loads, before setUp or any test.
	 */
	static
	{
		// The instance is not stored, so only the side effects of the EltaBex constructor matter
		// to the tests that follow.
		new EltaBex();
	}

	public SimParamsParseTest(String name)
	{
		// Hands ParseTest the FDS 5 record specifications; parseRecord, used by every test, turns
		// record text into an FDSParseRecord.
		super(name, FDS5Const.getRecordSpecs());
	}

	/**
	 * Runs before each test, so every test gets its own container and parser, and values written
	 * by one test cannot reach another.
	 */
	protected void setUp() throws Exception
	{
		super.setUp();

		// The container owns the SimParams the parser writes into and the surface manager that the
		// expected SimParams objects share.
		d_container = new PyroMod();

		// The same container is passed as both the second and third argument, so the parser reads
		// from and writes into d_container, which is the object the assertions later inspect.
		d_simParamsParser = new SimParamsParser(new FDS5ParsingInfo(null,
			d_container, d_container));
	}

	/**
	 * Tests the case where output is turned on in a &DUMP record. Checks to
	 * make sure that all the appropriate properties have the expected values.
	 */
	public void testOutputOn()
	{
		// Each DT_ key maps to one interval setter below, for example DT_BNDF=6.00 to
		// setDtBoundaryFile(6 s) and DT_MASS=5.00 to setDtMassFiles(5 s). NFRAMES=4 maps to
		// setNumOutputFrames, MASS_FILE to setWriteSpeciesMassFile and WRITE_XYZ to
		// setWritePlot3dXYZFile. No assertion reads the QUANTITIES list.
		FDSParseRecord rec = parseRecord(
			"&DUMP DT_BNDF=6.00 DT_DEVC=7.00 DT_HRR=8.00 DT_ISOF=9.00 "
				+ "DT_MASS=5.00 DT_PART=10.00 DT_PL3D=14.00 DT_PROF=11.00 "
				+ "DT_RESTART=12.00 DT_SLCF=13.00 NFRAMES=4 MASS_FILE=.TRUE. "
				+ "WRITE_XYZ=.TRUE. QUANTITIES='W-VELOCITY', 'HRRPUV', "
				+ "'TEMPERATURE', 'U-VELOCITY', 'V-VELOCITY'/");

		// A new SimParams built on the container's surface manager supplies the same starting
		// values the container's SimParams is compared against.
		SimParams.FileOutput fileOutput =
			new SimParams(d_container.getSurfaceMgr()).getFileOutput();

		fileOutput.setDtBoundaryFile(new UnitDouble(6.0, SI.SECOND));
		fileOutput.setDtDeviceFiles(new UnitDouble(7.0, SI.SECOND));
		fileOutput.setDtHeatReleaseRateFiles(new UnitDouble(8.0, SI.SECOND));
		fileOutput.setDtIsofFiles(new UnitDouble(9.0, SI.SECOND));
		fileOutput.setDtMassFiles(new UnitDouble(5.0, SI.SECOND));
		fileOutput.setDtParticleFiles(new UnitDouble(10.0, SI.SECOND));
		fileOutput.setDtPlot3dFile(new UnitDouble(14.0, SI.SECOND));
		fileOutput.setDtProfileDumpInterval(new UnitDouble(11.0, SI.SECOND));
		fileOutput.setDtRestartFile(new UnitDouble(12.0, SI.SECOND));
		fileOutput.setDtSliceFiles(new UnitDouble(13.0, SI.SECOND));
		// The record names neither COLUMN_DUMP_LIMIT nor SMOKE3D, so expecting true for both of
		// these fields requires them to be true after processing even though the record never
		// mentions them.
		fileOutput.setLimitCSVColumns(true);
		fileOutput.setNumOutputFrames(4);
		fileOutput.setVisualize3dSmoke(true);
		fileOutput.setWritePlot3dXYZFile(true);
		fileOutput.setWriteSpeciesMassFile(true);

		try
		{
			// process runs inside the try because it can throw FDSRecordFormatException.
			d_simParamsParser.process(rec);
			// The section is read after process, so it reflects what the parser wrote.
			SimParams.FileOutput simParamsFileOutput =
				d_container.getSimParams().getFileOutput();

			// Each assertion passes the parsed value first and the expected value second.
			assertEquals(simParamsFileOutput.getDtBoundaryFile(), fileOutput
				.getDtBoundaryFile());
			assertEquals(simParamsFileOutput.getDtDeviceFiles(), fileOutput
				.getDtDeviceFiles());
			assertEquals(simParamsFileOutput.getDtHeatReleaseRateFiles(),
				fileOutput.getDtHeatReleaseRateFiles());
			assertEquals(simParamsFileOutput.getDtIsofFiles(), fileOutput
				.getDtIsofFiles());
			assertEquals(simParamsFileOutput.getDtMassFiles(), fileOutput
				.getDtMassFiles());
			assertEquals(simParamsFileOutput.getDtParticleFiles(), fileOutput
				.getDtParticleFiles());
			assertEquals(simParamsFileOutput.getDtPlot3dFile(), fileOutput
				.getDtPlot3dFile());
			assertEquals(simParamsFileOutput.getDtProfileDumpInterval(),
				fileOutput.getDtProfileDumpInterval());
			assertEquals(simParamsFileOutput.getDtRestartFile(), fileOutput
				.getDtRestartFile());
			assertEquals(simParamsFileOutput.getDtSliceFiles(), fileOutput
				.getDtSliceFiles());
			assertEquals(simParamsFileOutput.getNumOutputFrames(), fileOutput
				.getNumOutputFrames());
			assertEquals(simParamsFileOutput.isLimitCSVColumns(), fileOutput
				.isLimitCSVColumns());
			assertEquals(simParamsFileOutput.isVisualize3dSmoke(), fileOutput
				.isVisualize3dSmoke());
			assertEquals(simParamsFileOutput.isWritePlot3dXYZFile(),
				fileOutput.isWritePlot3dXYZFile());
			assertEquals(simParamsFileOutput.isWriteSpeciesMassFile(),
				fileOutput.isWriteSpeciesMassFile());
		}
		catch (FDSRecordFormatException e)
		{
			// A format error is reported as a test failure with a fixed message, not as a test
			// error.
			fail("Test failed.");
		}
	}

	/**
	 * Tests the case where output is turned off in a &DUMP record. Checks to
	 * make sure that all the appropriate properties have the expected values.
	 */
	public void testOutputOff()
	{
		// COLUMN_DUMP_LIMIT=.FALSE. maps to setLimitCSVColumns(false) and SMOKE3D=.FALSE. maps to
		// setVisualize3dSmoke(false). The record leaves every DT_ interval and NFRAMES out, so
		// those fields must keep their starting values.
		FDSParseRecord rec = parseRecord("&DUMP COLUMN_DUMP_LIMIT=.FALSE. "
			+ "SMOKE3D=.FALSE. QUANTITIES='W-VELOCITY', 'HRRPUV', "
			+ "'TEMPERATURE', 'U-VELOCITY', 'V-VELOCITY'/");

		SimParams.FileOutput fileOutput =
			new SimParams(d_container.getSurfaceMgr()).getFileOutput();

		fileOutput.setLimitCSVColumns(false);
		fileOutput.setVisualize3dSmoke(false);
		// The record does not mention WRITE_XYZ or MASS_FILE, so expecting false for both means
		// they must end up false when those keys are absent.
		fileOutput.setWritePlot3dXYZFile(false);
		fileOutput.setWriteSpeciesMassFile(false);

		try
		{
			d_simParamsParser.process(rec);
			SimParams.FileOutput simParamsFileOutput =
				d_container.getSimParams().getFileOutput();

			assertEquals(simParamsFileOutput.getDtBoundaryFile(), fileOutput
				.getDtBoundaryFile());
			assertEquals(simParamsFileOutput.getDtDeviceFiles(), fileOutput
				.getDtDeviceFiles());
			assertEquals(simParamsFileOutput.getDtHeatReleaseRateFiles(),
				fileOutput.getDtHeatReleaseRateFiles());
			assertEquals(simParamsFileOutput.getDtIsofFiles(), fileOutput
				.getDtIsofFiles());
			assertEquals(simParamsFileOutput.getDtMassFiles(), fileOutput
				.getDtMassFiles());
			assertEquals(simParamsFileOutput.getDtParticleFiles(), fileOutput
				.getDtParticleFiles());
			assertEquals(simParamsFileOutput.getDtPlot3dFile(), fileOutput
				.getDtPlot3dFile());
			assertEquals(simParamsFileOutput.getDtProfileDumpInterval(),
				fileOutput.getDtProfileDumpInterval());
			assertEquals(simParamsFileOutput.getDtSliceFiles(), fileOutput
				.getDtSliceFiles());
			assertEquals(simParamsFileOutput.getNumOutputFrames(), fileOutput
				.getNumOutputFrames());
			assertEquals(simParamsFileOutput.isLimitCSVColumns(), fileOutput
				.isLimitCSVColumns());
			assertEquals(simParamsFileOutput.isVisualize3dSmoke(), fileOutput
				.isVisualize3dSmoke());
			assertEquals(simParamsFileOutput.isWritePlot3dXYZFile(),
				fileOutput.isWritePlot3dXYZFile());
			assertEquals(simParamsFileOutput.isWriteSpeciesMassFile(),
				fileOutput.isWriteSpeciesMassFile());
		}
		catch (FDSRecordFormatException e)
		{
			fail("Test failed.");
		}
	}

	/**
	 * Tests the case where time is turned on in a &TIME record. Checks to make
	 * sure that all the appropriate properties have the expected values.
	 */
	public void testTimeOn()
	{
		// TWFIN=2.00 maps to setStopTime(2 s) and DT=3.00 maps to setInitTimeStep(3 s).
		// SYNCHRONIZE is parsed but no assertion checks it.
		FDSParseRecord rec = parseRecord(
			"&TIME TWFIN=2.00 DT=3.00 SYNCHRONIZE=.TRUE./");
		SimParams.Time time = new SimParams(d_container.getSurfaceMgr()).getTime();
		time.setInitTimeStep(new UnitDouble(3.0, SI.SECOND));
		time.setStopTime(new UnitDouble(2.0, SI.SECOND));

		try
		{
			// process returns a boolean; this test requires it to be true for a &TIME record.
			assertTrue(d_simParamsParser.process(rec));
			SimParams.Time timeParams = d_container.getSimParams().getTime();

			assertEquals(timeParams.getInitTimeStep(), time.getInitTimeStep());
			assertEquals(timeParams.getStopTime(), time.getStopTime());
		}
		catch (FDSRecordFormatException e)
		{
			fail("Test failed.");
		}
	}

	/**
	 * Tests the case where time is turned off in a FDS file. Checks to make
	 * sure that all the appropriate properties have the expected defualt
	 * values.
	 */
	public void testTimeOff()
	{
		// A &HEAD record carries no time values, so the time section must still match the starting
		// values of a new SimParams.
		FDSParseRecord rec = parseRecord("&HEAD TITLE='Empty'/");

		SimParams.Time time = new SimParams(d_container.getSurfaceMgr()).getTime();

		try
		{
			// The return value is not checked here; only the unchanged time fields are.
			d_simParamsParser.process(rec);
			SimParams.Time simParamsTime = d_container.getSimParams().getTime();

			assertEquals(simParamsTime.getInitTimeStep(), time
				.getInitTimeStep());
			assertEquals(simParamsTime.getStopTime(), time.getStopTime());
		}
		catch (FDSRecordFormatException e)
		{
			fail("Test failed.");
		}
	}

	/**
	 * Tests the case where environment is turned on in a &MISC record. Checks
	 * to make sure that all the appropriate properties have the expected
	 * values.
	 */
	public void testEnvironmentOn()
	{
		// TMPA=15 maps to ambient temperature in Celsius, P_INF=16 to pressure in pascals,
		// LAPSE_RATE=17 to the lapse rate and HUMIDITY=18 to relative humidity. U0, V0 and W0
		// become one velocity point (19, 20, 21), and GVEC becomes the gravity point (22, 23, 24).
		FDSParseRecord rec = parseRecord(
		"&MISC GVEC=22.00, 23.00, 24.00 HUMIDITY=18.00 LAPSE_RATE=17.00 "
			+ "P_INF=16.00 TMPA=15.00 U0=19.00 V0=20.00 W0=21.00/");

		SimParams.Environment environment = new SimParams(d_container.getSurfaceMgr())
			.getEnvironment();
		environment.setAmbTemp(new UnitDouble(15.0, SI.CELSIUS));
		environment.setAmbPressure(new UnitDouble(16.0, SI.PASCAL));
		// The unit is Kelvin relabelled with the Celsius symbol and divided by metre, so 17 reads
		// as 17 degrees per metre; a temperature difference has the same size in either scale.
		environment.setAtmLapseRate(new UnitDouble(17.0, SI.KELVIN.alternate(
			SI.CELSIUS.toString()).divide(SI.METER)));
		// Relative humidity is a plain number with no unit attached.
		environment.setRelHumidity(18.0);
		environment.setAmbVel(new UnitPoint3D(
			19.0, 20.0, 21.0, SI.METER.divide(SI.SECOND)));
		environment.setGravityAccel(new UnitPoint3D(
			22.0, 23.0, 24.0, SI.METER.divide(SI.SECOND.pow(2))));

		try
		{
			d_simParamsParser.process(rec);
			SimParams.Environment simParamsEnvironment = d_container
				.getSimParams().getEnvironment();

			// Wrapping in Double selects the Object overload of assertEquals, which compares with
			// Double.equals, so the values must match exactly with no tolerance.
			assertEquals(Double.valueOf(simParamsEnvironment.getRelHumidity()), Double
				.valueOf(environment.getRelHumidity()));
			assertEquals(simParamsEnvironment.getAmbPressure(), environment
				.getAmbPressure());
			assertEquals(simParamsEnvironment.getAmbTemp(), environment
				.getAmbTemp());
			assertEquals(simParamsEnvironment.getAmbVel(), environment
				.getAmbVel());
			assertEquals(simParamsEnvironment.getAtmLapseRate(), environment
				.getAtmLapseRate());
			assertEquals(simParamsEnvironment.getGravityAccel(), environment
				.getGravityAccel());
		}
		catch (FDSRecordFormatException e)
		{
			fail("Test failed.");
		}
	}

	/**
	 * Tests the case where environment is turned off in a FDS file. Checks to
	 * make sure that all the appropriate properties have the expected defualt
	 * values.
	 */
	public void testEnvironmentOff()
	{
		// This expected copy is built before the record is parsed; the order does not matter,
		// because neither step touches the other object.
		SimParams.Environment environment = new SimParams(d_container.getSurfaceMgr())
			.getEnvironment();

		FDSParseRecord rec = parseRecord("&HEAD TITLE='Empty'/");

		try
		{
			d_simParamsParser.process(rec);
			SimParams.Environment simParamsEnvironment = d_container
				.getSimParams().getEnvironment();

			assertEquals(Double.valueOf(simParamsEnvironment.getRelHumidity()), Double
				.valueOf(environment.getRelHumidity()));
			assertEquals(simParamsEnvironment.getAmbPressure(), environment
				.getAmbPressure());
			assertEquals(simParamsEnvironment.getAmbTemp(), environment
				.getAmbTemp());
			assertEquals(simParamsEnvironment.getAmbVel(), environment
				.getAmbVel());
			assertEquals(simParamsEnvironment.getAtmLapseRate(), environment
				.getAtmLapseRate());
			assertEquals(simParamsEnvironment.getGravityAccel(), environment
				.getGravityAccel());
		}
		catch (FDSRecordFormatException e)
		{
			fail("Test failed.");
		}
	}

	/**
	 * Tests the case where particles are turned on in a &DUMP record. Checks to
	 * make sure that all the appropriate properties have the expected values.
	 */
	public void testParticlesOn()
	{
		// MAXIMUM_DROPLETS=25 maps to setMaxParticlesPerMesh(25). The porous floor flag is not
		// set, so it must keep its starting value.
		FDSParseRecord rec = parseRecord("&DUMP MAXIMUM_DROPLETS=25/");
		SimParams.Particles particles = new SimParams(d_container.getSurfaceMgr())
			.getParticles();
		particles.setMaxParticlesPerMesh(25);

		try
		{
			d_simParamsParser.process(rec);

			SimParams.Particles simParamsParticles = d_container
				.getSimParams().getParticles();

			assertEquals(simParamsParticles.getMaxParticlesPerMesh(), particles
				.getMaxParticlesPerMesh());
			assertEquals(simParamsParticles.isPourousFloor(), particles
				.isPourousFloor());
		}
		catch (FDSRecordFormatException e)
		{
			fail("Test failed.");
		}
	}

	/**
	 * Tests the case where particles have been turned off in a &MISC record.
	 * Checks to make sure that all the appropriate properties have the expected
	 * values.
	 */
	public void testParticlesOff()
	{
		// POROUS_FLOOR=.FALSE. maps to setPourousFloor(false), while the maximum particle count
		// must stay at its starting value.
		FDSParseRecord rec = parseRecord("&MISC POROUS_FLOOR=.FALSE./");
		SimParams.Particles particles = new SimParams(d_container.getSurfaceMgr())
			.getParticles();
		particles.setPourousFloor(false);

		try
		{
			d_simParamsParser.process(rec);
			SimParams.Particles simParamsParticles = d_container
				.getSimParams().getParticles();

			assertEquals(simParamsParticles.getMaxParticlesPerMesh(), particles
				.getMaxParticlesPerMesh());
			assertEquals(simParamsParticles.isPourousFloor(), particles
				.isPourousFloor());
		}
		catch (FDSRecordFormatException e)
		{
			fail("Test failed.");
		}
	}

	/**
	 * Tests the case where calculations is turned on in a &MISC record. Checks
	 * to make sure that all the appropriate properties have the expected
	 * values.
	 */
	public void testCalculationsOn()
	{
		// CSMAG=26 maps to setCsmag, and CFL_MIN=27 with CFL_MAX=28 maps to setCflRange(27, 28).
		// VN_MIN=29 with VN_MAX=30 maps to setVnRange(29, 30), SC=31 to the Schmidt number and
		// PR=32 to the Prandtl number.
		FDSParseRecord rec = parseRecord(
			"&MISC CFL_MAX=28.00 CFL_MIN=27.00 CSMAG=26.00 ISOTHERMAL=.TRUE. "
				+ "PR=32.00 SC=31.00 VN_MAX=30.00 VN_MIN=29.00 /");

		SimParams.Calculations calculations = new SimParams(d_container
			.getSurfaceMgr()).getCalculations();
		// DNS, BAROCLINIC and SUPPRESSION are absent from the record. The expected values (DNS
		// false, baroclinic correction true, flame extinction true) are therefore what the parser
		// must leave when those keys are missing.
		calculations.setCalcDNS(false);
		calculations.setCalcIsothermal(true);
		calculations.setCflRange(27.0, 28.0);
		calculations.setCorrectBaroclinicTorque(true);
		calculations.setCsmag(26.0);
		calculations.setGPFlameExtinction(true);
		// The int literals 32 and 31 widen to match the double values parsed from PR=32.00 and
		// SC=31.00.
		calculations.setPrandtlNum(32);
		calculations.setSchmidtNum(31);
		calculations.setVnRange(29.0, 30.0);

		try
		{
			d_simParamsParser.process(rec);
			SimParams.Calculations simParamsCalcs = d_container
				.getSimParams().getCalculations();

			assertEquals(simParamsCalcs.calcDNS(), calculations.calcDNS());
			assertEquals(simParamsCalcs.calcIsothermal(), calculations
				.calcIsothermal());
			assertEquals(Double.valueOf(simParamsCalcs.getCsmag()), Double
				.valueOf(calculations.getCsmag()));
			assertEquals(simParamsCalcs.getGPFlameExtinction(), calculations
				.getGPFlameExtinction());
			assertEquals(Double.valueOf(simParamsCalcs.getPrandtlNum()), Double
				.valueOf(calculations.getPrandtlNum()));
			assertEquals(Double.valueOf(simParamsCalcs.getSchmidtNum()), Double
				.valueOf(calculations.getSchmidtNum()));
			assertEquals(simParamsCalcs.isCorrectBaroclinicTorque(),
				calculations.isCorrectBaroclinicTorque());

			// Index 0 of the range holds the minimum and index 1 the maximum, matching the order
			// of arguments to setCflRange, so here 27 and 28.
			assertEquals(Double.valueOf(simParamsCalcs.getCflRange()[0]),
				Double.valueOf(calculations.getCflRange()[0]));

			assertEquals(Double.valueOf(simParamsCalcs.getCflRange()[1]),
				Double.valueOf(calculations.getCflRange()[1]));

			assertEquals(Double.valueOf(simParamsCalcs.getVnRange()[0]),
				Double.valueOf(calculations.getVnRange()[0]));

			assertEquals(Double.valueOf(simParamsCalcs.getVnRange()[1]),
				Double.valueOf(calculations.getVnRange()[1]));
		}
		catch (FDSRecordFormatException e)
		{
			fail("Test failed.");
		}
	}

	/**
	 * Tests the case where calculations is turned off in a &MISC record and LES
	 * calculation is being used. Checks to make sure that all the appropriate
	 * properties have the expected values.
	 */
	public void testCalculationsOffLES()
	{
		// BAROCLINIC=.TRUE. maps to setCorrectBaroclinicTorque(true) and SUPPRESSION=.FALSE. maps
		// to setGPFlameExtinction(false). DNS is absent, so calcDNS must keep its starting value.
		FDSParseRecord rec = parseRecord("&MISC BAROCLINIC=.TRUE. "
			+ "SUPPRESSION=.FALSE./");

		SimParams.Calculations calculations = new SimParams(d_container
			.getSurfaceMgr()).getCalculations();
		calculations.setCorrectBaroclinicTorque(true);
		// The record does not set ISOTHERMAL, so the expected value false must be what the parser
		// leaves.
		calculations.setCalcIsothermal(false);
		calculations.setGPFlameExtinction(false);

		try
		{
			d_simParamsParser.process(rec);
			SimParams.Calculations simParamsCalcs = d_container
				.getSimParams().getCalculations();

			assertEquals(simParamsCalcs.calcDNS(), calculations.calcDNS());
			assertEquals(simParamsCalcs.calcIsothermal(), calculations
				.calcIsothermal());
			assertEquals(Double.valueOf(simParamsCalcs.getCsmag()), Double
				.valueOf(calculations.getCsmag()));
			assertEquals(simParamsCalcs.getGPFlameExtinction(), calculations
				.getGPFlameExtinction());
			assertEquals(Double.valueOf(simParamsCalcs.getPrandtlNum()), Double
				.valueOf(calculations.getPrandtlNum()));
			assertEquals(Double.valueOf(simParamsCalcs.getSchmidtNum()), Double
				.valueOf(calculations.getSchmidtNum()));
			assertEquals(simParamsCalcs.isCorrectBaroclinicTorque(),
				calculations.isCorrectBaroclinicTorque());

			assertEquals(Double.valueOf(simParamsCalcs.getCflRange()[0]),
				Double.valueOf(calculations.getCflRange()[0]));

			assertEquals(Double.valueOf(simParamsCalcs.getCflRange()[1]),
				Double.valueOf(calculations.getCflRange()[1]));

			assertEquals(Double.valueOf(simParamsCalcs.getVnRange()[0]),
				Double.valueOf(calculations.getVnRange()[0]));

			assertEquals(Double.valueOf(simParamsCalcs.getVnRange()[1]),
				Double.valueOf(calculations.getVnRange()[1]));
		}
		catch (FDSRecordFormatException e)
		{
			fail("Test failed.");
		}
	}

	/**
	 * Tests the case where calculations is turned off in a &MISC record and DNS
	 * calculation is being used. Checks to make sure that all the appropriate
	 * properties have the expected values.
	 */
	public void testCalculationsOffDNS()
	{
		// DNS=.TRUE. maps to setCalcDNS(true). BAROCLINIC is absent, so the baroclinic flag must
		// keep its starting value in this case.
		FDSParseRecord rec = parseRecord("&MISC DNS=.TRUE. "
			+ "SUPPRESSION=.FALSE./");

		SimParams.Calculations calculations = new SimParams(d_container
			.getSurfaceMgr()).getCalculations();
		calculations.setCalcDNS(true);
		calculations.setCalcIsothermal(false);
		calculations.setGPFlameExtinction(false);

		try
		{
			d_simParamsParser.process(rec);

			SimParams.Calculations simParamsCalcs = d_container
				.getSimParams().getCalculations();

			assertEquals(simParamsCalcs.calcDNS(), calculations.calcDNS());
			assertEquals(simParamsCalcs.calcIsothermal(), calculations
				.calcIsothermal());
			assertEquals(Double.valueOf(simParamsCalcs.getCsmag()), Double
				.valueOf(calculations.getCsmag()));
			assertEquals(simParamsCalcs.getGPFlameExtinction(), calculations
				.getGPFlameExtinction());
			assertEquals(Double.valueOf(simParamsCalcs.getPrandtlNum()), Double
				.valueOf(calculations.getPrandtlNum()));
			assertEquals(Double.valueOf(simParamsCalcs.getSchmidtNum()), Double
				.valueOf(calculations.getSchmidtNum()));
			assertEquals(simParamsCalcs.isCorrectBaroclinicTorque(),
				calculations.isCorrectBaroclinicTorque());

			assertEquals(Double.valueOf(simParamsCalcs.getCflRange()[0]), Double
				.valueOf(calculations.getCflRange()[0]));

			assertEquals(Double.valueOf(simParamsCalcs.getCflRange()[1]), Double
				.valueOf(calculations.getCflRange()[1]));

			assertEquals(Double.valueOf(simParamsCalcs.getVnRange()[0]), Double
				.valueOf(calculations.getVnRange()[0]));

			assertEquals(Double.valueOf(simParamsCalcs.getVnRange()[1]), Double
				.valueOf(calculations.getVnRange()[1]));
		}
		catch (FDSRecordFormatException e)
		{
			fail("Test failed.");
		}
	}

	/**
	 * Tests the case where radiation transport is turned on in a &RADI record.
	 * Checks to make sure that all the appropriate properties have the expected
	 * values.
	 */
	public void testRadiationTransportOn()
	{
		// ANGLE_INCREMENT=34, NUMBER_RADIATION_ANGLES=35 (solid angles), NMIEANG=36 (polar angles)
		// and TIME_STEP_INCREMENT=33 map to integer setters. RADTMP=37 becomes a Celsius
		// temperature, KAPPA0=38 a per-metre coefficient, PATH_LENGTH=40 a length in metres and
		// RADIATIVE_FRACTION=0.39 the loss fraction.
		FDSParseRecord rec = parseRecord(
			"&RADI ANGLE_INCREMENT=34 CH4_BANDS=.TRUE. KAPPA0=38.00 "
				+ "NMIEANG=36 NUMBER_RADIATION_ANGLES=35 PATH_LENGTH=40.00 "
				+ "RADIATIVE_FRACTION=0.3900 RADTMP=37.00 TIME_STEP_INCREMENT=33 "
				+ "WIDE_BAND_MODEL=.TRUE./");

		SimParams.RadiationTransport radiTransport = new SimParams(d_container
			.getSurfaceMgr()).getRadiTransport();

        radiTransport.setAngleIncrement(34);
        radiTransport.setAssumedRadSourceTemp(new UnitDouble(37.0, SI.CELSIUS));
        radiTransport.setConstAbsorptionCoef(new UnitDouble(38.0, SI.METER.pow(-1)));
		// CH4_BANDS maps to the extra fuel bands flag and WIDE_BAND_MODEL maps to the non-gray gas
		// flag.
		radiTransport.setIncludeExtraFuelBands(true);
		radiTransport.setNonGrayGasAssumption(true);
		radiTransport.setNumPolarAngles(36);
		radiTransport.setNumSolidAngles(35);
        radiTransport.setRadCalcPathLen(new UnitDouble(40.0, SI.METER));
		// No RADIATION key appears in the record, so radiation must be on after processing a &RADI
		// record.
		radiTransport.setRadiationOn(true);
		radiTransport.setRadiativeLossFraction(0.39);
		radiTransport.setTimeStepInc(33);

		try
		{
			// The parser must return true for a &RADI record.
			assertTrue(d_simParamsParser.process(rec));

			SimParams.RadiationTransport simParamsRadiTransport = d_container
				.getSimParams().getRadiTransport();

			assertEquals(
				Double.valueOf(simParamsRadiTransport.getRadiativeLossFraction()),
				Double.valueOf(radiTransport.getRadiativeLossFraction()));

			assertEquals(simParamsRadiTransport.isIncludeExtraFuelBands(),
				radiTransport.isIncludeExtraFuelBands());

			assertEquals(simParamsRadiTransport.isNonGrayGasAssumption(),
				radiTransport.isNonGrayGasAssumption());

			assertEquals(simParamsRadiTransport.isRadiationOn(),
				radiTransport.isRadiationOn());

			assertEquals(simParamsRadiTransport.getAngleIncrement(),
				radiTransport.getAngleIncrement());

			assertEquals(simParamsRadiTransport.getAssumedRadSourceTemp(),
				radiTransport.getAssumedRadSourceTemp());

			assertEquals(simParamsRadiTransport.getConstAbsorptionCoef(),
				radiTransport.getConstAbsorptionCoef());

			assertEquals(simParamsRadiTransport.getNumPolarAngles(),
				radiTransport.getNumPolarAngles());

			assertEquals(simParamsRadiTransport.getNumSolidAngles(),
				radiTransport.getNumSolidAngles());

			assertEquals(simParamsRadiTransport.getRadCalcPathLen(),
				radiTransport.getRadCalcPathLen());

			assertEquals(simParamsRadiTransport.getTimeStepInc(),
				radiTransport.getTimeStepInc());
		}
		catch (FDSRecordFormatException e)
		{
			fail("Test failed.");
		}
	}

	/**
	 * Tests the case where radiation transport is turned off in a &MISC record.
	 * Checks to make sure that all the appropriate properties have the expected
	 * values.
	 */
	public void testRadiationTransportOff()
	{
		// The on/off switch for radiation comes from a &MISC record, not from &RADI. Every other
		// radiation field must keep its starting value.
		FDSParseRecord rec = parseRecord("&MISC RADIATION=.FALSE./");

		SimParams.RadiationTransport radiTransport = new SimParams(d_container
			.getSurfaceMgr()).getRadiTransport();
		radiTransport.setRadiationOn(false);

		try
		{
			d_simParamsParser.process(rec);

			SimParams.RadiationTransport simParamsRadiTransport = d_container
				.getSimParams().getRadiTransport();

			assertEquals(
				Double.valueOf(simParamsRadiTransport.getRadiativeLossFraction()),
				Double.valueOf(radiTransport.getRadiativeLossFraction()));

			assertEquals(simParamsRadiTransport.isIncludeExtraFuelBands(),
				radiTransport.isIncludeExtraFuelBands());

			assertEquals(simParamsRadiTransport.isNonGrayGasAssumption(),
				radiTransport.isNonGrayGasAssumption());

			assertEquals(simParamsRadiTransport.isRadiationOn(),
				radiTransport.isRadiationOn());

			assertEquals(simParamsRadiTransport.getAngleIncrement(),
				radiTransport.getAngleIncrement());

			assertEquals(simParamsRadiTransport.getAssumedRadSourceTemp(),
				radiTransport.getAssumedRadSourceTemp());

			assertEquals(simParamsRadiTransport.getConstAbsorptionCoef(),
				radiTransport.getConstAbsorptionCoef());

			assertEquals(simParamsRadiTransport.getNumPolarAngles(),
				radiTransport.getNumPolarAngles());

			assertEquals(simParamsRadiTransport.getNumSolidAngles(),
				radiTransport.getNumSolidAngles());

			assertEquals(simParamsRadiTransport.getRadCalcPathLen(),
				radiTransport.getRadCalcPathLen());

			assertEquals(simParamsRadiTransport.getTimeStepInc(),
				radiTransport.getTimeStepInc());
		}
		catch (FDSRecordFormatException e)
		{
			fail("Test failed.");
		}
	}

	/**
	 * Tests the case where misc params are turned on in a &MISC record. Checks
	 * to make sure that all the appropriate properties have the expected
	 * values.
	 */
	public void testMiscOn()
	{
		// The returned record is not processed; the surface 'blah' that SURF_DEFAULT names is
		// registered by hand further down.
		parseRecord("&SURF ID='blah'/");

		// SURF_DEFAULT='blah' names a surface, BACKGROUND_SPECIES='HYDROGEN' names a predefined
		// species, TEXTURE_ORIGIN becomes a point in metres and CO_PRODUCTION=.TRUE. maps to
		// predictCOProd.
		FDSParseRecord rec = parseRecord("&MISC"
			+ " SURF_DEFAULT='blah'"
			+ " CO_PRODUCTION=.TRUE."
			+ " TEXTURE_ORIGIN=41.00, 42.00, 43.00"
			+ " BACKGROUND_SPECIES='HYDROGEN'/");

		SimParams.Misc misc = new SimParams(d_container.getSurfaceMgr()).getMisc();
		// The surface goes into the container's own manager before process runs, so the expected
		// value and the parser's lookup of 'blah' both go through the same manager.
		d_container.getSurfaceMgr().add(new Surface("blah"));
		misc.setSurfDefault(d_container.getSurfaceMgr().get("blah"));
		misc.setTextureOrigin(new UnitPoint3D(
			41.0, 42.0, 43.0, SI.METER));
		// This setter returns an object whose run() is called at once, and only on the expected
		// copy; the parser sets the container's copy itself.
		misc.taskSetBackgroundSpecies(
			ExSpecList.Predefined.HYDROGEN.getName()).run();
		misc.taskSetPredictCOProd(true).run();

		try
		{
			d_simParamsParser.process(rec);

			SimParams.Misc simParamsMisc = d_container.getSimParams().getMisc();

			assertEquals(simParamsMisc.getSurfDefault(),
				misc.getSurfDefault());
			assertEquals(simParamsMisc.getTextureOrigin(),
				misc.getTextureOrigin());
			assertEquals(simParamsMisc.getBackgroundSpecies(),
				misc.getBackgroundSpecies());
			assertEquals(simParamsMisc.predictCOProd(),
				misc.predictCOProd());
		}
		catch (FDSRecordFormatException e)
		{
			fail("Test failed.");
		}
	}

	/**
	 * Tests the case where misc params are turned off in a FDS file. Checks to
	 * make sure that all the appropriate properties have the expected defualt
	 * values.
	 */
	public void testMiscOff()
	{
		// A &HEAD record carries no misc values, so the default surface, texture origin,
		// background species and CO flag must keep their starting values.
		FDSParseRecord rec = parseRecord("&HEAD TITLE='Empty'/");

		SimParams.Misc misc = new SimParams(d_container.getSurfaceMgr())
			.getMisc();
		// The expected default surface is the one the container's manager holds under
		// PredefSurf.INERT's name. Setting it explicitly pins the comparison to that entry.
		misc.setSurfDefault(d_container.getSurfaceMgr().get(
			PredefSurf.INERT.name()));

		try
		{
			d_simParamsParser.process(rec);
			SimParams.Misc simParamsMisc = d_container.getSimParams()
				.getMisc();

			assertEquals(simParamsMisc.getSurfDefault(),
				misc.getSurfDefault());
			assertEquals(simParamsMisc.getTextureOrigin(),
				misc.getTextureOrigin());
			assertEquals(simParamsMisc.getBackgroundSpecies(),
				misc.getBackgroundSpecies());
			assertEquals(simParamsMisc.predictCOProd(),
				misc.predictCOProd());
		}
		catch (FDSRecordFormatException e)
		{
			fail("Test failed.");
		}
	}

	/**
	 * Rebuilt by setUp for each test and bound to d_container through FDS5ParsingInfo.
	 */
	private SimParamsParser d_simParamsParser;
	/**
	 * A fresh model for each test; it holds the SimParams under test and the surface manager
	 * shared with the expected objects.
	 */
	private PyroMod d_container;
}
