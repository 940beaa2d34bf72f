/*
 * The model view: draws the model's meshes, devices and boxes of shown records from above (2D) or in a plain oblique
 * projection (3D) on the renderer's panel in the colours of the current scheme, the selected ones
 * highlighted, with its toolbars, sketch grid and status bar. The reset actions fit the view to all
 * or to the selected.
 */
package eltabex.mv;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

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

/**
 * Observes the model's events and repaints on every one; the shapes are rebuilt from the model on
 * each paint, so there is no cached copy to keep in step.
 */
public class ModelView implements IEventObserver
{
    private final PyroMod d_mod;
    /**
     * The view starts in 3D, and reset returns to it.
     */
    private boolean d_3d = true;
    /**
     * Only stored and returned here.
     */
    private int d_snapper = 1;
    private final JLabel d_status = new JLabel(" ");
    /**
     * The three grid actions below are all built with this one list.
     */
    private final List<MutuallyExclusiveAction> d_gridGroup = new ArrayList<MutuallyExclusiveAction>();
    private final BooleanAction d_svNav = new BooleanAction(Intl.__("Smokeview-like Navigation"), null, false);
    private final BooleanAction d_cutHoles = new BooleanAction(Intl.__("Cut Holes"), null, true);
    private final BooleanAction d_bgImages = new BooleanAction(Intl.__("Show Background Images"), null, true);
    private final BooleanAction d_origin = new BooleanAction(Intl.__("Show Origin"), null, true);
    private final BooleanAction d_guides = new BooleanAction(Intl.__("Show Guides"), null, true);
    private final BooleanAction d_pointer = new BooleanAction(Intl.__("Show Pointer"), null, true);
    private final MutuallyExclusiveAction d_noGrid = new MutuallyExclusiveAction(Intl.__("No Grid"), null, d_gridGroup);
    private final MutuallyExclusiveAction d_sketchGridAction = new MutuallyExclusiveAction(Intl.__("Snap Grid"), null, d_gridGroup);
    private final MutuallyExclusiveAction d_modelGrids = new MutuallyExclusiveAction(Intl.__("Model Grids"), null, d_gridGroup);
    private final SketchGrid d_sketchGrid = new SketchGrid();

    /** The snap grid: its spacing in metres, modified when changed. */
    public static class SketchGrid implements Modifiable
    {
        /**
         * The spacing starts at 0.5 m and is changed only through setSketchGridSpacing.
         */
        private double d_spacing = 0.5;
        /**
         * Set to true only by the snap size dialog; setSketchGridSpacing alone leaves it
         * unchanged.
         */
        private boolean d_modified;
        public boolean isModified() {return d_modified;}
        public void setModified(boolean modified) {d_modified = modified;}
    }

    private final EltaBexColors d_colors;
    /** Pixels a metre, and the point of the drawing plane at the centre of the view. */
    private double d_scale = 40, d_cu, d_cv;

    private final RenderWindow d_window = new RenderWindow()
    {
        protected void paintComponent(Graphics g)
        {
            // The background is filled after super.paintComponent, so it covers whatever the
            // window drew itself.
            super.paintComponent(g);
            Color fg = d_colors.getCurrentColorScheme().getColor("foreground");
            g.setColor(d_colors.getCurrentColorScheme().getColor("background"));
            g.fillRect(0, 0, getWidth(), getHeight());
            for (Map.Entry<Object,double[]> e : shapes().entrySet())
            {
                Object o = e.getKey();
                double[] xb = e.getValue();
                // Selection wins over kind: selected shapes are orange, otherwise meshes are gray,
                // devices red and kept records the scheme's foreground.
                g.setColor(d_mod.getSelection().contains(o) ? Color.ORANGE : o instanceof Grid ? Color.GRAY : o instanceof IDevice ? Color.RED : fg);
                // Both corners are taken at height z0, so a box is drawn as its bottom face only.
                // Screen y grows downward, so b[1] is the top edge: xb=0,2,0,1,0,0 in a 400x300
                // window at scale 40 and centre 0 gives a=(200,150), b=(280,110) and a rectangle
                // at (200,110) of 80x40.
                int[] a = screen(xb[0], xb[2], xb[4]), b = screen(xb[1], xb[3], xb[4]);
                if (o instanceof IDevice)
                    g.fillOval(a[0] - 2, a[1] - 2, 5, 5);
                else
                    g.drawRect(a[0], b[1], b[0] - a[0], a[1] - b[1]);
            }
        }
    };

    /** The boxes drawn: meshes, shown records with an XB and devices at a free point. */
    private Map<Object,double[]> shapes()
    {
        // Keyed by identity, so two distinct objects that are equal are still both drawn.
        Map<Object,double[]> ret = new IdentityHashMap<Object,double[]>();
        for (Grid m : d_mod.getGridManager().flatten())
        {
            // Mesh corners are converted to metres before they are stored as an XB.
            double[] a = xyz(m.min.getValue(SI.METER)), b = xyz(m.max.getValue(SI.METER));
            ret.put(m, new double[] {a[0], b[0], a[1], b[1], a[2], b[2]});
        }
        for (KeptRecord k : d_mod.getKeptRecords().flatten())
            if (!k.hidden && k.getXB() != null)
                ret.put(k, k.getXB());
        for (IDevice d : d_mod.getDevices().flatten())
            if (d.getGeometry() instanceof FreePointLoc)
            {
                double[] p = xyz(((FreePointLoc)d.getGeometry()).point.getValue(SI.METER));
                ret.put(d, new double[] {p[0], p[0], p[1], p[1], p[2], p[2]});
            }
        return ret;
    }

