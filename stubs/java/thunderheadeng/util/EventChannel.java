/*
 * Stand-in for the maker's event channel: the changes named for one source object in a batch.
 */
package thunderheadeng.util;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class EventChannel implements IEventRecord
{
    public static final String ADDED   = "added";
    public static final String REMOVED = "removed";

    private final Object      d_source;
    private final Set<String> d_changes = new LinkedHashSet<String>();

    public EventChannel(Object source) {d_source = source;}

    public Object getSource() {return d_source;}

    public Set<String> getChanges() {return d_changes;}

    public boolean containsChange(String evt) {return d_changes.contains(evt);}

    public boolean areChangesExclusiveTo(String... evts) {return Arrays.asList(evts).containsAll(d_changes);}

    public boolean areChangesOnly() {return !containsChange(ADDED) && !containsChange(REMOVED);}
}
