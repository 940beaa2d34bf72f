/*
 * The model view: draws the model's meshes, devices and boxes of shown records from above (2D) or in a plain oblique
 * projection (3D) on the renderer's panel, with its toolbars, sketch grid and status bar.
 */
package eltabex.mv;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

import org.jscience.physics.units.SI;

import eltabex.EltaBexColors;
import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.Grid;
import eltabex.domain.KeptRecord;
import eltabex.domain.devices.IDevice;
import eltabex.domain.geom.FreePointLoc;

import thunderheadeng.gui.BooleanAction;
import thunderheadeng.gui.Modifiable;
import thunderheadeng.gui.MutuallyExclusiveAction;
import thunderheadeng.gui.guiAction;
import thunderheadeng.scene3d.nativebuffered.RenderWindow;
import thunderheadeng.util.Events;
import thunderheadeng.util.IEventObserver;

public class ModelView implements IEventObserver
{
    private final PyroMod d_mod;
    private boolean d_3d = true;
    private int d_snapper = 1;
    private final JLabel d_status = new JLabel(" ");
    private final List<MutuallyExclusiveAction> d_gridGroup = new ArrayList<MutuallyExclusiveAction>();
    private final BooleanAction d_svNav = new BooleanAction(Intl.__("Smokeview-like Navigation"), null, false);
    private final BooleanAction d_cutHoles = new BooleanAction(Intl.__("Cut Holes"), null, true);
    private final BooleanAction d_bgImages = new BooleanAction(Intl.__("Show Background Images"), null, true);
    private final BooleanAction d_origin = new BooleanAction(Intl.__("Show Origin"), null, true);
    private final BooleanAction d_guides = new BooleanAction(Intl.__("Show Guides"), null, true);
    private final BooleanAction d_pointer = new BooleanAction(Intl.__("Show Pointer"), null, true);
    private final MutuallyExclusiveAction d_noGrid = new MutuallyExclusiveAction(Intl.__("No Grid"), null, d_gridGroup);
    private final MutuallyExclusiveAction d_sketchGridA = new MutuallyExclusiveAction(Intl.__("Snap Grid"), null, d_gridGroup);
    private final MutuallyExclusiveAction d_modelGrids = new MutuallyExclusiveAction(Intl.__("Model Grids"), null, d_gridGroup);
    private final SketchGrid d_sketchGrid = new SketchGrid();

    /** The snap grid: its spacing in metres, modified when changed. */
    public static class SketchGrid implements Modifiable
    {
        private double d_spacing = 0.5;
        private boolean d_modified;
        public boolean isModified() {return d_modified;}
        public void setModified(boolean modified) {d_modified = modified;}
    }

