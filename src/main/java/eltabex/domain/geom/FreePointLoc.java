/*
 * A device location in the gas: a point.
 */
package eltabex.domain.geom;

import java.io.Serializable;

import org.jscience.physics.units.SI;

import thunderheadeng.units.UnitPoint3D;

/**
 * Wraps one point as a device's location in the gas, defaulting to the origin in metres, and
 * hashes by that point.
 */
public class FreePointLoc implements Serializable
{
    public final UnitPoint3D point;

    public FreePointLoc() {this(new UnitPoint3D(0, 0, 0, SI.METER));}

    public FreePointLoc(UnitPoint3D point) {this.point = point;}

    /**
     * The exact class match keeps a subclass such as AttachedPointLoc from equalling a plain
     * location at the same point.
     */
    public boolean equals(Object o) {return o != null && o.getClass() == getClass() && point.equals(((FreePointLoc)o).point);}

    public int hashCode() {return point.hashCode();}
}
