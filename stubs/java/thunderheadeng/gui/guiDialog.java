/*
 * Stand-in for the maker's modal dialog: a content pane above a row of buttons. The button flags
 * are OK (1), APPLY (2) and CANCEL (8); OK closes the dialog only when validateData accepts,
 * and doModal returns the flag of the button that closed it (0 when the window was closed).
 */
package thunderheadeng.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class guiDialog extends JDialog
{
    public static final int OK = 1, APPLY = 2, CANCEL = 8;

    private final guiPanel d_pane = new guiPanel();
    private final JPanel d_buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    private final Map<Integer,JButton> d_buttons = new LinkedHashMap<Integer,JButton>();
    private int d_result;
    private boolean d_minimumSizeEnabled;

    public guiDialog(Window owner, String title, int buttons)
    {
        super(owner, title, ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().add(d_pane, BorderLayout.CENTER);
        getContentPane().add(d_buttonPanel, BorderLayout.SOUTH);
        if ((buttons & OK) != 0)
            addButton(OK, "OK");
        if ((buttons & APPLY) != 0)
            addButton(APPLY, "Apply");
        if ((buttons & CANCEL) != 0)
            addButton(CANCEL, "Cancel");
        if (d_buttons.containsKey(OK))
            getRootPane().setDefaultButton(d_buttons.get(OK));
    }

    private void addButton(final int id, String text)
    {
        JButton b = new JButton(text);
        b.addActionListener(e -> buttonPressed(id));
        d_buttons.put(id, b);
        d_buttonPanel.add(b);
    }

    protected void buttonPressed(int id)
    {
        if (id == CANCEL)
            close(id);
        else if (validateData(false, true))
        {
            if (id == APPLY)
                applyData();
            else
                close(id);
        }
    }

    protected void applyData() {}

    public void close(int result)
    {
        d_result = result;
        dispose();
    }

    public guiPanel getDialogPane() {return d_pane;}

    public JButton getButton(int id) {return d_buttons.get(id);}

    public void setButtons(JComponent[] buttons)
    {
        d_buttonPanel.removeAll();
        for (JComponent b : buttons)
            d_buttonPanel.add(b);
    }

    public int doModal()
    {
        d_result = 0;
        pack();
        if (d_minimumSizeEnabled)
            setMinimumSize(getPreferredSize());
        setLocationRelativeTo(getOwner());
        setVisible(true);
        return d_result;
    }

    /** Checks the entered data before OK closes the dialog; quiet suppresses messages. */
    public boolean validateData(boolean quiet, boolean refocus) {return true;}

    public void showMessageBox(String msg)
    {
        JOptionPane.showMessageDialog(this, msg, getTitle(), JOptionPane.ERROR_MESSAGE);
    }

    public void requestFocusHack() {toFront();}

    public void setMinimumSizeEnabled(boolean enabled) {d_minimumSizeEnabled = enabled;}

    /** Stores the dialog's size in the application's preferences. */
    public void savePreferredSize(String keyX, String keyY)
    {
        Dimension size = getSize();
        if (Application.getApp() != null)
        {
            Application.getApp().getPrefs().set(keyX, size.width);
            Application.getApp().getPrefs().set(keyY, size.height);
        }
    }
}
