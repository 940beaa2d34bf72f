/*
 * The surfaces of the model; a pasted surface whose name is taken may replace the other, as records
 * name surfaces.
 */
package eltabex.domain.boundcond.surf;

import eltabex.domain.Composite;

public class SurfaceManager extends Composite<Surface>
{
    public SurfaceManager() {super("Surfaces", Surface.class, false);}

    /** Adds the predefined surfaces that are missing. */
    public void addPredefined()
    {
        for (PredefSurf p : PredefSurf.values())
            if (get(p.name()) == null)
                add(p.create());
    }
}
