/*
 * The cells of the FDS meshes that a model object covers: each bound snapped to the grid line
 * nearest it, so the object is written as FDS will see it.
 */
package eltabex.domain.rasterization;

import eltabex.domain.Grid;

import org.jscience.physics.units.SI;

public class FDSObjectRasterization
{
    /** Snaps a coordinate along an axis (0 = x, 1 = y, 2 = z) to the nearest line of the grid. */
    public static double snap(Grid grid, int axis, double v)
    {
        double lo = grid.min.getValue(SI.METER).x, hi = grid.max.getValue(SI.METER).x;
        int n = grid.i;
        if (axis == 1)
        {
            lo = grid.min.getValue(SI.METER).y; hi = grid.max.getValue(SI.METER).y; n = grid.j;
        }
        else if (axis == 2)
        {
            lo = grid.min.getValue(SI.METER).z; hi = grid.max.getValue(SI.METER).z; n = grid.k;
        }
        double cell = (hi - lo) / n;
        return lo + Math.max(0, Math.min(n, Math.round((v - lo) / cell))) * cell;
    }
}
