/*
 * Builds a VariantEditor with a default option, a ramp option with no entries, and two unit-valued
 * options, then shows it in a dialog. The editor is placed on a grid panel and set to the "Teslas"
 * option, so that option's number field is the visible card. The application object is constructed
 * first, before any EltaBex GUI is built. The program exits once the dialog closes.
 */
package eltabex.gui;

import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collections;

import org.jscience.physics.units.SI;

import eltabex.EltaBex;
import eltabex.domain.Variant;
import eltabex.domain.ramp.Ramp;
import eltabex.domain.ramp.RampInputs;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.units.UnitDouble;

public class VariantEditorTest
{
   public static void main(String[] args)
   {
      new EltaBex(false);

      String defaultOption = "Default";
      String rampOption = "Ramp";
      String teslaOption = "Teslas";
      String tempOption = "Temperature";

      ArrayList options = new ArrayList();
      options.add(defaultOption);
      options.add(rampOption);
      options.add(teslaOption);
      options.add(tempOption);

      ArrayList variants = new ArrayList();
      variants.add(new Variant.DefaultVar());
      // The ramp starts with no entries and lists the time and x-position inputs as its possible
      // inputs.
      variants.add(new Variant.RampVar(new Ramp(Collections.<Ramp.Entry>emptyList(), RampInputs.TIME, RampInputs.XPOS, UnitSystem.PRESSURE), RampInputs.TIME, RampInputs.XPOS));
      variants.add(new Variant.UnitDoubleVar(new UnitDouble(19.0, SI.TESLA)));
      variants.add(new Variant.UnitDoubleVar(new UnitDouble(5.0, SI.CELSIUS)));

      VariantEditor editor = new VariantEditor("Editor", options, variants, false);

      guiPanel basePane = new guiPanel(new GridBagLayout());
      editor.addToPanel(basePane, 0, 0, 0, 0, 0, 0);
      // Must follow construction so the label exists in the combo and selecting it can show its
      // card.
      editor.init(teslaOption);

      guiDialog dialog = new guiDialog(null, "Testing...", guiDialog.OK | guiDialog.CANCEL);
      dialog.getDialogPane().add(basePane);

      dialog.doModal();

      System.exit(0);
   }
}
