/*
 * Menu entry with action 5 and a caller-given id. It paints frame 7 of the sprite found by its
 * source's itemId, at the given point with anchor 3.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class SourceIconItem extends MenuItem {
   private final ItemEntry3 source;

   SourceIconItem(String label, int id, ItemEntry3 source) {
      super(label, 5, id);
      this.source = source;
   }

   public final void paint(Graphics g, int x, int y) {
      GameData.findSprite(this.source.itemId).drawFrame(g, 7, x, y, 3);
   }
}
