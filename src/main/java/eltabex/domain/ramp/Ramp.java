/*
 * A function given by points: output values of a unit type over an input.
 */
package eltabex.domain.ramp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import thunderheadeng.units.UnitDouble;

/**
 * Holds a ramp's points as pairs, the input they are read against, a default input and the unit
 * type of the outputs. The constructor copies the records into its own list, but getRecords hands
 * out that internal list, so changes made through it change the ramp. Equality and hashing rest on
 * the records and the input.
 */
public class Ramp implements Serializable
{
    public static class Entry implements Serializable
    {
        public final UnitDouble t;
        public final UnitDouble f;

        public Entry(UnitDouble t, UnitDouble f)
        {
            this.t = t;
            this.f = f;
        }

        public boolean equals(Object o)
        {
            return o instanceof Entry && t.equals(((Entry)o).t) && f.equals(((Entry)o).f);
        }

        /**
         * Hashes only t, which agrees with equals because equal entries have equal t.
         */
        public int hashCode() {return t.hashCode();}
    }

    private final List<Entry> d_records;
    private final IRampInput d_defaultInput;
    private final IRampInput d_input;
    private final int d_fUnitType;

    public Ramp(List<Entry> records, IRampInput defaultInput, IRampInput input, int fUnitType)
    {
        d_records = new ArrayList<Entry>(records);
        d_defaultInput = defaultInput;
        d_input = input;
        d_fUnitType = fUnitType;
    }

    public List<Entry> getRecords() {return d_records;}
    public IRampInput getDefaultInput() {return d_defaultInput;}
    public IRampInput getInput() {return d_input;}
    public int getFUnitType() {return d_fUnitType;}

    /**
     * Equality ignores the default input, so ramps differing only there count as equal.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof Ramp))
            return false;
        Ramp r = (Ramp)o;
        return d_records.equals(r.d_records) && d_input.equals(r.d_input) && d_fUnitType == r.d_fUnitType;
    }

    /**
     * Hashes the record list, which agrees with equals since equal ramps have equal lists.
     */
    public int hashCode() {return d_records.hashCode();}
}
