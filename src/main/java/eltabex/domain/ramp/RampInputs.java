/*
 * The ramp inputs that are not device signals.
 */
package eltabex.domain.ramp;

import eltabex.Intl;
import eltabex.unitsystem.UnitSystem;

/**
 * The fixed ramp inputs: time, temperature and the three position axes, each with a translated
 * display name and a unit type.
 */
public enum RampInputs implements IRampInput
{
    /**
     * Names are translated by Intl.__ once, when the enum is first loaded, not each time getName
     * is called.
     */
    TIME(Intl.__("Time"), UnitSystem.TIME),
    TEMPERATURE(Intl.__("Temperature"), UnitSystem.TEMP),
    XPOS(Intl.__("X Position"), UnitSystem.LENGTH),
    YPOS(Intl.__("Y Position"), UnitSystem.LENGTH),
    ZPOS(Intl.__("Z Position"), UnitSystem.LENGTH);

    private final String d_name;
    private final int d_unitType;

    RampInputs(String name, int unitType)
    {
        d_name = name;
        d_unitType = unitType;
    }

    public String getName() {return d_name;}

    public int getUnitType() {return d_unitType;}
}
