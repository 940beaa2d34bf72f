/*
 * A smoke detector at a point.
 */
package eltabex.domain.devices.detectors;

import eltabex.domain.devices.IDevice;
import eltabex.domain.geom.FreePointLoc;
import eltabex.domain.quantity.Quantity;

public class SmokeDetector extends IDevice.Base
{
    public SmokeDetector(String name, SmokeLinkModel model, FreePointLoc loc)
    {
        // The link model becomes the device model and the only dependency; equality also compares
        // it.
        super(name, Quantity.CHAMBER_OBSCURATION, loc, model);
    }
}
