/*
 * An FDS namelist record: its type and its keywords' values (String, Boolean, Integer, Double,
 * UnitDouble or FDSArray), in order.
 */
package eltabex.io.fds;

import java.util.LinkedHashMap;
import java.util.Map;

public class FDSRecord
{
    private final String d_type;
    protected final Map<String,Object> d_values = new LinkedHashMap<String,Object>();

    public FDSRecord(String type) {d_type = type;}

    public String getType() {return d_type;}

    public Object get(String key) {return d_values.get(key);}

    public boolean contains(String key) {return d_values.containsKey(key);}

    public Map<String,Object> getValues() {return d_values;}

    public String toString() {return "&" + d_type + " " + d_values;}
}
