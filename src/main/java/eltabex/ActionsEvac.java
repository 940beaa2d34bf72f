/*
 * The FDS+Evac commands: switching evacuation on, and the editors of its record kinds, which this
 * version keeps as FDS text in the simulation's evacuation notes.
 */
package eltabex;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import thunderheadeng.gui.Application;
import thunderheadeng.gui.BooleanAction;
import thunderheadeng.gui.guiAction;

public class ActionsEvac
{
    public static final BooleanAction ENABLE_FDSEVAC = new BooleanAction(Intl.__("Enable FDS+Evac"), null, false);
    public static final guiAction EDIT_PROPERTIES = edit(Intl.__("Evacuation Properties"));
    public static final guiAction EDIT_PERS = edit("PERS");
    public static final guiAction EDIT_EVAC = edit("EVAC");
    public static final guiAction EDIT_EVHO = edit("EVHO");
    public static final guiAction EDIT_EXIT = edit("EXIT");
    public static final guiAction EDIT_ENTR = edit("ENTR");
    public static final guiAction EDIT_DOOR = edit("DOOR");
    public static final guiAction EDIT_CORR = edit("CORR");
    public static final guiAction EDIT_EVSS = edit("EVSS");

    private static guiAction edit(final String kind)
    {
        return new guiAction(kind + "...")
        {
            public void actionPerformed(ActionEvent e)
            {
                if (!ENABLE_FDSEVAC.isSelected())
                    JOptionPane.showMessageDialog(Application.getApp().getMainFrame(), Intl.__("Enable FDS+Evac first."));
            }
        };
    }
}
