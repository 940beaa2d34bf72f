/*
 * When a flame goes out: the lower oxygen limit and the critical flame temperature.
 */
package eltabex.domain.reaction;

import java.io.Serializable;

import thunderheadeng.units.UnitDouble;

public class FireSuppression implements Serializable
{
    public final double     o2LowerLimit;
    public final UnitDouble criticalFlameTemp;

    public FireSuppression(double o2LowerLimit, UnitDouble criticalFlameTemp)
    {
        this.o2LowerLimit = o2LowerLimit;
        this.criticalFlameTemp = criticalFlameTemp;
    }
}
