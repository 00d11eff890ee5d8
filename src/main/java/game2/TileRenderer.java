/*
 * Draws one animation frame from a shared image. frameIndices maps the frame number to a
 * FrameData, and each of its pieces names a part by id. The part is found in parts, and its region
 * is drawn at the given position plus the piece's offset, with every coordinate and size
 * multiplied by Scale.factor.
 */
package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileRenderer
{
   public byte[] frameIndices;
   public SpriteFrame4[] parts;
   public Image image;
   public FrameData[] frames;
   public short baseId;
   
   public final void drawFrame(final Graphics graphics, final int x, final int y, final int frameIndex)
   {
      final FrameData frameData = this.frames[this.frameIndices[frameIndex]];
      for (int i = 0; i < frameData.offsetX.length; i++)
      {
         final byte partId = frameData.tileIds[i];
         SpriteFrame4 top = null;
         for (int j = 0; j < this.parts.length; j++)
         {
            // A part matches when its srcX equals the id. Its srcY, srcW, srcH and padding are
            // then passed to drawRegion as source x, y, width and height.
            if (this.parts[j].srcX == partId)
            {
               top = this.parts[j];
               break;
            }
         }
         graphics.drawRegion(this.image, top.srcY * Scale.factor, top.srcW * Scale.factor, top.srcH * Scale.factor, top.padding * Scale.factor, 0, x * Scale.factor + frameData.offsetX[i] * Scale.factor, y * Scale.factor + frameData.offsetY[i] * Scale.factor, 0);
      }
   }
}
