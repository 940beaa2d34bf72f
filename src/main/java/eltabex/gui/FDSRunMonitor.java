/*
 * Keeps track of the FDS runs that this program started.
 */
package eltabex.gui;

import java.util.ArrayList;
import java.util.List;

public class FDSRunMonitor
{
    private static final List<Process> RUNS = new ArrayList<Process>();

    public static synchronized void add(Process run) {RUNS.add(run);}

    public static synchronized boolean isFDSRunning()
    {
        RUNS.removeIf(p -> !p.isAlive());
        return !RUNS.isEmpty();
    }
}
