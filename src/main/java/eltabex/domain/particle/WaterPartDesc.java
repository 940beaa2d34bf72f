/*
 * Water droplets.
 */
package eltabex.domain.particle;

/**
 * A particle description fixed to the WATER kind, with the default diameter.
 */
public class WaterPartDesc extends Particle.Description
{
    public WaterPartDesc() {super(Particle.Kind.WATER);}
}
