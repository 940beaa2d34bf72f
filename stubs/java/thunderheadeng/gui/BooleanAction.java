/*
 * Stand-in for the maker's on/off action: each action toggles the state, which listeners see as
 * the "selected" property.
 */
package thunderheadeng.gui;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;

public class BooleanAction extends guiAction
{
    public BooleanAction(String name, Icon icon, boolean selected)
    {
        super(name, icon);
        putValue(Action.SELECTED_KEY, selected);
    }

    public boolean isSelected() {return Boolean.TRUE.equals(getValue(Action.SELECTED_KEY));}

    public void setSelected(boolean selected)
    {
        boolean old = isSelected();
        putValue(Action.SELECTED_KEY, selected);
        firePropertyChange("selected", old, selected);
        if (old != selected)
            selectionChanged(selected);
    }

    /** Called when the state changes. */
    protected void selectionChanged(boolean selected) {}

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() instanceof javax.swing.AbstractButton)
            setSelected(((javax.swing.AbstractButton)e.getSource()).isSelected());
        else
            setSelected(!isSelected());
    }
}
