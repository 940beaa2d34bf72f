/*
 * Empties the model into a new one with the default records; undo puts back the old one.
 */
package eltabex;

import eltabex.domain.tasks.Task;

public class ResetModelTask implements Task
{
    private final PyroMod d_mod;
    private PyroMod d_before;

    public ResetModelTask(PyroMod mod) {d_mod = mod;}

    public void run()
    {
        d_before = new PyroMod(false);
        d_before.setContents(d_mod);
        d_mod.setContents(new PyroMod(true));
    }

    public void undo() {d_mod.setContents(d_before);}
}
