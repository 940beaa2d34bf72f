/*
 * Stand-in for the maker's GridBagLayout helper: one call places a component.
 */
package thunderheadeng.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

public final class GridBagUtil
{
    private GridBagUtil() {}

    public static void add(Container c, Component comp, int x, int y, int w, int h,
                           int top, int left, int bottom, int right)
    {
        add(c, comp, x, y, w, h, top, left, bottom, right, GridBagConstraints.NONE, 0.0, 0.0,
            GridBagConstraints.CENTER);
    }

    public static void add(Container c, Component comp, int x, int y, int w, int h,
                           int top, int left, int bottom, int right, int fill,
                           double weightx, double weighty, int anchor)
    {
        c.add(comp, new GridBagConstraints(x, y, w, h, weightx, weighty, anchor, fill,
                                           new Insets(top, left, bottom, right), 0, 0));
    }
}
