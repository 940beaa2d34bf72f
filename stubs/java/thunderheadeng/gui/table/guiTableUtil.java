/*
 * Stand-in for the maker's table helpers.
 */
package thunderheadeng.gui.table;

import javax.swing.table.TableModel;

public final class guiTableUtil
{
    private guiTableUtil() {}

    public static guiDefaultTableModel fixedColumnTable(String[] names, Class<?>[] classes)
    {
        return new guiDefaultTableModel(names, classes);
    }

    public static double getDouble(TableModel model, int row, int col)
    {
        Object v = model.getValueAt(row, col);
        return v instanceof Number ? ((Number)v).doubleValue() : Double.NaN;
    }
}
