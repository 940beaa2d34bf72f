/*
 * Collection helpers.
 */
package eltabex.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import thunderheadeng.util.IObjectFilter;

public final class Util
{
    private Util() {}

    /** The items of the given class that pass the filter, in order. */
    public static <T> List<T> filter(Collection<?> items, Class<T> cls, IObjectFilter<? super T> filter)
    {
        List<T> ret = new ArrayList<T>();
        for (Object item : items)
            if (cls.isInstance(item) && filter.shouldFilter(cls.cast(item)))
                ret.add(cls.cast(item));
        return ret;
    }
}
