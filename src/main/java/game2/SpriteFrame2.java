/*
 * Draws one part of a sprite, chosen by index into parallel arrays of tile ids and x/y offsets,
 * with the offsets scaled by Scale.factor. Sprite ids of 2000 and up draw a Frame image with
 * drawRegion; lower ids draw through Globals.drawSprite from the Globals.frames table.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class SpriteFrame2 extends Drawable2 {

    public byte mode;
    public byte count;
    public short tileIds[];
    public byte offsetX[];
    public byte offsetY[];

    public final void drawExtra(Graphics gfx, int index, int posX, int posY, int flags) {
        if (spriteId == -1) {
            return;
        }
        int offset = index;
        // When flags equals MovingActor.defaultSpeed the x offset is mirrored to posX - ox*factor
        // - width; for example, ox 3, factor 2 and width 10 give posX - 16 instead of posX + 6.
        if (spriteId >= 2000) {
            Frame f = Globals.getFrame(tileIds[offset]);
            if (f.frameIndex != -1) {
                gfx.drawRegion(f.image, 0, 0, f.width, f.height, flags, posX + offsetX[offset] * Scale.factor - (flags != MovingActor.defaultSpeed ? 0 : (offsetX[offset] * Scale.factor << 1) + f.width), posY + offsetY[offset] * Scale.factor, 0);
            }
        } else {
            SpriteFrame4 f2 = Globals.frames[tileIds[offset]];
            // In this branch, srcH times the factor is used as the width when mirroring.
            Globals.drawSprite(gfx, f2.srcId, f2.srcY, f2.srcW, f2.srcH, f2.padding, posX + offsetX[offset] * Scale.factor - (flags != MovingActor.defaultSpeed ? 0 : (offsetX[offset] * Scale.factor << 1) + f2.srcH * Scale.factor), posY + offsetY[offset] * Scale.factor, flags);
        }
    }
}
