/*
 * A label, a combo of named options and a card panel together edit a value that can take one of
 * several Variant forms. Each option label maps to a card: an empty panel for a default, a
 * unit-aware number field, or a button that opens RampFuncDlg. Choosing a combo item shows that
 * label's card. getValue builds a fresh Variant from the widget behind the selected label, so maps
 * keyed by label must stay consistent with the combo entries.
 */
package eltabex.gui;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;

import eltabex.Intl;
import eltabex.domain.Variant;
import eltabex.domain.ramp.Ramp;

import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.GridBagUtil;
import thunderheadeng.gui.Modifiable;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiUnitDoubleField;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.theUtil;

public class VariantEditor
{
   private String d_strLabel;
   private guiComboBox<String> d_combo;
   private guiLabel d_label;
   private Hashtable d_tipTable = null;
   private final guiPanel d_cardPanel;

   /**
    * Holds the number field for each unit-valued option label.
    */
   private Map<String,guiUnitDoubleField> d_fldMap;
   private Map<String,Variant> d_varMap; // Will keep the original variants + possible ramp inputs
   /**
    * Holds, for each ramp option label, the action that keeps the latest edited ramp.
    */
   private Map<String,RampAction> d_rampMap;

   private final CardLayout d_cards;

   public VariantEditor(String strLabel, List<String> options, List<Variant> vals, boolean selectFirstComboOption)
   {
      d_combo = new guiComboBox<String>();
      // The card name equals the option label, so the selected label picks the card.
      d_combo.addItemListener(new ItemListener()
      {
         public void itemStateChanged(ItemEvent evt)
         {
            d_cards.show(d_cardPanel, (String)d_combo.getSelectedItem());
         }
      });

      d_fldMap = new HashMap<String,guiUnitDoubleField>();
      d_varMap = new HashMap<String,Variant>();
      d_rampMap = new HashMap<String,RampAction>();
      d_strLabel = strLabel;
      d_label = new guiLabel(strLabel + ":");

      // The card layout and panel are made before any options are added, so they already exist if
      // adding items fires a selection.
      d_cards = new CardLayout();
      d_cardPanel = new guiPanel(d_cards);

      // Options and values are paired by index, so vals must be at least as long as options.
      if (options != null && vals != null)
      {
         for (int i = 0; i < options.size(); ++i)
         {
            Variant variant = vals.get(i);
            String option = options.get(i);

            d_combo.add(option);

            addComboOption(option, variant);
         }
      }

      // The combo's minimum is frozen at its preferred size once all options are in.
      d_combo.setMinimumSize(d_combo.getPreferredSize());                                       // fixed width
   }

   public void addComboOption(String option, Variant variant)
   {
      d_combo.add(option);

      // Variants of any other kind add no card and no map entry.
      if (variant instanceof Variant.DefaultVar)
      {
         guiPanel filler = new guiPanel();
         d_cardPanel.add(filler, option);
         d_varMap.put(option, variant);
      }
      else if (variant instanceof Variant.UnitDoubleVar)
      {
         UnitDouble initVal = (UnitDouble)variant.val;
         guiUnitDoubleField unitFld = new guiUnitDoubleField(initVal.getUnit());
         unitFld.setValue(initVal);

         guiPanel filler = new guiPanel(new GridBagLayout());
         new GridBagHelper(filler, false).addRow(new Object[] {unitFld});
         d_cardPanel.add(filler, option);

         d_fldMap.put(option, unitFld);
         d_varMap.put(option, variant);
      }
      else if (variant instanceof Variant.RampVar)
      {
         JButton rampBtn = new JButton(Intl.__("Edit Values") + "...");
         RampAction rampAction = new RampAction(d_cardPanel, (Variant.RampVar)variant);
         rampAction.d_ramp = (Ramp)variant.val;
         rampBtn.addActionListener(rampAction);

         guiPanel filler = new guiPanel(new GridBagLayout());
         new GridBagHelper(filler, false).addRow(new Object[] {rampBtn});
         d_cardPanel.add(filler, option);

         d_varMap.put(option, variant);
         d_rampMap.put(option, rampAction);
      }
   }

