/*
 * Stand-in for the maker's listener of a recent-files menu; returns whether the file was used.
 */
package thunderheadeng.gui;

public interface MRUListener
{
    boolean itemSelected(int which, String filename);
}
