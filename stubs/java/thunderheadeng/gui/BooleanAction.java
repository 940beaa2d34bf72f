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
    /** Its own state: a checked menu item writes the "selected" property itself before the action runs. */
    private boolean d_selected;

    public BooleanAction(String name, Icon icon, boolean selected)
    {
        super(name, icon);
        d_selected = selected;
        putValue(Action.SELECTED_KEY, selected);
    }

    public boolean isSelected() {return d_selected;}

    public void setSelected(boolean selected)
    {
        boolean old = d_selected;
        d_selected = selected;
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
