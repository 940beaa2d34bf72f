/*
 * Checks how ExSpecRenderer writes a species as an FDS 5 SPEC record. Each test builds an ExSpec,
 * renders it into a fresh string buffer, parses that text back into a record, and asserts which
 * keywords appear and what values they hold. A predefined species (constructor flag true) is
 * expected to produce only ID, plus MASS_FRACTION_0 when that is non-zero. A custom species (flag
 * false) is expected to add MW, the two Lennard-Jones keywords, the three transport keywords or
 * ABSORBING only when the matching setter was used with a value the renderer does not omit.
 */
package eltabex.io.fds.v5.test;

import org.jscience.physics.units.Unit;

import eltabex.domain.ExSpec;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;
import eltabex.io.fds.FDSRenderProps;
import eltabex.io.fds.FDSStringRenderer;
import eltabex.io.fds.test.ParseTest;
import eltabex.io.fds.v5.FDS5Const;
import eltabex.io.fds.v5.renderers.ExSpecRenderer;
import eltabex.unitsystem.SIUS;

import thunderheadeng.units.UnitDouble;

public class ExSpecRendererTest extends ParseTest {
    /**
     * Text buffer the renderer writes into; setUp rebuilds it so each test parses only the record
     * it rendered itself.
     */
    private FDSStringRenderer d_output;
    /**
     * A single renderer instance is shared by all tests in this class; only the output buffer is
     * replaced between tests.
     */
    private ExSpecRenderer d_rend;

    public ExSpecRendererTest() {
        // The FDS 5 record specifications go to the parsing base class, so rendered text is read
        // back under the same keyword rules it was written for.
        super(FDS5Const.getRecordSpecs());
        d_rend = new ExSpecRenderer();
    }

    public void setUp() {
        d_output = new FDSStringRenderer(new FDSRenderProps());
    }

    public void test_predefinedSpecies() throws FDSRecordFormatException {
        ExSpec spec = new ExSpec("test", true);

        d_rend.render(d_output, spec);

        // Parsing the rendered text, rather than inspecting renderer calls, makes every assertion
        // check what an FDS input file would actually contain.
        FDSParseRecord record = parseRecord(d_output.toString());

        assertEquals("SPEC", record.getType());
        // With nothing set, a predefined species is expected to reduce to a bare SPEC record
        // carrying only its ID.
        Util.assertNotDefined(record,
                              "ABSORBING",
                              "MASS_FRACTION_0",
                              "MW",
                              "CONDUCTIVITY",
                              "DIFFUSIVITY",
                              "VISCOSITY",
                              "SIGMALJ",
                              "EPSILONKLJ");
        Util.assertDefined(record, "ID");
        assertEquals("test", record.getString("ID"));
    }

    public void test_predefinedSpeciesInitMassFraction() throws FDSRecordFormatException {
        ExSpec spec = new ExSpec("test", true);
        // 0.3 is expected back unchanged; the comparison below uses a delta of 0, so any rounding
        // during formatting fails the test.
        spec.setMassFraction0(0.3);
        
        d_rend.render(d_output, spec);

        FDSParseRecord record = parseRecord(d_output.toString());

        Util.assertNotDefined(record,
                              "ABSORBING",
                              "MW",
                              "CONDUCTIVITY",
                              "DIFFUSIVITY",
                              "VISCOSITY",
                              "SIGMALJ",
                              "EPSILONKLJ");
        Util.assertDefined(record, "ID", "MASS_FRACTION_0");
        assertEquals(0.3, record.getDouble("MASS_FRACTION_0").doubleValue(), 0);
    }

    public void test_predefinedSpeciesInitMassFractionDefault() throws FDSRecordFormatException {
        ExSpec spec = new ExSpec("test", true);
        // Unlike 0.3 in the previous test, a mass fraction of 0.0 is expected to be left out of
        // the record entirely.
        spec.setMassFraction0(0.0);

        d_rend.render(d_output, spec);

        FDSParseRecord record = parseRecord(d_output.toString());

        Util.assertNotDefined(record,
                              "ABSORBING",
                              "MASS_FRACTION_0",
                              "MW",
                              "CONDUCTIVITY",
                              "DIFFUSIVITY",
                              "VISCOSITY",
                              "SIGMALJ",
                              "EPSILONKLJ");
        Util.assertDefined(record, "ID");
    }

