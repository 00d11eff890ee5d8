/*
 * A sprite definition whose frame list indexes into GameData. drawFrame draws one frame, through
 * GameData.drawSprite when fixed is set, or otherwise by copying a scaled region of a shared
 * image. The constructor sets originX to -1, creates two offsets and sets scale to 1.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class SpriteFrame3 {
    public String name;
    public short iconIndex;
    public short[] frames;
    public byte[] data;
    public short width;
    public short originX;
    public short[] offsets;
    public short clipX;
    public short clipY;
    public short clipW;
    public String label;
    public boolean fixed;
    public byte scale;

    public SpriteFrame3() {
        originX = -1;
        offsets = new short[2];
        fixed = false;
        scale = 1;
    }

    /**
     * The index must lie within frames. In the non-fixed path each entry selects a SpriteFrame4
     * from GameData.spriteFrames.
     */
    public final void drawFrame(Graphics g, int index, int x, int y, int anchor) {
        if (fixed) {
            GameData.drawSprite(g, frames[index], x, y, anchor);
        } else {
            SpriteFrame4 frameDef = GameData.spriteFrames[frames[index]];
            int drawAnchor = anchor;
            int drawY = y;
            int drawX = x;
            Graphics target = g;
            SpriteFrame4 frame = frameDef;
            // drawRegion takes the source x, y, width and height in that order, so srcY, srcW,
            // srcH and padding fill those slots, each times Scale.factor. Transform 0 draws the
            // region unrotated.
            target.drawRegion(GameData.images[frame.srcId], frame.srcY * Scale.factor, frame.srcW * Scale.factor, frame.srcH * Scale.factor, frame.padding * Scale.factor, 0, drawX, drawY, drawAnchor);
        }
    }
}
