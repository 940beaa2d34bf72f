/*
 * Stand-in for the maker's listener that keeps a button's state in step with an action.
 */
package thunderheadeng.gui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;

public class SelectableActionListener implements PropertyChangeListener
{
    private final AbstractButton d_item;
    private final BooleanAction  d_action;

    public SelectableActionListener(AbstractButton item, BooleanAction action)
    {
        d_item = item;
        d_action = action;
        item.setSelected(action.isSelected());
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        if ("selected".equals(evt.getPropertyName()))
            d_item.setSelected(d_action.isSelected());
    }
}
