/*
 * Stand-in for the maker's interface of views that track unsaved changes.
 */
package thunderheadeng.gui;

public interface Modifiable
{
    boolean isModified();
    void setModified(boolean modified);
}
