/*
 * The particle classes of the model.
 */
package eltabex.domain.particle;

import eltabex.domain.Composite;

/**
 * A composite of the model's particle classes, with factories that build new default fuel and
 * water droplet classes.
 */
public class ParticleList extends Composite<Particle>
{
    public ParticleList() {super("Particles", Particle.class, true);}

    public static Particle getDefaultFuel()
    {
        return new Particle("Fuel Droplets", new Particle.Description(Particle.Kind.FUEL));
    }

    /**
     * The description has kind WATER and the default 500 micrometre diameter.
     */
    public static Particle getDefaultWater() {return new Particle("Water Droplets", new WaterPartDesc());}
}
