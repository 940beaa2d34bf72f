/*
 * The colour schemes of the views: a light and a dark one, the current one kept in the
 * preferences.
 */
package eltabex;

import java.awt.Color;
import java.util.List;

import thunderheadeng.gui.colorscheme.ColorScheme;
import thunderheadeng.util.TeciProps;

public class EltaBexColors implements ColorScheme.Manager
{
    private static final String KEY = "ColorScheme";
    /**
     * The light scheme comes first, and it stays current until load finds a stored name that
     * matches.
     */
    private final List<ColorScheme> d_schemes = List.of(
        new ColorScheme(Intl.__("Light")).set("background", Color.WHITE).set("foreground", Color.BLACK),
        new ColorScheme(Intl.__("Dark")).set("background", Color.BLACK).set("foreground", Color.WHITE));
    private ColorScheme d_current = d_schemes.get(0);

    public List<ColorScheme> getColorSchemes() {return d_schemes;}
    public ColorScheme getCurrentColorScheme() {return d_current;}
    public void setCurrentColorScheme(ColorScheme scheme) {d_current = scheme;}

    /**
     * The stored name is compared with each scheme's translated name; if nothing is stored or no
     * name matches, d_current is left as it was.
     */
    public void load(TeciProps props)
    {
        for (ColorScheme s : d_schemes)
            if (s.getName().equals(props.getString(KEY, "")))
                d_current = s;
    }

    /**
     * Writes under the same key that load reads.
     */
    public void store(TeciProps props) {props.set(KEY, d_current.getName());}
}
