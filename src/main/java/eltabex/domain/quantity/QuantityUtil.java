/*
 * Lists the quantities a model offers.
 */
package eltabex.domain.quantity;

import java.util.ArrayList;
import java.util.List;

import eltabex.PyroMod;
import eltabex.domain.boundcond.mat.Material;

import thunderheadeng.util.IObjectFilter;

public final class QuantityUtil
{
    private QuantityUtil() {}

    /**
     * Every quantity that passes the filter; a material quantity appears once per material of the
     * model, and only with includeObjectQuantities.
     */
    public static List<IQuantity> generateAllQuantities(PyroMod mod, IObjectFilter filter,
                                                        boolean includeObjectQuantities)
    {
        List<IQuantity> ret = new ArrayList<IQuantity>();
        for (Quantity q : Quantity.values())
        {
            if (!q.isMaterialQuantity())
                ret.add(q);
            else if (includeObjectQuantities)
                for (Material m : mod.getMaterialMgr().flatten())
                    ret.add(new ObjectQuantity(q, m));
        }
        ret.removeIf(q -> !filter.shouldFilter(q));
        return ret;
    }
}
