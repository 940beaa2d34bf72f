/*
 * Stand-in for the maker's event hub: sources report named changes, which reach every observer
 * as one batch, at once or, while paused, on resume. A batch is itself an Events holding only the
 * channels that changed.
 */
package thunderheadeng.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Events implements IEventRecord
{
    private final List<IEventObserver> d_observers = new CopyOnWriteArrayList<IEventObserver>();
    private Map<Object,EventChannel> d_channels = new IdentityHashMap<Object,EventChannel>();
    private int d_paused;

    public void addObserver(IEventObserver obs) {d_observers.add(obs);}

    public void removeObserver(IEventObserver obs) {d_observers.remove(obs);}

    public void pause() {d_paused++;}

    public void resume()
    {
        if (d_paused > 0 && --d_paused == 0)
            fire();
    }

    public void changed(Object source, String... evts)
    {
        EventChannel ch = d_channels.get(source);
        if (ch == null)
            d_channels.put(source, ch = new EventChannel(source));
        for (String evt : evts)
            ch.getChanges().add(evt);
        if (d_paused == 0)
            fire();
    }

    private void fire()
    {
        if (d_channels.isEmpty())
            return;
        Events batch = new Events();
        batch.d_channels = d_channels;
        d_channels = new IdentityHashMap<Object,EventChannel>();
        for (IEventObserver obs : d_observers)
            obs.update(batch);
    }

    /** The channels whose source is an instance of the given class. */
    public Collection<EventChannel> getAffectedChannels(Class<?> cls)
    {
        List<EventChannel> ret = new ArrayList<EventChannel>();
        for (EventChannel ch : d_channels.values())
            if (cls.isInstance(ch.getSource()))
                ret.add(ch);
        return ret;
    }

    /** The changes of the sources that are instances of the first class and of none of the others. */
    public IEventRecord getEvents(Class<?> cls, Class<?>... excluded)
    {
        Events rec = new Events();
        for (EventChannel ch : getAffectedChannels(cls))
        {
            boolean skip = false;
            for (Class<?> ex : excluded)
                skip |= ex.isInstance(ch.getSource());
            if (!skip)
                rec.d_channels.put(ch.getSource(), ch);
        }
        return rec;
    }

    public boolean containsChange(String evt)
    {
        for (EventChannel ch : d_channels.values())
            if (ch.containsChange(evt))
                return true;
        return false;
    }

    public boolean areChangesExclusiveTo(String... evts)
    {
        for (EventChannel ch : d_channels.values())
            if (!ch.areChangesExclusiveTo(evts))
                return false;
        return true;
    }

    public boolean areChangesOnly()
    {
        for (EventChannel ch : d_channels.values())
            if (!ch.areChangesOnly())
                return false;
        return true;
    }
}
