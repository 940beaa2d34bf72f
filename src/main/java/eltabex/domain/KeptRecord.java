/*
 * A record of a kind the model has no class for (obstructions, holes, vents, init regions, zones,
 * controls, HVAC, ramps, boundary outputs and the FDS+Evac kinds): kept with its keywords as read and written back as it
 * is. Geometry commands place it by its XB; hidden ones are not drawn; a group name gathers some.
 */
package eltabex.domain;

import java.util.LinkedHashMap;
import java.util.List;

import eltabex.io.fds.FDSArray;

public class KeptRecord extends IPyroObject.Named
{
    public static final List<String> TYPES = List.of("OBST", "HOLE", "VENT", "INIT", "ZONE", "CTRL", "HVAC",
        "PERS", "EVAC", "EVHO", "EXIT", "ENTR", "DOOR", "CORR", "EVSS", "RAMP", "BNDF");
    /** The kinds FDS reads without an ID. */
    public static final List<String> UNNAMED = List.of("BNDF");

    public final String type;
    /** The keywords but ID (kept by the later rows of a RAMP, which share it), in order: String, Boolean, Integer, Double or an FDSArray of these. */
    public final LinkedHashMap<String,Object> values = new LinkedHashMap<String,Object>();
    public boolean hidden;
    public String group;

    public KeptRecord(String type, String name)
    {
        super(name);
        this.type = type;
    }

    /** The box x0, x1, y0, y1, z0, z1, or null when the record has none. */
    public double[] getXB()
    {
        if (!(values.get("XB") instanceof List) || ((List<?>)values.get("XB")).size() != 6)
            return null;
        double[] xb = new double[6];
        for (int i = 0; i < 6; i++)
            xb[i] = ((Number)((List<?>)values.get("XB")).get(i)).doubleValue();
        return xb;
    }

    public void setXB(double[] xb)
    {
        FDSArray a = new FDSArray();
        for (double v : xb)
            a.add(v);
        values.put("XB", a);
    }
}
