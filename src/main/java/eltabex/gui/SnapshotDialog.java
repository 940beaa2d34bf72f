/*
 * Saves an image of the model view, at a chosen size, to a file.
 */
package eltabex.gui;

import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import eltabex.EltaBex;
import eltabex.Intl;
import eltabex.mv.ModelView;

import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiPanel;

/**
 * Asks for an image width and height, starting from the view's current size, then draws the view
 * into an image of that size and writes it to the given file. The file's extension picks the
 * format: TGA and PPM are written byte by byte, and anything else goes through ImageIO.
 * validateData reports whether the save succeeded.
 */
public class SnapshotDialog extends guiDialog
{
    private final ModelView d_view;
    private final File d_file;
    private final JSpinner d_width, d_height;

    public SnapshotDialog(Frame owner, EltaBex app, ModelView view, File file)
    {
        super(owner, Intl.__("Snapshot"), OK | CANCEL);
        d_view = view;
        d_file = file;
        JComponent c = view.getRenderComponent();
        // Limited to between 1 and 8000 pixels; a view that has not been laid out has size 0, so
        // it starts at 1.
        d_width = new JSpinner(new SpinnerNumberModel(Math.max(c.getWidth(), 1), 1, 8000, 1));
        d_height = new JSpinner(new SpinnerNumberModel(Math.max(c.getHeight(), 1), 1, 8000, 1));
        guiPanel p = new guiPanel();
        p.setLayout(new java.awt.GridLayout(2, 2));
        p.add(new JLabel(Intl.__("Width")));
        p.add(d_width);
        p.add(new JLabel(Intl.__("Height")));
        p.add(d_height);
        getDialogPane().add(p);
        pack();
    }

    public boolean validateData(boolean quiet, boolean refocus) {return save();}

    /** Draws the view at the chosen size into the file, in the format of its extension. */
    public boolean save()
    {
        JComponent c = d_view.getRenderComponent();
        // The spinners' number models hold Integer values, so these casts succeed.
        BufferedImage img = new BufferedImage((Integer)d_width.getValue(), (Integer)d_height.getValue(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        java.awt.Dimension old = c.getSize();
        // The component is resized to the image for printing and then restored, so its on-screen
        // size is left as it was.
        c.setSize(img.getWidth(), img.getHeight());
        c.printAll(g);
        c.setSize(old);
        g.dispose();
        // Keeps the text after the last dot, lower-cased; a name with no dot yields the whole
        // name.
        String ext = d_file.getName().replaceFirst(".*\\.", "").toLowerCase();
        try
        {
            if (ext.equals("tga") || ext.equals("ppm"))
                return writeRaw(img, ext.equals("tga"));
            // ImageIO knows JPEG as "jpeg", so "jpg" is mapped to it; a false result means no
            // writer exists for that format.
            if (!ImageIO.write(img, ext.equals("jpg") ? "jpeg" : ext, d_file))
                showMessageBox(Intl.__("Unknown image format") + ": " + ext);
            // Success is judged by whether the file exists afterwards.
            return d_file.exists();
        }
        catch (java.io.IOException e)
        {
            showMessageBox(e.getMessage());
            return false;
        }
    }

    /** Writes the image uncompressed: TARGA (24-bit, top row first) or binary PPM. */
    private boolean writeRaw(BufferedImage img, boolean tga) throws java.io.IOException
    {
        int w = img.getWidth(), h = img.getHeight();
        // try-with-resources closes the stream even when a write throws, and the IOException then
        // reaches save's handler.
        try (java.io.OutputStream out = new java.io.BufferedOutputStream(new java.io.FileOutputStream(d_file)))
        {
            // Width and height go into the header low byte first, two bytes each, which fits any
            // size the spinners allow.
            if (tga)
                out.write(new byte[] {0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, (byte)w, (byte)(w >> 8), (byte)h, (byte)(h >> 8), 24, 0x20});
            else
                out.write(("P6\n" + w + " " + h + "\n255\n").getBytes("US-ASCII"));
            // Pixels go out row by row from the top; getRGB packs red, green and blue from high to
            // low byte, so TGA writes them as blue, green, red and PPM as red, green, blue.
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++)
                {
                    int rgb = img.getRGB(x, y);
                    if (tga)
                        out.write(new byte[] {(byte)rgb, (byte)(rgb >> 8), (byte)(rgb >> 16)});
                    else
                        out.write(new byte[] {(byte)(rgb >> 16), (byte)(rgb >> 8), (byte)rgb});
                }
        }
        return true;
    }
}
