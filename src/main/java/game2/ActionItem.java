package game2;

import javax.microedition.lcdui.Graphics;

public final class ActionItem extends MenuItem {
   private final int actionId;

   ActionItem(String label, Callback action, int id) {
      super(label, action);
      this.actionId = id;
   }

   public final void paint(Graphics g, int x, int y) {
      ScrollList2.titleFont.drawFrame(this.actionId, x, y, 0, 3, g);
   }

}
