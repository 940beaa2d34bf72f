/*
 * The surfaces of the model.
 */
package eltabex.domain.boundcond.surf;

import eltabex.domain.Composite;

public class SurfaceManager extends Composite<Surface>
{
    public SurfaceManager() {super("Surfaces", Surface.class, true);}

    /** Adds the predefined surfaces that are missing. */
    public void addPredefined()
    {
        for (PredefSurf p : PredefSurf.values())
            if (get(p.name()) == null)
                add(p.create());
    }
}
