package game2;

import javax.microedition.lcdui.Graphics;

public final class TileItem extends MenuItem {
   private final int index;

   TileItem(String label, int id, int index) {
      super(label, id);
      this.index = index;
   }

   public final void paint(Graphics g, int x, int y) {
      ScrollList2.titleFont.drawCell(this.index / ScrollList2.titleFont.columns,
              this.index % ScrollList2.titleFont.columns, x, y, 3, g);
   }

}
