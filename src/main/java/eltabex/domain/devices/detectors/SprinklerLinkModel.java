/*
 * A sprinkler's link: response time index, conduction factor and activation temperature.
 */
package eltabex.domain.devices.detectors;

import eltabex.domain.devices.ModelRecord;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

public class SprinklerLinkModel extends ModelRecord
{
    public SprinklerLinkModel(String name)
    {
        super(name);
        values.put("RTI", SIUS.newud(100, UnitSystem.RTI));
        values.put("C_FACTOR", SIUS.newud(0, UnitSystem.NONE));
        values.put("ACTIVATION_TEMPERATURE", SIUS.newud(74, UnitSystem.TEMP));
    }
}
