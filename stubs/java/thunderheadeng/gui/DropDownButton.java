/*
 * Stand-in for the maker's drop-down button: the button runs the selected action and the arrow
 * beside it offers the others, the chosen one becoming the selected action.
 */
package thunderheadeng.gui;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class DropDownButton extends JPanel
{
    private final JButton d_main = new JButton();
    private final JButton d_arrow = new JButton("\u25BE");
    private final JPopupMenu d_popup = new JPopupMenu();
    private boolean d_hideText;

    public DropDownButton(Action[] actions)
    {
        super(new BorderLayout());
        add(d_main, BorderLayout.CENTER);
        add(d_arrow, BorderLayout.EAST);
        for (final Action a : actions)
            d_popup.add(a).addActionListener(e -> setSelectedAction(a));
        d_arrow.addActionListener(e -> d_popup.show(d_arrow, 0, d_arrow.getHeight()));
        setSelectedAction(actions[0]);
    }

    public void setHideActionText(boolean hide)
    {
        d_hideText = hide;
        d_main.setHideActionText(hide);
    }

    public void setSelectedAction(Action action)
    {
        d_main.setAction(action);
        d_main.setHideActionText(d_hideText);
    }

    public Action getSelectedAction() {return d_main.getAction();}
}
