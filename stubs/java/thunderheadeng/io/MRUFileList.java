/*
 * Stand-in for the maker's list of recently used files, kept in the preferences as numbered
 * entries under a prefix.
 */
package thunderheadeng.io;

import java.util.ArrayList;
import java.util.List;

import thunderheadeng.util.TeciProps;

public class MRUFileList
{
    public static final int MAX = 8;

    private final List<String> d_files = new ArrayList<String>();
    private String d_prefix = "MRU.";

    public void setEntryPrefix(String prefix) {d_prefix = prefix;}

    public List<String> getFiles() {return d_files;}

    public void add(String file)
    {
        d_files.remove(file);
        d_files.add(0, file);
        while (d_files.size() > MAX)
            d_files.remove(MAX);
    }

    public void remove(String file) {d_files.remove(file);}

    public void load(TeciProps props)
    {
        d_files.clear();
        for (int i = 0; i < MAX; i++)
        {
            String file = props.getString(d_prefix + i);
            if (file != null)
                d_files.add(file);
        }
    }

    public void store(TeciProps props)
    {
        for (int i = 0; i < MAX; i++)
            props.set(d_prefix + i, i < d_files.size() ? d_files.get(i) : null);
    }
}
