/*
 * Shows the textures of the texture database, each with its picture.
 */
package eltabex.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import eltabex.Intl;
import eltabex.TextureDBMgr;

import thunderheadeng.gui.guiDialog;

/**
 * Dialog listing the texture database's files, each drawn as its file name beside a thumbnail; the
 * user's pick is read back through getSelectedTexture.
 */
public class TextureDlg extends guiDialog
{
    private final JList<File> d_list;

    public TextureDlg(Frame owner, TextureDBMgr textures, Object selected)
    {
        super(owner, Intl.__("Textures"), OK);
        DefaultListModel<File> model = new DefaultListModel<File>();
        for (File f : textures.getTextures())
            model.addElement(f);
        d_list = new JList<File>(model);
        // The selection is matched by equals against the listed files; a null or unlisted value
        // leaves nothing selected, and true scrolls the match into view.
        d_list.setSelectedValue(selected, true);
        d_list.setCellRenderer((list, f, index, sel, focus) -> {
            // Each render loads the image from its path again and scales it to 32 by 32 pixels;
            // the outer ImageIcon wraps the scaled image.
            JLabel l = new JLabel(f.getName(), new ImageIcon(new ImageIcon(f.getPath()).getImage()
                .getScaledInstance(32, 32, Image.SCALE_FAST)), JLabel.LEFT);
            // Only a selected row is opaque, so only it shows the selection background.
            l.setOpaque(sel);
            l.setBackground(list.getSelectionBackground());
            return l;
        });
        getDialogPane().add(new JScrollPane(d_list), BorderLayout.CENTER);
        pack();
    }

    /**
     * Null when no row is selected.
     */
    public File getSelectedTexture() {return d_list.getSelectedValue();}
}
