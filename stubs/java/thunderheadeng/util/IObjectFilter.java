/*
 * Stand-in for the maker's object filter: shouldFilter is true for the objects that pass.
 */
package thunderheadeng.util;

public interface IObjectFilter<T>
{
    boolean shouldFilter(T obj);
}
