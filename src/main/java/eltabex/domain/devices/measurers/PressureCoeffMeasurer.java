/*
 * The pressure coefficient on a solid surface.
 */
package eltabex.domain.devices.measurers;

import eltabex.domain.geom.AttachedPointLoc;
import eltabex.domain.quantity.Quantity;

public class PressureCoeffMeasurer extends SolidPointMeasurer
{
    public PressureCoeffMeasurer(String name, AttachedPointLoc loc) {super(name, Quantity.PRESSURE_COEFFICIENT, loc);}
}
