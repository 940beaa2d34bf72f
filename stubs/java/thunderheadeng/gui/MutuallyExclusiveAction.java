/*
 * Stand-in for the maker's action of a group of which one is selected: selecting it deselects
 * the others of its group.
 */
package thunderheadeng.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.Icon;

public class MutuallyExclusiveAction extends BooleanAction implements ItemListener
{
    private final List<MutuallyExclusiveAction> d_group;

    public MutuallyExclusiveAction(String name, Icon icon, List<MutuallyExclusiveAction> group)
    {
        super(name, icon, group.isEmpty());
        d_group = group;
        group.add(this);
    }

    protected void selectionChanged(boolean selected)
    {
        if (selected)
            for (MutuallyExclusiveAction a : d_group)
                if (a != this)
                    a.setSelected(false);
    }

    public void itemStateChanged(ItemEvent e)
    {
        if (e.getStateChange() == ItemEvent.SELECTED)
            setSelected(true);
    }
}
