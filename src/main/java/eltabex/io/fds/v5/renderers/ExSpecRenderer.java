/*
 * Writes a species as a SPEC record: a predefined species by its ID (and initial mass fraction),
 * a custom one also with the values that were set and differ from FDS's own defaults.
 */
package eltabex.io.fds.v5.renderers;

import eltabex.domain.ExSpec;
import eltabex.io.fds.FDSRenderRecord;
import eltabex.io.fds.FDSStringRenderer;
import eltabex.unitsystem.SIUS;

public class ExSpecRenderer
{
    public void render(FDSStringRenderer out, ExSpec spec)
    {
        FDSRenderRecord r = new FDSRenderRecord("SPEC").set("ID", spec.getName());
        if (spec.getMassFraction0() != 0)
            r.set("MASS_FRACTION_0", spec.getMassFraction0());
        if (!spec.isPredefined())
        {
            if (spec.getMolWt() != null
                && spec.getMolWt().getValue(SIUS.getInstance().getMolecularWeightUnit()) != ExSpec.DEFAULT_MOLWT)
                r.set("MW", spec.getMolWt());
            r.set("SIGMALJ", spec.getSigmaLJ()).set("EPSILONKLJ", spec.getEpsilonKLJ())
             .set("VISCOSITY", spec.getViscosity()).set("CONDUCTIVITY", spec.getConductivity())
             .set("DIFFUSIVITY", spec.getDiffusivity());
            if (spec.isAbsorb())
                r.set("ABSORBING", true);
        }
        out.write(r);
    }
}