    private static double[] xyz(javax.vecmath.Point3d p) {return new double[] {p.x, p.y, p.z};}

    /** The view point of a model point: seen from above in 2D, obliquely in 3D. */
    private int[] screen(double x, double y, double z)
    {
        // In 3D the height moves a point by z/2 both right and up. For (1,1,2) at scale 40, centre
        // 0 and a 400x300 window, 3D gives (280,70) and 2D gives (240,110).
        double dz = d_3d ? z / 2 : 0;
        return new int[] {d_window.getWidth() / 2 + (int)((x + dz - d_cu) * d_scale), d_window.getHeight() / 2 - (int)((y + dz - d_cv) * d_scale)};
    }

    /** Centres and scales the view on all the shapes, or on the selected ones. */
    private void fit(boolean selected)
    {
        // The range starts inverted, so the first corner sets it, and it stays inverted when no
        // shape is taken.
        double[] r = {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
        for (Map.Entry<Object,double[]> e : shapes().entrySet())
            if (!selected || d_mod.getSelection().contains(e.getKey()))
                for (int i = 0; i < 8; i++)
                {
                    double[] xb = e.getValue();
                    double dz = d_3d ? xb[4 + i / 4] / 2 : 0, u = xb[i % 2] + dz, v = xb[2 + i / 2 % 2] + dz;
                    r = new double[] {Math.min(r[0], u), Math.max(r[1], u), Math.min(r[2], v), Math.max(r[3], v)};
                }
        // With no shapes, or nothing selected, the view is left as it is.
        if (r[0] > r[1])
            return;
        d_cu = (r[0] + r[1]) / 2;
        d_cv = (r[2] + r[3]) / 2;
        // Before the window is laid out its size is 0, so 400x300 is used instead.
        int w = d_window.getWidth() > 0 ? d_window.getWidth() : 400, h = d_window.getHeight() > 0 ? d_window.getHeight() : 300;
        // The 1e-9 keeps a single point from dividing by zero, 0.9 leaves a margin, and the scale
        // stays within 1 to 400 pixels a metre. A 10x5 m extent in 400x300 gives
        // 0.9*min(40,60)=36.
        d_scale = Math.max(1, Math.min(400, 0.9 * Math.min(w / (r[1] - r[0] + 1e-9), h / (r[3] - r[2] + 1e-9))));
        d_window.repaint();
    }

    public ModelView(PyroMod mod, EltaBexColors colors)
    {
        d_mod = mod;
        d_colors = colors;
        // Model grids start as the selected grid action.
        d_modelGrids.setSelected(true);
        // Registering here is what makes update repaint on model changes.
        mod.getEvents().addObserver(this);
    }

    public void update(Events events) {d_window.repaint();}

    /**
     * Only returns to 3D; the scale and centre set by fit stay as they are.
     */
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
        // The status bar shows the new spacing.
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
    public MutuallyExclusiveAction getSketchGridAction() {return d_sketchGridAction;}
    public MutuallyExclusiveAction getModelGridsAction() {return d_modelGrids;}

    public guiAction getEditSnapSizeAction()
    {
        return new guiAction(Intl.__("Snap Size") + "...")
        {
            public void actionPerformed(ActionEvent e)
            {
                // The dialog starts at the current spacing; a cancel gives null and leaves the
                // spacing as it is.
                String s = JOptionPane.showInputDialog(d_window, Intl.__("Snap size (m)"), getSketchGridSpacing());
                try
                {
                    if (s != null)
                    {
                        // A parsed number is taken as it is, and only then is the grid marked
                        // modified.
                        setSketchGridSpacing(Double.parseDouble(s));
                        d_sketchGrid.setModified(true);
                    }
                }
                catch (NumberFormatException ex)
                {
                    // Text that is not a number leaves the spacing unchanged and shows this
                    // message.
                    JOptionPane.showMessageDialog(d_window, Intl.__("Enter the snap size in metres."));
                }
            }
        };
    }

    public guiAction getResetToAllAction() {return view(Intl.__("Reset View to All"), false);}
    public guiAction getResetToSelectedAction() {return view(Intl.__("Reset View to Selected"), true);}

    /**
     * Each call builds a new action, so the two reset getters never share an object.
     */
    private guiAction view(String name, final boolean selected)
    {
        return new guiAction(name)
        {
            public void actionPerformed(ActionEvent e) {fit(selected);}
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

    /**
     * Each toolbar getter builds a new toolbar with new reset and snap size actions on every call.
     */
    public JToolBar getViewToolbar() {return bar(getResetToAllAction(), getResetToSelectedAction());}
    public JToolBar getViewOptionsToolbar() {return bar(d_origin, d_guides, d_pointer);}
    public JToolBar getCreateToolbar() {return bar();}
    public JToolBar getEditToolbar() {return bar(getEditSnapSizeAction());}
    public JToolBar getFilterToolbar() {return bar();}
    public JToolBar getFloorToolbar() {return bar();}
    public JToolBar getGroupToolbar() {return bar();}
    /**
     * A which of 0 gives the No Grid action; any other value gives Model Grids.
     */
    public JToolBar getGridFilterToolbar(int which) {return bar(which == 0 ? d_noGrid : d_modelGrids);}
}
