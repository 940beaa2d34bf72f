/*
 * The values of a keyword that has several.
 */
package eltabex.io.fds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class FDSArray extends ArrayList<Object>
{
    public FDSArray() {}

    public FDSArray(Collection<?> values) {super(values);}

    public static FDSArray of(Object... values) {return new FDSArray(Arrays.asList(values));}
}
