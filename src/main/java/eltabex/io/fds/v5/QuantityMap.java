/*
 * The FDS names of the quantities: the enum's name with spaces, but for the velocity components
 * and the solid density of a material.
 */
package eltabex.io.fds.v5;

import java.util.HashMap;
import java.util.Map;

import eltabex.domain.quantity.Quantity;

public class QuantityMap
{
    private final Map<String,Quantity> d_byName = new HashMap<String,Quantity>();

    public QuantityMap()
    {
        for (Quantity q : Quantity.values())
            d_byName.put(getFDSName(q), q);
    }

    public String getFDSName(Quantity q)
    {
        switch (q)
        {
        case U_VELOCITY: return "U-VELOCITY";
        case V_VELOCITY: return "V-VELOCITY";
        case W_VELOCITY: return "W-VELOCITY";
        case MATL_SOLID_DENSITY: return "SOLID DENSITY";
        default: return q.name().replace('_', ' ');
        }
    }

    /** The quantity of an FDS name (in any case), or null. */
    public Quantity getQuantity(String fdsName) {return d_byName.get(fdsName.toUpperCase());}
}
