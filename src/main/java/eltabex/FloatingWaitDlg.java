/*
 * Waits while the licence manager holds the program in its queue for a floating licence, until a
 * licence comes free or the user cancels.
 */
package eltabex;

import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.Timer;

import thunderheadeng.gui.guiDialog;

public class FloatingWaitDlg extends guiDialog
{
    public FloatingWaitDlg(Frame owner, final EltaBexLM lm)
    {
        super(owner, Intl.__("Waiting for a License"), CANCEL);
        getDialogPane().add(new JLabel(Intl.__("All floating licenses are in use. Waiting for one to come free.")));
        new Timer(1000, e -> {
            if (lm == null || !lm.inQueue())
                close(OK);
        }).start();
        pack();
    }
}
