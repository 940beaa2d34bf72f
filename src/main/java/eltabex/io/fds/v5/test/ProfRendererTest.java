/*
 * Checks that ProfRenderer writes a wall profile as an FDS 5 PROF record. The single test renders
 * a ProfRec, parses the text back and checks its ID, orientation index, quantity name and XYZ
 * point.
 */
package eltabex.io.fds.v5.test;

import org.jscience.physics.units.SI;

import eltabex.domain.output.ProfRec;
import eltabex.domain.quantity.Quantity;
import eltabex.io.fds.FDSArray;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;
import eltabex.io.fds.FDSRenderProps;
import eltabex.io.fds.FDSStringRenderer;
import eltabex.io.fds.test.ParseTest;
import eltabex.io.fds.v5.FDS5Const;
import eltabex.io.fds.v5.QuantityMap;
import eltabex.io.fds.v5.renderers.ProfRenderer;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;

public class ProfRendererTest extends ParseTest {
    private FDSStringRenderer d_output;
    private ProfRenderer d_rend;

    public ProfRendererTest() {
        super(FDS5Const.getRecordSpecs());
        QuantityMap quantities = new QuantityMap();
        // The renderer gets an empty quantity map and a null second argument; the shown test
        // exercises only the render call below.
        d_rend = new ProfRenderer(quantities, null);
    }

    public void setUp() {
        d_output = new FDSStringRenderer(new FDSRenderProps());
    }

    public void test_default() throws FDSRecordFormatException {
        ProfRec prof = new ProfRec("test",
                                   1,
                                   Quantity.INSIDE_WALL_TEMPERATURE.create(),
                                   new UnitPoint3D(1.0, 2.0, 3.0, SI.METER));

        d_rend.render(d_output, prof);

        FDSParseRecord record = parseRecord(d_output.toString());

        assertEquals("PROF", record.getType());
        Util.assertDefined(record, "ID",
                           "IOR",
                           "XYZ",
                           "QUANTITY");
        assertEquals("test", record.getString("ID"));
        assertEquals(1, record.getInteger("IOR").intValue());
        // The quantity's name is expected in FDS spelling, with spaces in place of the enum's
        // underscores.
        assertEquals("INSIDE WALL TEMPERATURE", record.getString("QUANTITY"));

        FDSArray vec = record.getArray("XYZ", true);
        // XYZ comes back as a three-element array of UnitDouble values, which are rebuilt into a
        // point so each coordinate can be compared.
        UnitPoint3D pt = new UnitPoint3D((UnitDouble) vec.get(0),
                                         (UnitDouble) vec.get(1),
                                         (UnitDouble) vec.get(2));
        assertEquals(Double.valueOf(1.0), Double.valueOf(pt.x()));
        assertEquals(Double.valueOf(2.0), Double.valueOf(pt.y()));
        assertEquals(Double.valueOf(3.0), Double.valueOf(pt.z()));
    }
}