    public void test_predefinedSpeciesWithExtraStuffItDoesNotNeed() throws FDSRecordFormatException {
        Unit mw_units = SIUS.getInstance().getMolecularWeightUnit();
        Unit LJs_units = SIUS.getInstance().getLJSigmaUnit();
        Unit LJeps_units = SIUS.getInstance().getLJEpsilonKUnit();
            
        // Molecular weight and Lennard-Jones values are set on a predefined species, yet the
        // assertion below expects none of them in the output, so the predefined flag suppresses
        // these keywords.
        ExSpec spec = new ExSpec("test", true);
        spec.setMolWt(new UnitDouble(1.2, mw_units));
        spec.setDNSLJ(new UnitDouble(0.2, LJs_units), new UnitDouble(0.1, LJeps_units));
        
        d_rend.render(d_output, spec);

        FDSParseRecord record = parseRecord(d_output.toString());

        Util.assertNotDefined(record,
                              "ABSORBING",
                              "MASS_FRACTION_0",
                              "MW",
                              "CONDUCTIVITY",
                              "DIFFUSIVITY",
                              "VISCOSITY",
                              "SIGMALJ",
                              "EPSILONKLJ");
        Util.assertDefined(record, "ID");
    }

    public void test_customSpecies() throws FDSRecordFormatException {
        // A custom species with no optional data is still expected to render only ID.
        ExSpec spec = new ExSpec("test", false);

        d_rend.render(d_output, spec);

        FDSParseRecord record = parseRecord(d_output.toString());

        Util.assertNotDefined(record,
                              "ABSORBING",
                              "MASS_FRACTION_0",
                              "MW",
                              "CONDUCTIVITY",
                              "DIFFUSIVITY",
                              "VISCOSITY",
                              "SIGMALJ",
                              "EPSILONKLJ");
        Util.assertDefined(record, "ID");
    }


    public void test_customSpeciesWithMolWt() throws FDSRecordFormatException {
        Unit mw_units = SIUS.getInstance().getMolecularWeightUnit();
        ExSpec spec = new ExSpec("test", false);
        // A molecular weight of 10.0 is expected to be written and read back as the same value in
        // the same SI unit.
        spec.setMolWt(new UnitDouble(10.0, mw_units));

        d_rend.render(d_output, spec);

        FDSParseRecord record = parseRecord(d_output.toString());

        Util.assertNotDefined(record,
                              "ABSORBING",
                              "MASS_FRACTION_0",
                              "CONDUCTIVITY",
                              "DIFFUSIVITY",
                              "VISCOSITY",
                              "SIGMALJ",
                              "EPSILONKLJ");
        Util.assertDefined(record, "ID", "MW");
        assertEquals(new UnitDouble(10.0, mw_units), record.getUnitDouble("MW"));
    }

    public void test_customSpeciesWithDefaultMolWt() throws FDSRecordFormatException {
        Unit mw_units = SIUS.getInstance().getMolecularWeightUnit();
        ExSpec spec = new ExSpec("test", false);
        // With 29.0 instead of 10.0 the test expects MW to be omitted, so the renderer drops this
        // particular value.
        spec.setMolWt(new UnitDouble(29.0, mw_units));

        d_rend.render(d_output, spec);

        FDSParseRecord record = parseRecord(d_output.toString());

        Util.assertNotDefined(record,
                              "ABSORBING",
                              "MASS_FRACTION_0",
                              "MW",
                              "CONDUCTIVITY",
                              "DIFFUSIVITY",
                              "VISCOSITY",
                              "SIGMALJ",
                              "EPSILONKLJ");
        Util.assertDefined(record, "ID");
    }

