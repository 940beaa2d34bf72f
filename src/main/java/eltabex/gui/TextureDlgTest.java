/*
 * Times how long a TextureDlg takes to build with the model's texture database manager, prints the
 * milliseconds, then shows it modally and exits.
 */
package eltabex.gui;

import eltabex.PyroMod;
import eltabex.EltaBex;

public class TextureDlgTest
{
   public static void main(String[] args)
   {
      PyroMod mod = new EltaBex(args, false).getMediator();
      long start = System.currentTimeMillis();
      TextureDlg dlg = new TextureDlg(null, mod.getTextureDBMgr(), null);
      long finish = System.currentTimeMillis();
      System.out.printf("Time to create: %s ms%n", finish-start);
      dlg.doModal();
      System.exit(0);
   }
}
