/*
 * Runs the model's tasks and keeps them for undo and redo. A task run with resetHistory (opening
 * or replacing the model) clears both lists; pauseUpdates holds the model's events until it is
 * done.
 */
package eltabex.domain.tasks;

import java.util.ArrayDeque;
import java.util.Deque;

import eltabex.PyroMod;

import thunderheadeng.util.Pair;

public class TaskManager
{
    private final PyroMod d_mod;
    private final Deque<Pair<Task,String>> d_undo = new ArrayDeque<Pair<Task,String>>();
    private final Deque<Pair<Task,String>> d_redo = new ArrayDeque<Pair<Task,String>>();

    public TaskManager(PyroMod mod) {d_mod = mod;}

    public void exec(Task task, String name) {exec(task, name, false, false);}

    public void exec(Task task, String name, boolean pauseUpdates, boolean resetHistory)
    {
        if (pauseUpdates)
            d_mod.getEvents().pause();
        try
        {
            task.run();
        }
        finally
        {
            if (resetHistory)
                d_undo.clear();
            else
                d_undo.push(new Pair<Task,String>(task, name));
            d_redo.clear();
            changed(pauseUpdates);
        }
    }

    private void changed(boolean resume)
    {
        d_mod.getEvents().changed(d_mod, PyroMod.EVT_MODEL_CHANGED);
        if (resume)
            d_mod.getEvents().resume();
    }

    public boolean canUndo() {return !d_undo.isEmpty();}

    public boolean canRedo() {return !d_redo.isEmpty();}

    public String getUndoName() {return canUndo() ? d_undo.peek().v2 : null;}

    public String getRedoName() {return canRedo() ? d_redo.peek().v2 : null;}

    public void undo()
    {
        if (!canUndo())
            return;
        Pair<Task,String> t = d_undo.pop();
        t.v1.undo();
        d_redo.push(t);
        changed(false);
    }

    public void redo()
    {
        if (!canRedo())
            return;
        Pair<Task,String> t = d_redo.pop();
        t.v1.run();
        d_undo.push(t);
        changed(false);
    }
}
