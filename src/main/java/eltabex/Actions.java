/*
 * The menu and toolbar commands. Commands that differ only in the record kind share one action
 * class: a record library lists a composite of the model and removes from it; a "new" action adds
 * a record made by its factory; a text editor shows records as FDS text and reads the edited text
 * back; geometry commands change the boxes of the selected kept records. Each change runs through
 * the task manager, so undo covers it.
 */
package eltabex;

import java.awt.Frame;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import eltabex.domain.Composite;
import eltabex.domain.FDSRun;
import eltabex.domain.dependencies.DepSnapshot;
import eltabex.domain.IPyroObject;
import eltabex.domain.KeptRecord;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.SimParams;
import eltabex.domain.devices.IDevice;
import eltabex.domain.devices.aspiration.Aspirator;
import eltabex.domain.devices.aspiration.AspiratorSampler;
import eltabex.domain.devices.detectors.CableFailDetector;
import eltabex.domain.devices.detectors.HeatDetector;
import eltabex.domain.devices.detectors.SmokeDetector;
import eltabex.domain.devices.detectors.SprinklerLink;
import eltabex.domain.devices.measurers.AABoxMeasurer;
import eltabex.domain.devices.measurers.FlowMeasurer;
import eltabex.domain.devices.measurers.GasPointMeasurer;
import eltabex.domain.devices.measurers.LayerMeasurer;
import eltabex.domain.devices.measurers.PathObscurationMeasurer;
import eltabex.domain.devices.measurers.SolidPointMeasurer;
import eltabex.domain.devices.measurers.Thermocouple;
import eltabex.domain.devices.sprayers.Sprinkler;
import eltabex.domain.geom.AttachedPointLoc;
import eltabex.domain.geom.FreePointLoc;
import eltabex.domain.particle.ParticleList;
import eltabex.domain.quantity.Quantity;
import eltabex.domain.rasterization.FDSObjectRasterization;
import eltabex.domain.tasks.AddTask;
import eltabex.domain.tasks.RemoveTask;
import eltabex.domain.tasks.Task;
import eltabex.gui.guiUtil;
import eltabex.io.ImportFDSFile;
import eltabex.io.fds.FDS;
import eltabex.io.fds.FDSRecordFormatException;
import eltabex.io.fds.FDSRenderProps;
import eltabex.io.fds.FDSRenderer;
import eltabex.io.fds.FDSStringRenderer;
import eltabex.treeview.TVEntryPoints;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import org.jscience.physics.units.SI;
import javax.vecmath.Point3d;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.objs.AARectangle;
import thunderheadeng.gui.Application;
import thunderheadeng.gui.guiAction;
import thunderheadeng.units.UnitAABox;
import thunderheadeng.units.UnitLineSeg3D;
import thunderheadeng.util.IdentityHashSet;

/**
 * Static actions and the helpers behind them all act on one model held in s_mod, which init or
 * applicationActivated must set before any command runs. Each Cmd reads that field when it fires,
 * so an action built at class load follows whichever model is current. Factories such as library,
 * records, text, newDevice, addRecord and transform build the commands; several getters return a
 * shared static action and others build a fresh one on each call. Edits are wrapped in anonymous
 * Task objects that save the prior state in run and put it back in undo, mostly through exec,
 * which drops the task when the model is write-protected. Copy writes the selection both as Base64
 * of a serialized list and as FDS text, and paste and the FDS text editor read records back
 * through readRecords before merging them with pasteObjects or editText.
 */
public class Actions
{
    /**
     * pasteObjects compares answers with these objects by identity (==), so a ResponseGenerator
     * must return these very constants; an equal string made elsewhere would match neither to-all
     * case nor NO and would be taken as a plain yes.
     */
    public static final Object YES = "yes", NO = "no", YES_TO_ALL = "yes to all", NO_TO_ALL = "no to all";
    /**
     * Its data is a String: the Base64 text of a serialized record list, as copyObjects writes it
     * and getClipboardObjects reads it.
     */
    public static final DataFlavor PYRO_DATA_FLAVOR = new DataFlavor("text/x-eltabex-records; class=java.lang.String", "EltaBex records");
    /**
     * Plain text flavour, carrying the records as FDS text that any text consumer of the clipboard
     * can take.
     */
    public static final DataFlavor FDS_DATA_FLAVOR = DataFlavor.stringFlavor;

    /** Answers whether a pasted record replaces the one of its name. */
    public interface ResponseGenerator
    {
        /**
         * pasteObjects calls this only for a clash that the record's category cannot settle by
         * renaming. NO or NO_TO_ALL keeps the model's record, and a YES_TO_ALL or NO_TO_ALL answer
         * is then reused for every later clash of the same paste without asking again.
         */
        Object generateResponse(IPyroObject obj);
    }

    /** The records read from the clipboard. */
    public static class ClipboardObjects
    {
        /**
         * The list exactly as getClipboardObjects built it; it is empty when nothing could be
         * read.
         */
        private final List<IPyroObject> d_objs;
        ClipboardObjects(List<IPyroObject> objs) {d_objs = objs;}
        public List<IPyroObject> getObjects() {return d_objs;}
    }

    /**
     * The model every command works on; it is null until init or applicationActivated runs, and
     * each applicationActivated call replaces it with that application's mediator.
     */
    private static PyroMod s_mod;

    /** A command that runs a body on the model. */
    private static class Cmd extends guiAction
    {
        /**
         * Run with the model that is current when the action fires, not the one at the time it was
         * built.
         */
        private final java.util.function.Consumer<PyroMod> d_body;
        Cmd(String name, java.util.function.Consumer<PyroMod> body)
        {
            super(name);
            d_body = body;
        }
        /**
         * The event is ignored, which is why CUT can call COPY and DELETE with a null event.
         */
        public void actionPerformed(ActionEvent e) {d_body.accept(s_mod);}
    }

    /** Runs the change through the task manager, unless the model is write-protected. */
    private static void exec(Task t, String name)
    {
        // A refused change is dropped, not queued: the user gets the message from writable and the
        // model stays as it was.
        if (writable(s_mod))
            s_mod.getTaskManager().exec(t, name);
    }

    /** Whether the model may be changed; a write-protected one is told to the user. */
    public static boolean writable(PyroMod mod)
    {
        // Shows the message on each refusal; callers then return without changing anything.
        if (mod.isWriteProtected())
            JOptionPane.showMessageDialog(frame(), Intl.__("The model is write-protected."));
        return !mod.isWriteProtected();
    }

    /** The render settings with the number format of the preferences. */
    public static FDSRenderProps renderProps()
    {
        // When the application object is missing or of another kind, a default-built set of render
        // properties is used instead.
        return Application.getApp() instanceof EltaBex ? new FDSRenderProps(EltaBex.getApp().getFDSRenderProps())
            : new FDSRenderProps();
    }

    /** Asks whether the record replaces the model's record of its name. */
    private static Object askReplace(IPyroObject obj)
    {
        // Only YES or NO comes back, because the confirm dialog's No, Cancel and closing all count
        // as NO; this never yields a to-all answer, so each clash is asked about separately.
        return JOptionPane.showConfirmDialog(frame(), obj.getName() + ": " + Intl.__("replace?")) == JOptionPane.YES_OPTION ? YES : NO;
    }

    /**
     * Dialogs get a null parent when no application exists yet; Swing then places them on its
     * default frame.
     */
    private static Frame frame() {return Application.getApp() == null ? null : Application.getApp().getMainFrame();}

