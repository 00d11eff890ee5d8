package game2;

import javax.microedition.lcdui.Graphics;

import game2.main.GameCore;

/**
 * Map decoration item. It is drawn either as a sheet region or as a whole sprite.
 */
public final class SpriteItem extends MapEntity {
   public short itemId;
   public byte transform;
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
      MenuItemData decoration = this.placed ? GameMap.getDecoration(this.itemId) : Globals.getDecoration(this.itemId);
      // The sheet-region path is used only for unplaced items outside maps 68, 69, 70 and 110.
      // Every other case takes the sprite path.
      if (!this.placed && GameMap.mapId != 68 && GameMap.mapId != 69 && GameMap.mapId != 70 && GameMap.mapId != 110) {
         SpriteFrame4 frame = Globals.frames[decoration.posY];
         // Culls off-screen items. Positions are multiplied by drawLayer and compared with the
         // camera scroll window.
         if ((this.posX + decoration.cost + frame.srcW) * DrawableBase.drawLayer >= Camera.getInstance().scrollX
            && (this.posX + decoration.cost - frame.srcW) * DrawableBase.drawLayer <= Camera.getInstance().scrollX + GameCore.width
            && (this.posY + frame.srcH) * DrawableBase.drawLayer >= Camera.getInstance().scrollY
            && (this.posY + decoration.value - frame.srcH) * DrawableBase.drawLayer <= Camera.getInstance().scrollY + GameCore.height) {
            int drawX = (this.posX + decoration.cost) * DrawableBase.drawLayer;
            int drawY = (this.posY + decoration.value) * DrawableBase.drawLayer;
            // Frame rectangles are stored unscaled and multiplied by Metrics.scale. For example,
            // srcW 10 at scale 2 copies 20 pixels.
            g.drawRegion(
               Globals.getImageSheet((int)frame.srcId).sheet, frame.srcX * Scale.scale, frame.srcY * Scale.scale, frame.srcW * Scale.scale, frame.srcH * Scale.scale, this.transform, drawX, drawY, 0
            );
         }
      } else {
         short spriteIndex = decoration.posY;
         int drawX = (this.posX + decoration.cost) * DrawableBase.drawLayer;
         int drawY = (this.posY + decoration.value) * DrawableBase.drawLayer;
         Drawable2 sprite;
         if ((sprite = Globals.getSprite(spriteIndex)).lineWidth + drawX >= Camera.getInstance().scrollX
            && drawX <= Camera.getInstance().scrollX + GameCore.width
            && sprite.size + drawY >= Camera.getInstance().scrollY
            && drawY <= Camera.getInstance().scrollY + GameCore.height) {
            // A sprite whose regionIndex is -1 is skipped without drawing.
            if (sprite.regionIndex != -1) {
               g.drawRegion(sprite.sheet, 0, 0, sprite.lineWidth, sprite.size, this.transform, drawX, drawY, 0);
               return;
            }

            return;
         }
      }
   }
}
