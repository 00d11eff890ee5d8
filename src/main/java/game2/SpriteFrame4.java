package game2;

import javax.microedition.lcdui.Graphics;

public final class SpriteFrame4 {
   public short srcX;
   public short srcId;
   public short srcY;
   public short srcW;
   public short srcH;
   public short padding;

   public final void draw(Graphics g, int x, int y, int anchor) {
      g.drawRegion(Globals.getFrame((int)this.srcId).image, this.srcY * Scale.unit,
              this.srcW * Scale.unit, this.srcH * Scale.unit, this.padding * Scale.unit,
              0, x, y, anchor);
   }

}
