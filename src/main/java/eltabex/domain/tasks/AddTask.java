/*
 * Adds records to a collection; undo removes them again.
 */
package eltabex.domain.tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import eltabex.domain.Composite;
import eltabex.domain.IPyroObject;

/**
 * An undoable task that adds a fixed list of records to one composite on run and removes each of
 * them again on undo.
 */
public class AddTask implements Task
{
    private final Composite d_target;
    private final List<IPyroObject> d_objs;

    public AddTask(Composite target, IPyroObject obj) {this(target, Collections.singletonList(obj));}

    public AddTask(Composite target, Collection<? extends IPyroObject> objs)
    {
        d_target = target;
        // Copies the records so later changes to the caller's collection don't alter what run and
        // undo act on.
        d_objs = new ArrayList<IPyroObject>(objs);
    }

    public void run() {d_target.addAll(d_objs);}

    public void undo()
    {
        for (IPyroObject obj : d_objs)
            d_target.remove(obj);
    }
}
