/*
 * Stand-in for the maker's Swing action: an '&' in the name marks the mnemonic.
 */
package thunderheadeng.gui;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JMenu;

public abstract class guiAction extends AbstractAction
{
    public guiAction(String name) {this(name, null);}

    public guiAction(String name, Icon icon)
    {
        super(Utils.stripMnemonic(name), icon);
        int amp = name.indexOf('&');
        if (amp >= 0 && amp + 1 < name.length())
            putValue(MNEMONIC_KEY, (int)Character.toUpperCase(name.charAt(amp + 1)));
    }

    public void addToMenu(JMenu menu) {menu.add(this);}
}
