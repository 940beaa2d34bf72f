/*
 * A sprinkler that sprays when the quantity at its point reaches a value.
 */
package eltabex.domain.devices.sprayers;

import java.io.Serializable;

import eltabex.domain.devices.IDevice;
import eltabex.domain.geom.FreePointLoc;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.Quantity;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.IObjectFilter;

public class Sprinkler extends IDevice.Base
{
    /** The quantity that activates the sprinkler, and its set point. */
    public static class QuantityModel implements Serializable
    {
        public final IQuantity quantity;
        public final UnitDouble value;

        public QuantityModel(IQuantity quantity, UnitDouble value)
        {
            this.quantity = quantity;
            this.value = value;
        }

        public static IObjectFilter<Quantity> getQuantityFilter() {return q -> q.isGas();}
    }

    public final QuantityModel activation;

    public Sprinkler(String name, SprayModel spray, QuantityModel activation, FreePointLoc loc)
    {
        super(name, activation.quantity, loc, spray);
        this.activation = activation;
    }

    protected Object[] extraState() {return new Object[] {activation.value};}
}
