/*
 * Opens a model file into the model: the model, then the view settings saved with it. Undo puts
 * back the model that was there. The file joins the recent model files.
 */
package eltabex;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

import eltabex.domain.tasks.Task;
import eltabex.io.EltaBexObjectInputStream;

import thunderheadeng.gui.guiExceptionError;

public class OpenModelTask implements Task
{
    private final EltaBex d_app;
    private final PyroMod d_mod;
    private final String d_file;
    /**
     * A copy of the model made before it is replaced; it stays null if reading fails before that
     * point, and then undo does nothing.
     */
    private PyroMod d_before;
    private boolean d_success;

    public OpenModelTask(EltaBex app, PyroMod mod, String file)
    {
        d_app = app;
        d_mod = mod;
        d_file = file;
    }

    public void run()
    {
        try (EltaBexObjectInputStream in = new EltaBexObjectInputStream(new BufferedInputStream(new FileInputStream(d_file))))
        {
            // The leading int and the first object are read and thrown away; they come before the
            // model in the file and have to be passed over.
            in.readInt();
            in.readObject();
            PyroMod read = (PyroMod)in.readObject();
            // The copy is made only after the new model has been read, so a file that cannot be
            // read leaves the model untouched.
            d_before = new PyroMod(false);
            d_before.setContents(d_mod);
            d_mod.setContents(read);
            if (d_app != null && d_app.getModelView() != null)
            {
                // The view settings follow the model in this order: grid spacing, background image
                // flag, snapper. If reading them fails, the model is already replaced and success
                // stays false, but undo can still restore the old model.
                d_app.getModelView().setSketchGridSpacing(in.readDouble());
                d_app.getModelView().getShowBGImagesAction().setSelected(in.readBoolean());
                d_app.getModelView().setActiveSnapper(in.readInt());
            }
            if (d_app != null)
                d_app.setFilename(d_file, false);
            if (d_app != null && d_app.getMRUMenu() != null)
                d_app.getMRUMenu().usedFile(new java.io.File(d_file).getAbsolutePath());
            // Listeners are told about the file change even when there is no application.
            d_mod.getEvents().changed(d_mod, PyroMod.EVT_FILENAME_CHANGED);
            d_success = true;
        }
        catch (Exception e)
        {
            // With no application the error is dropped, and failed() returns true.
            if (d_app != null)
                d_app.error(new guiExceptionError(e));
        }
    }

    public void undo()
    {
        if (d_before != null)
            d_mod.setContents(d_before);
    }

    public boolean success() {return d_success;}

    public boolean failed() {return !d_success;}
}
