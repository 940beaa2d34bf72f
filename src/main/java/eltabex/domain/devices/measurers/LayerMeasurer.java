/*
 * Measures the smoke layer along a vertical line: its height and the upper and lower
 * temperatures, each where chosen.
 */
package eltabex.domain.devices.measurers;

import eltabex.domain.devices.IDevice;
import eltabex.domain.quantity.Quantity;

import thunderheadeng.units.UnitLineSeg3D;

public class LayerMeasurer extends IDevice.Base
{
    public final boolean height, upperTemp, lowerTemp;

    public LayerMeasurer(String name, boolean height, boolean upperTemp, boolean lowerTemp, UnitLineSeg3D line)
    {
        super(name, Quantity.LAYER_HEIGHT, line, null);
        this.height = height;
        this.upperTemp = upperTemp;
        this.lowerTemp = lowerTemp;
    }

    protected Object[] extraState() {return new Object[] {height, upperTemp, lowerTemp};}
}
