/*
 * Stand-in for the maker's colour scheme menu: one radio item a scheme; choosing one makes it
 * current.
 */
package thunderheadeng.gui.colorscheme;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButtonMenuItem;

import thunderheadeng.gui.guiMenu;

public class ColorMgrMenu extends guiMenu
{
    public ColorMgrMenu(String name, final ColorScheme.Manager mgr)
    {
        super(name);
        ButtonGroup group = new ButtonGroup();
        for (final ColorScheme scheme : mgr.getColorSchemes())
        {
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(scheme.getName());
            item.setSelected(scheme == mgr.getCurrentColorScheme());
            item.addActionListener(e -> {
                mgr.setCurrentColorScheme(scheme);
                for (java.awt.Window w : java.awt.Window.getWindows())
                    w.repaint();
            });
            group.add(item);
            add(item);
        }
    }
}
