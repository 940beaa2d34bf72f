/*
 * Stand-in for the maker's label.
 */
package thunderheadeng.gui;

import javax.swing.JLabel;

public class guiLabel extends JLabel
{
    public guiLabel(String text) {super(text);}
}
