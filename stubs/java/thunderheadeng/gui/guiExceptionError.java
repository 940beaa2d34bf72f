/*
 * Stand-in for the maker's error report of an exception.
 */
package thunderheadeng.gui;

public class guiExceptionError
{
    public final Exception exception;

    public guiExceptionError(Exception e) {exception = e;}

    public String getMessage() {return exception.toString();}
}
