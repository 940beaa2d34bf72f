/*
 * A boundary condition, described by its SurfDesc.
 */
package eltabex.domain.boundcond.surf;

import java.util.Collection;

import eltabex.domain.IPyroObject;

public class Surface extends IPyroObject.Named
{
    private SurfDesc d_desc;

    public Surface(String name) {this(name, new LayeredSurfDesc());}

    public Surface(String name, SurfDesc desc)
    {
        super(name);
        d_desc = desc;
    }

    public SurfDesc getSurfDesc() {return d_desc;}

    public void setSurfDesc(SurfDesc desc) {d_desc = desc;}

    /**
     * True only when both the name matches a PredefSurf constant and the description is static.
     * For example, "INERT" with a LayeredSurfDesc gives false, while "ADIABATIC" with
     * SurfDescStatic.Adiabatic gives true, because Adiabatic extends SurfDescStatic.
     */
    public boolean isPredefined()
    {
        for (PredefSurf p : PredefSurf.values())
            if (p.name().equals(getName()) && d_desc instanceof SurfDescStatic)
                return true;
        return false;
    }

    /**
     * Delegates wholly to the current description, so calling setSurfDesc changes which records
     * DepSnapshot collects.
     */
    public Collection<? extends IPyroObject> getDependencies() {return d_desc.getDependencies();}
}
