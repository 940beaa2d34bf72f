/*
 * The texture database: the image files in the texture folder, by name.
 */
package eltabex;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TextureDBMgr
{
    private final File d_dir;

    public TextureDBMgr(File dir) {d_dir = dir;}

    public File getDirectory() {return d_dir;}

    /** The image files of the folder, sorted by name. */
    public List<File> getTextures()
    {
        File[] files = d_dir == null ? null : d_dir.listFiles((dir, name) -> name.matches("(?i).*\\.(png|jpe?g|gif|bmp)"));
        List<File> ret = new ArrayList<File>(files == null ? List.of() : Arrays.asList(files));
        ret.sort(null);
        return ret;
    }
}
