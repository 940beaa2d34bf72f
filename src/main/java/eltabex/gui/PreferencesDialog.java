/*
 * The preferences: unit system, FDS number format, autosave and its period, default snap spacing,
 * and where the FDS (serial, MPI, cluster) and Smokeview programs are.
 */
package eltabex.gui;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import eltabex.EltaBex;
import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.PyroPrefs;
import eltabex.io.fds.FDSRenderProps;
import eltabex.unitsystem.EnglishUS;
import eltabex.unitsystem.SIUS;

import thunderheadeng.gui.Application;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiPanel;

/**
 * Shows the preferences in a two-column form seeded from the application and PyroPrefs, checks
 * that the autosave interval and snap spacing are positive numbers, and on save writes every field
 * back. The unit system and formatter go to the application and the rest to PyroPrefs; then the
 * preferences are saved and listeners are told that both the units and the preferences changed.
 */
public class PreferencesDialog extends guiDialog
{
    /**
     * Index 0 is SI and 1 is English; saveData relies on this order.
     */
    private final JComboBox<String> d_units = new JComboBox<String>(new String[] {SIUS.getInstance().getSystemName(), EnglishUS.getInstance().getSystemName()});
    /**
     * The order 0 Scientific, 1 Aligned, 2 General matches the constructor's mapping from the
     * current formatter, and the index is stored as is under FDSFormatProp.
     */
    private final JComboBox<String> d_format = new JComboBox<String>(new String[] {
        Intl.__("Scientific"), Intl.__("Aligned"), Intl.__("General")});
    private final JCheckBox d_autosave = new JCheckBox(Intl.__("Autosave"));
    /**
     * Program locations are read from PyroPrefs when the dialog is built, under the same keys
     * saveData writes them to.
     */
    private final JTextField d_interval = new JTextField(), d_snap = new JTextField(),
        d_fds = new JTextField(PyroPrefs.getFDSLoc("location")), d_smv = new JTextField(PyroPrefs.getFDSLoc("sv.location")),
        d_mpi = new JTextField(PyroPrefs.getFDSLoc("mpiLocation")), d_cluster = new JTextField(PyroPrefs.getFDSLoc("clusterLocation"));

    public PreferencesDialog()
    {
        super(Application.getApp().getMainFrame(), Intl.__("Preferences"), OK | CANCEL);
        EltaBex app = EltaBex.getApp();
        // Selects by name; if the current system's name matches neither entry, the selection stays
        // on the first item.
        d_units.setSelectedItem(app.getUnitSystem().getSystemName());
        FDSRenderProps.IDecimalFormatter f = app.getFDSRenderProps().getDecimalFormatter();
        // Any formatter that is neither aligned nor general shows as Scientific.
        d_format.setSelectedIndex(f instanceof FDSRenderProps.AlignedFormatter ? 1 : f instanceof FDSRenderProps.GeneralFormatter ? 2 : 0);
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
        // An empty label fills the second column so the next label starts a new row.
        p.add(new JLabel());
        p.add(new JLabel(Intl.__("Autosave interval (min)")));
        p.add(d_interval);
        p.add(new JLabel(Intl.__("Default snap spacing (m)")));
        p.add(d_snap);
        p.add(new JLabel(Intl.__("FDS program")));
        p.add(d_fds);
        p.add(new JLabel(Intl.__("FDS MPI program")));
        p.add(d_mpi);
        p.add(new JLabel(Intl.__("FDS cluster program")));
        p.add(d_cluster);
        p.add(new JLabel(Intl.__("Smokeview program")));
        p.add(d_smv);
        getDialogPane().add(p);
        pack();
    }

    public boolean validateData(boolean quiet, boolean refocus)
    {
        try
        {
            // A blank or non-numeric entry throws from parseDouble, and a zero or negative one is
            // turned into the same exception, so a single message covers both cases.
            if (Double.parseDouble(d_interval.getText()) <= 0 || Double.parseDouble(d_snap.getText()) <= 0)
                throw new NumberFormatException();
            return true;
        }
        catch (NumberFormatException e)
        {
            // quiet suppresses the message but the check still reports failure.
            if (!quiet)
                showMessageBox(Intl.__("Enter positive numbers."));
            return false;
        }
    }

    public void saveData()
    {
        // The application stores its unit system and number format when it saves its preferences.
        EltaBex app = EltaBex.getApp();
        // Any index other than 1 selects SI.
        app.setUnitSystem(d_units.getSelectedIndex() == 1 ? EnglishUS.getInstance() : SIUS.getInstance());
        // Stored before the formatter is rebuilt on the next line, so that rebuild sees the new
        // choice if it reads this preference.
        PyroPrefs.set(PyroPrefs.FDSFormatProp, d_format.getSelectedIndex());
        app.getFDSRenderProps().setDecimalFormatter(EltaBex.getFormatterFromProps());
        PyroPrefs.set(PyroPrefs.PREF_USEAUTOSAVE, d_autosave.isSelected());
        // Stored trimmed as text, the same text that validateData parsed.
        PyroPrefs.set(PyroPrefs.PREF_AUTOSAVE_INTERVAL, d_interval.getText().trim());
        PyroPrefs.set(PyroPrefs.DefaultSnapSpacing, d_snap.getText().trim());
        PyroPrefs.setFDSLoc("location", d_fds.getText().trim());
        PyroPrefs.setFDSLoc("sv.location", d_smv.getText().trim());
        PyroPrefs.setFDSLoc("mpiLocation", d_mpi.getText().trim());
        PyroPrefs.setFDSLoc("clusterLocation", d_cluster.getText().trim());
        // Saved after every field is set, so the saved preferences include all of them.
        Application.getApp().savePreferences();
        // Sends one event carrying both kinds, with the mediator as its source.
        app.getMediator().getEvents().changed(app.getMediator(), PyroMod.EVT_UNITSYSTEM_CHANGED, PyroMod.EVT_PREFS_CHANGED);
    }
}
