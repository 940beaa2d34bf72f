/*
 * Stand-in for the maker's menu: an '&' in the name marks the mnemonic.
 */
package thunderheadeng.gui;

import javax.swing.JMenu;

public class guiMenu extends JMenu
{
    public guiMenu(String name)
    {
        super(Utils.stripMnemonic(name));
        int amp = name.indexOf('&');
        if (amp >= 0 && amp + 1 < name.length())
            setMnemonic(Character.toUpperCase(name.charAt(amp + 1)));
    }
}
