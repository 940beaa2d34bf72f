/*
 * Writes a backup of a modified model, beside its file (or in the working folder when it has
 * none), each period while autosave is on.
 */
package eltabex;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import javax.swing.Timer;

import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import org.jscience.physics.units.SI;

import thunderheadeng.units.UnitDouble;

public class AutoSave
{
    /**
     * The period used unless another is given: 600 in the time unit of the SI unit system.
     */
    public static final UnitDouble DEF_PERIOD = SIUS.newud(600, UnitSystem.TIME);

    private final EltaBex d_app;
    private final PyroMod d_mod;
    private final Timer d_timer;
    private File d_saveFile;
    /**
     * Set by setModified and cleared by reset or by a successful save; a timer tick writes only
     * while it is true, so an unchanged model is not rewritten each period.
     */
    private boolean d_modified;

    public AutoSave(EltaBex app, PyroMod mod, UnitDouble period)
    {
        d_app = app;
        d_mod = mod;
        // The 1000 ms delay is replaced at once by setTimerPeriod; the timer repeats, calling save
        // on the Swing event thread each period.
        d_timer = new Timer(1000, e -> save());
        setTimerPeriod(period);
        updateSavefile();
        d_timer.start();
    }

    public void setTimerPeriod(UnitDouble period)
    {
        // The period is turned into seconds, then into whole milliseconds, with any fraction
        // dropped: 600 s gives 600000. The initial delay is set as well, so the first backup after
        // start or restart waits a full period.
        int ms = (int)(period.getValue(SI.SECOND) * 1000);
        d_timer.setDelay(ms);
        d_timer.setInitialDelay(ms);
    }

    public void updateSavefile()
    {
        String name = d_app.getFilename();
        // A model saved as a.psm backs up to a.psm.autosave, and an unnamed model backs up to
        // autosave.psm in the working folder. This has to be called again after the model's file
        // name changes, because nothing else updates d_saveFile.
        d_saveFile = name == null ? new File(d_app.getWorkingDir(), "autosave.psm") : new File(name + ".autosave");
    }

    public File getSaveFile() {return d_saveFile;}

    public void setModified() {d_modified = true;}

    public void reset() {d_modified = false;}

    public void start() {d_timer.restart();}

    public void stop() {d_timer.stop();}

    public void end()
    {
        stop();
        // The timer stops first, so no tick can write the file again after it is deleted.
        d_saveFile.delete();
    }

    /** Writes the backup when the model changed since the last one. */
    public void save()
    {
        if (!d_modified)
            return;
        try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(d_saveFile))))
        {
            d_app.writeModel(d_mod, out);
            d_modified = false;
        }
        catch (Exception e)
        {
            // After a failure d_modified stays true, so the next tick tries again; the error goes
            // only to standard error.
            System.err.println("Autosave failed: " + e);
        }
    }
}
