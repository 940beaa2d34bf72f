/*
 * Makes FDS file parsers and renderers.
 */
package eltabex.io.fds;

import eltabex.PyroMod;

public final class FDS
{
    private FDS() {}

    /** A parser for the given FDS major version; only 5 is read. */
    public static FDSParser newParser(int version)
    {
        if (version != 5)
            throw new IllegalArgumentException("FDS " + version + " files are not supported");
        return new FDSParser();
    }

    public static FDSRenderer newRenderer(PyroMod mod) {return new FDSRenderer(mod);}
}
