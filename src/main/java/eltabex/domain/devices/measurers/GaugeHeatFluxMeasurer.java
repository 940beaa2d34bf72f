/*
 * The heat flux to a gauge held at a temperature, on a solid surface.
 */
package eltabex.domain.devices.measurers;

import eltabex.domain.geom.AttachedPointLoc;
import eltabex.domain.quantity.Quantity;

import thunderheadeng.units.UnitDouble;

public class GaugeHeatFluxMeasurer extends SolidPointMeasurer
{
    public final UnitDouble gaugeTemp;

    public GaugeHeatFluxMeasurer(String name, UnitDouble gaugeTemp, AttachedPointLoc loc)
    {
        super(name, Quantity.GAUGE_HEAT_FLUX, loc);
        this.gaugeTemp = gaugeTemp;
    }

    protected Object[] extraState() {return new Object[] {gaugeTemp};}
}
