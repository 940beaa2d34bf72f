/*
 * The temperature inside a solid wall, at a depth below its surface.
 */
package eltabex.domain.devices.measurers;

import eltabex.domain.geom.AttachedPointLoc;
import eltabex.domain.quantity.Quantity;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.units.UnitDouble;

public class InnerTempMeasurer extends SolidPointMeasurer
{
    public UnitDouble depth = SIUS.newud(0, UnitSystem.LENGTH);

    public InnerTempMeasurer(String name, AttachedPointLoc loc) {super(name, Quantity.INSIDE_WALL_TEMPERATURE, loc);}

    protected Object[] extraState() {return new Object[] {depth};}
}
