/*
 * A dialog for editing a ramp function as a two-column table of input and output values, where the
 * user picks which quantity drives the ramp. The constructor builds the input combo (from the
 * given inputs, or from the model's devices when none are given), fills the table through
 * loadData, and labels the input column through updateInputHeader. The combo selection sets the
 * unit used both to show stored values and to read them back in getRamp. validateData runs when
 * the dialog is accepted and rejects empty tables and repeated rows, so a caller reading getRamp
 * after acceptance gets a non-null ramp.
 */
package eltabex.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.table.TableModel;

import org.jscience.physics.units.Unit;

import eltabex.Intl;
import eltabex.PyroPrefs;
import eltabex.EltaBex;
import eltabex.domain.devices.IDevice;
import eltabex.domain.devices.measurers.Clock;
import eltabex.domain.ramp.IRampInput;
import eltabex.domain.ramp.Ramp;
import eltabex.domain.ramp.RampInputs;
import eltabex.domain.ramp.SignalInput;
import eltabex.domain.signals.IDoubleOutPin;
import eltabex.domain.signals.IOutPin;
import eltabex.domain.signals.ISignalSource;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.gui.Application;
import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.table.guiDefaultTableModel;
import thunderheadeng.gui.table.guiTableEditor;
import thunderheadeng.gui.table.guiTableUtil;
import thunderheadeng.units.UnitDouble;

/**
 * Table editor for the entries of one Ramp, tied to a combo of possible ramp inputs.
 */
public class RampFuncDlg extends guiDialog
{
   private final guiComboBox<IRampInput> d_rampInputs;
   private guiTableEditor d_editor;
   /**
    * Source of the default input that is passed into every Ramp built by getRamp.
    */
   private final Ramp d_originalRamp;
   /**
    * Unit type of the output column, fixed for the dialog's lifetime and used to convert every
    * output value.
    */
   private final int d_fUnitType;

   public RampFuncDlg(Ramp ramp, int fUnitType, String fName, Collection<IRampInput> rampInputs)
   {
      super(Application.getApp().getActiveFrame(),
            Intl.__("Ramping Function Values"), OK | CANCEL);
      d_originalRamp = ramp;
      // Without a caller-supplied list, the choices come from the ramp's default input plus every
      // device signal in the model.
      if (rampInputs == null)
         rampInputs = getRampInputs(d_originalRamp.getDefaultInput());
      d_rampInputs = createInputCombo(rampInputs);
      d_fUnitType = fUnitType;
      // The input column header starts blank because updateInputHeader fills it in once the input
      // is selected.
      String[] tableFields = new String[] {"", formatColHeader(fName, fUnitType)};

      guiPanel mainPanel = getDialogPane();
      mainPanel.setLayout(new GridBagLayout());
      // Both columns hold Double, which getRamp relies on when it casts cell values; disallowing
      // nulls keeps those casts from meeting empty cells.
      d_editor = new guiTableEditor(guiTableUtil.fixedColumnTable(tableFields, new Class[] {Double.class, Double.class}), 30);
      d_editor.getTable().setNullValuesAllowed(false);
      d_editor.setPreferredSize(new Dimension(410, 250));

      GridBagHelper panelHelper = new GridBagHelper(mainPanel);
      panelHelper.addRow(new Object[] {Intl.__("Function Input:"), d_rampInputs});
      panelHelper.addRow(new Object[] {d_editor, new double[] {1., 1.}, GridBagHelper.REMAINING});

      loadData(d_originalRamp);
      d_editor.getTable().autoSizeColumns(200);
      d_rampInputs.setSelectedItem(ramp.getInput());

      setResizable(true);
      setMinimumSizeEnabled(true);
   }

   /**
    * Builds a dialog whose output column is labelled "Fraction" and has no unit, offering the
    * ramp's default input, a clock and the model's device signals.
    */
   public static RampFuncDlg newTimeFracDlg(Ramp ramp)
   {
      return new RampFuncDlg(ramp, UnitSystem.FRACTION, Intl.__("Fraction"), null);
   }

