/*
 * The handler of exceptions that reach the AWT event thread: it reports the error and keeps the
 * program running.
 */
package eltabex;

import thunderheadeng.gui.Application;
import thunderheadeng.gui.guiExceptionError;

public class CrashCatcher
{
    public void handle(Throwable t)
    {
        if (Application.getApp() != null)
            Application.getApp().error(new guiExceptionError(t instanceof Exception ? (Exception)t : new RuntimeException(t)));
        else
            t.printStackTrace();
    }
}
