/*
 * A quantity of one record of the model, such as the density of one material.
 */
package eltabex.domain.quantity;

import eltabex.domain.IPyroObject;

/**
 * Pairs a quantity with the model record it is measured for; QuantityUtil builds one per material
 * for a material quantity.
 */
public class ObjectQuantity implements IQuantity
{
    private final Quantity    d_quantity;
    private final IPyroObject d_object;

    public ObjectQuantity(Quantity quantity, IPyroObject object)
    {
        d_quantity = quantity;
        d_object = object;
    }

    public Quantity get() {return d_quantity;}

    public IPyroObject getObject() {return d_object;}

    public boolean equals(Object o)
    {
        // Quantities are compared by identity, as they are enum constants, and records by name, so
        // wrappers of two same-named records are equal.
        return o instanceof ObjectQuantity && ((ObjectQuantity)o).d_quantity == d_quantity
            && ((ObjectQuantity)o).d_object.getName().equals(d_object.getName());
    }

    /**
     * Hashes the quantity alone, which agrees with equals because equal wrappers share the same
     * quantity.
     */
    public int hashCode() {return d_quantity.hashCode();}

    public String toString() {return d_quantity + " (" + d_object.getName() + ")";}
}
