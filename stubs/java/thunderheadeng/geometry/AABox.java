/*
 * Stand-in for the maker's axis-aligned box: two corners.
 */
package thunderheadeng.geometry;

import java.io.Serializable;
import java.util.Arrays;

/**
 * toArray orders coordinates x0, x1, y0, y1, z0, z1, unlike the constructor.
 */
public class AABox implements Serializable
{
    public final double x0, y0, z0, x1, y1, z1;

    public AABox(double x0, double y0, double z0, double x1, double y1, double z1)
    {
        this.x0 = x0; this.y0 = y0; this.z0 = z0;
        this.x1 = x1; this.y1 = y1; this.z1 = z1;
    }

    public double[] toArray() {return new double[] {x0, x1, y0, y1, z0, z1};}

    public boolean equals(Object o)
    {
        return o instanceof AABox && Arrays.equals(toArray(), ((AABox)o).toArray());
    }

    public int hashCode() {return Arrays.hashCode(toArray());}
}
