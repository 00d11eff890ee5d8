/*
 * A map object that draws itself relative to the camera, offset by the cost and value of the entry
 * Globals.findItem returns for its item id. Unplaced objects outside maps 68, 69, 70 and 110 draw
 * one frame from Globals.frames; the rest draw a whole sprite from Globals.getItem. Both paths
 * skip drawing when off-screen.
 */
package game2;

import javax.microedition.lcdui.Graphics;

import game2.main.GameCore;

public final class SpriteItem extends MapEntity {
   public short itemId;
   public byte direction;
   public short flags;
   public boolean placed = false;

   public SpriteItem() {
   }

   public SpriteItem(int type, int x, int y, int flags, short itemId) {
      this.type = (byte)type;
      this.posX = x;
      this.posY = y;
      this.flags = (short)flags;
      this.itemId = itemId;
   }

   public final void update() {
   }

   public final void paint(Graphics g) {
      // itemId must resolve, because decoration is used without a null check.
      MenuItemData decoration = Globals.findItem(this.itemId);
      if (!this.placed && GameMap.mapId != 68 && GameMap.mapId != 69 && GameMap.mapId != 70 && GameMap.mapId != 110) {
         SpriteFrame4 frame = Globals.frames[decoration.posY];
         // Culls in scaled pixels: posX 10, cost 5, srcH 8 and drawLayer 2 give a horizontal span
         // of 14 to 46, drawn only if it overlaps scrollX to scrollX + screenWidth.
         if ((this.posX + decoration.cost + frame.srcH) * DrawableBase.drawLayer >= Camera.getInstance().scrollX
            && (this.posX + decoration.cost - frame.srcH) * DrawableBase.drawLayer <= Camera.getInstance().scrollX + GameCore.screenWidth
            && (this.posY + frame.padding) * DrawableBase.drawLayer >= Camera.getInstance().scrollY
            && (this.posY + decoration.value - frame.padding) * DrawableBase.drawLayer <= Camera.getInstance().scrollY + GameCore.screenHeight) {
            // direction serves as the MIDP drawRegion transform, and anchor 0 puts the region's
            // top-left corner at drawX, drawY.
            int drawX = (this.posX + decoration.cost) * DrawableBase.drawLayer;
            int drawY = (this.posY + decoration.value) * DrawableBase.drawLayer;
            // Frame rectangles are stored unscaled and multiplied by Metrics.scale. For example,
            // srcH 10 at scale 2 copies 20 pixels.
            g.drawRegion(
               Globals.getSprite((int)frame.srcId).image, frame.srcY * Scale.factor, frame.srcW * Scale.factor, frame.srcH * Scale.factor, frame.padding * Scale.factor, this.direction, drawX, drawY, 0
            );
         }
      } else {
         short spriteIndex = decoration.posY;
         int drawX = (this.posX + decoration.cost) * DrawableBase.drawLayer;
         int drawY = (this.posY + decoration.value) * DrawableBase.drawLayer;
         Drawable2 sprite;
         // drawX and drawY are already scaled here; lineWidth and size are added directly as the
         // sprite's width and height.
         if ((sprite = Globals.getItem(spriteIndex)).lineWidth + drawX >= Camera.getInstance().scrollX
            && drawX <= Camera.getInstance().scrollX + GameCore.screenWidth
            && sprite.size + drawY >= Camera.getInstance().scrollY
            && drawY <= Camera.getInstance().scrollY + GameCore.screenHeight) {
            // A regionIndex of -1 draws nothing even when the sprite is on screen.
            if (sprite.regionIndex != -1) {
               g.drawRegion(sprite.sheet, 0, 0, sprite.lineWidth, sprite.size, this.direction, drawX, drawY, 0);
               return;
            }

            return;
         }
      }
   }
}
