/*
 * Stand-in for the maker's set that compares its members by identity.
 */
package thunderheadeng.util;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;

public class IdentityHashSet<T> extends AbstractSet<T> implements Serializable
{
    private final IdentityHashMap<T,Boolean> d_map;

    public IdentityHashSet() {d_map = new IdentityHashMap<T,Boolean>();}

    public IdentityHashSet(int size) {d_map = new IdentityHashMap<T,Boolean>(size);}

    public IdentityHashSet(Collection<? extends T> c)
    {
        this(c.size());
        addAll(c);
    }

    public boolean add(T o) {return d_map.put(o, Boolean.TRUE) == null;}
    public boolean remove(Object o) {return d_map.remove(o) != null;}
    public boolean contains(Object o) {return d_map.containsKey(o);}
    public Iterator<T> iterator() {return d_map.keySet().iterator();}
    public int size() {return d_map.size();}
}
