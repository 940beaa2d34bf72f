/*
 * A particle class: massless tracers, water droplets or fuel droplets of a diameter.
 */
package eltabex.domain.particle;

import java.io.Serializable;

import eltabex.domain.IPyroObject;

public class Particle extends IPyroObject.Named
{
    public enum Kind {TRACER, WATER, FUEL}

    public static class Description implements Serializable
    {
        public final Kind kind;
        /** Median diameter in micrometres. */
        public double diameter = 500;

        public Description(Kind kind) {this.kind = kind;}
    }

    private final Description d_desc;

    public Particle(String name, Description desc)
    {
        super(name);
        d_desc = desc;
    }

    public Description getDescription() {return d_desc;}
}
