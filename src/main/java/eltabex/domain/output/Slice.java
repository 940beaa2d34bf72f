/*
 * An output of a quantity over a region of the gas. Its name says what and where it records, so
 * a model holds one slice a name.
 */
package eltabex.domain.output;

import java.util.Collection;
import java.util.Collections;

import eltabex.domain.IPyroObject;
import eltabex.domain.quantity.IQuantity;

public abstract class Slice implements IPyroObject
{
    public final IQuantity quantity;
    public final boolean vector;

    protected Slice(IQuantity quantity, boolean vector)
    {
        this.quantity = quantity;
        this.vector = vector;
    }

    public void setName(String name) {}

    public Collection<? extends IPyroObject> getDependencies() {return Collections.emptyList();}

    public String toString() {return getName();}
}
