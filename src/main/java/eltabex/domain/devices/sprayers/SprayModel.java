/*
 * A sprinkler's or nozzle's spray: the particles it sprays, its flow rate and their speed.
 */
package eltabex.domain.devices.sprayers;

import java.util.Collection;
import java.util.Collections;

import eltabex.domain.IPyroObject;
import eltabex.domain.devices.ModelRecord;
import eltabex.domain.particle.Particle;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import org.jscience.physics.units.SI;

public class SprayModel extends ModelRecord
{
    /**
     * The particle is the record's only dependency and is compared by name in equals.
     */
    public final Particle particle;

    public SprayModel(String name, Particle particle)
    {
        super(name);
        this.particle = particle;
        // Both defaults go into the ordered map, FLOW_RATE first; FLOW_RATE uses the NONE unit
        // type.
        values.put("FLOW_RATE", SIUS.newud(60, UnitSystem.NONE));
        values.put("PARTICLE_VELOCITY", SIUS.newud(10, UnitSystem.VELOCITY));
    }

    /**
     * Overrides ModelRecord's inherited empty dependencies, so DepSnapshot lists the particle
     * before this spray model.
     */
    public Collection<? extends IPyroObject> getDependencies() {return Collections.singletonList(particle);}

    /**
     * The cast is reached only after super.equals has confirmed the same class; hashCode stays
     * name-based, which remains consistent with this.
     */
    public boolean equals(Object o) {return super.equals(o) && particle.getName().equals(((SprayModel)o).particle.getName());}
}
