/*
 * A surface of constant value of a quantity, at one or more levels. Its name is its quantity:
 * a model holds one isosurface a quantity.
 */
package eltabex.domain.output;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import eltabex.domain.IPyroObject;
import eltabex.domain.quantity.IQuantity;

import thunderheadeng.units.UnitDouble;

public class Isosurface implements IPyroObject
{
    public final IQuantity quantity;
    public final List<UnitDouble> levels;

    public Isosurface(IQuantity quantity, List<UnitDouble> levels)
    {
        this.quantity = quantity;
        this.levels = new ArrayList<UnitDouble>(levels);
    }

    public String getName() {return quantity.toString();}

    public void setName(String name) {}

    public Collection<? extends IPyroObject> getDependencies() {return Collections.emptyList();}

    public String toString() {return getName();}
}
