/*
 * Checks how SURF records are read: layers refer to the materials read before them, an unknown
 * material is warned about and left out, and ADIABATIC makes the adiabatic description.
 */
package eltabex.io.fds.v5.test;

import java.util.List;

import eltabex.PyroMod;
import eltabex.domain.boundcond.surf.LayeredSurfDesc;
import eltabex.domain.boundcond.surf.SurfDescStatic;
import eltabex.io.fds.FDS;
import eltabex.io.fds.FDSParser;
import eltabex.io.fds.test.ParseTest;
import eltabex.io.fds.v5.FDS5Const;

public class SurfaceParserTest extends ParseTest {
    public SurfaceParserTest() {
        super(FDS5Const.getRecordSpecs());
    }

    public void test_layers() throws Exception {
        PyroMod mod = new PyroMod(false);
        FDSParser parser = FDS.newParser(5);
        // The SURF comes first in the text; the parser reads the MATL before it all the same.
        parser.parseBuffer("&SURF ID='WALL', MATL_ID='GYPSUM','NONE', THICKNESS=0.02,0.01, TMP_FRONT=300.0 /\n"
                + "&MATL ID='GYPSUM', DENSITY=930.0 /\n&SURF ID='COLD', ADIABATIC=.TRUE. /", mod);

        LayeredSurfDesc d = (LayeredSurfDesc) mod.getSurfaceMgr().get("WALL").getSurfDesc();
        assertEquals(1, d.layers.size());
        assertSame(mod.getMaterialMgr().get("GYPSUM"), d.layers.get(0).material);
        assertEquals(0.02, d.layers.get(0).thickness.getValue(), 1e-9);
        assertEquals(300.0, d.tmpFront.getValue(), 1e-9);
        List<String> warnings = parser.getWarnings();
        assertEquals(1, warnings.size());
        assertTrue(mod.getSurfaceMgr().get("COLD").getSurfDesc() instanceof SurfDescStatic.Adiabatic);
    }
}
