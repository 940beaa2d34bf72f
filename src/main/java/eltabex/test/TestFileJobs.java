/*
 * The File menu's jobs, run from the window's menus behind the licence check: save, new, open, the
 * recent-file list and the save prompt on exit; FDS export and import; the surface database export; the snapshot; and
 * autosave.
 */
package eltabex.test;

import java.awt.Cursor;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import eltabex.EltaBex;
import eltabex.PyroPrefs;
import eltabex.domain.devices.measurers.Thermocouple;
import eltabex.domain.devices.sprayers.Sprinkler;
import eltabex.domain.geom.FreePointLoc;
import eltabex.domain.tasks.AddTask;
import eltabex.io.fds.FDS;
import eltabex.io.fds.FDSRenderProps;
import eltabex.io.fds.FDSStringRenderer;

public class TestFileJobs extends JobTest
{
    private void addThermocouple(String id) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> mod().getTaskManager().exec(
            new AddTask(mod().getDevices(), new Thermocouple(id, new FreePointLoc())), "Add"));
    }

    private String fdsText()
    {
        FDSStringRenderer out = new FDSStringRenderer(new FDSRenderProps());
        FDS.newRenderer(mod()).renderAllObjects(out);
        return out.toString();
    }

    public void testSaveNewOpenAndRecent() throws Exception
    {
        addThermocouple("TC A");
        File psm = new File(d_dir, "model.psm");
        click(menu("File", "Save As..."), choose(psm));
        assertTrue(psm.length() > 0);
        click(menu("File", "New"));
        assertNull(mod().getDevices().get("TC A"));
        click(menu("File", "Open..."), choose(psm));
        assertNotNull(mod().getDevices().get("TC A"));

        addThermocouple("TC B");
        click(menu("File", "Exit"), press("Cancel"));
        click(menu("File", "New"), press("No"));
        click(menu("File", "Recent EltaBex Files", "1 " + psm.getAbsolutePath()));
        assertNotNull(mod().getDevices().get("TC A"));
        assertNull(mod().getDevices().get("TC B"));
    }

    public void testExportThenImportFDS() throws Exception
    {
        addThermocouple("TC A");
        String before = fdsText();
        File fds = new File(d_dir, "case.fds");
        click(menu("File", "Export", "FDS File..."), choose(fds));
        assertTrue(new String(Files.readAllBytes(fds.toPath())).contains("&DEVC ID='TC A'"));

        click(menu("File", "New"), press("No"));
        addThermocouple("TC B");
        click(menu("File", "Import FDS File..."), press("No"), choose(fds));
        assertEquals(before, fdsText());
        item(menu("File", "Recent FDS Files", "1 " + fds.getAbsolutePath()));
        File psm = new File(d_dir, "imported.psm");
        click(menu("File", "Save"), choose(psm));
        assertTrue(psm.length() > 0);
    }

    /** A protected model refuses changes and keeps its unsaved state; a failed Open changes nothing. */
    public void testProtectionAndFailedOpen() throws Exception
    {
        addThermocouple("TC A");
        click(menu("File", "Protect Model"));
        click(menu("Edit", "Undo"), press("OK"));
        click(menu("File", "Import FDS File..."), press("OK"));
        assertNotNull(mod().getDevices().get("TC A"));
        click(menu("File", "New"), press("Cancel"));
        assertNotNull(mod().getDevices().get("TC A"));
        click(menu("File", "Protect Model"));
        // On a full disk a failed save keeps the unsaved model, and a failed export the cursor.
        File full = new File(d_dir, "full.psm"), fullFds = new File(d_dir, "full.fds");
        Files.createSymbolicLink(full.toPath(), new File("/dev/full").toPath());
        Files.createSymbolicLink(fullFds.toPath(), new File("/dev/full").toPath());
        click(menu("File", "New"), press("Yes"), choose(full), press("Yes"), press("OK"));
        assertNotNull(mod().getDevices().get("TC A"));
        click(menu("File", "Export", "FDS File..."), choose(fullFds), press("Yes"), press("OK"));
        assertEquals(Cursor.DEFAULT_CURSOR, d_app.getMainFrame().getCursor().getType());
        click(menu("File", "New"), press("No"));
        File junk = new File(d_dir, "junk.psm");
        Files.write(junk.toPath(), "junk".getBytes());
        click(menu("File", "Open..."), choose(junk), press("OK"));
        click(menu("File", "New"));
    }

    /** Import keeps ramps, indexed values, XB slices and sprinklers whose quantity is their PROP's; the surface database brings its materials. */
    public void testImportThenExportSurfaceDatabase() throws Exception
    {
        File in = new File(d_dir, "in.fds");
        Files.write(in.toPath(), ("&PART ID='drops', WATER=.TRUE. /\n"
            + "&PROP ID='K-11', QUANTITY='SPRINKLER LINK TEMPERATURE', PART_ID='drops', ACTIVATION_TEMPERATURE=68 /\n"
            + "&DEVC ID='SPR', PROP_ID='K-11', XYZ=1,1,1 /\n&RAMP ID='R', T=0, F=0 /\n&RAMP ID='R', T=10, F=1 /\n"
            + "&ISOF QUANTITY='TEMPERATURE', VALUE(1)=100, VALUE(2)=200 /\n&SLCF XB=0,1,0,1,0.5,0.5, QUANTITY='TEMPERATURE' /\n"
            + "&MATL ID='M1', DENSITY=1000 /\n&SURF ID='S1', MATL_ID='M1', THICKNESS=0.1 /\n").getBytes());
        click(menu("File", "Import FDS File..."), choose(in));
        assertTrue(mod().getDevices().get("SPR") instanceof Sprinkler);
        assertEquals(2, mod().getIsofList().flatten().get(0).levels.size());
        String text = fdsText();
        assertTrue(text, text.contains("&RAMP ID='R', T=10") && text.contains("&SLCF XB="));
        File fds = new File(d_dir, "surfaces.fds");
        click(menu("File", "Export", "Surface Database..."), choose(fds));
        text = new String(Files.readAllBytes(fds.toPath()));
        assertTrue(text.contains("&SURF ID='S1'") && text.contains("&MATL ID='M1'"));
        assertFalse(text.contains("&DEVC"));
    }

    public void testSnapshot() throws Exception
    {
        File png = new File(d_dir, "view.png");
        click(menu("File", "Snapshot..."), choose(png), press("OK"));
        assertNotNull(ImageIO.read(png));
    }

    public void testAutosaveWritesBackupOfModifiedModel() throws Exception
    {
        PyroPrefs.set(PyroPrefs.PREF_USEAUTOSAVE, true);
        PyroPrefs.set(PyroPrefs.PREF_AUTOSAVE_INTERVAL, "0.005");
        d_app.setPreference("working.dir", d_dir.getPath());
        d_app.savePreferences();
        SwingUtilities.invokeAndWait(() -> d_app = new EltaBex(true));
        File backup = d_app.getAutoSave().getSaveFile();
        backup.delete();
        Thread.sleep(1000);
        assertFalse(backup.exists());
        addThermocouple("TC A");
        for (int i = 0; i < 50 && backup.length() == 0; i++)
            Thread.sleep(100);
        assertEquals(new File(d_dir, "autosave.psm"), backup);
        assertTrue(backup.length() > 0);
        SwingUtilities.invokeAndWait(() -> {
            d_app.createModelView();
            d_app.nowCreateMenuBar();
        });
        click(menu("File", "Preferences..."), dlg -> {
            find(dlg, JCheckBox.class, null).setSelected(false);
            press("OK").answer(dlg);
        });
        assertNull(d_app.getAutoSave());
        assertFalse(backup.exists());
    }
}
