/*
 * Plain stand-in for the maker's licence renewal reminder: without a licence there is nothing to
 * renew, so it does nothing.
 */
package thunderheadeng.license3;

import java.awt.Window;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFrame;

public final class LicensePrompt
{
    private LicensePrompt() {}

    public static void checkRenewPrompt(JFrame frame, Object licenseMgr, String product, String url, Icon icon,
                                        Action register, int days, Window splash)
    {
    }
}
