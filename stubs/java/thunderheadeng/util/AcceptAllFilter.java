/*
 * Stand-in for the maker's filter that every object passes.
 */
package thunderheadeng.util;

public class AcceptAllFilter implements IObjectFilter<Object>
{
    public static final AcceptAllFilter INSTANCE = new AcceptAllFilter();

    public boolean shouldFilter(Object obj) {return true;}
}
