/*
 * Menu entry with action id 11 whose paint draws GameData sprite 65 at the given point with anchor
 * 3.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class MenuIconItemAlt extends MenuItem {
   MenuIconItemAlt(String label) {
      super(label, 11);
   }

   public final void paint(Graphics g, int x, int y) {
      GameData.drawSprite(g, 65, x, y, 3);
   }
}
