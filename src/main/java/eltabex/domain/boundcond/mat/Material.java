/*
 * A solid material: density, conductivity, specific heat and emissivity, in FDS units.
 */
package eltabex.domain.boundcond.mat;

import eltabex.domain.IPyroObject;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.units.UnitDouble;

public class Material extends IPyroObject.Named
{
    public UnitDouble density      = SIUS.newud(1000, UnitSystem.DENSITY);
    public UnitDouble conductivity = SIUS.newud(0.1, UnitSystem.CONDUCTIVITY);
    public UnitDouble specificHeat = SIUS.newud(1.0, UnitSystem.SPEC_HEAT);
    public double     emissivity   = 0.9;

    public Material(String name) {super(name);}
}
