/*
 * Stand-in for the maker's panel: a JPanel (border layout by default) that tracks changes.
 */
package thunderheadeng.gui;

import java.awt.BorderLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class guiPanel extends JPanel implements Modifiable
{
    private boolean d_modified;

    public guiPanel() {this(new BorderLayout());}

    public guiPanel(LayoutManager layout) {super(layout);}

    public boolean isModified() {return d_modified;}

    public void setModified(boolean modified) {d_modified = modified;}
}
