/*
 * A record read from FDS text. Numbers are read as Integer or Double; a keyword's unit type
 * (from the record specifications) turns them into values with the FDS unit.
 */
package eltabex.io.fds;

import java.util.Map;

import eltabex.unitsystem.SIUS;

import thunderheadeng.units.UnitDouble;

public class FDSParseRecord extends FDSRecord
{
    private final Map<String,Map<String,Integer>> d_specs;

    public FDSParseRecord(String type, Map<String,Map<String,Integer>> specs)
    {
        super(type);
        d_specs = specs;
    }

    void put(String key, Object value) {d_values.put(key, value);}

    public String getString(String key)
    {
        Object v = get(key);
        return v instanceof FDSArray ? (String)((FDSArray)v).get(0) : (String)v;
    }

    public Boolean getBoolean(String key) {return (Boolean)get(key);}

    public Double getDouble(String key)
    {
        Number n = (Number)get(key);
        return n == null ? null : n.doubleValue();
    }

    public Integer getInteger(String key)
    {
        Number n = (Number)get(key);
        return n == null ? null : n.intValue();
    }

    /** The unit type the specifications give the keyword; NONE when they give none. */
    public int getUnitType(String key)
    {
        Map<String,Integer> spec = d_specs == null ? null : d_specs.get(getType());
        Integer t = spec == null ? null : spec.get(key);
        return t == null ? 0 : t;
    }

    public UnitDouble getUnitDouble(String key)
    {
        Double d = getDouble(key);
        return d == null ? null : SIUS.newud(d, getUnitType(key));
    }

    /** The values of the keyword (a single one as an array of one), as UnitDouble when asked. */
    public FDSArray getArray(String key, boolean units)
    {
        Object v = get(key);
        if (v == null)
            return null;
        FDSArray a = v instanceof FDSArray ? (FDSArray)v : FDSArray.of(v);
        if (!units)
            return a;
        FDSArray ret = new FDSArray();
        for (Object o : a)
            ret.add(SIUS.newud(((Number)o).doubleValue(), getUnitType(key)));
        return ret;
    }
}
