/*
 * A heat detector at a point.
 */
package eltabex.domain.devices.detectors;

import eltabex.domain.devices.IDevice;
import eltabex.domain.geom.FreePointLoc;
import eltabex.domain.quantity.Quantity;

public class HeatDetector extends IDevice.Base
{
    public HeatDetector(String name, HeatLinkModel model, FreePointLoc loc)
    {
        // The link model is passed as the device model, so Base returns it as the sole dependency.
        super(name, Quantity.LINK_TEMPERATURE, loc, model);
    }
}
