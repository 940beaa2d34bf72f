/*
 * A mesh: a box between two corners divided into the given numbers of cells.
 */
package eltabex.domain;

import thunderheadeng.units.UnitPoint3D;

public class Grid extends IPyroObject.Named
{
    public final UnitPoint3D min, max;
    public final int i, j, k;

    public Grid(String name, UnitPoint3D min, UnitPoint3D max, int i, int j, int k)
    {
        super(name);
        this.min = min;
        this.max = max;
        this.i = i;
        this.j = j;
        this.k = k;
    }
}
