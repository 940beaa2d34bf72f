/*
 * A gas species. A predefined species is known to FDS by its name, so only its initial mass
 * fraction is its own; a custom one also has a molecular weight, an absorbing flag and a diffusion
 * model: none, Lennard-Jones parameters, or viscosity, conductivity and diffusivity.
 */
package eltabex.domain;

import thunderheadeng.units.UnitDouble;

public class ExSpec extends IPyroObject.Named
{
    public static final double DEFAULT_MOLWT = 29.0;

    private final boolean d_predefined;
    private double d_massFraction0;
    private UnitDouble d_molWt;
    private boolean d_absorb;
    private UnitDouble d_sigmaLJ, d_epsilonKLJ;
    private UnitDouble d_viscosity, d_conductivity, d_diffusivity;

    public ExSpec(String name, boolean predefined)
    {
        super(name);
        d_predefined = predefined;
    }

    public boolean isPredefined() {return d_predefined;}

    public double getMassFraction0() {return d_massFraction0;}
    public void setMassFraction0(double f) {d_massFraction0 = f;}

    public UnitDouble getMolWt() {return d_molWt;}
    public void setMolWt(UnitDouble mw) {d_molWt = mw;}

    public boolean isAbsorb() {return d_absorb;}
    public void setAbsorb(boolean absorb) {d_absorb = absorb;}

    public void setDNSNone()
    {
        d_sigmaLJ = d_epsilonKLJ = null;
        d_viscosity = d_conductivity = d_diffusivity = null;
    }

    public void setDNSLJ(UnitDouble sigma, UnitDouble epsilonK)
    {
        setDNSNone();
        d_sigmaLJ = sigma;
        d_epsilonKLJ = epsilonK;
    }

    public void setDNSAlt(UnitDouble viscosity, UnitDouble conductivity, UnitDouble diffusivity)
    {
        setDNSNone();
        d_viscosity = viscosity;
        d_conductivity = conductivity;
        d_diffusivity = diffusivity;
    }

    public UnitDouble getSigmaLJ() {return d_sigmaLJ;}
    public UnitDouble getEpsilonKLJ() {return d_epsilonKLJ;}
    public UnitDouble getViscosity() {return d_viscosity;}
    public UnitDouble getConductivity() {return d_conductivity;}
    public UnitDouble getDiffusivity() {return d_diffusivity;}
}
