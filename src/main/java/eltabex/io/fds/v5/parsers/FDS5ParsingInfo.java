/*
 * What the FDS 5 record parsers share: where warnings go (the error stream when null), the model
 * whose records references are looked up in, and the model that is filled.
 */
package eltabex.io.fds.v5.parsers;

import java.util.List;

import eltabex.PyroMod;

public class FDS5ParsingInfo
{
    public final List<String> warnings;
    public final PyroMod refs;
    public final PyroMod mod;

    public FDS5ParsingInfo(List<String> warnings, PyroMod refs, PyroMod mod)
    {
        this.warnings = warnings;
        this.refs = refs;
        this.mod = mod;
    }

    public void warn(String msg)
    {
        if (warnings != null)
            warnings.add(msg);
        else
            System.err.println(msg);
    }
}
