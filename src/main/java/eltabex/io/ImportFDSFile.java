/*
 * Imports an FDS input file: its records replace the model's; the file's warnings are shown. The
 * model is then untitled, so Save asks for a name, and the file joins the recent FDS files.
 */
package eltabex.io;

import java.io.File;

import javax.swing.JOptionPane;

import eltabex.EltaBex;
import eltabex.PyroMod;
import eltabex.domain.tasks.Task;
import eltabex.io.fds.FDS;
import eltabex.io.fds.FDSParser;

import thunderheadeng.gui.guiExceptionError;

/**
 * Undoable import task: run parses the file and swaps the contents in; undo puts back what the
 * model held before.
 */
public class ImportFDSFile implements Task
{
    private final EltaBex d_app;
    private final PyroMod d_mod;
    private final String d_file;
    private PyroMod d_before;
    private boolean d_success;

    public ImportFDSFile(EltaBex app, PyroMod mod, String file)
    {
        d_app = app;
        d_mod = mod;
        d_file = file;
    }

    public void run()
    {
        // The file is parsed into a separate model first, so a failed parse leaves d_mod as it
        // was.
        PyroMod read = new PyroMod(true);
        FDSParser parser = FDS.newParser(5);
        try
        {
            parser.parseFile(new File(d_file), read);
        }
        catch (Exception e)
        {
            // On failure the error is shown only when there is an app; run returns with d_success
            // still false and d_before still null.
            if (d_app != null)
                d_app.error(new guiExceptionError(e));
            return;
        }
        // The snapshot is taken only after a good parse, so undo does nothing before run or after
        // a failed run.
        d_before = new PyroMod(false);
        d_before.setContents(d_mod);
        d_mod.setContents(read);
        d_success = true;
        if (d_app != null)
        {
            d_app.setFilename(null, true);
            if (d_app.getFDSMRUMenu() != null)
                d_app.getFDSMRUMenu().usedFile(new File(d_file).getAbsolutePath());
        }
        // The change event fires even without an app.
        d_mod.getEvents().changed(d_mod, PyroMod.EVT_FILENAME_CHANGED);
        // Warnings are shown only after the new contents are in place.
        if (d_app != null && !parser.getWarnings().isEmpty())
            JOptionPane.showMessageDialog(d_app.getMainFrame(), String.join("\n", parser.getWarnings()));
    }

    public void undo()
    {
        if (d_before != null)
            d_mod.setContents(d_before);
    }

    public boolean getSuccess() {return d_success;}

    public boolean failed() {return !d_success;}
}
