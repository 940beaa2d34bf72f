/*
 * Runs the model's tasks and keeps them for undo and redo. A task run with resetHistory (opening
 * or replacing the model) clears both lists; pauseUpdates holds the model's events until it is
 * done. A failed task changes neither the lists nor the model's modified state.
 */
package eltabex.domain.tasks;

import java.util.ArrayDeque;
import java.util.Deque;

import eltabex.PyroMod;

import thunderheadeng.util.Pair;

public class TaskManager
{
    /** Reported with the manager as source after each task, undo and redo: the records changed. */
    public static final String EVT_TASK = "task";
    private final PyroMod d_mod;
    private final Deque<Pair<Task,String>> d_undo = new ArrayDeque<Pair<Task,String>>();
    private final Deque<Pair<Task,String>> d_redo = new ArrayDeque<Pair<Task,String>>();

    public TaskManager(PyroMod mod) {d_mod = mod;}

    public void exec(Task task, String name) {exec(task, name, false, false);}

    public void exec(Task task, String name, boolean pauseUpdates, boolean resetHistory)
    {
        if (pauseUpdates)
            d_mod.getEvents().pause();
        boolean failed = true;
        try
        {
            task.run();
            failed = task.failed();
        }
        finally
        {
            if (!failed)
            {
                if (resetHistory)
                    d_undo.clear();
                else
                    d_undo.push(new Pair<Task,String>(task, name));
                d_redo.clear();
                d_mod.getEvents().changed(this, EVT_TASK);
            }
            if (pauseUpdates)
                d_mod.getEvents().resume();
        }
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
        d_mod.getEvents().changed(this, EVT_TASK);
    }

    public void redo()
    {
        if (!canRedo())
            return;
        Pair<Task,String> t = d_redo.pop();
        t.v1.run();
        d_undo.push(t);
        d_mod.getEvents().changed(this, EVT_TASK);
    }
}
