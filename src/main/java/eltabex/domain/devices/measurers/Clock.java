/*
 * The simulation clock, as a signal source.
 */
package eltabex.domain.devices.measurers;

import eltabex.Intl;
import eltabex.domain.devices.IDevice;
import eltabex.domain.geom.FreePointLoc;
import eltabex.domain.quantity.Quantity;

public class Clock extends IDevice.Base
{
    /**
     * The single instance; the constructor is private, so every device list shares this one clock.
     */
    public static final Clock INSTANCE = new Clock();

    /**
     * Uses a default FreePointLoc as its place, with TIME as the quantity and no model.
     */
    private Clock() {super(Intl.__("Clock"), Quantity.TIME, new FreePointLoc(), null);}
}
