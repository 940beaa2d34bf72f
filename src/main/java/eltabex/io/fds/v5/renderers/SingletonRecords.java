/*
 * The records an FDS file has once: HEAD, TIME, DUMP, MISC and RADI.
 */
package eltabex.io.fds.v5.renderers;

import eltabex.io.fds.FDSRenderRecord;
import eltabex.io.fds.FDSStringRenderer;

public class SingletonRecords
{
    public final FDSRenderRecord headRec = new FDSRenderRecord("HEAD");
    public final FDSRenderRecord timeRec = new FDSRenderRecord("TIME");
    public final FDSRenderRecord dumpRec = new FDSRenderRecord("DUMP");
    public final FDSRenderRecord miscRec = new FDSRenderRecord("MISC");
    public final FDSRenderRecord radiRec = new FDSRenderRecord("RADI");

    /** Writes HEAD and each other record that holds a value. */
    public void write(FDSStringRenderer out)
    {
        for (FDSRenderRecord r : new FDSRenderRecord[] {headRec, timeRec, dumpRec, miscRec, radiRec})
            if (r == headRec || !r.getValues().isEmpty())
                out.write(r);
    }
}
