/*
 * The main window's own jobs behind the licence check: the start from main up to the check, the
 * preferences, units, colour schemes and view switching, and the ramp dialog's inputs.
 */
package eltabex.test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import eltabex.EltaBex;
import eltabex.PyroPrefs;
import eltabex.domain.devices.measurers.Thermocouple;
import eltabex.domain.tasks.AddTask;
import eltabex.domain.geom.FreePointLoc;
import eltabex.domain.ramp.IRampInput;
import eltabex.domain.ramp.Ramp;
import eltabex.domain.ramp.RampInputs;
import eltabex.gui.RampFuncDlg;
import eltabex.recordview.RecordView;
import eltabex.io.fds.FDSRenderProps;
import eltabex.unitsystem.EnglishUS;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;
import thunderheadeng.gui.SelectableActionListener;
import thunderheadeng.gui.guiDialog;

/**
 * Each test works on the running application d_app and the scratch folder d_dir, and clicks menus
 * and answers dialogs through the helpers it inherits.
 */
public class TestWindowJobs extends JobTest
{
    /** main opens the window with the given size, place and model, then stops at the licence check. */
    public void testMainStartsUpToTheLicenceCheck() throws Exception
    {
        // Starts a second JVM with this one's java binary, class path and native library path, so
        // that main runs in a process the test can kill. user.home points at d_dir, so the
        // preference file under the user's home is looked up there. All output, stderr included,
        // goes to out.txt.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"), "-Djava.library.path=" + System.getProperty("java.library.path"),
            "-Duser.home=" + d_dir, "eltabex.EltaBex", "-sz640,480", "-loc10,20", new File(d_dir, "none.psm").getPath())
            .redirectErrorStream(true).redirectOutput(new File(d_dir, "out.txt")).start();
        // waitFor gives false if the process is still alive after 8 seconds, so a start that waits
        // at the licence check passes, and one that has already exited fails.
        assertFalse("main ended before the licence check", p.waitFor(8, TimeUnit.SECONDS));
        // Waiting after destroyForcibly ensures the child has ended before its output file is
        // read.
        p.destroyForcibly().waitFor();
        String out = new String(Files.readAllBytes(new File(d_dir, "out.txt").toPath()));
        // Passing the whole output as the message shows what was printed whenever either check
        // fails.
        assertTrue(out, out.contains("Detected Video Adapter"));
        assertFalse(out, out.contains("Exception"));
    }

    /** The ramp dialog offers the ramp's input, a clock and each device's signal; OK keeps the ramp. */
    public void testRampDialogOffersDeviceSignals() throws Exception
    {
        // Both ramp points take their x values in the SI unit of the time input's own unit type.
        int t = RampInputs.TIME.getUnitType();
        // The ramp rises from fraction 0 at time 0 to fraction 1 at time 10.
        Ramp ramp = new Ramp(List.of(new Ramp.Entry(SIUS.newud(0, t), SIUS.newud(0, UnitSystem.FRACTION)),
            new Ramp.Entry(SIUS.newud(10, t), SIUS.newud(1, UnitSystem.FRACTION))), RampInputs.TIME, RampInputs.TIME, UnitSystem.FRACTION);
        // A one-slot array lets the lambda on the event thread hand the dialog back to the test
        // thread.
        RampFuncDlg[] dlg = new RampFuncDlg[1];
        // The thermocouple is added before the dialog is built, so the dialog's input list can
        // include it.
        SwingUtilities.invokeAndWait(() -> {
            mod().getDevices().add(new Thermocouple("TC A", new FreePointLoc()));
            dlg[0] = RampFuncDlg.newTimeFracDlg(ramp);
        });
        JComboBox<?> inputs = find(dlg[0], JComboBox.class, null);
        String names = "";
        // Builds a text such as "Time;TC A;", one name and a semicolon per item, to check order
        // and content in one string.
        for (int i = 0; i < inputs.getItemCount(); i++)
            names += ((IRampInput)inputs.getItemAt(i)).getName() + ";";
        // The ramp's own input must come first, followed somewhere by the added device.
        assertTrue(names, names.startsWith(RampInputs.TIME.getName() + ";") && names.contains("TC A"));
        int[] ret = new int[1];
        // invokeLater, not invokeAndWait, because doModal blocks until the dialog closes and would
        // hold the test thread.
        SwingUtilities.invokeLater(() -> ret[0] = dlg[0].doModal());
        // Polls every 50 ms so OK is clicked only once the dialog is on screen.
        while (!dlg[0].isShowing())
            Thread.sleep(50);
        SwingUtilities.invokeAndWait(() -> dlg[0].getButton(guiDialog.OK).doClick());
        // The empty task lets the events already queued run before ret is read.
        SwingUtilities.invokeAndWait(() -> {});
        assertEquals(guiDialog.OK, ret[0]);
        // Pressing OK without edits must give back a ramp equal to the one passed in.
        assertEquals(ramp, dlg[0].getRamp());
    }

    /** The record view follows the number format at once. */
    public void testPreferencesValidateAndApply() throws Exception
    {
        // Scientific format comes first so that the record view would show "E+" unless the format
        // chosen later reaches it.
        d_app.getFDSRenderProps().setDecimalFormatter(new FDSRenderProps.ScientificFormatter());
        click(menu("View", "Show Record View"));
        JTextArea records = find(find(d_app.getMainFrame().getContentPane(), RecordView.class, null), JTextArea.class, null);
        // The answers go to the dialogs in the order they open: the preferences with interval 0
        // and English units, then a dialog closed with OK, then the preferences again.
        click(menu("File", "Preferences..."), dlg -> {
            find(dlg, JComboBox.class, null).setSelectedItem("English");
            find(dlg, JTextField.class, null).setText("0");
            press("OK").answer(dlg);
        }, press("OK"), dlg -> {
            // Interval 5 is entered, and the combo box at index 3 of the first combo box's parent
            // is set to its second entry. The AlignedFormatter check below depends on that entry.
            find(dlg, JTextField.class, null).setText("5");
            ((JComboBox<?>)find(dlg, JComboBox.class, null).getParent().getComponent(3)).setSelectedIndex(1);
            press("OK").answer(dlg);
        });
        assertSame(EnglishUS.getInstance(), d_app.getUnitSystem());
        assertEquals("English", PyroPrefs.getString(PyroPrefs.UnitSystemProp));
        assertEquals("5", PyroPrefs.getString(PyroPrefs.PREF_AUTOSAVE_INTERVAL));
        assertTrue(d_app.getFDSRenderProps().getDecimalFormatter() instanceof FDSRenderProps.AlignedFormatter);
        // The open record view must already show the new format, with no exponent left in its
        // text.
        assertFalse(records.getText(), records.getText().contains("E+"));
        // Stores index 0 for the number format again, so the preferences file no longer holds the
        // choice made here.
        PyroPrefs.set(PyroPrefs.FDSFormatProp, 0);
        d_app.savePreferences();
    }

    /** -safe starts on the safe values of the safe-mode preferences, whatever is stored. */
    public void testSafeModeStartsWithSafePreferences() throws Exception
    {
        // Autosave is saved as on, so a start that read the file would turn it on.
        PyroPrefs.set(PyroPrefs.PREF_USEAUTOSAVE, true);
        d_app.savePreferences();
        // Replaces d_app on the event thread with an application started with only -safe.
        SwingUtilities.invokeAndWait(() -> d_app = new EltaBex(new String[] {"-safe"}, false));
        assertTrue(d_app.isSafeMode());
        // The stored true must not win over the safe value.
        assertFalse(d_app.getPrefs().getBoolean(PyroPrefs.PREF_USEAUTOSAVE));
    }

    /** The colour of the model view's corner, as drawn. */
    private int corner() throws Exception
    {
        // A 20 by 20 image is enough, as only one pixel near the corner is read.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(20, 20, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // printAll paints the view's component into the image on the event thread.
        SwingUtilities.invokeAndWait(() -> d_app.getModelView().getRenderComponent().printAll(img.getGraphics()));
        // Returns the packed RGB value of pixel (1,1).
        return img.getRGB(1, 1);
    }

    /** Word Wrap wraps the record view; snapshots are written as TARGA. */
    public void testWindowSettings() throws Exception
    {
        click(menu("View", "Show Record View"));
        click(menu("View", "Word Wrap"));
        // Word Wrap must set line wrapping on the record view's text area.
        assertTrue(find(find(d_app.getMainFrame().getContentPane(), RecordView.class, null), JTextArea.class, null).getLineWrap());
        File tga = new File(d_dir, "view.tga");
        click(menu("View", "Show 3D View"));
        // Chooses the file in the file dialog, then answers the next dialog with OK.
        click(menu("File", "Snapshot..."), choose(tga), press("OK"));
        // In a TARGA header, byte 2 is the image type, and 2 means uncompressed true colour.
        assertEquals(2, Files.readAllBytes(tga.toPath())[2]);
    }

    /**
     * Checks that units switch both ways, that the Dark scheme changes the drawn colours, and that
     * each View item selects its tab. Record text is read into the model when the record view is
     * left.
     */
    public void testUnitsColoursAndViews() throws Exception
    {
        // Going to English and back to SI shows that each menu item sets its own system, not just
        // a toggle.
        click(menu("View", "Units", "English"));
        assertSame(EnglishUS.getInstance(), d_app.getUnitSystem());
        click(menu("View", "Units", "SI"));
        assertSame(SIUS.getInstance(), d_app.getUnitSystem());

        // The corner colour under the starting scheme, to compare after switching to Dark.
        int light = corner();
        click(menu("View", "Color Scheme", "Dark"));
        assertEquals("Dark", d_app.getColorManager().getCurrentColorScheme().getName());
        assertTrue(light != corner());

        JTabbedPane tabs = find(d_app.getMainFrame().getContentPane(), JTabbedPane.class, null);
        JTextArea records = find(find(d_app.getMainFrame().getContentPane(), RecordView.class, null), JTextArea.class, null);
        click(menu("View", "Show Record View"));
        // Tab 2 holds the record view, tab 1 the 2D view and tab 0 the 3D view, as this test
        // selects them.
        assertEquals(2, tabs.getSelectedIndex());
        // Appends a complete DEVC record that ends with "/", so leaving the view adds TC R to the
        // model.
        SwingUtilities.invokeAndWait(() -> records.append("&DEVC ID='TC R', QUANTITY='THERMOCOUPLE', XYZ=1,1,1 /\n"));
        click(menu("View", "Show 2D View"));
        assertEquals(1, tabs.getSelectedIndex());
        assertNotNull(mod().getDevices().get("TC R"));
        click(menu("View", "Show Record View"));
        // This record has no closing "/", so it cannot parse yet.
        SwingUtilities.invokeAndWait(() -> records.append("&DEVC ID='TC S'"));
        // Leaving the view with the unfinished record opens a dialog, answered with OK. TC S stays
        // out of the model.
        click(menu("View", "Show 2D View"), press("OK"));
        assertNull(mod().getDevices().get("TC S"));
        // The stale text keeps a record added meanwhile, once it parses.
        SwingUtilities.invokeAndWait(() -> mod().getTaskManager().exec(
            new AddTask(mod().getDevices(), new Thermocouple("TC M", new FreePointLoc())), "Add"));
        click(menu("View", "Show Record View"));
        // Completes the TC S record while the text still lacks TC M, which the task added in
        // between.
        SwingUtilities.invokeAndWait(() -> records.append(", QUANTITY='THERMOCOUPLE', XYZ=1,1,1 /\n"));
        click(menu("View", "Show 2D View"));
        assertNotNull(mod().getDevices().get("TC S"));
        assertNotNull(mod().getDevices().get("TC M"));
        click(menu("View", "Show 3D View"));
        assertEquals(0, tabs.getSelectedIndex());
        // Each switch rebuilds the View menu; only the current menu's item follows the action.
        assertEquals(1, Arrays.stream(d_app.getModelView().getCutHolesAction().getPropertyChangeListeners())
            .filter(l -> l instanceof SelectableActionListener).count());
    }
}