    private final RenderWindow d_window = new RenderWindow()
    {
        protected void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            double s = 40;
            int ox = getWidth() / 2, oy = getHeight() / 2;
            g.setColor(Color.GRAY);
            for (Grid m : d_mod.getGridManager().flatten())
            {
                double[] a = xyz(m.min.getValue(SI.METER)), b = xyz(m.max.getValue(SI.METER));
                int dz = d_3d ? (int)(a[2] * s / 2) : 0;
                g.drawRect(ox + (int)(a[0] * s) + dz, oy - (int)(b[1] * s) - dz, (int)((b[0] - a[0]) * s), (int)((b[1] - a[1]) * s));
            }
            g.setColor(Color.BLUE);
            for (KeptRecord k : d_mod.getKeptRecords().flatten())
            {
                double[] xb = k.hidden ? null : k.getXB();
                if (xb != null)
                {
                    int dz = d_3d ? (int)(xb[4] * s / 2) : 0;
                    g.drawRect(ox + (int)(xb[0] * s) + dz, oy - (int)(xb[3] * s) - dz, (int)((xb[1] - xb[0]) * s), (int)((xb[3] - xb[2]) * s));
                }
            }
            g.setColor(Color.RED);
            for (IDevice d : d_mod.getDevices().flatten())
                if (d.getGeometry() instanceof FreePointLoc)
                {
                    double[] p = xyz(((FreePointLoc)d.getGeometry()).point.getValue(SI.METER));
                    int dz = d_3d ? (int)(p[2] * s / 2) : 0;
                    g.fillOval(ox + (int)(p[0] * s) + dz - 2, oy - (int)(p[1] * s) - dz - 2, 5, 5);
                }
        }
    };

    private static double[] xyz(javax.vecmath.Point3d p) {return new double[] {p.x, p.y, p.z};}

    public ModelView(PyroMod mod, EltaBexColors colors)
    {
        d_mod = mod;
        d_modelGrids.setSelected(true);
        mod.getEvents().addObserver(this);
    }

    public void update(Events events) {d_window.repaint();}

    public void reset()
    {
        d_3d = true;
        d_window.repaint();
    }

    public void enter2DMode() {d_3d = false; d_window.repaint();}
    public void enter3DMode() {d_3d = true; d_window.repaint();}

    public JComponent getRenderComponent() {return d_window;}
    public JComponent getStatusBar() {return d_status;}
    public boolean isHoleCuttingEnabled() {return d_cutHoles.isSelected();}
    public SketchGrid getSketchGrid() {return d_sketchGrid;}
    public double getSketchGridSpacing() {return d_sketchGrid.d_spacing;}

    public void setSketchGridSpacing(double spacing)
    {
        d_sketchGrid.d_spacing = spacing;
        d_status.setText(Intl.__("Snap") + ": " + spacing + " m");
    }

    public int getCurrentSnapper() {return d_snapper;}
    public void setActiveSnapper(int snapper) {d_snapper = snapper;}
    public void savePreferences() {}

    public BooleanAction getUseSVNavAction() {return d_svNav;}
    public BooleanAction getCutHolesAction() {return d_cutHoles;}
    public BooleanAction getShowBGImagesAction() {return d_bgImages;}
    public BooleanAction getShowOriginAction() {return d_origin;}
    public BooleanAction getShowGuidesAction() {return d_guides;}
    public BooleanAction getShowPointerAction() {return d_pointer;}
    public MutuallyExclusiveAction getNoGridAction() {return d_noGrid;}
    public MutuallyExclusiveAction getSketchGridAction() {return d_sketchGridA;}
    public MutuallyExclusiveAction getModelGridsAction() {return d_modelGrids;}

    public guiAction getEditSnapSizeAction()
    {
        return new guiAction(Intl.__("Snap Size") + "...")
        {
            public void actionPerformed(ActionEvent e)
            {
                String s = JOptionPane.showInputDialog(d_window, Intl.__("Snap size (m)"), getSketchGridSpacing());
                if (s != null)
                {
                    setSketchGridSpacing(Double.parseDouble(s));
                    d_sketchGrid.setModified(true);
                }
            }
        };
    }

    public guiAction getResetToAllAction() {return view(Intl.__("Reset View to All"), true);}
    public guiAction getResetToSelectedAction() {return view(Intl.__("Reset View to Selected"), true);}

    private guiAction view(String name, final boolean threeD)
    {
        return new guiAction(name)
        {
            public void actionPerformed(ActionEvent e) {reset();}
        };
    }

    private JToolBar bar(guiAction... actions)
    {
        JToolBar tb = new JToolBar();
        tb.setFloatable(false);
        for (guiAction a : actions)
            tb.add(a);
        return tb;
    }

    public JToolBar getViewToolbar() {return bar(getResetToAllAction(), getResetToSelectedAction());}
    public JToolBar getViewOptionsToolbar() {return bar(d_origin, d_guides, d_pointer);}
    public JToolBar getCreateToolbar() {return bar();}
    public JToolBar getEditToolbar() {return bar(getEditSnapSizeAction());}
    public JToolBar getFilterToolbar() {return bar();}
    public JToolBar getFloorToolbar() {return bar();}
    public JToolBar getGroupToolbar() {return bar();}
    public JToolBar getGridFilterToolbar(int which) {return bar(which == 0 ? d_noGrid : d_modelGrids);}
}
