/*
 * How the last FDS run of the model was started.
 */
package eltabex.domain;

import java.io.Serializable;

public class FDSRun implements Serializable
{
    public enum Mode {SERIAL, PARALLEL, CLUSTER}

    public final Mode mode;

    public FDSRun(Mode mode) {this.mode = mode;}
}
