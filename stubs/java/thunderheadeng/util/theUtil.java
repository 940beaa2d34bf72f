/*
 * Stand-in for the maker's helper functions.
 */
package thunderheadeng.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class theUtil
{
    private theUtil() {}

    public static boolean equal(Object a, Object b) {return a == null ? b == null : a.equals(b);}

    /** Deep copy through serialization. */
    public static Object serialCopy(Object obj) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(obj);
        out.close();
        try
        {
            return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        }
        catch (ClassNotFoundException e)
        {
            throw new IOException(e);
        }
    }

    public static void release(Object obj)
    {
        if (obj instanceof Disposable)
            ((Disposable)obj).release();
    }
}
