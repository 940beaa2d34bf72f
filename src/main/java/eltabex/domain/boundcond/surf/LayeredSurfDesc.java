/*
 * A surface of material layers (front first), that may burn at a heat release rate per unit area,
 * be held at a temperature and inject particles.
 */
package eltabex.domain.boundcond.surf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import eltabex.domain.IPyroObject;
import eltabex.domain.boundcond.mat.Material;
import eltabex.domain.particle.Particle;

import thunderheadeng.units.UnitDouble;

public class LayeredSurfDesc extends SurfDesc
{
    /**
     * Layers are held in the list below in order from the front face, as the class says; the
     * material is the record collected as a dependency, so it must be a record the model also
     * holds.
     */
    public static class Layer implements Serializable
    {
        public final Material   material;
        public final UnitDouble thickness;

        public Layer(Material material, UnitDouble thickness)
        {
            this.material = material;
            this.thickness = thickness;
        }
    }

    /**
     * The particle is fixed at construction; to change it, replace the whole injection.
     */
    public static class PartInjection implements Serializable
    {
        private final Particle d_particle;

        public PartInjection(Particle particle) {d_particle = particle;}

        public Particle getParticle() {return d_particle;}
    }

    /**
     * Final, so the list is edited in place and never swapped; an empty list yields no material
     * dependencies.
     */
    public final List<Layer> layers = new ArrayList<Layer>();
    public UnitDouble hrrpua;
    public UnitDouble tmpFront;
    public PartInjection d_partInj;

    /**
     * Gives a fresh list each call: layer materials in layer order, then the injected particle. A
     * material used in two layers appears twice here; DepSnapshot drops the repeat by identity.
     */
    public Collection<? extends IPyroObject> getDependencies()
    {
        List<IPyroObject> deps = new ArrayList<IPyroObject>();
        for (Layer l : layers)
            deps.add(l.material);
        if (d_partInj != null)
            deps.add(d_partInj.getParticle());
        return deps;
    }
}