   /**
    * The label must already have been added with the same variant kind; otherwise the field or
    * action lookup returns null.
    */
   public void editComboOption(String option, Variant variant)
   {
      d_varMap.remove(option);
      d_varMap.put(option, variant);

      if (variant instanceof Variant.UnitDoubleVar)
      {
         guiUnitDoubleField unitFld = d_fldMap.get(option);
         unitFld.setValue((UnitDouble)variant.val);
      }
      else if (variant instanceof Variant.RampVar)
      {
         RampAction rampAction = d_rampMap.get(option);
         rampAction.d_ramp = (Ramp)variant.val;
      }
   }

   /**
    * Places the label, combo and card panel in three adjacent columns starting at x on row y, all
    * sharing the same top and bottom spacing.
    */
   public void addToPanel(guiPanel panel, int x, int y, int upSpace, int sideSpace, int lowSpace, int insetRight)
   {
      GridBagUtil.add(panel, getLabel(), x, y, 1, 1, upSpace, sideSpace, lowSpace, 6, GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.WEST);
      GridBagUtil.add(panel, getCombo(), x + 1, y, 1, 1, upSpace, 0, lowSpace, 6, GridBagConstraints.HORIZONTAL, 0.0, 0.0, GridBagConstraints.WEST);
      GridBagUtil.add(panel, getEditor(), x + 2, y, 1, 1, upSpace, 0, lowSpace, insetRight, GridBagConstraints.HORIZONTAL, 0.0, 0.0, GridBagConstraints.WEST);
      panel.validate();
   }

   public String getStrLabel()
   {
      return d_strLabel;
   }

   /**
    * Returns null when the selected label has no stored variant of a known kind.
    */
   public Variant<?> getValue()
   {
      Variant<?> value = null;

      String currentKey = (String)d_combo.getSelectedItem();
      Variant curVal = d_varMap.get(currentKey);

      if (curVal instanceof Variant.DefaultVar)
      {
         value = new Variant.DefaultVar();
      }
      else if (curVal instanceof Variant.UnitDoubleVar)
      {
         guiUnitDoubleField unitFld = d_fldMap.get(currentKey);
         value = new Variant.UnitDoubleVar(unitFld.getValue());
      }
      else if (curVal instanceof Variant.RampVar)
      {
         RampAction rampAction = d_rampMap.get(currentKey);
         // The possible inputs are taken from the stored variant, while the ramp is the latest one
         // kept by the button action.
         value = new Variant.RampVar(rampAction.d_ramp, ((Variant.RampVar)curVal).possibleInputs);
      }

      return value;
   }

   public void init(String initLabel)
   {
      d_combo.setSelectedItem(initLabel);
   }

   public guiLabel getLabel()
   {
      return d_label;
   }

   public guiComboBox getCombo()
   {
      return d_combo;
   }

   public guiPanel getEditor()
   {
      return d_cardPanel;
   }

   public void setToolTipLookUp(Hashtable table)
   {
      d_tipTable = table;
   }

   //-- Button action that opens a RampFuncDlg to edit the values of a ramp variant.
   
   public static class RampAction implements ActionListener
   {
      private Modifiable d_modListener;
      private Variant.RampVar d_rampVar;
      private Ramp d_ramp;

      /**
       * The panel is told it is modified when an edit changes the ramp.
       */
      public RampAction(Modifiable panel, Variant.RampVar rampVar)
      {
         d_modListener = panel;
         d_rampVar = rampVar;
         d_ramp = d_rampVar.val;
      }

      public void actionPerformed(ActionEvent evt)
      {
         // The dialog's output column is labelled "Gravity", uses the ramp's own output unit type,
         // and offers only the variant's possible inputs.
         RampFuncDlg dlg = new RampFuncDlg(d_ramp, d_ramp.getFUnitType(), Intl.__("Gravity"), Arrays.asList(d_rampVar.possibleInputs));
         int ret = dlg.doModal();

         // Any result other than OK leaves the ramp unchanged.
         if (ret == guiDialog.OK)
         {
            Ramp editedRamp = dlg.getRamp();
            // The panel is marked modified only when the edited ramp differs from the current one.
            if (!theUtil.equal(d_ramp, editedRamp))
            {
               d_ramp = editedRamp;                                                         // replace the current ramp with that generated by the ramp dlg
               d_modListener.setModified(true);
            }
         }
      }
   } // end of RampAction
}
