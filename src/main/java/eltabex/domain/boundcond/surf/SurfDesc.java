/*
 * What a surface is: one of the fixed kinds FDS knows, or layers of materials.
 */
package eltabex.domain.boundcond.surf;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;

import eltabex.domain.IPyroObject;

public abstract class SurfDesc implements Serializable
{
    public Collection<? extends IPyroObject> getDependencies() {return Collections.emptyList();}
}
