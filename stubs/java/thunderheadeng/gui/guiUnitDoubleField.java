/*
 * Stand-in for the maker's number field with a unit: shows the value in its unit and reads back
 * what the user typed.
 */
package thunderheadeng.gui;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jscience.physics.units.Unit;

import thunderheadeng.units.UnitDouble;

public class guiUnitDoubleField extends JPanel
{
    private final Unit       d_unit;
    private final JTextField d_text = new JTextField(8);

    public guiUnitDoubleField(Unit unit)
    {
        super(new BorderLayout(4, 0));
        d_unit = unit;
        add(d_text, BorderLayout.CENTER);
        add(new JLabel(unit.toString()), BorderLayout.EAST);
    }

    public void setValue(UnitDouble value) {d_text.setText(Double.toString(value.getValue(d_unit)));}

    /** The typed value, or null when it is not a number. */
    public UnitDouble getValue()
    {
        try
        {
            return new UnitDouble(Double.parseDouble(d_text.getText().trim()), d_unit);
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }
}
