/*
 * A point from which an aspirator samples the smoke.
 */
package eltabex.domain.devices.aspiration;

import eltabex.domain.devices.IDevice;
import eltabex.domain.geom.FreePointLoc;
import eltabex.domain.quantity.Quantity;

public class AspiratorSampler extends IDevice.Base
{
    public AspiratorSampler(String name, FreePointLoc loc) {super(name, Quantity.SOOT_DENSITY, loc, null);}
}
