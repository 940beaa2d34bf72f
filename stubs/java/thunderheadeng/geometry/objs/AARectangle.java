/*
 * Stand-in for the maker's axis-aligned rectangle: a flat box, by default the unit square in
 * the z = 0 plane.
 */
package thunderheadeng.geometry.objs;

import thunderheadeng.geometry.AABox;

public class AARectangle extends AABox
{
    public AARectangle() {this(0, 0, 0, 1, 1, 0);}

    public AARectangle(double x0, double y0, double z0, double x1, double y1, double z1)
    {
        super(x0, y0, z0, x1, y1, z1);
    }
}
