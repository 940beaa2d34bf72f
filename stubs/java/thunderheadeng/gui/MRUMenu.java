/*
 * Stand-in for the maker's recent-files menu: one item per file of the list, most recent first;
 * choosing one tells the listener, and a file the listener could not use leaves the list.
 */
package thunderheadeng.gui;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import thunderheadeng.io.MRUFileList;

public class MRUMenu extends JMenu
{
    private final MRUFileList d_list;
    private final MRUListener d_listener;

    public MRUMenu(String name, MRUFileList list, MRUListener listener)
    {
        super(name);
        d_list = list;
        d_listener = listener;
        rebuild();
    }

    public void usedFile(String filename)
    {
        d_list.add(filename);
        rebuild();
    }

    private void rebuild()
    {
        removeAll();
        int i = 0;
        for (final String file : d_list.getFiles())
        {
            final int which = i++;
            JMenuItem item = new JMenuItem((which + 1) + " " + file);
            item.addActionListener(e -> {
                if (d_listener.itemSelected(which, file))
                    usedFile(file);
                else
                {
                    d_list.remove(file);
                    rebuild();
                }
            });
            add(item);
        }
        setEnabled(i > 0);
    }
}