   private guiComboBox<IRampInput> createInputCombo(Collection<IRampInput> rampInputs)
   {
      guiComboBox<IRampInput> inputCombo = new guiComboBox<IRampInput>(rampInputs);

      //-- Set the renderer for the IRampInput entries

      inputCombo.setRenderer(new DefaultListCellRenderer()
      {
         // DefaultListCellRenderer returns itself, so setText on this renderer changes the
         // component being returned.
         public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
         {
            Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            IRampInput input = (IRampInput)value;
            String description = input.getName();

            if (input instanceof SignalInput)
            {
               // A signal input that measures time is shown under the time input's name; every other
               // signal is prefixed with "Device:".
               if (((SignalInput)input).getUnitType() != UnitSystem.TIME)
                  description = String.format(Intl.__("Device: %s"), input.getName());
               else
                  description = RampInputs.TIME.getName();
            }
            setText(description);
            return comp;
         }
      });

      inputCombo.addItemListener(new ItemListener()
      {
         public void itemStateChanged(ItemEvent evt)
         {
            // Deselect events are ignored so the header is rebuilt once per change, from the newly
            // selected input.
            if (evt.getStateChange() == ItemEvent.SELECTED)
            {
               updateInputHeader();
            }
         }
      });

      return inputCombo;
   }

   /**
    * Gathers every double-valued output pin of every signal-source device in the flattened device
    * tree and wraps each one as a ramp input.
    */
   private Collection<IRampInput> getRampInputs(IRampInput defaultInput)
   {
      //-- Get a collection of all the signal sources

      final List<IRampInput> signalSources = new ArrayList<IRampInput>();

      for (IDevice dev : EltaBex.getApp().getMediator().getDevices().flatten())
      {
         if (dev instanceof ISignalSource)
         {
            for (IOutPin pin : ((ISignalSource)dev).getOutputPins())
            {
               if (pin instanceof IDoubleOutPin)
                  signalSources.add(new SignalInput((IDoubleOutPin)pin));
            }
         }
      }

      //-- Sort them in the order we should display them in

      final IRampInput[] sortedSources = signalSources.toArray(new IRampInput[signalSources.size()]);
      // Device signals are sorted by name, ignoring case, so "alarm" comes before "Beam".
      Arrays.sort(sortedSources, new Comparator<IRampInput>()
      {
         public int compare(IRampInput lhs, IRampInput rhs)
         {
            return lhs.getName().compareToIgnoreCase(rhs.getName());
         }
      });

      //-- Return the array with time on top, followed by the real-time clock, then devices

      Collection<IRampInput> overallSources = new ArrayList<IRampInput>();

      overallSources.add(defaultInput);
      // The clock entry is added only when the default input does not measure time.
      if (defaultInput.getUnitType() != UnitSystem.TIME)
      {
         IDoubleOutPin clock = (IDoubleOutPin)Clock.INSTANCE.getOutputPins().get(0);
         overallSources.add(new SignalInput(clock));                                            // this is our current real-time clock
      }
      for (IRampInput source : sortedSources)
         overallSources.add(source);
      return overallSources;
   }

   /**
    * Changing the input relabels column 0 but does not convert the cells, so the numbers already
    * typed are read in the new input's unit by getRamp.
    */
   private void updateInputHeader()
   {
      IRampInput input = (IRampInput)d_rampInputs.getSelectedItem();
      String header = formatColHeader(input.getName(), input.getUnitType());
      d_editor.getTable().getColumnModel().getColumn(0).setHeaderValue(header);
      d_editor.getTable().repaint();                                                            // update the header
   }

   /**
    * An empty unit string leaves the bare name; otherwise the unit is appended, so a name "Time"
    * with unit "s" becomes "Time (s)".
    */
   private String formatColHeader(String name, int unitType)
   {
      String unitName = getUnit(unitType).toString();
      return (unitName.isEmpty() ? name : String.format("%s (%s)", name, unitName));
   }

   /**
    * Depends on the current combo selection, so it must be called after any selection change meant
    * to apply.
    */
   private Unit getTUnit()
   {
      return getUnit(((IRampInput)d_rampInputs.getSelectedItem()).getUnitType());
   }

