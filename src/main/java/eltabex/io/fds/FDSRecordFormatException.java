/*
 * An FDS record that cannot be read.
 */
package eltabex.io.fds;

public class FDSRecordFormatException extends Exception
{
    public FDSRecordFormatException(String msg) {super(msg);}
}
