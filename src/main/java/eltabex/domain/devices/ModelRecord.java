/*
 * A model record for devices (a link or spray model): named values, equal when their class,
 * name and values are.
 */
package eltabex.domain.devices;

import java.util.LinkedHashMap;
import java.util.Map;

import eltabex.domain.IPyroObject;

import thunderheadeng.units.UnitDouble;

public abstract class ModelRecord extends IPyroObject.Named
{
    /** FDS PROP keyword to value. */
    public final Map<String,UnitDouble> values = new LinkedHashMap<String,UnitDouble>();

    protected ModelRecord(String name) {super(name);}

    public boolean equals(Object o)
    {
        return o != null && o.getClass() == getClass() && getName().equals(((ModelRecord)o).getName())
            && values.equals(((ModelRecord)o).values);
    }

    public int hashCode() {return getName().hashCode();}
}
