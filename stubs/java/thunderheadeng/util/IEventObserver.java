/*
 * Stand-in for the maker's event observer: told of each batch of changes.
 */
package thunderheadeng.util;

public interface IEventObserver
{
    void update(Events events);
}
