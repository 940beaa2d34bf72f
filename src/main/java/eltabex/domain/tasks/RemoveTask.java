/*
 * Removes records from the collections that hold them; undo puts each back where it was.
 */
package eltabex.domain.tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import eltabex.PyroMod;
import eltabex.domain.IPyroObject;

/**
 * An undoable task that removes records from whichever container the model reports for each,
 * remembering each record's index so undo can put it back in place.
 */
public class RemoveTask implements Task
{
    private final PyroMod d_mod;
    private final List<IPyroObject> d_objs;
    private final List<Integer> d_indices = new ArrayList<Integer>();

    public RemoveTask(PyroMod mod, Collection<? extends IPyroObject> objs)
    {
        d_mod = mod;
        d_objs = new ArrayList<IPyroObject>(objs);
    }

    public void run()
    {
        // Cleared so that a redo records fresh indices instead of appending to those of an earlier
        // run.
        d_indices.clear();
        for (IPyroObject obj : d_objs)
            d_indices.add(d_mod.getContainerFor(obj).remove(obj));
    }

    public void undo()
    {
        // Reinserts in reverse order of removal, so each index applies to the container as it was
        // just after that record left; for [x, y, A, B], run removes A at 2 then B at 2, and undo
        // adds B at 2 then A at 2, giving [x, y, A, B]. A negative index is skipped.
        for (int i = d_objs.size() - 1; i >= 0; i--)
            if (d_indices.get(i) >= 0)
                d_mod.getContainerFor(d_objs.get(i)).add(d_indices.get(i), d_objs.get(i));
    }
}
