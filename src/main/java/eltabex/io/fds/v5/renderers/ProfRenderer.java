/*
 * Writes a wall profile as a PROF record.
 */
package eltabex.io.fds.v5.renderers;

import eltabex.domain.output.ProfRec;
import eltabex.io.fds.FDSArray;
import eltabex.io.fds.FDSRenderRecord;
import eltabex.io.fds.FDSStringRenderer;
import eltabex.io.fds.v5.QuantityMap;

/**
 * Holds only the quantity map; the ID is the profile's own name, not one cleaned by FDSNameMap.
 */
public class ProfRenderer
{
    private final QuantityMap d_quantities;

    public ProfRenderer(QuantityMap quantities, Object unused) {d_quantities = quantities;}

    public void render(FDSStringRenderer out, ProfRec prof)
    {
        // XYZ is built from the three components of the profile's point, and IOR is passed through
        // as stored.
        out.write(new FDSRenderRecord("PROF").set("ID", prof.getName()).set("IOR", prof.ior)
            .set("QUANTITY", d_quantities.getFDSName(prof.quantity.get()))
            .set("XYZ", FDSArray.of(prof.xyz.xu(), prof.xyz.yu(), prof.xyz.zu())));
    }
}
