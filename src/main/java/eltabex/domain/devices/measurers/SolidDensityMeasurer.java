/*
 * The density of one material of a solid surface.
 */
package eltabex.domain.devices.measurers;

import eltabex.domain.geom.AttachedPointLoc;
import eltabex.domain.quantity.ObjectQuantity;

public class SolidDensityMeasurer extends SolidPointMeasurer
{
    public SolidDensityMeasurer(String name, ObjectQuantity quantity, AttachedPointLoc loc) {super(name, quantity, loc);}
}
