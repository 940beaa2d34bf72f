/*
 * An aspiration detector: the obscuration of the smoke drawn from its sampler.
 */
package eltabex.domain.devices.aspiration;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;

import eltabex.domain.IPyroObject;
import eltabex.domain.devices.IDevice;
import eltabex.domain.geom.FreePointLoc;
import eltabex.domain.quantity.Quantity;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.units.UnitDouble;

public class Aspirator extends IDevice.Base
{
    /** The sampler, the flow drawn from it and the transport delay. */
    public static class SamplerLine implements Serializable
    {
        /**
         * The sampler is compared and hashed by name, not by identity, so two lines to equally
         * named samplers count as equal.
         */
        public final AspiratorSampler sampler;
        public UnitDouble flowrate = SIUS.newud(0.1, UnitSystem.MASS_FLOW);
        public UnitDouble delay = SIUS.newud(0, UnitSystem.TIME);

        public SamplerLine(AspiratorSampler sampler) {this.sampler = sampler;}

        public boolean equals(Object o)
        {
            SamplerLine l = (SamplerLine)o;
            return sampler.getName().equals(l.sampler.getName()) && flowrate.equals(l.flowrate) && delay.equals(l.delay);
        }

        /**
         * Uses the same sampler name that equals compares, so equal lines always hash alike.
         */
        public int hashCode() {return sampler.getName().hashCode();}
    }

    private SamplerLine d_line;

    /**
     * No model record is passed, so the sampler, not a model, is the dependency; the line starts
     * null until setSamplerLine is called.
     */
    public Aspirator(String name, FreePointLoc loc) {super(name, Quantity.ASPIRATION, loc, null);}

    public SamplerLine getSamplerLine() {return d_line;}

    public void setSamplerLine(SamplerLine line) {d_line = line;}

    /**
     * Replaces Base's model-based dependencies, which would always be empty here; once a line is
     * set, DepSnapshot lists its sampler before this aspirator.
     */
    public Collection<? extends IPyroObject> getDependencies()
    {
        return d_line == null ? Collections.<IPyroObject>emptyList() : Collections.singletonList(d_line.sampler);
    }

    /**
     * Puts the sampler line into Base.equals through Arrays.equals, so aspirators that differ only
     * in flow rate or delay are unequal.
     */
    protected Object[] extraState() {return new Object[] {d_line};}
}
