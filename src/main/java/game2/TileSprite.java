/*
 * Draws a tile from the sprite sheet chosen by frame, taking tile geometry from the SpriteFrame2
 * found at this item's layer; the cast assumes that item is a SpriteFrame2.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class TileSprite extends Drawable2 {
    public short frame;

    public final void drawSprite(Graphics graphics, int x, int y, int anchor) {
        SpriteFrame2 sprite = (SpriteFrame2) Globals.getItem(super.layer);
        if (super.regionIndex == sprite.tileIds[0]) {
            // Only the first tile is drawn here directly: srcY, srcW, srcH and padding become
            // drawRegion's source x, y, width and height, each scaled by Scale.factor, with no
            // transform. Other regions go to the sprite's own drawSprite.
            SpriteFrame4 tile = Globals.frames[sprite.tileIds[0]];
            // Draws a cropped region of the image specified by 'this.frame' (the sprite sheet).
            graphics.drawRegion(Globals.getSprite((int) this.frame).image,
                tile.srcY * Scale.factor,
                tile.srcW * Scale.factor,
                tile.srcH * Scale.factor,
                tile.padding * Scale.factor,
                0,
                x,
                y,
                anchor
            );
        } else {
            sprite.drawSprite(graphics, x, y, anchor);
        }
    }

    public final void drawExtra(Graphics graphics, int index, int x, int y,
        int anchor) {
        SpriteFrame2 sprite = (SpriteFrame2) Globals.getItem(super.layer);
        // When anchor equals MovingActor.defaultSpeed, x is mirrored: an offset of 4, a factor of
        // 2 and an srcH of 10 give x + 8 - (16 + 20), that is x - 28.
        SpriteFrame4 tile = Globals.frames[sprite.tileIds[index]];
        // Uses 'Globals.drawSprite' to render a single tile from the image stored in 'this.frame'.
        Globals.drawSprite(graphics, this.frame, tile.srcY, tile.srcW,
            tile.srcH, tile.padding,
            x
                + sprite.offsetX[index]
                * Scale.factor
                - (anchor == MovingActor.defaultSpeed
                ? (sprite.offsetX[index]
                * Scale.factor << 1) + tile.srcH * Scale.factor
                : 0),
            y + sprite.offsetY[index] * Scale.factor, anchor
        );
    }
}
