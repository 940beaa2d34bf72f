/*
 * Collects every record that the given records depend on, directly or through others.
 */
package eltabex.domain.dependencies;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import eltabex.domain.IPyroObject;

import thunderheadeng.util.IdentityHashSet;

public class DepSnapshot
{
    private final Set<IPyroObject> d_seen = new IdentityHashSet<IPyroObject>();
    private final List<IPyroObject> d_dependedOn = new ArrayList<IPyroObject>();

    public void takeSnapshot(IPyroObject obj)
    {
        for (IPyroObject dep : obj.getDependencies())
        {
            if (d_seen.add(dep))
            {
                takeSnapshot(dep);
                d_dependedOn.add(dep);
            }
        }
    }

    /** The records depended on, each after the records it depends on itself. */
    public List<IPyroObject> getAllDependedOn() {return d_dependedOn;}
}
