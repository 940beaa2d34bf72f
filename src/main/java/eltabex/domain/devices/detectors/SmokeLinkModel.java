/*
 * A smoke detector's model: characteristic length and activation obscuration.
 */
package eltabex.domain.devices.detectors;

import eltabex.domain.devices.ModelRecord;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

public class SmokeLinkModel extends ModelRecord
{
    public SmokeLinkModel(String name)
    {
        super(name);
        // Entries go into a LinkedHashMap, so LENGTH always iterates before
        // ACTIVATION_OBSCURATION; ModelRecord.equals compares these values.
        values.put("LENGTH", SIUS.newud(1.8, UnitSystem.LENGTH));
        values.put("ACTIVATION_OBSCURATION", SIUS.newud(3.24, UnitSystem.OBSCURATION));
    }
}
