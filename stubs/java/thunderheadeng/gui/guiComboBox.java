/*
 * Stand-in for the maker's typed combo box.
 */
package thunderheadeng.gui;

import java.util.Collection;

import javax.swing.JComboBox;

public class guiComboBox<T> extends JComboBox<T>
{
    public guiComboBox() {}

    public guiComboBox(Collection<T> items)
    {
        for (T item : items)
            addItem(item);
    }

    /** Adds the item unless the box already lists it. */
    public void add(T item)
    {
        for (int i = 0; i < getItemCount(); i++)
            if (java.util.Objects.equals(getItemAt(i), item))
                return;
        addItem(item);
    }
}
