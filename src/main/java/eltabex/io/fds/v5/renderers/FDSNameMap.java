/*
 * The FDS IDs of the records written: each record's name without the characters that would end
 * an FDS string.
 */
package eltabex.io.fds.v5.renderers;

import eltabex.domain.IPyroObject;

public class FDSNameMap
{
    public String getName(IPyroObject obj) {return obj.getName().replaceAll("['\"&/]", "_");}
}
