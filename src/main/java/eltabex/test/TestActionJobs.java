/*
 * The menu commands of Actions and ActionsEvac, one test a menu group, run from the window's
 * menus behind the licence check.
 */
package eltabex.test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import eltabex.Actions;
import eltabex.ActionsEvac;
import eltabex.domain.KeptRecord;
import eltabex.domain.boundcond.surf.LayeredSurfDesc;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.devices.IDevice;
import eltabex.domain.devices.measurers.AABoxMeasurer;
import eltabex.gui.FDSRunMonitor;
import eltabex.treeview.PyroTreeView;

import thunderheadeng.gui.DropDownButton;

import org.jscience.physics.units.SI;

public class TestActionJobs extends JobTest
{
    private static Answer text(String fds)
    {
        return dlg -> {
            find(dlg, JTextArea.class, null).setText(fds);
            press("OK").answer(dlg);
        };
    }

    /** Chooses the list's row and presses the button. */
    private static Answer pick(int row, String button)
    {
        return dlg -> {
            find(dlg, JList.class, null).setSelectedIndex(row);
            press(button).answer(dlg);
        };
    }

    private KeptRecord kept(String name) {return mod().getKeptRecords().get(name);}

    /** Selects the record's row in the tree. */
    private void select(Object obj) throws Exception
    {
        PyroTreeView tree = find(d_app.getMainFrame().getContentPane(), PyroTreeView.class, null);
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < tree.getRowCount(); i++)
                if (((DefaultMutableTreeNode)tree.getPathForRow(i).getLastPathComponent()).getUserObject() == obj)
                    tree.setSelectionRow(i);
        });
        assertEquals(List.of(obj), List.copyOf(mod().getSelection()));
    }

    private void paste(String fds) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
            new java.awt.datatransfer.StringSelection(fds), null));
    }

    /** Edit Selected and paste keep references to the model's records; Reset View to Selected stays 2D. */
    public void testSelectionKeepsReferences() throws Exception
    {
        click(menu("Devices", "Heat Detector..."), type("HD"));
        select(mod().getDevices().get("HD"));
        click(menu("Model", "Edit Selected..."), dlg -> text(find(dlg, JTextArea.class, null).getText()).answer(dlg));
        assertNotNull(mod().getDevices().get("HD").getModel());
        JTabbedPane tabs = find(d_app.getMainFrame().getContentPane(), JTabbedPane.class, null);
        click(menu("View", "Show 2D View"));
        click(menu("View", "Reset View to Selected"));
        assertEquals(1, tabs.getSelectedIndex());

        select(mod().getDevices().get("HD"));
        click(menu("Edit", "Copy"));
        click(menu("File", "New"), press("No"));
        click(menu("Devices", "Heat Detector Links..."), pick(0, "Remove"));
        click(menu("Edit", "Paste"));
        assertSame(mod().getHeatLinkModels().flatten().get(0), mod().getDevices().get("HD").getModel());

        paste("&DEVC ID='X'");
        click(menu("Edit", "Paste"), press("OK"));
        assertFalse(item(menu("File", "Export", "Reaction Database...")).isEnabled());
        paste("&REAC ID='R', FUEL='PROPANE' /");
        click(menu("Edit", "Paste"));
        assertTrue(item(menu("File", "Export", "Reaction Database...")).isEnabled());
    }

    public void testEditCommands() throws Exception
    {
        click(menu("Devices", "Thermocouple..."), type("TC A"));
        IDevice tc = mod().getDevices().get("TC A");
        select(tc);
        click(menu("Edit", "Copy"));
        click(menu("Edit", "Delete"));
        assertNull(mod().getDevices().get("TC A"));
        click(menu("Edit", "Undo"));
        assertSame(tc, mod().getDevices().get("TC A"));
        click(menu("Edit", "Redo"));
        assertNull(mod().getDevices().get("TC A"));
        click(menu("Edit", "Paste"));
        assertNotNull(mod().getDevices().get("TC A"));

        select(mod().getDevices().get("TC A"));
        click(menu("Model", "Edit Selected..."), dlg -> text(find(dlg, JTextArea.class, null).getText().replace("TC A", "TC B")).answer(dlg));
        assertNull(mod().getDevices().get("TC A"));
        assertNotNull(mod().getDevices().get("TC B"));

        click(menu("File", "Protect Model"));
        click(menu("Edit", "Paste"), press("OK"));
        select(mod().getDevices().get("TC B"));
        click(menu("Edit", "Delete"), press("OK"));
        assertEquals(1, mod().getDevices().flatten().size());
    }

    /** Edited records stay the ones their users name; removed records leave the selection; mistakes are told. */
    public void testEditedRecords() throws Exception
    {
        String surfaces = "Surfaces...";
        click(menu("Model", "Materials..."), text("&MATL ID='M1', DENSITY=1 /"));
        click(menu("Model", surfaces), pick(0, "Add"), text("&SURF ID='S1', MATL_ID='M1', THICKNESS=0.1 /"));
        Surface s1 = mod().getSurfaceMgr().get("S1");
        select(s1);
        click(menu("Model", "Edit Selected..."), text("&SURF ID='S1', HRRPUA=100, MATL_ID='M1' /"));
        assertEquals(List.of(s1), List.copyOf(mod().getSelection()));
        click(menu("Edit", "Undo"));
        assertNull(((LayeredSurfDesc)s1.getSurfDesc()).hrrpua);
        click(menu("Model", "Materials..."), text("&MATL ID='M2', DENSITY=1 /"));
        assertSame(mod().getMaterialMgr().get("M2"), ((LayeredSurfDesc)s1.getSurfDesc()).layers.get(0).material);

        paste("&OBST XB=0,1,0,1,0,1, SURF_ID='S1' /");
        click(menu("Edit", "Paste"));
        click(menu("Model", surfaces), pick(4, "Remove"), press("Cancel"));
        paste("&SURF ID='S1', MATL_ID='M9' /");
        click(menu("Edit", "Paste"), press("OK"), press("Yes"));
        assertNotSame(s1, mod().getSurfaceMgr().get("S1"));
        click(menu("Model", "Reactions..."), pick(0, "Add"), text("&MATL ID='M3' /"), press("OK"), press("Cancel"));
        click(menu("Devices", "Spray Models..."), pick(0, "Edit"), press("OK"));

        select(mod().getSurfaceMgr().get("S1"));
        click(menu("Edit", "Delete"));
        assertTrue(mod().getSelection().isEmpty());
    }

    public void testModelCommands() throws Exception
    {
        String links = "Heat Detector Links...";
        click(menu("Devices", "Heat Detector..."), type("HD"));
        click(menu("Devices", links), pick(0, "Remove"), press("Cancel"));
        assertEquals(1, mod().getHeatLinkModels().flatten().size());
        click(menu("Devices", links), pick(0, "Add"), text("&PROP ID='L2', QUANTITY='LINK TEMPERATURE' /"));
        click(menu("Devices", links), pick(1, "Edit"), text("&PROP ID='L3', QUANTITY='LINK TEMPERATURE' /"));
        assertNotNull(mod().getHeatLinkModels().get("L3"));
        click(menu("Devices", links), pick(0, "Remove"), press("OK"));
        click(menu("Devices", links), pick(0, "Remove"));
        assertTrue(mod().getHeatLinkModels().flatten().isEmpty());
        click(menu("Devices", "Heat Detector..."), type("HD2"), press("OK"));
        assertNull(mod().getDevices().get("HD2"));
        click(menu("Edit", "Undo"));
        assertEquals(1, mod().getHeatLinkModels().flatten().size());

        File lib = new File(d_dir, "lib.fds");
        Files.write(lib.toPath(), "&MATL ID='BRICK', DENSITY=1500 /".getBytes());
        click(menu("Model", "Edit Libraries..."), choose(lib));
        assertNotNull(mod().getMaterialMgr().get("BRICK"));
        click(menu("Output", "Boundary Quantities..."), text("&BNDF QUANTITY='WALL TEMPERATURE' /"));
        assertEquals("BNDF", kept("BNDF").type);
        click(menu("Output", "Statistics..."), type("S1"));
        assertTrue(mod().getDevices().get("S1") instanceof AABoxMeasurer);
        click(menu("Devices", "Dry Pipe..."), press("OK"));
        assertEquals("TIME_DELAY", kept("Dry Pipe").values.get("FUNCTION_TYPE"));
        click(menu("Model", "Slab..."), press("OK"));
        assertEquals(0.1, kept("Slab").getXB()[5], 1e-9);
        System.setProperty("HVAC", "on");
        try
        {
            javax.swing.SwingUtilities.invokeAndWait(d_app::nowCreateMenuBar);
            click(menu("Devices", "HVAC Node..."));
            assertEquals("NODE", kept("HVAC Node").values.get("TYPE_ID"));
        }
        finally
        {
            System.clearProperty("HVAC");
        }

        click(menu("Model", "Zones..."), text("&ZONE ID='Z1', XB=0,1,0,1,0,1 /"));
        assertEquals("ZONE", kept("Z1").type);

        click(menu("FDS", "Simulation Parameters..."), dlg -> {
            find(dlg, JTextField.class, null).setText("Fire");
            press("OK").answer(dlg);
        });
        assertEquals("Fire", mod().getSimParams().getTitle());
        click(menu("Edit", "Undo"));
        assertFalse("Fire".equals(mod().getSimParams().getTitle()));
    }

    public void testGeometryCommands() throws Exception
    {
        click(menu("Model", "Wall..."), type("0, 1, 0, 2, 0, 3"));
        click(menu("Model", "Vent..."), type("0, 1, 0, 1, 0, 0"));
        KeptRecord wall = kept("Wall");
        assertEquals("INERT", wall.values.get("SURF_ID"));
        select(wall);
        click(menu("Model", "Translate..."), type("1, 0, 0"));
        click(menu("Model", "Mirror..."), type("3, 0"), press("OK"));
        click(menu("Model", "Mirror..."), type("0, 0"));
        click(menu("Model", "Scale..."), type("2, 1, 1"));
        click(menu("Model", "Rotate..."), type("1"));
        double[] xb = {-2, 0, -4, -2, 0, 3};
        for (int i = 0; i < 6; i++)
            assertEquals(xb[i], wall.getXB()[i], 1e-9);
        click(menu("Model", "Translate..."), type("one"), press("OK"));
        assertEquals(-2.0, wall.getXB()[0]);

        click(menu("Model", "Meshes..."), text("&MESH ID='F', IJK=2,2,2, XB=10,12,10,12,0,2 /\n&MESH ID='M', IJK=4,4,4, XB=-4,0,-4,0,0,4 /"));
        click(menu("Model", "Translate..."), type("0.2, 0, 0"));
        click(menu("Model", "Rasterize"));
        assertEquals(-2.0, wall.getXB()[0], 1e-9);

        click(menu("View", "Hide Unselected"));
        assertTrue(kept("Vent").hidden);
        click(menu("View", "Hide"));
        assertTrue(wall.hidden);
        click(menu("View", "Show All"));
        assertFalse(wall.hidden || kept("Vent").hidden);

        click(menu("Model", "New Group..."), type("Room"));
        select(kept("Vent"));
        click(menu("Model", "Add to Group..."), press("OK"));
        assertEquals("Room", kept("Vent").group);
    }

    public void testDeviceCommands() throws Exception
    {
        String[] items = {"Aspiration Sampler...", "Aspiration Detector...", "Gas-phase Device...", "Solid-phase Device...",
            "Thermocouple...", "Flow Measuring Device...", "Heat Release Rate Device...", "Layer Zoning Device...",
            "Beam Detector...", "Cable...", "Heat Detector...", "Smoke Detector...", "Sprinkler...", "Nozzle...",
            "Sprinkler Link..."};
        for (String item : items)
        {
            click(menu("Devices", item), type(item));
            assertNotNull(item, mod().getDevices().get(item));
        }
        assertEquals(items.length, mod().getDevices().flatten().size());
        click(menu("Devices", "Controls..."), text("&CTRL ID='C1', FUNCTION_TYPE='ANY', INPUT_ID='Cable...' /"));
        assertEquals("CTRL", kept("C1").type);
    }

    public void testOutputCommands() throws Exception
    {
        click(menu("Output", "Slices..."), text("&SLCF PBX=1.5, QUANTITY='TEMPERATURE' /"));
        assertEquals(1, mod().getSlcfList().flatten().size());
        click(menu("Output", "Slices..."), text("&SLCF PBX=1.5, QUANTITY='TEMPERATURE' /\n&SLCF PBY=2, QUANTITY='U-VELOCITY' /"));
        assertEquals(2, mod().getSlcfList().flatten().size());
        click(menu("Edit", "Undo"));
        assertEquals(1, mod().getSlcfList().flatten().size());
        click(menu("Output", "Plot3D..."), type("30"));
        assertEquals(30.0, mod().getSimParams().getFileOutput().getDtPlot3dFile().getValue(SI.SECOND), 1e-9);
        click(menu("Output", "Plot3D..."), type("soon"), press("OK"));
        assertEquals(30.0, mod().getSimParams().getFileOutput().getDtPlot3dFile().getValue(SI.SECOND), 1e-9);
    }

    private void waitFor(File f) throws Exception
    {
        for (int i = 0; i < 100 && !f.exists(); i++)
            Thread.sleep(100);
        for (int i = 0; i < 100 && FDSRunMonitor.isFDSRunning(); i++)
            Thread.sleep(100);
        assertTrue(f.getName(), f.exists());
    }

    public void testRunCommands() throws Exception
    {
        click(menu("Devices", "Thermocouple..."), type("TC A"));
        File fds = new File(d_dir, "run.fds"), smv = new File(d_dir, "run.smv"), ini = new File(d_dir, "run.ini");
        click(menu("File", "Save As..."), choose(new File(d_dir, "case.psm")));
        click(menu("FDS", "Run Smokeview"), press("OK"));
        click(menu("FDS", "Run FDS Parallel (MPI)..."), choose(fds));
        waitFor(smv);
        DropDownButton runs = find(d_app.getMainFrame().getContentPane(), DropDownButton.class, null);
        assertSame(Actions.getRunFDSmpiAction(), runs.getSelectedAction());
        assertEquals("Run FDS Parallel (MPI)...", find(runs, JButton.class, null).getToolTipText());
        assertNotNull(find(runs, JButton.class, null).getIcon());
        click(menu("FDS", "Resume FDS on Cluster..."), choose(fds), press("Yes"));
        assertTrue(new String(Files.readAllBytes(fds.toPath())).contains("&MISC RESTART=.TRUE./"));
        assertSame(Actions.getRunFDSClusterAction(), runs.getSelectedAction());
        waitFor(new File(d_dir, "run.out"));
        JButton results = null;
        for (java.awt.Component c : runs.getParent().getComponents())
            if (c instanceof DropDownButton && ((DropDownButton)c).getSelectedAction() == Actions.VIEW_HRR_RESULTS_ACTION)
                results = find((DropDownButton)c, JButton.class, null);
        Object[] hrr = new Object[1];
        click(results, dlg -> {
            hrr[0] = find(dlg, JTextArea.class, null);
            press("OK").answer(dlg);
        });
        assertTrue(((JTextArea)hrr[0]).getText().contains("HRR"));

        Object[] plot = new Object[1];
        click(menu("FDS", "TC Plots..."), dlg -> {
            plot[0] = find(dlg, JOptionPane.class, null).getMessage();
            press("OK").answer(dlg);
        });
        assertTrue(plot[0] instanceof javax.swing.JComponent);

        click(menu("FDS", "Smokeview Preview..."), choose(fds), press("Yes"));
        waitFor(ini);
        String preview = new String(Files.readAllBytes(fds.toPath()));
        assertTrue(preview.contains("T_END=0"));
        ini.delete();
        click(menu("FDS", "Run Smokeview"));
        waitFor(ini);
        assertEquals(preview, new String(Files.readAllBytes(fds.toPath())));

        File other = new File(d_dir, "run2_devc.csv");
        other.createNewFile();
        click(menu("FDS", "Archive Results..."), press("OK"));
        assertTrue(new File(d_dir, "run_archive/run_devc.csv").exists());
        assertFalse(new File(d_dir, "run_devc.csv").exists());
        assertTrue(other.exists());
        click(menu("FDS", "Restore Results..."), press("OK"));
        assertTrue(new File(d_dir, "run_devc.csv").exists());

        try
        {
            Actions.CRASH_ELTABEX.actionPerformed(null);
            fail("no crash");
        }
        catch (RuntimeException e)
        {
            assertEquals("Crash requested", e.getMessage());
        }
    }

    public void testEvacCommands() throws Exception
    {
        click(menu("Evac", "EXIT..."), press("OK"));
        assertTrue(mod().getKeptRecords().flatten().isEmpty());
        click(menu("Evac", "Enable FDS+Evac"));
        try
        {
            click(menu("Evac", "EXIT..."), text("&EXIT ID='E1', XB=0,0,0,1,0,2 /"));
            assertEquals("EXIT", kept("E1").type);
        }
        finally
        {
            ActionsEvac.ENABLE_FDSEVAC.setSelected(false);
        }
    }
}
