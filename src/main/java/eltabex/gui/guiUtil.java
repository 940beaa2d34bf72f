/*
 * Loads the program's icons from the class path, and adds check-box menu items kept in step with
 * their action.
 */
package eltabex.gui;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

import thunderheadeng.gui.BooleanAction;
import thunderheadeng.gui.SelectableActionListener;

public class guiUtil
{
    /** The icon of a class-path resource, or null when there is none. */
    public static ImageIcon loadIcon(String path)
    {
        URL url = guiUtil.class.getClassLoader().getResource(path);
        return url == null ? null : new ImageIcon(url);
    }

    public static ImageIcon loadEltaBexIcon(String name) {return loadIcon("eltabex/icons/" + name);}

    public static ImageIcon loadTeciIcon(String name) {return loadIcon("thunderheadeng/gui/graphics/" + name);}

    public static JCheckBoxMenuItem addSelectableMenuItem(JMenu menu, BooleanAction action)
    {
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(action);
        action.addPropertyChangeListener(new SelectableActionListener(item, action));
        menu.add(item);
        return item;
    }
}
