/*
 * Reads a model file: its data begin with FORMAT_CODE, which tells it from other files.
 */
package eltabex.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Arrays;

public class EltaBexObjectInputStream extends ObjectInputStream
{
    public static final byte[] FORMAT_CODE = {'E', 'L', 'T', 'B', 'X', 1};

    public EltaBexObjectInputStream(InputStream in) throws IOException
    {
        super(in);
        byte[] code = new byte[FORMAT_CODE.length];
        readFully(code);
        if (!Arrays.equals(code, FORMAT_CODE))
            throw new IOException("Not a model file");
    }
}
