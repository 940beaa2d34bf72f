/*
 * Stand-in for the maker's Swing helpers.
 */
package thunderheadeng.gui;

import java.awt.Component;

import javax.swing.JToolBar;

public final class Utils
{
    private Utils() {}

    public static void noToolBarFocus(JToolBar toolbar)
    {
        for (Component c : toolbar.getComponents())
            c.setFocusable(false);
    }

    public static String stripMnemonic(String name)
    {
        int amp = name.indexOf('&');
        return amp < 0 ? name : name.substring(0, amp) + name.substring(amp + 1);
    }
}
