/*
 * Checks how DEVC records are read into devices: the class follows the quantity and the place,
 * an aspirator is joined to its sampler, and an unknown quantity is refused.
 */
package eltabex.io.fds.v5.test;

import eltabex.PyroMod;
import eltabex.domain.devices.aspiration.Aspirator;
import eltabex.domain.devices.measurers.AABoxMeasurer;
import eltabex.domain.devices.measurers.FlowMeasurer;
import eltabex.domain.devices.measurers.GasPointMeasurer;
import eltabex.domain.devices.measurers.SolidPointMeasurer;
import eltabex.domain.devices.measurers.Thermocouple;
import eltabex.io.fds.FDS;
import eltabex.io.fds.FDSRecordFormatException;
import eltabex.io.fds.test.ParseTest;
import eltabex.io.fds.v5.FDS5Const;

/**
 * The tests parse FDS 5 text into a fresh model and inspect the devices that come out.
 */
public class DeviceTest extends ParseTest {
    public DeviceTest() {
        // The FDS 5 record specifications are what ParseTest works with.
        super(FDS5Const.getRecordSpecs());
    }

    /**
     * Each DEVC line checks one choice of device class, from the quantity, a point or box, and an
     * IOR.
     */
    public void test_deviceKinds() throws Exception {
        PyroMod mod = new PyroMod(false);
        FDS.newParser(5).parseBuffer(
                "&DEVC ID='G', QUANTITY='TEMPERATURE', XYZ=1,2,3 /\n"
                + "&DEVC ID='TC', QUANTITY='THERMOCOUPLE', XYZ=1,2,3 /\n"
                + "&DEVC ID='S', QUANTITY='WALL TEMPERATURE', XYZ=1,2,3, IOR=-2 /\n"
                + "&DEVC ID='B', QUANTITY='DENSITY', XB=0,1,0,1,0,1 /\n"
                + "&DEVC ID='F', QUANTITY='VOLUME FLOW', XB=0,1,0,1,0,0, IOR=1 /\n"
                + "&DEVC ID='A', QUANTITY='ASPIRATION', XYZ=0,0,0, DEVC_ID='SAMP', FLOWRATE=0.2 /\n"
                + "&DEVC ID='SAMP', QUANTITY='SOOT DENSITY', XYZ=0,0,0 /", mod);

        // Checked by exact class, so a subclass of GasPointMeasurer would fail here, while TC only
        // has to be some kind of Thermocouple.
        assertEquals(GasPointMeasurer.class, mod.getDevices().get("G").getClass());
        assertTrue(mod.getDevices().get("TC") instanceof Thermocouple);
        assertTrue(mod.getDevices().get("S") instanceof SolidPointMeasurer);
        assertTrue(mod.getDevices().get("B") instanceof AABoxMeasurer);
        // The F device has a box flat in z and IOR=1, and the test expects axis 0.
        assertEquals(0, ((FlowMeasurer) mod.getDevices().get("F")).axis);
        // A names SAMP in DEVC_ID although SAMP is declared after it, so the link must be made
        // once the whole buffer has been read.
        Aspirator.SamplerLine line = ((Aspirator) mod.getDevices().get("A")).getSamplerLine();
        // assertSame requires the very device object stored under SAMP, not an equal copy.
        assertSame(mod.getDevices().get("SAMP"), line.sampler);
        assertEquals(0.2, line.flowrate.getValue(), 1e-9);
    }

    public void test_unknownQuantity() {
        try {
            // fail is reached only when parsing does not throw.
            FDS.newParser(5).parseBuffer("&DEVC ID='X', QUANTITY='NO SUCH THING', XYZ=0,0,0 /", new PyroMod(false));
            fail();
        } catch (FDSRecordFormatException e) {
            // The error message must name the QUANTITY field that was refused.
            assertTrue(e.getMessage().contains("QUANTITY"));
        }
    }
}
