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

    public void add(T item) {addItem(item);}
}
