/*
 * Stand-in for the maker's row-by-row GridBagLayout builder. A row lists its cells: a String
 * becomes a label, a component is placed as it is, a double[] gives the weights of the cell
 * before it and REMAINING stretches that cell to the end of the row.
 */
package thunderheadeng.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

public class GridBagHelper
{
    public static final Object REMAINING = new Object();

    private final Container d_panel;
    private final boolean   d_spaced;
    private int d_row;

    public GridBagHelper(Container panel) {this(panel, true);}

    public GridBagHelper(Container panel, boolean spaced)
    {
        d_panel = panel;
        d_spaced = spaced;
        if (!(panel.getLayout() instanceof GridBagLayout))
            panel.setLayout(new GridBagLayout());
    }

    public void addRow(Object[] cells)
    {
        int col = 0;
        int gap = d_spaced ? 4 : 0;
        GridBagConstraints last = null;
        Component lastComp = null;
        for (Object cell : cells)
        {
            if (cell instanceof double[] && last != null)
            {
                double[] w = (double[])cell;
                last.weightx = w[0];
                last.weighty = w.length > 1 ? w[1] : 0;
                last.fill = GridBagConstraints.BOTH;
                continue;
            }
            if (cell == REMAINING && last != null)
            {
                last.gridwidth = GridBagConstraints.REMAINDER;
                continue;
            }
            if (lastComp != null)
                d_panel.add(lastComp, last);
            lastComp = cell instanceof Component ? (Component)cell : new JLabel(String.valueOf(cell));
            last = new GridBagConstraints(col++, d_row, 1, 1, 0, 0, GridBagConstraints.WEST,
                                          GridBagConstraints.HORIZONTAL, new Insets(gap, gap, gap, gap), 0, 0);
        }
        if (lastComp != null)
            d_panel.add(lastComp, last);
        d_row++;
    }
}
