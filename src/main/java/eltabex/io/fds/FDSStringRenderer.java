/*
 * Writes records as FDS text, a line each. Values with units are written in the FDS unit of
 * their keyword.
 */
package eltabex.io.fds;

import java.util.Map;

import eltabex.io.fds.v5.FDS5Const;
import eltabex.unitsystem.SIUS;

import thunderheadeng.units.UnitDouble;

/**
 * Text builds up in memory across write and comment calls; toString returns everything written so
 * far.
 */
public class FDSStringRenderer
{
    private final FDSRenderProps d_props;
    private final StringBuilder d_text = new StringBuilder();

    public FDSStringRenderer(FDSRenderProps props) {d_props = props;}

    public FDSRenderProps getProps() {return d_props;}

    public void comment(String text) {d_text.append(text).append('\n');}

    public void write(FDSRecord rec)
    {
        d_text.append('&').append(rec.getType());
        // Keywords are written in the record's map order, each followed by a comma.
        for (Map.Entry<String,Object> e : rec.getValues().entrySet())
            d_text.append(' ').append(e.getKey()).append('=').append(format(rec.getType(), e.getKey(), e.getValue())).append(',');
        // The last comma is dropped; a record with no values, such as TAIL, comes out as "&TAIL/".
        if (!rec.getValues().isEmpty())
            d_text.setLength(d_text.length() - 1);
        d_text.append("/\n");
    }

    private String format(String type, String key, Object v)
    {
        if (v instanceof FDSArray)
        {
            StringBuilder sb = new StringBuilder();
            for (Object o : (FDSArray)v)
                sb.append(sb.length() > 0 ? ", " : "").append(format(type, key, o));
            return sb.toString();
        }
        if (v instanceof Boolean)
            return (Boolean)v ? ".TRUE." : ".FALSE.";
        // Strings are wrapped in single quotes with no escaping.
        if (v instanceof String)
            return "'" + v + "'";
        if (v instanceof Integer)
            return v.toString();
        if (v instanceof UnitDouble)
        {
            // The FDS unit is looked up by record type and keyword; a keyword with no spec is
            // written with the no-argument getValue.
            Integer t = FDS5Const.getRecordSpecs().getOrDefault(type, Map.of()).get(key);
            UnitDouble u = (UnitDouble)v;
            v = t == null ? u.getValue() : u.getValue(SIUS.getInstance().getUnit(t));
        }
        // Any other value must be a Number; trim removes the padding that AlignedFormatter adds.
        return d_props.getDecimalFormatter().format(((Number)v).doubleValue()).trim();
    }

    public String toString() {return d_text.toString();}
}
