/*
 * Stand-in for the maker's label of several lines: a read-only text area.
 */
package thunderheadeng.gui;

import javax.swing.JTextArea;

public class MultiLineLabel extends JTextArea
{
    public MultiLineLabel(String text)
    {
        super(text);
        setEditable(false);
        setOpaque(true);
    }
}
