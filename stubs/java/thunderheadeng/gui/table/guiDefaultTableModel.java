/*
 * Stand-in for the maker's table model: fixed, typed columns; writing below the last row adds
 * rows.
 */
package thunderheadeng.gui.table;

import javax.swing.table.DefaultTableModel;

public class guiDefaultTableModel extends DefaultTableModel
{
    private final Class<?>[] d_classes;

    public guiDefaultTableModel(String[] names, Class<?>[] classes)
    {
        super(names, 0);
        d_classes = classes;
    }

    public Class<?> getColumnClass(int col) {return d_classes[col];}

    public void setValueAt(Object value, int row, int col)
    {
        while (row >= getRowCount())
            addRow(new Object[getColumnCount()]);
        super.setValueAt(value, row, col);
    }
}
