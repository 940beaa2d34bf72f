/*
 * The FDS+Evac commands: switching evacuation on, and the editors of its record kinds, which the
 * model keeps as records of its own and edits as FDS text.
 */
package eltabex;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import thunderheadeng.gui.Application;
import thunderheadeng.gui.BooleanAction;
import thunderheadeng.gui.guiAction;

/**
 * Each editor action checks the ENABLE_FDSEVAC toggle when it is clicked, and runs its records
 * editor only if the toggle is on.
 */
public class ActionsEvac
{
    public static final BooleanAction ENABLE_FDSEVAC = new BooleanAction(Intl.__("Enable FDS+Evac"), null, false);
    /**
     * One editor covers all eight record kinds under a translated name; the editors below each
     * cover one kind, named by the kind itself, which is not translated.
     */
    public static final guiAction EDIT_PROPERTIES = edit(Intl.__("Evacuation Properties"),
        "PERS", "EVAC", "EVHO", "EXIT", "ENTR", "DOOR", "CORR", "EVSS");
    public static final guiAction EDIT_PERS = edit("PERS", "PERS");
    public static final guiAction EDIT_EVAC = edit("EVAC", "EVAC");
    public static final guiAction EDIT_EVHO = edit("EVHO", "EVHO");
    public static final guiAction EDIT_EXIT = edit("EXIT", "EXIT");
    public static final guiAction EDIT_ENTR = edit("ENTR", "ENTR");
    public static final guiAction EDIT_DOOR = edit("DOOR", "DOOR");
    public static final guiAction EDIT_CORR = edit("CORR", "CORR");
    public static final guiAction EDIT_EVSS = edit("EVSS", "EVSS");

    /**
     * The records editor is built once, when the field is set up, by Actions.records; the returned
     * action only adds the check, and its menu text is the name followed by "...".
     */
    private static guiAction edit(final String name, final String... kinds)
    {
        final guiAction editor = Actions.records(name, kinds);
        return new guiAction(name + "...")
        {
            public void actionPerformed(ActionEvent e)
            {
                // The toggle is read on every click, so the same action starts working once
                // FDS+Evac is switched on, with no need to rebuild it.
                if (!ENABLE_FDSEVAC.isSelected())
                    JOptionPane.showMessageDialog(Application.getApp().getMainFrame(), Intl.__("Enable FDS+Evac first."));
                else
                    editor.actionPerformed(e);
            }
        };
    }
}
