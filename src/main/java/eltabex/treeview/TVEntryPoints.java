/*
 * Entry points of the tree view: for a record, the collection of the model that holds its kind
 * (its category root); for that collection, the record of the model that clashes with a given
 * one by name.
 */
package eltabex.treeview;

import eltabex.PyroMod;
import eltabex.domain.Composite;
import eltabex.domain.IPyroObject;

public class TVEntryPoints
{
    private static final TVEntryPoints INSTANCE = new TVEntryPoints();

    public static TVEntryPoints ep(Object obj) {return INSTANCE;}

    public Object getCategoryRoot(PyroMod mod, Object obj) {return mod.getContainerFor(obj);}

    public Object getConflict(PyroMod mod, Object root, Object obj)
    {
        return ((Composite)root).get(((IPyroObject)obj).getName());
    }
}
