/*
 * A record being written: a null value leaves the keyword out.
 */
package eltabex.io.fds;

public class FDSRenderRecord extends FDSRecord
{
    public FDSRenderRecord(String type) {super(type);}

    public FDSRenderRecord set(String key, Object value)
    {
        if (value == null)
            d_values.remove(key);
        else
            d_values.put(key, value);
        return this;
    }

    public void clear() {d_values.clear();}
}
