/*
 * A value that can take one of several forms: the default, a number with a unit, or a ramp over
 * one of the given inputs.
 */
package eltabex.domain;

import java.io.Serializable;

import eltabex.domain.ramp.IRampInput;
import eltabex.domain.ramp.Ramp;

import thunderheadeng.units.UnitDouble;

public abstract class Variant<T> implements Serializable
{
    public final T val;

    protected Variant(T val) {this.val = val;}

    public static class DefaultVar extends Variant<Object>
    {
        public DefaultVar() {super(null);}
    }

    public static class UnitDoubleVar extends Variant<UnitDouble>
    {
        public UnitDoubleVar(UnitDouble val) {super(val);}
    }

    public static class RampVar extends Variant<Ramp>
    {
        public final IRampInput[] possibleInputs;

        public RampVar(Ramp ramp, IRampInput... possibleInputs)
        {
            super(ramp);
            this.possibleInputs = possibleInputs;
        }
    }
}
