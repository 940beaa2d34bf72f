/*
 * How the last FDS run of the model was started, and the FDS file it was written to (null before a run).
 */
package eltabex.domain;

import java.io.Serializable;

public class FDSRun implements Serializable
{
    public enum Mode {SERIAL, PARALLEL, CLUSTER}

    public final Mode mode;
    public final java.io.File file;

    public FDSRun(Mode mode, java.io.File file)
    {
        this.mode = mode;
        this.file = file;
    }
}
