/*
 * A heat detector's link: response time index and activation temperature.
 */
package eltabex.domain.devices.detectors;

import eltabex.domain.devices.ModelRecord;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

public class HeatLinkModel extends ModelRecord
{
    public HeatLinkModel(String name)
    {
        super(name);
        values.put("RTI", SIUS.newud(5, UnitSystem.RTI));
        values.put("ACTIVATION_TEMPERATURE", SIUS.newud(74, UnitSystem.TEMP));
    }
}
