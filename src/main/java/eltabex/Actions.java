/*
 * The menu and toolbar commands. Commands that differ only in the record kind share one action
 * class: a record library lists a composite of the model and removes from it; a "new" action adds
 * a record made by its factory. Each change runs through the task manager, so undo covers it.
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
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import eltabex.domain.Composite;
import eltabex.domain.IPyroObject;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.devices.IDevice;
import eltabex.domain.devices.aspiration.Aspirator;
import eltabex.domain.devices.aspiration.AspiratorSampler;
import eltabex.domain.devices.detectors.CableFailDetector;
import eltabex.domain.devices.detectors.HeatDetector;
import eltabex.domain.devices.detectors.SmokeDetector;
import eltabex.domain.devices.detectors.SprinklerLink;
import eltabex.domain.devices.measurers.FlowMeasurer;
import eltabex.domain.devices.measurers.GasPointMeasurer;
import eltabex.domain.devices.measurers.LayerMeasurer;
import eltabex.domain.devices.measurers.PathObscurationMeasurer;
import eltabex.domain.devices.measurers.SolidPointMeasurer;
import eltabex.domain.devices.measurers.Thermocouple;
import eltabex.domain.devices.sprayers.Sprinkler;
import eltabex.domain.geom.AttachedPointLoc;
import eltabex.domain.geom.FreePointLoc;
import eltabex.domain.quantity.Quantity;
import eltabex.domain.tasks.AddTask;
import eltabex.domain.tasks.RemoveTask;
import eltabex.domain.tasks.Task;
import eltabex.gui.guiUtil;
import eltabex.io.ImportFDSFile;
import eltabex.io.fds.FDS;
import eltabex.io.fds.FDSRenderProps;
import eltabex.io.fds.FDSStringRenderer;
import eltabex.treeview.TVEntryPoints;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import org.jscience.physics.units.SI;
import javax.vecmath.Point3d;

import thunderheadeng.geometry.objs.AARectangle;
import thunderheadeng.gui.Application;
import thunderheadeng.gui.guiAction;
import thunderheadeng.units.UnitLineSeg3D;

public class Actions
{
    public static final Object YES = "yes", NO = "no", YES_TO_ALL = "yes to all", NO_TO_ALL = "no to all";
    public static final DataFlavor PYRO_DATA_FLAVOR = new DataFlavor("text/x-eltabex-records; class=java.lang.String", "EltaBex records");
    public static final DataFlavor FDS_DATA_FLAVOR = DataFlavor.stringFlavor;

    /** Answers whether a pasted record replaces the one of its name. */
    public interface ResponseGenerator
    {
        Object generateResponse(IPyroObject obj);
    }

    /** The records read from the clipboard. */
    public static class ClipboardObjects
    {
        private final List<IPyroObject> d_objs;
        ClipboardObjects(List<IPyroObject> objs) {d_objs = objs;}
        public List<IPyroObject> getObjects() {return d_objs;}
    }

    private static PyroMod s_mod;

    /** A command that runs a body on the model. */
    private static class Cmd extends guiAction
    {
        private final java.util.function.Consumer<PyroMod> d_body;
        Cmd(String name, java.util.function.Consumer<PyroMod> body)
        {
            super(name);
            d_body = body;
        }
        public void actionPerformed(ActionEvent e) {d_body.accept(s_mod);}
    }

    private static void exec(Task t, String name) {s_mod.getTaskManager().exec(t, name);}

    private static Frame frame() {return Application.getApp() == null ? null : Application.getApp().getMainFrame();}

    private static Cmd library(String name, Function<PyroMod,Composite<?>> composite)
    {
        return new Cmd(name + "...", mod -> {
            Composite<?> c = composite.apply(mod);
            JList<Object> list = new JList<Object>(c.flatten().toArray());
            if (JOptionPane.showConfirmDialog(frame(), new JScrollPane(list), name + ": " + Intl.__("remove the selected?"),
                    JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION && !list.getSelectedValuesList().isEmpty())
                exec(new RemoveTask(mod, castList(list.getSelectedValuesList())), Intl.__("Remove"));
        });
    }

    @SuppressWarnings("unchecked")
    private static List<IPyroObject> castList(List<?> l) {return (List<IPyroObject>)l;}

    private static Cmd newDevice(String name, Function<String,IDevice> factory)
    {
        return new Cmd(name + "...", mod -> {
            String id = JOptionPane.showInputDialog(frame(), Intl.__("ID"), mod.getDevices().uniqueName(name.replace("&", "")));
            if (id != null)
                exec(new AddTask(mod.getDevices(), factory.apply(id)), name);
        });
    }

    private static Cmd message(String name, String text)
    {
        return new Cmd(name, mod -> JOptionPane.showMessageDialog(frame(), text));
    }

    private static final UnitLineSeg3D LINE = new UnitLineSeg3D(new Point3d(), new Point3d(0, 0, 1), SI.METER);

    public static final guiAction IMPORT_ACTION = new Cmd(Intl.__("&Import FDS File") + "...", mod -> {
        File f = EltaBex.getFilenames().getOpenFile(frame(), new String[] {"fds", Intl.__("FDS Files")});
        if (f != null)
            mod.getTaskManager().exec(new ImportFDSFile((EltaBex)Application.getApp(), mod, f.getPath()),
                Intl.__("Import FDS File"), true, true);
    });
    public static final KeyStroke CRASH_ACCEL = KeyStroke.getKeyStroke(KeyEvent.VK_F12,
        InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
    public static final guiAction CRASH_ELTABEX = new Cmd("Crash", mod -> {throw new RuntimeException("Crash requested");});
    public static final guiAction ADD_INIT_REGION_ACTION = message(Intl.__("Init Region"), Intl.__("Init regions are not kept in this model."));
    public static final guiAction EDIT_LIBRARIES_ACTION = library(Intl.__("Edit Libraries"), mod -> mod.getMaterialMgr());
    public static final guiAction ZONES_ACTION = message(Intl.__("Zones") + "...", Intl.__("No pressure zones in this model."));
    public static final guiAction CONTROLS_ACTION = message(Intl.__("Controls") + "...", Intl.__("No controls in this model."));
    public static final guiAction MSR_STATS_ACTION = library(Intl.__("Statistics"), mod -> mod.getDevices());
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
    public static final guiAction NEW_HEAT_DETECTOR_DEVICE_ACTION = newDevice(Intl.__("Heat Detector"), id -> new HeatDetector(id, s_mod.getHeatLinkModels().flatten().get(0), new FreePointLoc()));
    public static final guiAction NEW_SMOKE_DETECTOR_ACTION = newDevice(Intl.__("Smoke Detector"), id -> new SmokeDetector(id, s_mod.getSmokeLinkModels().flatten().get(0), new FreePointLoc()));
    public static final guiAction NEW_SPRINKLER_DEVICE_ACTION = newDevice(Intl.__("Sprinkler"), id -> new Sprinkler(id, s_mod.getSprayModels().flatten().get(0),
        new Sprinkler.QuantityModel(Quantity.TEMPERATURE, SIUS.newud(74, UnitSystem.TEMP)), new FreePointLoc()));
    public static final guiAction NEW_NOZZLE_ACTION = newDevice(Intl.__("Nozzle"), id -> new Sprinkler(id, s_mod.getSprayModels().flatten().get(0),
        new Sprinkler.QuantityModel(Quantity.TEMPERATURE, SIUS.newud(0, UnitSystem.TEMP)), new FreePointLoc()));
    public static final guiAction NEW_SPRINKLER_LINK_ACTION = newDevice(Intl.__("Sprinkler Link"), id -> new SprinklerLink(id, s_mod.getSprinklerLinkModels().flatten().get(0), new FreePointLoc()));
    public static final guiAction NEW_DRY_PIPE_ACTION = message(Intl.__("Dry Pipe") + "...", Intl.__("No dry pipes in this model."));
    public static final guiAction NEW_HVAC_DUCT_DEVICE_ACTION = message(Intl.__("HVAC Duct") + "...", Intl.__("No HVAC in this model."));
    public static final guiAction NEW_HVAC_NODE_DEVICE_ACTION = NEW_HVAC_DUCT_DEVICE_ACTION;
    public static final guiAction VIEW_HRR_RESULTS_ACTION = results(Intl.__("HRR Results"), "_hrr.csv");
    public static final guiAction VIEW_DEVC_RESULTS_ACTION = results(Intl.__("Device Results"), "_devc.csv");
    public static final guiAction VIEW_CTRL_RESULTS_ACTION = results(Intl.__("Control Results"), "_ctrl.csv");
    public static final guiAction TC_PLOTS_ACTION = VIEW_DEVC_RESULTS_ACTION;
    public static final guiAction VIEW_SMOKEVIEW_RESULTS_ACTION = run(Intl.__("Smokeview"), "sv.location", ".smv");
    public static final guiAction ARCHIVE_RESULTS = message(Intl.__("Archive Results") + "...", Intl.__("Nothing to archive."));
    public static final guiAction RESTORE_RESULTS = message(Intl.__("Restore Results") + "...", Intl.__("Nothing to restore."));

    private static final guiAction UNDO = new Cmd(Intl.__("&Undo"), mod -> mod.getTaskManager().undo());
    private static final guiAction REDO = new Cmd(Intl.__("&Redo"), mod -> mod.getTaskManager().redo());
    private static final guiAction DELETE = new Cmd(Intl.__("&Delete"), mod -> exec(new RemoveTask(mod, selection(mod)), Intl.__("Delete")));
    private static final guiAction COPY = new Cmd(Intl.__("&Copy"), mod -> copyObjects(mod, mod.getSelection(),
        java.awt.Toolkit.getDefaultToolkit().getSystemClipboard(), Set.of(PYRO_DATA_FLAVOR, FDS_DATA_FLAVOR)));
    private static final guiAction COPY_FDS = new Cmd(Intl.__("Copy as FDS"), mod -> copyObjects(mod, mod.getSelection(),
        java.awt.Toolkit.getDefaultToolkit().getSystemClipboard(), Set.of(FDS_DATA_FLAVOR)));
    private static final guiAction CUT = new Cmd(Intl.__("Cu&t"), mod -> {
        COPY.actionPerformed(null);
        DELETE.actionPerformed(null);
    });
    private static final guiAction PASTE = new Cmd(Intl.__("&Paste"), mod -> pasteObjects(mod, getClipboardObjects(
        java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null), mod).getObjects(), Intl.__("Paste"), obj ->
        JOptionPane.showConfirmDialog(frame(), obj.getName() + ": " + Intl.__("replace?")) == JOptionPane.YES_OPTION ? YES : NO));
    private static final guiAction PROTECT = new Cmd(Intl.__("Protect Model"), mod -> mod.setWriteProtected(!mod.isWriteProtected()));
    private static final guiAction EDIT = library(Intl.__("Edit"), mod -> mod.getDevices());
    private static final guiAction NOT_KEPT = message(Intl.__("Geometry"), Intl.__("Geometry is not kept in this model."));

    private static List<IPyroObject> selection(PyroMod mod)
    {
        List<IPyroObject> ret = new ArrayList<IPyroObject>();
        for (Object o : mod.getSelection())
            if (o instanceof IPyroObject)
                ret.add((IPyroObject)o);
        return ret;
    }

    private static guiAction results(String name, String suffix)
    {
        return new Cmd(name + "...", mod -> {
            EltaBex app = (EltaBex)Application.getApp();
            File f = app.suggestFile("fds");
            File csv = f == null ? null : new File(f.getParentFile(), f.getName().replaceFirst("\\.fds$", "") + suffix);
            try
            {
                JOptionPane.showMessageDialog(frame(), csv != null && csv.exists() ? new String(Files.readAllBytes(csv.toPath()))
                    : Intl.__("No results"));
            }
            catch (java.io.IOException e)
            {
                JOptionPane.showMessageDialog(frame(), e.getMessage());
            }
        });
    }

    /** Starts the program of the location preference on the model's FDS file (or its .smv). */
    private static guiAction run(String name, final String program, final String ext)
    {
        return new Cmd(name, mod -> {
            EltaBex app = (EltaBex)Application.getApp();
            File f = app.getFDSSaveFile();
            if (f == null || !app.writeFDSFile(f, true))
                return;
            String input = ext == null ? f.getPath() : f.getPath().replaceFirst("\\.fds$", ext);
            try
            {
                Process p = new ProcessBuilder(PyroPrefs.getFDSLoc(program), input).directory(f.getParentFile()).inheritIO().start();
                eltabex.gui.FDSRunMonitor.add(p);
            }
            catch (java.io.IOException e)
            {
                JOptionPane.showMessageDialog(frame(), e.getMessage());
            }
        });
    }

    private static final guiAction RUN_FDS = run(Intl.__("&Run FDS") + "...", "location", null);
    private static final guiAction RUN_SMV = run(Intl.__("Run Smokeview"), "sv.location", ".smv");

    public static void init(PyroMod mod) {s_mod = mod;}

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
    public static guiAction getAddWallAction() {return NOT_KEPT;}
    public static guiAction getAddHoleAction() {return NOT_KEPT;}
    public static guiAction getAddVentAction() {return NOT_KEPT;}
    public static guiAction getAddSlabAction() {return NOT_KEPT;}
    public static guiAction getAddPartCloudAction() {return NOT_KEPT;}
    public static guiAction getAddGroupAction() {return NOT_KEPT;}
    public static guiAction getAddToGroupAction() {return NOT_KEPT;}
    public static guiAction getTranslateAction() {return NOT_KEPT;}
    public static guiAction getMirrorAction() {return NOT_KEPT;}
    public static guiAction getScaleAction() {return NOT_KEPT;}
    public static guiAction getRotateAction() {return NOT_KEPT;}
    public static guiAction getRasterizeAction() {return NOT_KEPT;}
    public static guiAction getHideNodeAction() {return NOT_KEPT;}
    public static guiAction getShowNodeAction() {return NOT_KEPT;}
    public static guiAction getHideUnselectedNodeAction() {return NOT_KEPT;}
    public static guiAction getShowAllNodesAction() {return NOT_KEPT;}
    public static guiAction getGridAction() {return library(Intl.__("Meshes"), mod -> mod.getGridManager());}
    public static guiAction getMaterialManagerAction() {return library(Intl.__("Materials"), mod -> mod.getMaterialMgr());}
    public static guiAction getSurfaceManagerAction() {return library(Intl.__("Surfaces"), mod -> mod.getSurfaceMgr());}
    public static guiAction getBoundaryConditionAction() {return getSurfaceManagerAction();}
    public static guiAction getExSpecListAction() {return library(Intl.__("Species"), mod -> mod.getExSpecList());}
    public static guiAction getReactionManagerAction() {return library(Intl.__("Reactions"), mod -> mod.getReactions());}
    public static guiAction getParticleAction() {return library(Intl.__("Particles"), mod -> mod.getPartList());}
    public static guiAction getHvacListAction() {return NEW_HVAC_DUCT_DEVICE_ACTION;}
    public static guiAction getHeatLinkModelManagerAction() {return library(Intl.__("Heat Detector Links"), mod -> mod.getHeatLinkModels());}
    public static guiAction getSmokeDetectorModelsAction() {return library(Intl.__("Smoke Detector Models"), mod -> mod.getSmokeLinkModels());}
    public static guiAction getSprayModelManagerAction() {return library(Intl.__("Spray Models"), mod -> mod.getSprayModels());}
    public static guiAction getSprinklerLinkModelManagerAction() {return library(Intl.__("Sprinkler Links"), mod -> mod.getSprinklerLinkModels());}
    public static guiAction getSliceAction() {return library(Intl.__("Slices"), mod -> mod.getSlcfList());}
    public static guiAction getIsosurfaceAction() {return library(Intl.__("Isosurfaces"), mod -> mod.getIsofList());}
    public static guiAction getProfListAction() {return library(Intl.__("Profiles"), mod -> mod.getProfList());}
    public static guiAction getPlot3DAction() {return message(Intl.__("Plot3D") + "...", Intl.__("Plot3D output is set in the simulation properties."));}
    public static guiAction getEditSimulationPropertiesAction() {return message(Intl.__("Simulation Parameters") + "...", Intl.__("Edit the HEAD, TIME, DUMP and MISC records in the record view."));}
    public static guiAction getRunFDSAction() {return RUN_FDS;}
    public static guiAction getResumeFDSAction() {return RUN_FDS;}
    public static guiAction getRunFDSmpiAction() {return RUN_FDS;}
    public static guiAction getResumeFDSmpiAction() {return RUN_FDS;}
    public static guiAction getRunFDSClusterAction() {return RUN_FDS;}
    public static guiAction getResumeFDSClusterAction() {return RUN_FDS;}
    public static guiAction getSmokeviewPreviewAction() {return RUN_SMV;}
    public static guiAction getRunSmokeviewAction() {return RUN_SMV;}
    public static guiAction getTCPlotsAction() {return TC_PLOTS_ACTION;}

    /** Puts the records on the clipboard in the given flavours: serialized, and as FDS text. */
    public static void copyObjects(PyroMod src, Collection<?> objs, Clipboard clipboard, final Set<DataFlavor> flavors)
    {
        final List<Object> list = new ArrayList<Object>(objs);
        FDSStringRenderer out = new FDSStringRenderer(new FDSRenderProps());
        FDS.newRenderer(src).renderObjects(out, list);
        final String fds = out.toString();
        final String data;
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new ObjectOutputStream(bytes).writeObject(list);
            data = Base64.getEncoder().encodeToString(bytes.toByteArray());
        }
        catch (java.io.IOException e)
        {
            throw new RuntimeException(e);
        }
        clipboard.setContents(new Transferable()
        {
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
            if (t.isDataFlavorSupported(PYRO_DATA_FLAVOR))
            {
                byte[] bytes = Base64.getDecoder().decode((String)t.getTransferData(PYRO_DATA_FLAVOR));
                ret.addAll((List<IPyroObject>)new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject());
            }
            else if (t.isDataFlavorSupported(FDS_DATA_FLAVOR))
            {
                PyroMod read = new PyroMod(false);
                FDS.newParser(5).parseBuffer((String)t.getTransferData(FDS_DATA_FLAVOR), read);
                for (Composite<?> c : read.getComposites())
                    for (IPyroObject o : c.flatten())
                        if (!(o instanceof Surface && ((Surface)o).isPredefined()))
                            ret.add(o);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return new ClipboardObjects(ret);
    }

    /**
     * Adds the records to the model in one task. A name clash is renamed where the record kind
     * allows it; otherwise the response generator answers whether the record replaces the other.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static boolean pasteObjects(final PyroMod sink, Collection<? extends IPyroObject> objs, String name,
                                       ResponseGenerator responses)
    {
        if (sink.isWriteProtected() || objs.isEmpty())
            return false;
        final List<Object[]> changes = new ArrayList<Object[]>();
        Object all = null;
        for (IPyroObject obj : objs)
        {
            Composite root = (Composite)TVEntryPoints.ep(obj).getCategoryRoot(sink, obj);
            if (root == null)
                continue;
            Object conflict = TVEntryPoints.ep(obj).getConflict(sink, root, obj);
            if (conflict != null && root.isRenameOnConflict())
            {
                obj.setName(root.uniqueName(obj.getName()));
                conflict = null;
            }
            if (conflict != null)
            {
                Object answer = all != null ? all : responses == null ? NO : responses.generateResponse(obj);
                if (answer == YES_TO_ALL || answer == NO_TO_ALL)
                    all = answer;
                if (answer == NO || answer == NO_TO_ALL)
                    continue;
            }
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
                    int i = c[2] == null ? -1 : root.remove(c[2]);
                    root.add(i < 0 ? root.flatten().size() : i, (IPyroObject)c[1]);
                }
            }
            public void undo()
            {
                for (int k = changes.size() - 1; k >= 0; k--)
                {
                    Object[] c = changes.get(k);
                    Composite root = (Composite)c[0];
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
        File f = EltaBex.getFilenames().getSaveFile(frame, null, new String[] {"fds", Intl.__("FDS Files")});
        if (f == null)
            return;
        FDSStringRenderer out = new FDSStringRenderer(new FDSRenderProps());
        FDS.newRenderer(mod).renderObjects(out, objs);
        try
        {
            Files.write(f.toPath(), out.toString().getBytes("ISO-8859-1"));
            PyroPrefs.set(dirKey, f.getParent());
        }
        catch (java.io.IOException e)
        {
            JOptionPane.showMessageDialog(frame, e.getMessage());
        }
    }
}
