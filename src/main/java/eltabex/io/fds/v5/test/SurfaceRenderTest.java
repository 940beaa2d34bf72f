/*
 * Checks how surfaces are written: a layered surface with its materials, thicknesses and burner
 * values; the adiabatic one as ADIABATIC; the surfaces FDS knows itself not at all.
 */
package eltabex.io.fds.v5.test;

import eltabex.PyroMod;
import eltabex.domain.boundcond.mat.Material;
import eltabex.domain.boundcond.surf.LayeredSurfDesc;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.io.fds.FDS;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSParser;
import eltabex.io.fds.FDSRenderProps;
import eltabex.io.fds.FDSStringRenderer;
import eltabex.io.fds.test.ParseTest;
import eltabex.io.fds.v5.FDS5Const;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

public class SurfaceRenderTest extends ParseTest {
    public SurfaceRenderTest() {
        super(FDS5Const.getRecordSpecs());
    }

    public void test_layeredAndPredefined() throws Exception {
        // Only WALL is added, so the ADIABATIC check below relies on the model already holding the
        // predefined adiabatic surface.
        PyroMod mod = new PyroMod(true);
        Material m = new Material("GYPSUM");
        mod.getMaterialMgr().add(m);
        LayeredSurfDesc d = new LayeredSurfDesc();
        // One layer, 0.0125 m thick, given in the SI length unit.
        d.layers.add(new LayeredSurfDesc.Layer(m, SIUS.newud(0.0125, UnitSystem.LENGTH)));
        d.hrrpua = SIUS.newud(500, UnitSystem.HRRPUA);
        mod.getSurfaceMgr().add(new Surface("WALL", d));

        FDSStringRenderer out = new FDSStringRenderer(new FDSRenderProps());
        // The surface list is passed as the only collection, so just SURF records are written.
        FDS.newRenderer(mod).renderObjects(out, mod.getSurfaceMgr().flatten());
        String text = out.toString();

        // The predefined INERT surface must not be written.
        assertFalse(text.contains("'INERT'"));
        assertTrue(text.contains("ADIABATIC=.TRUE."));
        FDSParseRecord wall = null;
        // The text is parsed back and the WALL record looked up by ID, instead of matching
        // strings.
        for (FDSParseRecord r : FDSParser.parseRecords(text, FDS5Const.getRecordSpecs()))
            if ("WALL".equals(r.getString("ID")))
                wall = r;
        assertNotNull(wall);
        assertEquals("GYPSUM", wall.getString("MATL_ID"));
        assertEquals(0.0125, wall.getDouble("THICKNESS"), 1e-9);
        assertEquals(500, wall.getDouble("HRRPUA"), 1e-9);
        // The description sets no front temperature and no particle injection, and a layered
        // surface is never marked ADIABATIC, so none of these may appear.
        Util.assertNotDefined(wall, "TMP_FRONT", "PART_ID", "ADIABATIC");
    }
}
