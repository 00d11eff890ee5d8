/*
 * Callback that shows a two-item list in ScrollList2 mode 2. The first item is a NickRotationTask
 * built with true when none is running and with false when one is, with a matching label. The
 * second opens ConfigScreen.
 */
package game2;

import java.util.Vector;

public final class OpenMenuAction3 implements Callback {
   OpenMenuAction3() {
   }

   public final void run2() {
      Vector items = new Vector();
      if (!NickRotationTask.running) {
         items.addElement(new MenuItem(FarmStrings.dialogButtons[5], new NickRotationTask(true)));
      } else {
         items.addElement(new MenuItem(FarmStrings.dialogButtons[6], new NickRotationTask(false)));
      }

      items.addElement(new MenuItem(FarmStrings.autoClickStrings[24], new ConfigScreen()));
      ScrollList2.getInstance().showList(items, 2);
   }
}
