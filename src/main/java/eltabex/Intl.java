/*
 * Translates the program's texts; with no translation loaded, a text stays as it is.
 */
package eltabex;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class Intl
{
    private static ResourceBundle s_bundle;

    static
    {
        try
        {
            s_bundle = ResourceBundle.getBundle("eltabex.Messages");
        }
        catch (MissingResourceException e)
        {
            s_bundle = null;
        }
    }

    private Intl() {}

    public static String __(String text)
    {
        return s_bundle != null && s_bundle.containsKey(text) ? s_bundle.getString(text) : text;
    }
}
