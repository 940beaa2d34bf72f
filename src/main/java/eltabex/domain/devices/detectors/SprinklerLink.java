/*
 * A sprinkler link (that activates controls) at a point.
 */
package eltabex.domain.devices.detectors;

import eltabex.domain.devices.IDevice;
import eltabex.domain.geom.FreePointLoc;
import eltabex.domain.quantity.Quantity;

public class SprinklerLink extends IDevice.Base
{
    public SprinklerLink(String name, SprinklerLinkModel model, FreePointLoc loc)
    {
        super(name, Quantity.SPRINKLER_LINK_TEMPERATURE, loc, model);
    }
}