    public void test_customSpeciesWithDNSNone() throws FDSRecordFormatException {
        ExSpec spec = new ExSpec("test", false);
        // Choosing no diffusion model is expected to add neither the Lennard-Jones pair nor the
        // three transport keywords.
        spec.setDNSNone();
                      
        d_rend.render(d_output, spec);

        FDSParseRecord record = parseRecord(d_output.toString());

        Util.assertNotDefined(record,
                              "ABSORBING",
                              "MASS_FRACTION_0",
                              "MW",
                              "CONDUCTIVITY",
                              "DIFFUSIVITY",
                              "VISCOSITY",
                              "SIGMALJ",
                              "EPSILONKLJ");
        Util.assertDefined(record, "ID");
    }

    public void test_customSpeciesWithDNSLJ() throws FDSRecordFormatException {
        Unit LJs_units = SIUS.getInstance().getLJSigmaUnit();
        Unit LJeps_units = SIUS.getInstance().getLJEpsilonKUnit();
        ExSpec spec = new ExSpec("test", false);
        // The Lennard-Jones choice should emit only SIGMALJ and EPSILONKLJ; the assertion that
        // follows confirms the three transport keywords stay absent.
        spec.setDNSLJ(new UnitDouble(1.0, LJs_units),
                      new UnitDouble(2.0, LJeps_units));

        d_rend.render(d_output, spec);

        FDSParseRecord record = parseRecord(d_output.toString());

        Util.assertNotDefined(record,
                              "ABSORBING",
                              "MASS_FRACTION_0",
                              "MW",
                              "CONDUCTIVITY",
                              "DIFFUSIVITY",
                              "VISCOSITY");
        Util.assertDefined(record, "ID",
                           "SIGMALJ", "EPSILONKLJ");
        assertEquals(new UnitDouble(1.0, LJs_units),
                     record.getUnitDouble("SIGMALJ"));
        assertEquals(new UnitDouble(2.0, LJeps_units),
                     record.getUnitDouble("EPSILONKLJ"));
    }

    public void test_customSpeciesWithDNSAlt() throws FDSRecordFormatException {
        Unit V_units = SIUS.getInstance().getViscosityUnit();
        Unit k_units = SIUS.getInstance().getConductivityUnit();
        Unit D_units = SIUS.getInstance().getDiffusionUnit();

        ExSpec spec = new ExSpec("test", false);
        // Arguments go in as viscosity, conductivity, diffusivity; the distinct values 1.0, 2.0
        // and 3.0 make the checks below fail if the renderer maps any of them to the wrong
        // keyword.
        spec.setDNSAlt(new UnitDouble(1.0, V_units),
                       new UnitDouble(2.0, k_units),
                       new UnitDouble(3.0, D_units));

        d_rend.render(d_output, spec);

        FDSParseRecord record = parseRecord(d_output.toString());

        Util.assertNotDefined(record,
                              "ABSORBING",
                              "MASS_FRACTION_0",
                              "MW",
                              "SIGMALJ",
                              "EPSILONKLJ");
        Util.assertDefined(record, "ID",
                           "CONDUCTIVITY", "DIFFUSIVITY", "VISCOSITY");
        assertEquals(new UnitDouble(1.0, V_units), record.getUnitDouble("VISCOSITY"));
        assertEquals(new UnitDouble(2.0, k_units), record.getUnitDouble("CONDUCTIVITY"));
        assertEquals(new UnitDouble(3.0, D_units), record.getUnitDouble("DIFFUSIVITY"));
    }

    public void test_customSpeciesWithAbsorbing() throws FDSRecordFormatException {
        ExSpec spec = new ExSpec("test", false);
        // Setting the absorbing flag should add ABSORBING=true and nothing else beyond ID.
        spec.setAbsorb(true);

        d_rend.render(d_output, spec);

        FDSParseRecord record = parseRecord(d_output.toString());

        Util.assertNotDefined(record,
                              "MASS_FRACTION_0",
                              "MW",
                              "CONDUCTIVITY",
                              "DIFFUSIVITY",
                              "VISCOSITY",
                              "SIGMALJ",
                              "EPSILONKLJ");
        Util.assertDefined(record, "ID", "ABSORBING");
        assertEquals(true, record.getBoolean("ABSORBING").booleanValue());
    }
}
