/*
 * A beam detector: the obscuration along a line.
 */
package eltabex.domain.devices.measurers;

import eltabex.domain.devices.IDevice;
import eltabex.domain.geom.AttachedPointLoc;
import eltabex.domain.geom.FreePointLoc;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.Quantity;

import thunderheadeng.units.UnitAABox;
import thunderheadeng.units.UnitLineSeg3D;
import thunderheadeng.util.IObjectFilter;

public class PathObscurationMeasurer extends IDevice.Base
{
    /**
     * The quantity is fixed, so unlike other measurers no quantity filter is offered; with no
     * model there are no dependencies, and equality compares the line segment.
     */
    public PathObscurationMeasurer(String name, UnitLineSeg3D line) {super(name, Quantity.PATH_OBSCURATION, line, null);}
}
