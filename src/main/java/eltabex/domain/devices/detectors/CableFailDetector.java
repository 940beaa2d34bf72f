/*
 * A cable whose temperature is watched for failure, at a point.
 */
package eltabex.domain.devices.detectors;

import java.io.Serializable;

import eltabex.domain.devices.IDevice;
import eltabex.domain.geom.FreePointLoc;
import eltabex.domain.quantity.Quantity;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.units.UnitDouble;

public class CableFailDetector extends IDevice.Base
{
    /** The cable's diameter and failure temperature. */
    public static class CableInfo implements Serializable
    {
        /**
         * Defaults are built through SIUS with the LENGTH and TEMP unit types; editing these
         * fields changes device equality.
         */
        public UnitDouble diameter = SIUS.newud(0.015, UnitSystem.LENGTH);
        public UnitDouble failTemp = SIUS.newud(400, UnitSystem.TEMP);

        public boolean equals(Object o)
        {
            return o instanceof CableInfo && diameter.equals(((CableInfo)o).diameter)
                && failTemp.equals(((CableInfo)o).failTemp);
        }

        /**
         * Hashes the diameter only; this stays consistent with equals, since infos that are equal
         * always have equal diameters.
         */
        public int hashCode() {return diameter.hashCode();}
    }

    /**
     * The reference is final, but its fields can still be edited after the detector is built.
     */
    public final CableInfo info;

    public CableFailDetector(String name, FreePointLoc loc, CableInfo info)
    {
        // No model record, so getDependencies stays empty for this detector.
        super(name, Quantity.CABLE_TEMPERATURE, loc, null);
        this.info = info;
    }

    /**
     * Makes two detectors with the same name and place unequal when their cable diameter or
     * failure temperature differs.
     */
    protected Object[] extraState() {return new Object[] {info};}
}
