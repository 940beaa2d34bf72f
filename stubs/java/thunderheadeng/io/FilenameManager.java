/*
 * Stand-in for the maker's file-name helper: one file chooser shared by the open and save
 * prompts. Extension lists come in pairs: extension, description.
 */
package thunderheadeng.io;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FilenameManager
{
    private final JFileChooser d_chooser;

    public FilenameManager() {this(null);}

    public FilenameManager(File rootDir) {d_chooser = new JFileChooser(rootDir);}

    public JFileChooser getFileChooser() {return d_chooser;}

    public static String changeExtension(String name, String ext)
    {
        int dot = name.lastIndexOf('.');
        int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return (dot > sep ? name.substring(0, dot) : name) + "." + ext;
    }

    private void setFilters(String[] exts)
    {
        for (javax.swing.filechooser.FileFilter f : d_chooser.getChoosableFileFilters())
            d_chooser.removeChoosableFileFilter(f);
        for (int i = 0; i + 1 < exts.length; i += 2)
            d_chooser.addChoosableFileFilter(new FileNameExtensionFilter(exts[i + 1] + " (*." + exts[i] + ")", exts[i]));
        if (exts.length > 1)
            d_chooser.setFileFilter(d_chooser.getChoosableFileFilters()[0]);
    }

    public File getOpenFile(Component parent, String[] exts)
    {
        setFilters(exts);
        d_chooser.setDialogTitle(null);
        return d_chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION ? d_chooser.getSelectedFile() : null;
    }

    public File getSaveFile(Component parent, File suggested, String[] exts)
    {
        return getSaveFile(parent, null, suggested, exts);
    }

    /** Asks for a file to write, adds the chosen filter's extension to a name without a listed one, confirms an overwrite. */
    public File getSaveFile(Component parent, String title, File suggested, String[] exts)
    {
        setFilters(exts);
        d_chooser.setDialogTitle(title);
        d_chooser.setSelectedFile(suggested);
        if (d_chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
            return null;
        File file = d_chooser.getSelectedFile();
        boolean listed = false;
        for (int i = 0; i < exts.length; i += 2)
            listed |= file.getName().toLowerCase().endsWith("." + exts[i]);
        if (!listed && d_chooser.getFileFilter() instanceof FileNameExtensionFilter)
            file = new File(file.getPath() + "." + ((FileNameExtensionFilter)d_chooser.getFileFilter()).getExtensions()[0]);
        if (file.exists() && JOptionPane.showConfirmDialog(parent, file + " exists. Overwrite?", "Save",
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return null;
        return file;
    }
}
