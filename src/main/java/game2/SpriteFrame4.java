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
      g.drawRegion(Globals.getSprite((int)this.srcId).image, this.srcY * Scale.factor,
              this.srcW * Scale.factor, this.srcH * Scale.factor, this.padding * Scale.factor,
              0, x, y, anchor);
   }

}
