/*
 * Stand-in for the maker's colour scheme: a named set of colours by role.
 */
package thunderheadeng.gui.colorscheme;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ColorScheme
{
    /** Holds the schemes and which one is in use. */
    public interface Manager
    {
        List<ColorScheme> getColorSchemes();
        ColorScheme getCurrentColorScheme();
        void setCurrentColorScheme(ColorScheme scheme);
    }

    private final String d_name;
    private final Map<String,Color> d_colors = new LinkedHashMap<String,Color>();

    public ColorScheme(String name) {d_name = name;}

    public String getName() {return d_name;}

    public Color getColor(String role) {return d_colors.get(role);}

    public ColorScheme set(String role, Color c)
    {
        d_colors.put(role, c);
        return this;
    }

    public String toString() {return d_name;}
}
