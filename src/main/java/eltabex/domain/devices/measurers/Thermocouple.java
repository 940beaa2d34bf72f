/*
 * A thermocouple in the gas.
 */
package eltabex.domain.devices.measurers;

import eltabex.domain.geom.FreePointLoc;
import eltabex.domain.quantity.Quantity;

public class Thermocouple extends GasPointMeasurer
{
    /**
     * Fixes the quantity to THERMOCOUPLE while keeping the gas-point behaviour of its parent.
     */
    public Thermocouple(String name, FreePointLoc loc) {super(name, Quantity.THERMOCOUPLE, loc);}
}
