/*
 * Plain stand-in for the maker's native 3D renderer, which is not rebuilt: a Swing panel that
 * subclasses paint, and a report of the display adapter (the AWT screen device) with no native
 * capabilities.
 */
package thunderheadeng.scene3d.nativebuffered;

import java.awt.GraphicsEnvironment;

import javax.swing.JPanel;

public class RenderWindow extends JPanel
{
    public static class DeviceInfo
    {
        public final String desc;

        public DeviceInfo(String desc) {this.desc = desc;}
    }

    public static DeviceInfo getPrimaryDisplayAdapterInfo()
    {
        if (GraphicsEnvironment.isHeadless())
            return new DeviceInfo("headless");
        return new DeviceInfo("Java2D " + GraphicsEnvironment.getLocalGraphicsEnvironment()
                                  .getDefaultScreenDevice().getIDstring());
    }

    /** The subset of the requested capability bits that the renderer has: none. */
    public static int testCapabilities(int requested) {return 0;}
}
