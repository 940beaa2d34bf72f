/*
 * Stand-in for the maker's preference store: string properties with typed getters, loaded from
 * and stored to a file.
 */
package thunderheadeng.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class TeciProps
{
    private final Properties d_props = new Properties();

    public String getString(String key) {return d_props.getProperty(key);}

    public String getString(String key, String def) {return d_props.getProperty(key, def);}

    public int getInt(String key) {return Integer.parseInt(getString(key, "0").trim());}

    public double getDouble(String key) {return Double.parseDouble(getString(key, "0").trim());}

    public boolean getBoolean(String key) {return Boolean.parseBoolean(getString(key, "false").trim());}

    public boolean contains(String key) {return d_props.containsKey(key);}

    public void set(String key, Object value)
    {
        if (value == null)
            d_props.remove(key);
        else
            d_props.setProperty(key, value.toString());
    }

    public void remove(String key) {d_props.remove(key);}

    public void load(File file)
    {
        if (!file.exists())
            return;
        try (InputStream in = new FileInputStream(file))
        {
            d_props.load(in);
        }
        catch (IOException e)
        {
            System.err.println("Unable to read " + file + ": " + e.getMessage());
        }
    }

    public void store(File file) throws IOException
    {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file))
        {
            d_props.store(out, null);
        }
    }
}
