/*
 * Stand-in for the maker's view of the changes of one or more event channels.
 */
package thunderheadeng.util;

public interface IEventRecord
{
    boolean containsChange(String evt);

    /** True when every change is one of the given ones (and so when there is none). */
    boolean areChangesExclusiveTo(String... evts);

    /** True when objects were only changed, none added or removed. */
    boolean areChangesOnly();
}
