/*
 * An ordered collection of one kind of record, looked up by name. Changes are reported on the
 * owning model's events; a removed record leaves its selection. Where renameOnConflict is set, a
 * record whose name is taken can be given a free name instead of replacing the other.
 */
package eltabex.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import eltabex.PyroMod;

import thunderheadeng.util.EventChannel;

public class Composite<T extends IPyroObject> implements Serializable
{
    public static final String EVT_REPLACED = "replaced";

    private final String   d_name;
    private final Class<?> d_kind;
    private final boolean  d_renameOnConflict;
    private final List<T>  d_items = new ArrayList<T>();
    private transient PyroMod d_owner;

    public Composite(String name, Class<?> kind, boolean renameOnConflict)
    {
        d_name = name;
        d_kind = kind;
        d_renameOnConflict = renameOnConflict;
    }

    public void setOwner(PyroMod owner) {d_owner = owner;}

    public String getName() {return d_name;}

    public boolean accepts(Object obj) {return d_kind.isInstance(obj);}

    public boolean isRenameOnConflict() {return d_renameOnConflict;}

    public List<T> flatten() {return new ArrayList<T>(d_items);}

    public T get(String name)
    {
        for (T item : d_items)
            if (item.getName().equals(name))
                return item;
        return null;
    }

    public boolean contains(Object obj)
    {
        for (T item : d_items)
            if (item == obj)
                return true;
        return false;
    }

    public int indexOf(Object obj)
    {
        for (int i = 0; i < d_items.size(); i++)
            if (d_items.get(i) == obj)
                return i;
        return -1;
    }

    public void add(T obj) {add(d_items.size(), obj);}

    public void add(int index, T obj)
    {
        d_items.add(index, obj);
        changed(obj, EventChannel.ADDED);
    }

    /** Adds the item in place of the one of its name, if there is one (a read file's record wins). */
    public void put(T obj)
    {
        int i = remove(get(obj.getName()));
        add(i < 0 ? d_items.size() : i, obj);
    }

    public void addAll(Collection<? extends T> objs)
    {
        d_items.addAll(objs);
        for (T obj : objs)
            changed(obj, EventChannel.ADDED);
    }

    public int remove(Object obj)
    {
        int i = indexOf(obj);
        if (i >= 0)
        {
            d_items.remove(i);
            changed(obj, EventChannel.REMOVED);
            if (d_owner != null && d_owner.getSelection().remove(obj))
                d_owner.getEvents().changed(d_owner, PyroMod.EVT_SEL);
        }
        return i;
    }

    public void clear()
    {
        for (T obj : flatten())
            remove(obj);
    }

    /** The name itself when free, else the name followed by the first free number. */
    public String uniqueName(String name)
    {
        if (get(name) == null)
            return name;
        int n = 2;
        while (get(name + " (" + n + ")") != null)
            n++;
        return name + " (" + n + ")";
    }

    public void changed(Object obj, String evt)
    {
        if (d_owner != null)
            d_owner.getEvents().changed(obj, evt);
    }

    public String toString() {return d_name + d_items;}
}
