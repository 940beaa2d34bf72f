/*
 * Plain stand-in for the maker's licence activation dialog: no licence can be activated here,
 * so it only says so and returns 0.
 */
package thunderheadeng.license3;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import thunderheadeng.util.TeciProps;

public class ActivationDlg
{
    private final JFrame d_owner;
    private final String d_product;

    public ActivationDlg(JFrame owner, Object licenseMgr, String product, Object unused, TeciProps prefs,
                         String dirKey, String serverKey)
    {
        d_owner = owner;
        d_product = product;
    }

    public int doModal()
    {
        JOptionPane.showMessageDialog(d_owner, d_product + " has no licence and none can be activated here.",
                d_product + " Licence", JOptionPane.ERROR_MESSAGE);
        return 0;
    }
}