    /** Lists a composite's records: Add and Edit open the FDS text editor, Remove asks first when other records use the chosen. */
    private static Cmd library(String name, Function<PyroMod,Composite<?>> composite)
    {
        // The composite is fetched when the command fires, so the list reflects the current model.
        return new Cmd(name + "...", mod -> {
            Composite<?> c = composite.apply(mod);
            // The list is a snapshot taken when the dialog opens and does not follow later changes
            // while it is shown.
            JList<Object> list = new JList<Object>(c.flatten().toArray());
            String[] options = {Intl.__("Add"), Intl.__("Edit"), Intl.__("Remove"), Intl.__("Cancel")};
            // The answer is the index into options (0 Add, 1 Edit, 2 Remove, 3 Cancel), or -1 when
            // the dialog is closed, which matches no branch below.
            int choice = JOptionPane.showOptionDialog(frame(), new JScrollPane(list), name, JOptionPane.DEFAULT_OPTION,
                JOptionPane.PLAIN_MESSAGE, null, options, options[3]);
            List<IPyroObject> chosen = castList(list.getSelectedValuesList());
            // Add opens an empty editor and needs no selection, while Edit and Remove do nothing
            // without one. The composite's accepts test keeps only records it would hold, so other
            // records typed into the text are dropped.
            if (choice == 0 || choice == 1 && !chosen.isEmpty())
                editText(mod, name, choice == 0 ? new ArrayList<IPyroObject>() : chosen, c::accepts);
            else if (choice == 2 && !chosen.isEmpty())
            {
                // Only users outside the chosen set are listed; when there are none, the removal
                // runs without asking.
                List<IPyroObject> users = users(mod, chosen);
                if (users.isEmpty() || JOptionPane.showConfirmDialog(frame(), String.format(Intl.__("Used by %s. Remove?"), users), name,
                        JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
                    exec(new RemoveTask(mod, chosen), Intl.__("Remove"));
            }
        });
    }

    /** The model's other records that depend on any of the given ones. */
    private static List<IPyroObject> users(PyroMod mod, List<IPyroObject> objs)
    {
        List<IPyroObject> ret = new ArrayList<IPyroObject>();
        // Every record of every composite is checked except the chosen ones, so removing a record
        // together with its only user gives no warning. withDependencies of one record lists what
        // it depends on plus the record itself, which is not in objs, so only real dependencies
        // can match. Kept records are also matched by name: one whose SURF_ID equals a chosen
        // surface's name counts as a user.
        for (Composite<?> c : mod.getComposites())
            for (IPyroObject o : c.flatten())
                if (!objs.contains(o) && (withDependencies(List.of(o)).stream().anyMatch(objs::contains) || o instanceof KeptRecord
                        && objs.stream().anyMatch(s -> s instanceof Surface && s.getName().equals(((KeptRecord)o).values.get("SURF_ID")))))
                    ret.add(o);
        return ret;
    }

    /** The records the given ones depend on, each after those it depends on itself, then the given ones. */
    private static List<IPyroObject> withDependencies(Collection<? extends IPyroObject> objs)
    {
        DepSnapshot deps = new DepSnapshot();
        for (IPyroObject o : objs)
            deps.takeSnapshot(o);
        List<IPyroObject> ret = new ArrayList<IPyroObject>(deps.getAllDependedOn());
        // The given records follow the ones they depend on. A given record that another given
        // record depends on can therefore appear twice; pasteObjects handles that with its seen
        // set.
        ret.addAll(objs);
        return ret;
    }

    @SuppressWarnings("unchecked")
    private static List<IPyroObject> castList(List<?> l) {return (List<IPyroObject>)l;}

    /**
     * Builds a command that asks for an ID and adds the factory's device to the device composite
     * in one task.
     */
    private static Cmd newDevice(String name, Function<String,IDevice> factory)
    {
        return new Cmd(name + "...", mod -> {
            // Proposes an unused ID made from the menu name with its & characters removed; the
            // user may change it, and Cancel returns null, which adds nothing.
            String id = JOptionPane.showInputDialog(frame(), Intl.__("ID"), mod.getDevices().uniqueName(name.replace("&", "")));
            try
            {
                if (id != null)
                    exec(new AddTask(mod.getDevices(), factory.apply(id)), name);
            }
            catch (IndexOutOfBoundsException e)
            {
                // Factories that take the first model of a library call get(0) on it, which throws
                // on an empty library; the exception becomes this message and nothing is added.
                JOptionPane.showMessageDialog(frame(), Intl.__("Add a model for this device first."));
            }
        });
    }

    /**
     * Builds a command that only shows fixed text and changes nothing.
     */
    private static Cmd message(String name, String text)
    {
        return new Cmd(name, mod -> JOptionPane.showMessageDialog(frame(), text));
    }

    /**
     * The unit segment from the origin to (0, 0, 1) m, given as the starting path of new
     * layer-zoning and beam devices.
     */
    private static final UnitLineSeg3D LINE = new UnitLineSeg3D(new Point3d(), new Point3d(0, 0, 1), SI.METER);

    /**
     * Offers to save a modified model first. Refusing that, or a write-protected model, ends the
     * command before the file dialog opens.
     */
    public static final guiAction IMPORT_ACTION = new Cmd(Intl.__("&Import FDS File") + "...", mod -> {
        if (!writable(mod) || !EltaBex.getApp().promptSaveIfModified())
            return;
        File f = EltaBex.getFilenames().getOpenFile(frame(), new String[] {"fds", Intl.__("FDS Files")});
        // The import goes to the task manager directly rather than through exec, since writable
        // was already checked above.
        if (f != null)
            mod.getTaskManager().exec(new ImportFDSFile(EltaBex.getApp(), mod, f.getPath()),
                Intl.__("Import FDS File"), true, true);
    });
    /**
     * Ctrl+Shift+F12.
     */
    public static final KeyStroke CRASH_ACCEL = KeyStroke.getKeyStroke(KeyEvent.VK_F12,
        InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
    /**
     * Always throws when run; nothing in this class catches the exception.
     */
    public static final guiAction CRASH_ELTABEX = new Cmd("Crash", mod -> {throw new RuntimeException("Crash requested");});
    /**
     * An INIT record over the unit box, XB 0..1 on each axis, with TEMPERATURE 20.0.
     */
    public static final guiAction ADD_INIT_REGION_ACTION = addGeom(Intl.__("Init Region"), "INIT", "TEMPERATURE", 20.0);
    /** Adds the records of an FDS library file, as paste does. */
    public static final guiAction EDIT_LIBRARIES_ACTION = new Cmd(Intl.__("Edit Libraries") + "...", mod -> {
        // The file is chosen before the write check, so a write-protected model is reported only
        // after a file has been picked.
        File f = EltaBex.getFilenames().getOpenFile(frame(), new String[] {"fds", Intl.__("FDS Files")});
        try
        {
            // The file is read as ISO-8859-1, the same charset exportToFile writes. Its records
            // not already in the model are merged as in a paste, with a question for each name
            // clash, and any failure, parse errors included, is shown as a message.
            if (f != null && writable(mod))
                pasteObjects(mod, readRecords(mod, new String(Files.readAllBytes(f.toPath()), "ISO-8859-1")), Intl.__("Edit Libraries"),
                    Actions::askReplace);
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(frame(), e.getMessage());
        }
    });
    /**
     * Edits the ZONE kept records as FDS text; the controls entry below does the same for CTRL.
     */
    public static final guiAction ZONES_ACTION = records(Intl.__("Zones"), "ZONE");
    public static final guiAction CONTROLS_ACTION = records(Intl.__("Controls"), "CTRL");
    /**
     * Measures temperature over the unit box from the origin to (1, 1, 1) m.
     */
    public static final guiAction MSR_STATS_ACTION = newDevice(Intl.__("Statistics"), id -> new AABoxMeasurer(id, Quantity.TEMPERATURE,
        new UnitAABox(new AABox(0, 0, 0, 1, 1, 1), SI.METER)));
    /**
     * The same action object as CONTROLS_ACTION, so both menu entries share its state.
     */
    public static final guiAction NEW_SIMCTRL_ACTION = CONTROLS_ACTION;
    public static final guiAction NEW_ASPIRATOR_SAMPLER_ACTION = newDevice(Intl.__("Aspiration Sampler"), id -> new AspiratorSampler(id, new FreePointLoc()));
    public static final guiAction NEW_ASPIRATOR_ACTION = newDevice(Intl.__("Aspiration Detector"), id -> new Aspirator(id, new FreePointLoc()));
    public static final guiAction NEW_GAS_POINT_DEVICES_ACTION = newDevice(Intl.__("Gas-phase Device"), id -> new GasPointMeasurer(id, Quantity.TEMPERATURE, new FreePointLoc()));
    public static final guiAction NEW_SOLID_POINT_DEVICES_ACTION = newDevice(Intl.__("Solid-phase Device"), id -> new SolidPointMeasurer(id, Quantity.WALL_TEMPERATURE, new AttachedPointLoc()));
    public static final guiAction NEW_THERMOCOUPLE_ACTION = newDevice(Intl.__("Thermocouple"), id -> new Thermocouple(id, new FreePointLoc()));
    public static final guiAction NEW_FLOW_MEASURER_ACTION = newDevice(Intl.__("Flow Measuring Device"), id -> new FlowMeasurer(id, Quantity.VOLUME_FLOW, new AARectangle(), 2));
    public static final guiAction NEW_HEAT_RELEASE_RATE_MEASURER_ACTION = newDevice(Intl.__("Heat Release Rate Device"), id -> new FlowMeasurer(id, Quantity.HEAT_FLOW, new AARectangle(), 2));
    public static final guiAction NEW_LAYER_INFORMATION_MEASURER_ACTION = newDevice(Intl.__("Layer Zoning Device"), id -> new LayerMeasurer(id, true, true, true, LINE));
    public static final guiAction NEW_PATH_OBSCURATION_MEASURER_ACTION = newDevice(Intl.__("Beam Detector"), id -> new PathObscurationMeasurer(id, LINE));
    public static final guiAction NEW_CABLE_MSR_ACTION = newDevice(Intl.__("Cable"), id -> new CableFailDetector(id, new FreePointLoc(), new CableFailDetector.CableInfo()));
    /**
     * These detector and link commands take the first model of their library; an empty library
     * ends in the message shown by newDevice.
     */
    public static final guiAction NEW_HEAT_DETECTOR_DEVICE_ACTION = newDevice(Intl.__("Heat Detector"), id -> new HeatDetector(id, s_mod.getHeatLinkModels().flatten().get(0), new FreePointLoc()));
    public static final guiAction NEW_SMOKE_DETECTOR_ACTION = newDevice(Intl.__("Smoke Detector"), id -> new SmokeDetector(id, s_mod.getSmokeLinkModels().flatten().get(0), new FreePointLoc()));
    /**
     * Sprinkler and nozzle differ only in the value given to their temperature quantity model.
     */
    public static final guiAction NEW_SPRINKLER_DEVICE_ACTION = newDevice(Intl.__("Sprinkler"), id -> new Sprinkler(id, s_mod.getSprayModels().flatten().get(0),
        new Sprinkler.QuantityModel(Quantity.TEMPERATURE, SIUS.newud(74, UnitSystem.TEMP)), new FreePointLoc()));
    public static final guiAction NEW_NOZZLE_ACTION = newDevice(Intl.__("Nozzle"), id -> new Sprinkler(id, s_mod.getSprayModels().flatten().get(0),
        new Sprinkler.QuantityModel(Quantity.TEMPERATURE, SIUS.newud(0, UnitSystem.TEMP)), new FreePointLoc()));
    public static final guiAction NEW_SPRINKLER_LINK_ACTION = newDevice(Intl.__("Sprinkler Link"), id -> new SprinklerLink(id, s_mod.getSprinklerLinkModels().flatten().get(0), new FreePointLoc()));
    /** A dry pipe: a control that opens the chosen device's sprinklers after the pipe's delay. */
    public static final guiAction NEW_DRY_PIPE_ACTION = new Cmd(Intl.__("Dry Pipe") + "...", mod -> {
        // Device names offered as the control's input; the first one is preselected.
        Object[] ids = mod.getDevices().flatten().stream().map(IPyroObject::getName).toArray();
        Object input = ids.length == 0 ? null : JOptionPane.showInputDialog(frame(), Intl.__("Input device"), Intl.__("Dry Pipe"),
            JOptionPane.QUESTION_MESSAGE, null, ids, ids[0]);
        // With no devices the chooser is skipped, so input stays null and the command ends right
        // after this message.
        if (ids.length == 0)
            JOptionPane.showMessageDialog(frame(), Intl.__("Add a device first."));
        // Cancel in the chooser also gives null and adds nothing.
        if (input == null)
            return;
        // The control gets an unused name based on the menu name and holds the chosen device's
        // name as INPUT_ID, added as one undoable task.
        KeptRecord k = new KeptRecord("CTRL", mod.getKeptRecords().uniqueName(Intl.__("Dry Pipe")));
        k.values.put("FUNCTION_TYPE", "TIME_DELAY");
        k.values.put("INPUT_ID", input);
        k.values.put("DELAY", 60.0);
        exec(new AddTask(mod.getKeptRecords(), k), Intl.__("Dry Pipe"));
    });
    /**
     * No XB is asked for HVAC records; they get only their TYPE_ID.
     */
    public static final guiAction NEW_HVAC_DUCT_DEVICE_ACTION = addRecord(Intl.__("HVAC Duct"), null, "HVAC", "TYPE_ID", "DUCT");
    public static final guiAction NEW_HVAC_NODE_DEVICE_ACTION = addRecord(Intl.__("HVAC Node"), null, "HVAC", "TYPE_ID", "NODE");
    /**
     * Each of these shows one CSV output of the current case, located through resultsFile.
     */
    public static final guiAction VIEW_HRR_RESULTS_ACTION = results(Intl.__("HRR Results"), "_hrr.csv");
    public static final guiAction VIEW_DEVC_RESULTS_ACTION = results(Intl.__("Device Results"), "_devc.csv");
    public static final guiAction VIEW_CTRL_RESULTS_ACTION = results(Intl.__("Control Results"), "_ctrl.csv");
    public static final guiAction VIEW_SMOKEVIEW_RESULTS_ACTION = smokeview(Intl.__("Smokeview"));
    /**
     * Archive moves the case's outputs into CHID_archive; restore moves them back.
     */
    public static final guiAction ARCHIVE_RESULTS = moveResults(Intl.__("Archive Results"), true);
    public static final guiAction RESTORE_RESULTS = moveResults(Intl.__("Restore Results"), false);

    /**
     * Undo and redo are refused on a write-protected model, like any other change.
     */
    private static final guiAction UNDO = new Cmd(Intl.__("&Undo"), mod -> {
        if (writable(mod))
            mod.getTaskManager().undo();
    });
    private static final guiAction REDO = new Cmd(Intl.__("&Redo"), mod -> {
        if (writable(mod))
            mod.getTaskManager().redo();
    });
    /**
     * Removes only the selected items that are records; other selected objects are ignored.
     */
    private static final guiAction DELETE = new Cmd(Intl.__("&Delete"), mod -> exec(new RemoveTask(mod, selection(mod)), Intl.__("Delete")));
    /**
     * Offers both flavours, so a paste into this program gets the exact records and a text editor
     * gets FDS text.
     */
    private static final guiAction COPY = new Cmd(Intl.__("&Copy"), mod -> copyObjects(mod, mod.getSelection(),
        java.awt.Toolkit.getDefaultToolkit().getSystemClipboard(), Set.of(PYRO_DATA_FLAVOR, FDS_DATA_FLAVOR)));
    /**
     * Text only: pasting it back goes through readRecords, parsing against the destination model.
     */
    private static final guiAction COPY_FDS = new Cmd(Intl.__("Copy as FDS"), mod -> copyObjects(mod, mod.getSelection(),
        java.awt.Toolkit.getDefaultToolkit().getSystemClipboard(), Set.of(FDS_DATA_FLAVOR)));
    /**
     * Copy runs first so the clipboard holds the records before Delete removes them as one
     * undoable task; the clipboard keeps them afterwards.
     */
    private static final guiAction CUT = new Cmd(Intl.__("Cu&t"), mod -> {
        COPY.actionPerformed(null);
        DELETE.actionPerformed(null);
    });
    /**
     * Write protection is checked here so the message is shown; pasteObjects on its own would
     * return false without telling the user.
     */
    private static final guiAction PASTE = new Cmd(Intl.__("&Paste"), mod -> {
        if (writable(mod))
            pasteObjects(mod, getClipboardObjects(java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null), mod)
                .getObjects(), Intl.__("Paste"), Actions::askReplace);
    });
    /**
     * Toggles the flag directly, outside any task, so undo does not reverse it; while it is set,
     * undo and redo are themselves refused.
     */
    private static final guiAction PROTECT = new Cmd(Intl.__("Protect Model"), mod -> mod.setWriteProtected(!mod.isWriteProtected()));
    /**
     * Every record read back is kept, so the text may also add records of other kinds.
     */
    private static final guiAction EDIT = new Cmd(Intl.__("Edit Selected") + "...", mod -> editText(mod, Intl.__("Edit Selected"),
        selection(mod), o -> true));

    /**
     * The selection without its non-record items, in selection order.
     */
    private static List<IPyroObject> selection(PyroMod mod)
    {
        List<IPyroObject> ret = new ArrayList<IPyroObject>();
        for (Object o : mod.getSelection())
            if (o instanceof IPyroObject)
                ret.add((IPyroObject)o);
        return ret;
    }

    /** The results file of the model's case: the CHID of the FDS file of its last run (else of its suggested one), and the suffix. */
    private static File resultsFile(String suffix)
    {
        File fds = s_mod.getLastFDSRun().file;
        return resultsFile(fds != null ? fds : EltaBex.getApp().suggestFile("fds"), suffix);
    }

    /** The results file of the case of the FDS file. */
    private static File resultsFile(File fds, String suffix)
    {
        // Example: for an FDS file whose CHID is room and the suffix _devc.csv, the result is
        // room_devc.csv in the FDS file's own folder, whatever the working directory.
        return new File(fds.getAbsoluteFile().getParentFile(), FDSRenderer.chid(fds) + suffix);
    }

    private static guiAction results(String name, String suffix)
    {
        // The file is looked up each time the command runs, so it follows the latest run.
        return tool(new Cmd(name + "...", mod -> {
            File csv = resultsFile(suffix);
            try
            {
                // The whole file goes into a 20-row, 60-column text area; a missing file gives a
                // message with the path that was tried.
                JOptionPane.showMessageDialog(frame(), csv.exists() ? new JScrollPane(new javax.swing.JTextArea(
                    new String(Files.readAllBytes(csv.toPath())), 20, 60)) : Intl.__("No results") + ": " + csv);
            }
            catch (java.io.IOException e)
            {
                JOptionPane.showMessageDialog(frame(), e.getMessage());
            }
        }));
    }

    /** Gives the action of a toolbar button that hides its text an icon (a blank one where there is no art) and its name as tooltip. */
    private static guiAction tool(guiAction a)
    {
        // Every tool action gets the same blank icon path.
        a.putValue(Action.SMALL_ICON, createIcon("eltabex/icons/blank16.gif"));
        a.putValue(Action.SHORT_DESCRIPTION, a.getValue(Action.NAME));
        return a;
    }

    /** Draws each device's column of the device results against time, as lines. */
    public static final guiAction TC_PLOTS_ACTION = tool(new Cmd(Intl.__("TC Plots") + "...", mod -> {
        // Reads the device results of the current case. Any failure, from a missing file to a
        // non-numeric cell or fewer than two lines, shows the No results message.
        File csv = resultsFile("_devc.csv");
        try
        {
            List<String> lines = Files.readAllLines(csv.toPath());
            // The second line holds the column names, with time in the first column; data rows
            // start on the third line.
            final String[] names = lines.get(1).split(",");
            // One array per data line. Rows may differ in length, which is why the range scan
            // walks each row's own length.
            final double[][] rows = new double[lines.size() - 2][];
            for (int i = 2; i < lines.size(); i++)
                rows[i - 2] = java.util.Arrays.stream(lines.get(i).split(",")).mapToDouble(Double::parseDouble).toArray();
            JOptionPane.showMessageDialog(frame(), new javax.swing.JComponent()
            {
                {setPreferredSize(new java.awt.Dimension(400, 300));}
                protected void paintComponent(java.awt.Graphics g)
                {
                    // t becomes the latest time and max the largest value; both start at 1e-9 so
                    // the divisions below never meet zero, and min starts at 0 so zero always lies
                    // inside the vertical range.
                    double t = 1e-9, min = 0, max = 1e-9;
                    for (double[] r : rows)
                        for (int c = 0; c < r.length; c++)
                            if (c == 0)
                                t = Math.max(t, r[0]);
                            else
                            {
                                min = Math.min(min, r[c]);
                                max = Math.max(max, r[c]);
                            }
                    // One colour and one label per device column, with hues spread evenly by
                    // column index.
                    for (int c = 1; c < names.length; c++)
                    {
                        g.setColor(java.awt.Color.getHSBColor(c / (float)names.length, 1, 0.8f));
                        g.drawString(names[c], 5, 15 * c);
                        // Example: with t = 100 and a width of 400, a point at time 25 sits at x =
                        // 100; a value equal to max is drawn at y = 0 and one equal to min on the
                        // bottom row.
                        for (int i = 1; i < rows.length; i++)
                            g.drawLine((int)(rows[i - 1][0] / t * getWidth()), (int)((max - rows[i - 1][c]) / (max - min) * (getHeight() - 1)),
                                (int)(rows[i][0] / t * getWidth()), (int)((max - rows[i][c]) / (max - min) * (getHeight() - 1)));
                    }
                }
            }, csv.getName(), JOptionPane.PLAIN_MESSAGE);
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(frame(), Intl.__("No results") + ": " + csv);
        }
    }));

    /** Starts the program of the location preference on the file, in the file's folder. */
    private static Process start(String program, File input) throws java.io.IOException
    {
        // The program path comes from the preference under the given key. Running in the input's
        // folder makes outputs written relative to the working directory land beside it, where
        // resultsFile looks for them.
        Process p = new ProcessBuilder(PyroPrefs.getFDSLoc(program), input.getPath()).directory(input.getAbsoluteFile().getParentFile())
            .inheritIO().start();
        // Registered with the run monitor; the caller gets the same process to wait on.
        eltabex.gui.FDSRunMonitor.add(p);
        return p;
    }

    /** Writes the model's FDS file with KEY=value set in the record over the model's (added before &TAIL when missing). */
    private static File writeFDS(PyroMod mod, String rec, String key, String value) throws java.io.IOException
    {
        // Saves the whole model first. No chosen file or a failed write returns null, and callers
        // then do nothing.
        EltaBex app = EltaBex.getApp();
        File f = app.getFDSSaveFile();
        if (f == null || !app.writeFDSFile(f, true))
            return null;
        if (rec == null)
            return f;
        // Read back with the platform charset and written back the same way.
        String s = new String(Files.readAllBytes(f.toPath()));
        // Matches the first &REC group up to its closing slash; \b keeps &TIME from matching a
        // longer name such as &TIMEX.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("&" + rec + "\\b([^/]*)/").matcher(s);
        boolean found = m.find();
        // Drops every existing KEY=... entry of the group. Example: the group text ' TMPA=20,
        // RESTART=.FALSE.' with key RESTART becomes ' TMPA=20, RESTART=.FALSE.,', then '
        // TMPA=20,', then ' TMPA=20'.
        String rest = found ? (m.group(1) + ",").replaceAll(" *\\b" + key + "=[^,]*,", "").replaceFirst(",$", "") : "";
        // The key goes first, so the example gives '&MISC RESTART=.TRUE., TMPA=20/'.
        String line = "&" + rec + " " + key + "=" + value + (rest.isBlank() ? "" : "," + rest) + "/";
        // Without such a group, the new line is put before &TAIL.
        s = found ? s.substring(0, m.start()) + line + s.substring(m.end()) : s.replace("&TAIL", line + "\n&TAIL");
        Files.write(f.toPath(), s.getBytes());
        return f;
    }

    /** Runs FDS by the program of the location key, or resumes the run from its restart files; the mode is kept with the model. */
    private static guiAction run(String name, final String program, final FDSRun.Mode mode, final boolean resume)
    {
        return new Cmd(name, mod -> {
            try
            {
                // Resume sets MISC RESTART=.TRUE. in the written file; a plain run writes the
                // model unchanged.
                File f = resume ? writeFDS(mod, "MISC", "RESTART", ".TRUE.") : writeFDS(mod, null, null, null);
                if (f == null)
                    return;
                start(program, f);
                // Recorded only after the process starts, so a failed start leaves the previous
                // run, with its mode and file, in place.
                mod.setLastFDSRun(new FDSRun(mode, f));
            }
            catch (java.io.IOException e)
            {
                JOptionPane.showMessageDialog(frame(), e.getMessage());
            }
        });
    }

    /**
     * Each solver kind has a run and a resume command sharing one location key; only the run
     * commands get a toolbar icon.
     */
    private static final guiAction RUN_FDS = tool(run(Intl.__("&Run FDS") + "...", "location", FDSRun.Mode.SERIAL, false));
    private static final guiAction RESUME_FDS = run(Intl.__("Resume FDS") + "...", "location", FDSRun.Mode.SERIAL, true);
    private static final guiAction RUN_FDS_MPI = tool(run(Intl.__("Run FDS Parallel (MPI)") + "...", "mpiLocation", FDSRun.Mode.PARALLEL, false));
    private static final guiAction RESUME_FDS_MPI = run(Intl.__("Resume FDS Parallel (MPI)") + "...", "mpiLocation", FDSRun.Mode.PARALLEL, true);
    private static final guiAction RUN_FDS_CLUSTER = tool(run(Intl.__("Run FDS on Cluster") + "...", "clusterLocation", FDSRun.Mode.CLUSTER, false));
    private static final guiAction RESUME_FDS_CLUSTER = run(Intl.__("Resume FDS on Cluster") + "...", "clusterLocation", FDSRun.Mode.CLUSTER, true);

    /** Smokeview on the finished case's .smv, as it is; a missing one is told. */
    private static guiAction smokeview(String name)
    {
        return new Cmd(name, mod -> {
            // The .smv of the last run's case, or of the suggested file before any run.
            File smv = resultsFile(".smv");
            try
            {
                if (!smv.exists())
                    JOptionPane.showMessageDialog(frame(), Intl.__("No Smokeview file") + ": " + smv);
                else
                    start("sv.location", smv);
            }
            catch (java.io.IOException e)
            {
                JOptionPane.showMessageDialog(frame(), e.getMessage());
            }
        });
    }

    private static final guiAction RUN_SMV = smokeview(Intl.__("Run Smokeview"));

    /** Shows the model before a run: the solver on the file with T_END=0, then Smokeview on its .smv. */
    private static final guiAction SMV_PREVIEW = new Cmd(Intl.__("Smokeview Preview") + "...", mod -> {
        try
        {
            // The saved FDS file itself gets TIME T_END=0.
            File f = writeFDS(mod, "TIME", "T_END", "0");
            if (f == null)
                return;
            // Keeps the mode of the last run but points it at this file, so the results commands
            // look at this case.
            mod.setLastFDSRun(new FDSRun(mod.getLastFDSRun().mode, f));
            Process p = start("location", f);
            // Waiting happens on a thread of its own so the event thread is not blocked. Smokeview
            // starts only after the solver exits, whatever its exit status, and errors there are
            // only printed.
            new Thread(() -> {
                try
                {
                    p.waitFor();
                    start("sv.location", resultsFile(f, ".smv"));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }).start();
        }
        catch (java.io.IOException e)
        {
            JOptionPane.showMessageDialog(frame(), e.getMessage());
        }
    });

    /** As below, starting from the unit box. */
    private static Cmd addGeom(String name, String type, Object... keyValues) {return addRecord(name, "0, 1, 0, 1, 0, 1", type, keyValues);}

    /** Adds a record of the kind with the given keywords, placed by the box the user enters (none asked when initialXB is null). */
    private static Cmd addRecord(String name, String initialXB, String type, Object... keyValues)
    {
        return new Cmd(name + "...", mod -> {
            // xb is null either because no box is asked or because the user cancelled or typed a
            // wrong count; only the second case ends the command.
            double[] xb = initialXB == null ? null : ask(Intl.__("XB (x0, x1, y0, y1, z0, z1)"), initialXB, 6);
            if (xb == null && initialXB != null)
                return;
            KeptRecord k = new KeptRecord(type, mod.getKeptRecords().uniqueName(name));
            // Keywords come as key, value pairs; a trailing key without a value is ignored,
            // because the loop needs both.
            for (int i = 0; i + 1 < keyValues.length; i += 2)
                k.values.put((String)keyValues[i], keyValues[i + 1]);
            // setXB is skipped for records that have no box, such as HVAC ones.
            if (xb != null)
                k.setXB(xb);
            exec(new AddTask(mod.getKeptRecords(), k), name);
        });
    }

    /** Asks for n comma-separated numbers; null when cancelled or not n numbers (the user is told). */
    private static double[] ask(String prompt, String initial, int n)
    {
        String text = JOptionPane.showInputDialog(frame(), prompt, initial);
        if (text == null)
            return null;
        // Commas, spaces or both separate the numbers, and trimming first keeps a leading space
        // from yielding an empty first part. Example: '1, 0 0' gives three parts.
        String[] parts = text.trim().split("[,\\s]+");
        try
        {
            // A wrong count ends in the same message as a bad number. Empty text splits into one
            // empty part, which fails either the count or the parse.
            if (parts.length != n)
                throw new NumberFormatException();
            double[] ret = new double[n];
            for (int i = 0; i < n; i++)
                ret[i] = Double.parseDouble(parts[i]);
            return ret;
        }
        catch (NumberFormatException e)
        {
            JOptionPane.showMessageDialog(frame(), String.format(Intl.__("Enter %d numbers."), n));
            return null;
        }
    }

    /**
     * withBox keeps only records with an XB, which the geometry commands need; hide, show and
     * group take any selected kept record.
     */
    private static List<KeptRecord> selectedRecords(PyroMod mod, boolean withBox)
    {
        List<KeptRecord> ret = new ArrayList<KeptRecord>();
        for (Object o : mod.getSelection())
            if (o instanceof KeptRecord && (!withBox || ((KeptRecord)o).getXB() != null))
                ret.add((KeptRecord)o);
        return ret;
    }

    /** Changes the records in one task; undo puts back their keywords, hidden flags and groups. */
    private static void change(PyroMod mod, String name, final List<KeptRecord> recs, final Consumer<KeptRecord> edit)
    {
        // An empty list never makes a task, so no empty undo entry is left.
        if (recs.isEmpty())
        {
            JOptionPane.showMessageDialog(frame(), Intl.__("Select the records first."));
            return;
        }
        exec(new Task()
        {
            private final List<Object[]> d_before = new ArrayList<Object[]>();

            public void run()
            {
                // Cleared on each run, so a redo snapshots the records anew before editing them.
                d_before.clear();
                for (KeptRecord k : recs)
                {
                    // The keyword map is copied because an edit may change it in place; hidden and
                    // group are saved as they are.
                    d_before.add(new Object[] {new LinkedHashMap<String,Object>(k.values), k.hidden, k.group});
                    edit.accept(k);
                    mod.getKeptRecords().changed(k, EVT_CHANGED);
                }
            }

            @SuppressWarnings("unchecked")
            public void undo()
            {
                // Restores by index: d_before holds one entry per record in the order of recs, the
                // order in which run filled it.
                for (int i = 0; i < recs.size(); i++)
                {
                    KeptRecord k = recs.get(i);
                    k.values.clear();
                    k.values.putAll((Map<String,Object>)d_before.get(i)[0]);
                    k.hidden = (Boolean)d_before.get(i)[1];
                    k.group = (String)d_before.get(i)[2];
                    mod.getKeptRecords().changed(k, EVT_CHANGED);
                }
            }
        }, name);
    }

    /**
     * The event name passed with every change notice sent from this class.
     */
    private static final String EVT_CHANGED = "changed";

    /** Moves the boxes of the selected records by a function of each bound (axis, value). */
    private static Cmd transform(String name, String prompt, String initial, int n, final BiFunction<double[],double[],double[]> f)
    {
        return new Cmd(name + "...", mod -> {
            List<KeptRecord> recs = selectedRecords(mod, true);
            // With nothing selected the prompt is skipped and zeros are used; change() then shows
            // its Select the records first message.
            double[] v = recs.isEmpty() ? new double[n] : ask(prompt, initial, n);
            if (v == null)
                return;
            // The new boxes are found before the change, so a refused value leaves every record as it is.
            Map<KeptRecord,double[]> moved = new java.util.IdentityHashMap<KeptRecord,double[]>();
            try
            {
                for (KeptRecord k : recs)
                    moved.put(k, f.apply(k.getXB(), v));
            }
            catch (IllegalArgumentException e)
            {
                JOptionPane.showMessageDialog(frame(), e.getMessage());
                return;
            }
            // The lambda only looks up the box found above, so a redo sets the same box again.
            change(mod, name, recs, k -> k.setXB(moved.get(k)));
        });
    }

    /**
     * Example: XB (0, 1, 0, 1, 0, 1) moved by (1, 0, 0) becomes (1, 2, 0, 1, 0, 1).
     */
    private static final guiAction TRANSLATE = transform(Intl.__("Translate"), Intl.__("Offset (dx, dy, dz)"), "1, 0, 0", 3,
        (xb, d) -> new double[] {xb[0] + d[0], xb[1] + d[0], xb[2] + d[1], xb[3] + d[1], xb[4] + d[2], xb[5] + d[2]});
    private static final guiAction MIRROR = transform(Intl.__("Mirror"), Intl.__("Axis (0 = x, 1 = y, 2 = z) and plane"), "0, 0", 2,
        (xb, d) -> {
            // An axis that is not a whole number, such as 0.5, fails this test too; transform
            // catches the exception before any record changes.
            if (d[0] != 0 && d[0] != 1 && d[0] != 2)
                throw new IllegalArgumentException(Intl.__("The axis is 0, 1 or 2."));
            double[] r = xb.clone();
            // a is the index of the axis's lower bound in XB: 0, 2 or 4.
            int a = (int)d[0] * 2;
            // Both bounds are reflected and swapped so the lower one stays lower. Example: axis 0
            // and plane 0 turn x from 1 to 3 into -3 to -1.
            r[a] = 2 * d[1] - xb[a + 1];
            r[a + 1] = 2 * d[1] - xb[a];
            return r;
        });
    /**
     * min and max reorder each pair when a factor is negative. Example: x from 1 to 2 scaled by -1
     * gives -2 to -1, and a zero factor flattens the axis to 0..0.
     */
    private static final guiAction SCALE = transform(Intl.__("Scale"), Intl.__("Factors about the origin (sx, sy, sz)"), "2, 2, 2", 3,
        (xb, d) -> new double[] {Math.min(xb[0] * d[0], xb[1] * d[0]), Math.max(xb[0] * d[0], xb[1] * d[0]),
            Math.min(xb[2] * d[1], xb[3] * d[1]), Math.max(xb[2] * d[1], xb[3] * d[1]),
            Math.min(xb[4] * d[2], xb[5] * d[2]), Math.max(xb[4] * d[2], xb[5] * d[2])});
    private static final guiAction ROTATE = transform(Intl.__("Rotate"), Intl.__("Quarter turns about the z axis"), "1", 1,
        (xb, d) -> {
            double[] r = xb.clone();
            // Turns are reduced into 0..3, so -1 becomes 3 and 5 becomes 1. Each turn maps (x, y)
            // to (-y, x) and keeps z. Example: x 0..1, y 2..3 becomes x -3..-2, y 0..1.
            for (int t = ((int)d[0] % 4 + 4) % 4; t > 0; t--)
                r = new double[] {-r[3], -r[2], r[0], r[1], r[4], r[5]};
            return r;
        });
    private static final guiAction RASTERIZE = new Cmd(Intl.__("Rasterize"), mod -> {
        // Without meshes no change is attempted.
        if (mod.getGridManager().flatten().isEmpty())
            JOptionPane.showMessageDialog(frame(), Intl.__("The model has no mesh."));
        else
            change(mod, Intl.__("Rasterize"), selectedRecords(mod, true), k -> {
                double[] xb = k.getXB();
                // The box's centre chooses the mesh; the first mesh that contains it, bounds
                // included, wins.
                Point3d c = new Point3d((xb[0] + xb[1]) / 2, (xb[2] + xb[3]) / 2, (xb[4] + xb[5]) / 2);
                for (eltabex.domain.Grid grid : mod.getGridManager().flatten())
                {
                    Point3d lo = grid.min.getValue(SI.METER), hi = grid.max.getValue(SI.METER);
                    if (c.x < lo.x || c.x > hi.x || c.y < lo.y || c.y > hi.y || c.z < lo.z || c.z > hi.z)
                        continue;
                    // i / 2 gives the axis of each bound: 0, 0, 1, 1, 2, 2. A box whose centre
                    // lies in no mesh keeps its bounds but still takes part in the task.
                    for (int i = 0; i < 6; i++)
                        xb[i] = FDSObjectRasterization.snap(grid, i / 2, xb[i]);
                    k.setXB(xb);
                    break;
                }
            });
    });
    private static final guiAction HIDE = new Cmd(Intl.__("Hide"), mod -> change(mod, Intl.__("Hide"), selectedRecords(mod, false), k -> k.hidden = true));
    private static final guiAction SHOW = new Cmd(Intl.__("Show"), mod -> change(mod, Intl.__("Show"), selectedRecords(mod, false), k -> k.hidden = false));
    private static final guiAction HIDE_UNSELECTED = new Cmd(Intl.__("Hide Unselected"), mod -> {
        // Every kept record except the selected ones; all of them are hidden in one task, records
        // already hidden included.
        List<KeptRecord> recs = mod.getKeptRecords().flatten();
        recs.removeAll(mod.getSelection());
        change(mod, Intl.__("Hide Unselected"), recs, k -> k.hidden = true);
    });
    /**
     * Like Hide Unselected, this records every kept record for undo, not only the hidden ones.
     */
    private static final guiAction SHOW_ALL = new Cmd(Intl.__("Show All"), mod -> change(mod, Intl.__("Show All"),
        mod.getKeptRecords().flatten(), k -> k.hidden = false));
    private static final guiAction GROUP = new Cmd(Intl.__("New Group") + "...", mod -> {
        List<KeptRecord> recs = selectedRecords(mod, false);
        // With no selection the name prompt is skipped and change() shows its message; Cancel
        // gives null and changes nothing.
        String g = recs.isEmpty() ? "" : JOptionPane.showInputDialog(frame(), Intl.__("Group name"), Intl.__("Group"));
        if (g != null)
            change(mod, Intl.__("New Group"), recs, k -> k.group = g);
    });
    private static final guiAction ADD_TO_GROUP = new Cmd(Intl.__("Add to Group") + "...", mod -> {
        // The existing group names, sorted, offered as the choices.
        Set<String> groups = new java.util.TreeSet<String>();
        for (KeptRecord k : mod.getKeptRecords().flatten())
            if (k.group != null)
                groups.add(k.group);
        // With no groups at all the selection is ignored, so change() reports an empty selection.
        List<KeptRecord> recs = groups.isEmpty() ? List.of() : selectedRecords(mod, false);
        Object g = recs.isEmpty() ? "" : JOptionPane.showInputDialog(frame(),
            Intl.__("Group"), Intl.__("Add to Group"), JOptionPane.QUESTION_MESSAGE, null, groups.toArray(), null);
        if (g != null)
            change(mod, Intl.__("Add to Group"), recs, k -> k.group = (String)g);
    });

    /** The records of FDS text, read against the model so that their references to its records hold. */
    private static List<IPyroObject> readRecords(PyroMod mod, String text) throws FDSRecordFormatException
    {
        // The text is parsed into the copy from shallowCopy rather than into mod; the records read
        // are picked out of that copy afterwards.
        PyroMod read = mod.shallowCopy();
        eltabex.io.fds.FDSParser parser = FDS.newParser(5);
        parser.parseBuffer(text, read);
        // Warnings are shown but do not stop the read.
        if (!parser.getWarnings().isEmpty())
            JOptionPane.showMessageDialog(frame(), String.join("\n", parser.getWarnings()));
        List<IPyroObject> ret = new ArrayList<IPyroObject>();
        // A record that a container of mod already holds is skipped; everything else in the copy
        // counts as read from the text.
        for (Composite<?> c : read.getComposites())
            for (IPyroObject o : c.flatten())
                if (mod.getContainerFor(o) == null || !mod.getContainerFor(o).contains(o))
                    ret.add(o);
        return ret;
    }

    /** Edits the records of the kept kinds as FDS text. */
    static guiAction records(String name, String... types)
    {
        // Matches kept records by type; the same test filters both the records shown and those
        // accepted back.
        final Predicate<IPyroObject> kind = o -> o instanceof KeptRecord && List.of(types).contains(((KeptRecord)o).type);
        return new Cmd(name + "...", mod -> {
            List<IPyroObject> old = new ArrayList<IPyroObject>(mod.getKeptRecords().flatten());
            old.removeIf(kind.negate());
            editText(mod, name, old, kind);
        });
    }

    /**
     * Shows the records as FDS text; the records read back from the edited text replace them in one task. A read record of
     * an old one's name, or else the next one of its class, is written into that old one, so that its users follow it.
     */
    static void editText(final PyroMod mod, String name, final List<IPyroObject> old, Predicate<IPyroObject> keep)
    {
        // The old records are rendered with the current number settings to fill the editor.
        FDSStringRenderer out = new FDSStringRenderer(renderProps());
        FDS.newRenderer(mod).renderObjects(out, old);
        javax.swing.JTextArea text = new javax.swing.JTextArea(out.toString(), 15, 70);
        final List<IPyroObject> now = new ArrayList<IPyroObject>();
        // Loops until some records are read, the text is emptied, or the user cancels; Cancel
        // returns before any change.
        while (now.isEmpty())
        {
            if (JOptionPane.showConfirmDialog(frame(), new JScrollPane(text), name, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
                return;
            try
            {
                for (IPyroObject o : readRecords(mod, text.getText()))
                    if (keep.test(o))
                        now.add(o);
            }
            catch (Exception e)
            {
                // A parse error shows its message and reopens the dialog with the text as edited.
                JOptionPane.showMessageDialog(frame(), e.getMessage());
                continue;
            }
            // Emptied text is accepted as no records, so the task below removes all the old ones.
            // Example: clearing the text while editing two zones deletes both.
            if (now.isEmpty() && text.getText().trim().isEmpty())
                break;
            // Text that reads only records of other kinds is refused and shown again.
            if (now.isEmpty())
                JOptionPane.showMessageDialog(frame(), String.format(Intl.__("No records for %s were read."), name));
        }
        // gone and in start as all the old and all the new records; each pair found below leaves
        // both lists.
        final List<IPyroObject> gone = new ArrayList<IPyroObject>(old), in = new ArrayList<IPyroObject>(now);
        final List<IPyroObject[]> edited = new ArrayList<IPyroObject[]>();
        // Two passes over a copy of in, since in shrinks inside them. The first pairs records of
        // the same class and name, the second pairs leftovers of the same class in order. Example:
        // old surfaces A and B, read A and C: A pairs with A by name, then B with C by class, so
        // nothing is removed or added and B takes C's values.
        for (int byName = 1; byName >= 0; byName--)
            for (IPyroObject n : new ArrayList<IPyroObject>(in))
                for (IPyroObject o : gone)
                    if (o.getClass() == n.getClass() && (byName == 0 || o.getName().equals(n.getName())))
                    {
                        edited.add(new IPyroObject[] {o, n});
                        // The break just after this removal ends the walk over gone, so its
                        // iterator is never used after the list changes.
                        gone.removeIf(x -> x == o);
                        in.removeIf(x -> x == n);
                        break;
                    }
        exec(new Task()
        {
            private final List<List<Object>> d_before = new ArrayList<List<Object>>();

            // Records leaving are removed before new ones are added, each through the container
            // the model keeps for its kind.
            @SuppressWarnings({"unchecked", "rawtypes"})
            private void swap(List<IPyroObject> out, List<IPyroObject> in)
            {
                for (IPyroObject o : out)
                    mod.getContainerFor(o).remove(o);
                for (IPyroObject o : in)
                    mod.getContainerFor(o).add(o);
            }
            public void run()
            {
                swap(gone, in);
                d_before.clear();
                for (IPyroObject[] e : edited)
                {
                    // The inner call reads the new record's field values; the outer call writes
                    // them into the old record and returns its former values for undo. Old records
                    // keep their identity, so records that point at them see the new values.
                    d_before.add(fields(e[0], fields(e[1], null)));
                    mod.getContainerFor(e[0]).changed(e[0], EVT_CHANGED);
                }
            }
            // Undo runs in reverse of run: field values first, then the added records out and the
            // removed ones back in.
            public void undo()
            {
                for (int i = 0; i < edited.size(); i++)
                {
                    fields(edited.get(i)[0], d_before.get(i));
                    mod.getContainerFor(edited.get(i)[0]).changed(edited.get(i)[0], EVT_CHANGED);
                }
                swap(in, gone);
            }
        }, name);
    }

    /** The values of the record's fields; given values, the record takes them instead. */
    private static List<Object> fields(Object rec, List<Object> values)
    {
        List<Object> ret = new ArrayList<Object>();
        try
        {
            // Walks from the record's class up to, but not including, Object, taking every
            // non-static field, private ones included.
            for (Class<?> c = rec.getClass(); c != Object.class; c = c.getSuperclass())
                for (java.lang.reflect.Field f : c.getDeclaredFields())
                    if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()))
                    {
                        f.setAccessible(true);
                        ret.add(f.get(rec));
                        // values is read by position, so it must come from the same walk over a
                        // record of the same class; editText ensures this by pairing only records
                        // of equal class. Each field's old value is read before it is set, so the
                        // returned list is the record's prior state.
                        if (values != null)
                            f.set(rec, values.get(ret.size() - 1));
                    }
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
        return ret;
    }

    /** Edits all the records of a composite whose records refer to no others as FDS text. */
    private static Cmd text(String name, Function<PyroMod,Composite<?>> composite)
    {
        // All records of the composite are shown, and only those the composite accepts are taken
        // back.
        return new Cmd(name + "...", mod -> {
            Composite<?> c = composite.apply(mod);
            editText(mod, name, new ArrayList<IPyroObject>(c.flatten()), c::accepts);
        });
    }

    private static final guiAction SIM_PARAMS = new Cmd(Intl.__("Simulation Parameters") + "...", mod -> {
        javax.swing.JTextField title = new javax.swing.JTextField(mod.getSimParams().getTitle());
        // The stop time is shown in seconds.
        javax.swing.JTextField end = new javax.swing.JTextField(String.valueOf(mod.getSimParams().getTime().getStopTime().getValue(SI.SECOND)));
        javax.swing.JPanel p = new javax.swing.JPanel(new java.awt.GridLayout(0, 2));
        p.add(new javax.swing.JLabel(Intl.__("Title")));
        p.add(title);
        p.add(new javax.swing.JLabel(Intl.__("End time (s)")));
        p.add(end);
        if (JOptionPane.showConfirmDialog(frame(), p, Intl.__("Simulation Parameters"), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
            return;
        final double t;
        try
        {
            // Parsed before any task exists, so a bad number changes nothing.
            t = Double.parseDouble(end.getText().trim());
        }
        catch (NumberFormatException e)
        {
            JOptionPane.showMessageDialog(frame(), Intl.__("Enter the end time in seconds."));
            return;
        }
        // The old values are taken before the task runs, and undo puts them back.
        final String oldTitle = mod.getSimParams().getTitle();
        final thunderheadeng.units.UnitDouble oldEnd = mod.getSimParams().getTime().getStopTime();
        exec(new Task()
        {
            public void run()
            {
                // The title is read from the closed dialog's field on each run, redo included.
                mod.getSimParams().setTitle(title.getText());
                mod.getSimParams().getTime().setStopTime(new thunderheadeng.units.UnitDouble(t, SI.SECOND));
            }
            public void undo()
            {
                mod.getSimParams().setTitle(oldTitle);
                mod.getSimParams().getTime().setStopTime(oldEnd);
            }
        }, Intl.__("Simulation Parameters"));
    });

    private static final guiAction PLOT3D = new Cmd(Intl.__("Plot3D") + "...", mod -> {
        // Asks for one number; undo restores the interval that was set before.
        double[] dt = ask(Intl.__("Plot3D output interval (s)"), "60", 1);
        if (dt == null)
            return;
        final SimParams.FileOutput fo = mod.getSimParams().getFileOutput();
        final thunderheadeng.units.UnitDouble old = fo.getDtPlot3dFile();
        exec(new Task()
        {
            public void run() {fo.setDtPlot3dFile(new thunderheadeng.units.UnitDouble(dt[0], SI.SECOND));}
            public void undo() {fo.setDtPlot3dFile(old);}
        }, Intl.__("Plot3D"));
    });

    /** Moves the output files of the model's case into the archive folder beside them, or back. */
    private static guiAction moveResults(String name, final boolean archive)
    {
        return new Cmd(name + "...", mod -> {
            // resultsFile with an empty suffix is the CHID-named path itself, used only for its
            // folder and its name.
            File base = resultsFile("");
            String chid = base.getName();
            File dir = new File(base.getParentFile(), chid + "_archive");
            File from = archive ? base.getParentFile() : dir, to = archive ? dir : base.getParentFile();
            // Takes files named CHID. or CHID_ followed by anything, except .fds and .psm files
            // and the archive folder itself, whose name also starts with CHID_. Example: for CHID
            // room, room.smv and room_devc.csv move, while room.fds stays.
            File[] files = from.listFiles((d, n) -> (n.startsWith(chid + ".") || n.startsWith(chid + "_")) && !n.endsWith(".fds")
                && !n.endsWith(".psm") && !n.equals(dir.getName()));
            int moved = 0;
            // Creates the target folder when it is missing. Restoring from a missing archive lists
            // nothing and reports 0 files.
            to.mkdirs();
            // A file whose rename fails is skipped and not counted.
            for (File f : files == null ? new File[0] : files)
                if (f.renameTo(new File(to, f.getName())))
                    moved++;
            JOptionPane.showMessageDialog(frame(), String.format(Intl.__("%d files moved to %s"), moved, to));
        });
    }

    /**
     * Must run before any command, since every action reads this field when it fires.
     */
    public static void init(PyroMod mod) {s_mod = mod;}

    /**
     * Switches all commands to the activated application's model.
     */
    public static void applicationActivated(EltaBex app) {s_mod = app.getMediator();}

    public static Icon createIcon(String path) {return guiUtil.loadIcon(path);}

    public static guiAction getUndoAction() {return UNDO;}
    public static guiAction getRedoAction() {return REDO;}
    public static guiAction getCutAction() {return CUT;}
    public static guiAction getCopyAction() {return COPY;}
    public static guiAction getCopyFDSAction() {return COPY_FDS;}
    public static guiAction getPasteAction() {return PASTE;}
    public static guiAction getDeleteAction() {return DELETE;}
    public static guiAction getEditNodeAction() {return EDIT;}
    public static guiAction getProtectAction() {return PROTECT;}
    /**
     * A new action is built on each call here, unlike the getters that return shared fields.
     * Example: a wall is an OBST with SURF_ID INERT, proposed over the unit box.
     */
    public static guiAction getAddWallAction() {return addGeom(Intl.__("Wall"), "OBST", "SURF_ID", "INERT");}
    public static guiAction getAddHoleAction() {return addGeom(Intl.__("Hole"), "HOLE");}
    public static guiAction getAddVentAction() {return addGeom(Intl.__("Vent"), "VENT", "SURF_ID", "OPEN");}
    /**
     * A slab is the wall record with a box 0.1 thick in z.
     */
    public static guiAction getAddSlabAction() {return addRecord(Intl.__("Slab"), "0, 1, 0, 1, 0, 0.1", "OBST", "SURF_ID", "INERT");}
    /**
     * A particle cloud is an INIT with the default water particles' name as PART_ID and
     * N_PARTICLES 10.
     */
    public static guiAction getAddPartCloudAction() {return addGeom(Intl.__("Particle Cloud"), "INIT", "PART_ID", ParticleList.getDefaultWater().getName(), "N_PARTICLES", 10);}
    public static guiAction getAddGroupAction() {return GROUP;}
    public static guiAction getAddToGroupAction() {return ADD_TO_GROUP;}
    public static guiAction getTranslateAction() {return TRANSLATE;}
    public static guiAction getMirrorAction() {return MIRROR;}
    public static guiAction getScaleAction() {return SCALE;}
    public static guiAction getRotateAction() {return ROTATE;}
    public static guiAction getRasterizeAction() {return RASTERIZE;}
    public static guiAction getHideNodeAction() {return HIDE;}
    public static guiAction getShowNodeAction() {return SHOW;}
    public static guiAction getHideUnselectedNodeAction() {return HIDE_UNSELECTED;}
    public static guiAction getShowAllNodesAction() {return SHOW_ALL;}
    /**
     * Meshes, materials, species, slices, isosurfaces and profiles are edited whole as text;
     * surfaces, reactions, particles and the detector and spray models get the library list.
     */
    public static guiAction getGridAction() {return text(Intl.__("Meshes"), mod -> mod.getGridManager());}
    public static guiAction getMaterialManagerAction() {return text(Intl.__("Materials"), mod -> mod.getMaterialMgr());}
    public static guiAction getSurfaceManagerAction() {return library(Intl.__("Surfaces"), mod -> mod.getSurfaceMgr());}
    /**
     * Boundary quantities and HVAC records are kept records, edited by type.
     */
    public static guiAction getBoundaryConditionAction() {return records(Intl.__("Boundary Quantities"), "BNDF");}
    public static guiAction getExSpecListAction() {return text(Intl.__("Species"), mod -> mod.getExSpecList());}
    public static guiAction getReactionManagerAction() {return library(Intl.__("Reactions"), mod -> mod.getReactions());}
    public static guiAction getParticleAction() {return library(Intl.__("Particles"), mod -> mod.getPartList());}
    public static guiAction getHvacListAction() {return records(Intl.__("HVAC"), "HVAC");}
    public static guiAction getHeatLinkModelManagerAction() {return library(Intl.__("Heat Detector Links"), mod -> mod.getHeatLinkModels());}
    public static guiAction getSmokeDetectorModelsAction() {return library(Intl.__("Smoke Detector Models"), mod -> mod.getSmokeLinkModels());}
    public static guiAction getSprayModelManagerAction() {return library(Intl.__("Spray Models"), mod -> mod.getSprayModels());}
    public static guiAction getSprinklerLinkModelManagerAction() {return library(Intl.__("Sprinkler Links"), mod -> mod.getSprinklerLinkModels());}
    public static guiAction getSliceAction() {return text(Intl.__("Slices"), mod -> mod.getSlcfList());}
    public static guiAction getIsosurfaceAction() {return text(Intl.__("Isosurfaces"), mod -> mod.getIsofList());}
    public static guiAction getProfListAction() {return text(Intl.__("Profiles"), mod -> mod.getProfList());}
    public static guiAction getPlot3DAction() {return PLOT3D;}
    public static guiAction getEditSimulationPropertiesAction() {return SIM_PARAMS;}
    public static guiAction getRunFDSAction() {return RUN_FDS;}
    public static guiAction getResumeFDSAction() {return RESUME_FDS;}
    public static guiAction getRunFDSmpiAction() {return RUN_FDS_MPI;}
    public static guiAction getResumeFDSmpiAction() {return RESUME_FDS_MPI;}
    public static guiAction getRunFDSClusterAction() {return RUN_FDS_CLUSTER;}
    public static guiAction getResumeFDSClusterAction() {return RESUME_FDS_CLUSTER;}
    public static guiAction getSmokeviewPreviewAction() {return SMV_PREVIEW;}
    public static guiAction getRunSmokeviewAction() {return RUN_SMV;}
    public static guiAction getTCPlotsAction() {return TC_PLOTS_ACTION;}

    /** Puts the records on the clipboard in the given flavours: serialized, and as FDS text. */
    public static void copyObjects(PyroMod src, Collection<?> objs, Clipboard clipboard, final Set<DataFlavor> flavors)
    {
        // One list feeds both the FDS text and the serialized copy, so both hold the same records
        // in the same order.
        final List<Object> list = new ArrayList<Object>(objs);
        FDSStringRenderer out = new FDSStringRenderer(renderProps());
        FDS.newRenderer(src).renderObjects(out, list);
        final String fds = out.toString();
        final String data;
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Every listed object must be serializable; an IOException here, such as
            // NotSerializableException, becomes an unchecked exception and nothing is put on the
            // clipboard.
            new ObjectOutputStream(bytes).writeObject(list);
            // Base64 turns the bytes into a String, matching the flavour's declared class.
            data = Base64.getEncoder().encodeToString(bytes.toByteArray());
        }
        catch (java.io.IOException e)
        {
            throw new RuntimeException(e);
        }
        clipboard.setContents(new Transferable()
        {
            // Only the requested flavours are offered; the data is made once above, not on each
            // request.
            public DataFlavor[] getTransferDataFlavors() {return flavors.toArray(new DataFlavor[0]);}
            public boolean isDataFlavorSupported(DataFlavor f) {return flavors.contains(f);}
            public Object getTransferData(DataFlavor f) {return f.equals(PYRO_DATA_FLAVOR) ? data : fds;}
        }, null);
    }

    /** The records on the clipboard, serialized ones first, else those of its FDS text. */
    @SuppressWarnings("unchecked")
    public static ClipboardObjects getClipboardObjects(Transferable t, PyroMod dest)
    {
        List<IPyroObject> ret = new ArrayList<IPyroObject>();
        try
        {
            // Serialized records are tried first because they are the copied objects themselves;
            // FDS text is parsed against dest so its references resolve there.
            if (t.isDataFlavorSupported(PYRO_DATA_FLAVOR))
            {
                byte[] bytes = Base64.getDecoder().decode((String)t.getTransferData(PYRO_DATA_FLAVOR));
                ret.addAll((List<IPyroObject>)new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject());
            }
            else if (t.isDataFlavorSupported(FDS_DATA_FLAVOR))
                ret.addAll(readRecords(dest, (String)t.getTransferData(FDS_DATA_FLAVOR)));
        }
        catch (Exception e)
        {
            // Any failure, such as unreadable data or text that does not parse, is shown, and the
            // list returned is then empty.
            JOptionPane.showMessageDialog(frame(), e.getMessage());
        }
        return new ClipboardObjects(ret);
    }

    /**
     * Adds the records, after those they depend on, to the model in one task. A name clash is renamed where the record kind
     * allows it; otherwise the response generator answers whether the record replaces the other.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static boolean pasteObjects(final PyroMod sink, Collection<? extends IPyroObject> objs, String name,
                                       ResponseGenerator responses)
    {
        // Nothing is asked or changed for a protected model or an empty collection; false tells
        // the caller that nothing was pasted.
        if (sink.isWriteProtected() || objs.isEmpty())
            return false;
        final List<Object[]> changes = new ArrayList<Object[]>();
        Object all = null;
        // An identity set: a record listed twice by withDependencies is handled once, and records
        // the model already holds are skipped.
        Set<IPyroObject> seen = new IdentityHashSet<IPyroObject>();
        for (IPyroObject obj : withDependencies(objs))
        {
            if (!seen.add(obj) || sink.getContainerFor(obj) != null && sink.getContainerFor(obj).contains(obj))
                continue;
            // The category root is the composite in the sink that the record's kind belongs to; a
            // kind without one is skipped.
            Composite root = (Composite)TVEntryPoints.ep(obj).getCategoryRoot(sink, obj);
            if (root == null)
                continue;
            Object conflict = TVEntryPoints.ep(obj).getConflict(sink, root, obj);
            // The rename happens at once on the record itself, outside the task, so undo leaves
            // the new name.
            if (conflict != null && root.isRenameOnConflict())
            {
                obj.setName(root.uniqueName(obj.getName()));
                conflict = null;
            }
            if (conflict != null)
            {
                // A remembered to-all answer is reused; with no generator, every clash keeps the
                // model's record.
                Object answer = all != null ? all : responses == null ? NO : responses.generateResponse(obj);
                if (answer == YES_TO_ALL || answer == NO_TO_ALL)
                    all = answer;
                if (answer == NO || answer == NO_TO_ALL)
                    continue;
            }
            // conflict stays set after a yes answer, so the task replaces that record at its
            // position.
            changes.add(new Object[] {root, obj, conflict});
        }
        if (changes.isEmpty())
            return false;
        sink.getTaskManager().exec(new Task()
        {
            public void run()
            {
                for (Object[] c : changes)
                {
                    Composite root = (Composite)c[0];
                    // A replaced record's index is reused for the new one; otherwise the record is
                    // appended. Example: replacing the third of five surfaces puts the new one
                    // third.
                    int i = c[2] == null ? -1 : root.remove(c[2]);
                    root.add(i < 0 ? root.flatten().size() : i, (IPyroObject)c[1]);
                }
            }
            public void undo()
            {
                // Undone in reverse so each removal and reinsertion sees the composite as it was
                // right after that change.
                for (int k = changes.size() - 1; k >= 0; k--)
                {
                    Object[] c = changes.get(k);
                    Composite root = (Composite)c[0];
                    // The index the pasted record held is where the replaced one goes back.
                    int i = root.remove(c[1]);
                    if (c[2] != null)
                        root.add(i, (IPyroObject)c[2]);
                }
            }
        }, name);
        return true;
    }

    /** Writes the records to an FDS file chosen by the user. */
    public static void exportToFile(Frame frame, String title, PyroMod mod, Collection<?> objs, String dirKey)
    {
        // Cancel in the file dialog ends the export.
        File f = EltaBex.getFilenames().getSaveFile(frame, null, new String[] {"fds", Intl.__("FDS Files")});
        if (f == null)
            return;
        FDSStringRenderer out = new FDSStringRenderer(renderProps());
        // Dependencies are written before the records so the file can be read on its own; the list
        // is cast without checking its elements.
        FDS.newRenderer(mod).renderObjects(out, withDependencies(castList(new ArrayList<Object>(objs))));
        try
        {
            // ISO-8859-1, the charset EDIT_LIBRARIES reads files with.
            Files.write(f.toPath(), out.toString().getBytes("ISO-8859-1"));
            // The folder is saved under dirKey only after a successful write.
            PyroPrefs.set(dirKey, f.getParent());
        }
        catch (java.io.IOException e)
        {
            JOptionPane.showMessageDialog(frame, e.getMessage());
        }
    }
}