   private Unit getFUnit()
   {
      return getUnit(d_fUnitType);
   }

   private Unit getUnit(int unitType)
   {
      return EltaBex.getApp().getUnitSystem().getUnit(unitType);
   }

   /**
    * After the modal loop ends, the dialog's size is stored under the ramp dialog preference keys,
    * whatever the result.
    */
   public int doModal()
   {
      int ret = super.doModal();
      savePreferredSize(PyroPrefs.LastRampDlgSizeX.key, PyroPrefs.LastRampDlgSizeY.key);
      return ret;
   }

   public boolean validateData(boolean quiet, boolean refocus)
   {
      // Runs the base checks first, and stops at the first failure.
      if (!super.validateData(quiet, refocus))
         return false;

      TableModel table = d_editor.getTable().getModel();
      if (table.getRowCount() == 0)
      {
         showMessageBox(Intl.__("Error: At least one point must be entered for the function."));
         requestFocusHack();
         return false;
      }

      if (!noDuplicates(table))
      {
         showMessageBox(Intl.__("Error: Duplicate function time points are not permitted."));
         requestFocusHack();
         return false;
      }

      return true;
   }

   /**
    * Compares every pair of rows in O(n²); a pair counts as a duplicate only when both columns are
    * equal, so rows (0, 1) and (0, 2) pass while (0, 1) and (0, 1) fail.
    */
   private boolean noDuplicates(TableModel table)
   {
      int nrows = table.getRowCount();

      for (int t = 0; t < nrows; ++t)
         for (int s = 0; s < t; ++s)
            if (guiTableUtil.getDouble(table, t, 0) == guiTableUtil.getDouble(table, s, 0) &&
                guiTableUtil.getDouble(table, t, 1) == guiTableUtil.getDouble(table, s, 1))
               return false;

      return true;
   }

   public void loadData(Ramp ramp)
   {
      guiDefaultTableModel model = (guiDefaultTableModel)d_editor.getTable().getModel();

      if (ramp != null)                                                                         // callers may not have ramp data
      {
         // The ramp's input is selected before the units are read, because getTUnit takes its unit
         // from the combo selection.
         d_rampInputs.setSelectedItem(ramp.getInput());

         int i = 0;
         Unit tUnit = getTUnit();
         Unit fUnit = getFUnit();
         // Entries are written to consecutive rows from 0 in record order, input value in column 0
         // and output value in column 1.
         for (Ramp.Entry entry : ramp.getRecords())
         {
            UnitDouble t = entry.t;
            UnitDouble f = entry.f;
            model.setValueAt(t.getValue(tUnit), i, 0);
            model.setValueAt(f.getValue(fUnit), i, 1);
            i++;
         }
      }
      // Runs even for a null ramp so the header always matches the current selection.
      updateInputHeader();                                                                      // in case we changed the input
   }

   /**
    * Returns null when the table has no rows; otherwise each row becomes one entry, in table
    * order.
    */
   public Ramp getRamp()
   {
      TableModel model = d_editor.getTable().getModel();
      int n = model.getRowCount();
      if (n > 0)
      {
         Vector<Ramp.Entry> records = new Vector<Ramp.Entry>(n);
         IRampInput input = (IRampInput)d_rampInputs.getSelectedItem();
         Unit tUnit = getTUnit();
         Unit fUnit = getFUnit();

         for (int i = 0; i < n; ++i)
         {
            // Cell values are taken as already in the selected input's unit and the dialog's
            // output unit.
            UnitDouble t = new UnitDouble((Double)model.getValueAt(i, 0), tUnit);
            UnitDouble f = new UnitDouble((Double)model.getValueAt(i, 1), fUnit);
            records.add(new Ramp.Entry(t, f));
         }

         // The default input comes from the ramp given to the constructor, while the selected
         // input and the fixed output unit type come from this dialog.
         return new Ramp(records, d_originalRamp.getDefaultInput(), input, d_fUnitType);
      }
      else
         return null;
   }
}
