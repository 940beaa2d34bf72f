/*
 * Render settings that ask the user whether to go on when the writer meets a problem.
 */
package eltabex.gui;

import javax.swing.JOptionPane;

import eltabex.Intl;
import eltabex.io.fds.FDSRenderProps;

import thunderheadeng.gui.Application;

public class PromptingFDSRenderProps extends FDSRenderProps
{
    public PromptingFDSRenderProps(FDSRenderProps props) {super(props);}

    public boolean warn(String message)
    {
        return JOptionPane.showConfirmDialog(Application.getApp().getMainFrame(), message + "\n" + Intl.__("Continue?"),
            Intl.__("FDS Export"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }
}
