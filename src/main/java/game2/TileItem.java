package game2;

import javax.microedition.lcdui.Graphics;

public final class TileItem extends MenuItem {
   private final int index;

   TileItem(String label, int id, int index) {
      super(label, id);
      this.index = index;
   }

   public final void paint(Graphics g, int x, int y) {
      ScrollList2.titleFont.drawFrameGrid(this.index / ScrollList2.titleFont.frameCount,
              this.index % ScrollList2.titleFont.frameCount, x, y, 3, g);
   }

}
