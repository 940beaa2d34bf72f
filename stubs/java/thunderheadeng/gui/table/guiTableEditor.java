/*
 * Stand-in for the maker's table editor: a table with buttons that add and remove rows.
 */
package thunderheadeng.gui.table;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class guiTableEditor extends JPanel
{
    /** A table that can refuse empty cells. */
    public static class Table extends JTable
    {
        private boolean d_nullsAllowed = true;

        public Table(DefaultTableModel model) {super(model);}

        public void setNullValuesAllowed(boolean allowed) {d_nullsAllowed = allowed;}

        public void setValueAt(Object value, int row, int col)
        {
            if (value != null || d_nullsAllowed)
                super.setValueAt(value, row, col);
        }

        public void autoSizeColumns(int maxWidth)
        {
            for (int i = 0; i < getColumnCount(); i++)
            {
                TableColumn col = getColumnModel().getColumn(i);
                col.setPreferredWidth(Math.min(maxWidth, Math.max(col.getPreferredWidth(), 75)));
            }
        }
    }

    private final Table d_table;

    public guiTableEditor(final DefaultTableModel model, int visibleRows)
    {
        super(new BorderLayout());
        d_table = new Table(model);
        d_table.setPreferredScrollableViewportSize(new java.awt.Dimension(300, visibleRows * d_table.getRowHeight()));
        add(new JScrollPane(d_table), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton add = new JButton("Add Row");
        add.addActionListener(e -> {
            Object[] row = new Object[model.getColumnCount()];
            for (int i = 0; i < row.length; i++)
                row[i] = model.getColumnClass(i) == Double.class ? Double.valueOf(0) : null;
            model.addRow(row);
        });
        JButton remove = new JButton("Remove Row");
        remove.addActionListener(e -> {
            if (d_table.isEditing())
                d_table.getCellEditor().stopCellEditing();
            int[] rows = d_table.getSelectedRows();
            for (int i = rows.length - 1; i >= 0; i--)
                model.removeRow(rows[i]);
        });
        buttons.add(add);
        buttons.add(remove);
        add(buttons, BorderLayout.SOUTH);
    }

    public Table getTable() {return d_table;}
}
