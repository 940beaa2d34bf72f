/*
 * The preferences: unit system, FDS number format, autosave and its period, default snap spacing.
 */
package eltabex.gui;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import eltabex.Intl;
import eltabex.PyroPrefs;

import thunderheadeng.gui.Application;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiPanel;

public class PreferencesDialog extends guiDialog
{
    private final JComboBox<String> d_units = new JComboBox<String>(new String[] {"SI", "English"});
    private final JComboBox<String> d_format = new JComboBox<String>(new String[] {
        Intl.__("Scientific"), Intl.__("Aligned"), Intl.__("General")});
    private final JCheckBox d_autosave = new JCheckBox(Intl.__("Autosave"));
    private final JTextField d_interval = new JTextField(), d_snap = new JTextField();

    public PreferencesDialog()
    {
        super(Application.getApp().getMainFrame(), Intl.__("Preferences"), OK | CANCEL);
        d_units.setSelectedItem(PyroPrefs.getString(PyroPrefs.UnitSystemProp));
        d_format.setSelectedIndex(PyroPrefs.getInt(PyroPrefs.FDSFormatProp));
        d_autosave.setSelected(PyroPrefs.getBoolean(PyroPrefs.PREF_USEAUTOSAVE));
        d_interval.setText(PyroPrefs.getString(PyroPrefs.PREF_AUTOSAVE_INTERVAL));
        d_snap.setText(PyroPrefs.getString(PyroPrefs.DefaultSnapSpacing));
        guiPanel p = new guiPanel();
        p.setLayout(new GridLayout(0, 2));
        p.add(new JLabel(Intl.__("Units")));
        p.add(d_units);
        p.add(new JLabel(Intl.__("FDS number format")));
        p.add(d_format);
        p.add(d_autosave);
        p.add(new JLabel());
        p.add(new JLabel(Intl.__("Autosave interval (min)")));
        p.add(d_interval);
        p.add(new JLabel(Intl.__("Default snap spacing (m)")));
        p.add(d_snap);
        getDialogPane().add(p);
        pack();
    }

    public boolean validateData(boolean quiet, boolean refocus)
    {
        try
        {
            return Double.parseDouble(d_interval.getText()) > 0 && Double.parseDouble(d_snap.getText()) > 0;
        }
        catch (NumberFormatException e)
        {
            if (!quiet)
                showMessageBox(Intl.__("Enter positive numbers."));
            return false;
        }
    }

    public void saveData()
    {
        PyroPrefs.set(PyroPrefs.UnitSystemProp, d_units.getSelectedItem());
        PyroPrefs.set(PyroPrefs.FDSFormatProp, d_format.getSelectedIndex());
        PyroPrefs.set(PyroPrefs.PREF_USEAUTOSAVE, d_autosave.isSelected());
        PyroPrefs.set(PyroPrefs.PREF_AUTOSAVE_INTERVAL, d_interval.getText().trim());
        PyroPrefs.set(PyroPrefs.DefaultSnapSpacing, d_snap.getText().trim());
        Application.getApp().savePreferences();
    }
}
