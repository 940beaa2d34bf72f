/*
 * What a reaction yields besides heat: carbon monoxide, the radiative fraction, soot, and how its
 * heat is given (per mass of oxygen, or per mass of fuel).
 */
package eltabex.domain.reaction;

import java.io.Serializable;

import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.units.UnitDouble;

public class Byproducts implements Serializable
{
    public abstract static class Energy implements Serializable
    {
        public final UnitDouble value;

        protected Energy(UnitDouble value) {this.value = value;}
    }

    /** Energy released per unit mass of oxygen consumed (EPUMO2). */
    public static class OxygenEnergy extends Energy
    {
        public OxygenEnergy() {this(SIUS.newud(13100, UnitSystem.HEAT_OF_COMB));}

        public OxygenEnergy(UnitDouble value) {super(value);}
    }

    /** Heat of combustion per unit mass of fuel. */
    public static class HeatOfCombustion extends Energy
    {
        public HeatOfCombustion(UnitDouble value) {super(value);}
    }

    public final double radiativeFraction;
    public final double coYield;
    public final double hcnYield;
    public final Soot   soot;
    public final Energy energy;

    public Byproducts(double radiativeFraction, double coYield, double hcnYield, Soot soot, Energy energy)
    {
        this.radiativeFraction = radiativeFraction;
        this.coYield = coYield;
        this.hcnYield = hcnYield;
        this.soot = soot;
        this.energy = energy;
    }
}
