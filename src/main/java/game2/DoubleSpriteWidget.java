/*
 * A menu item of kind 19 that paints two sprites at one anchor point: first the sprite stored
 * under id 0, then the one picked from the tile table at the fixed index, so the second is drawn
 * over the first.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class DoubleSpriteWidget extends MenuItem {
    private final byte[] tiles;
    private final int tileIndex;

    DoubleSpriteWidget(String text, int id, byte[] tiles, int tileIndex) {
        super(text, 19, id);
        this.tiles = tiles;
        this.tileIndex = tileIndex;
    }

    @Override
    public final void paint(Graphics graphics, int screenX, int screenY) {
        SpriteFrame2 spriteFrame = (SpriteFrame2) Globals.getItem((short) 0);
        // The vertical base moves down 20 pixels for each scale step above 1, and each sprite's
        // own offset is multiplied by the same scale factor.
        spriteFrame.drawSprite(graphics,
                screenX + 2 + spriteFrame.offsetX[0] * Scale.factor,
                screenY + 21 + 20 * (Scale.factor - 1) + spriteFrame.offsetY[0] * Scale.factor,
                0
        );

        spriteFrame = (SpriteFrame2) Globals.getItem(this.tiles[this.tileIndex]);

        spriteFrame.drawSprite(graphics,
                screenX + 2 + spriteFrame.offsetX[0] * Scale.factor,
                screenY + 21 + 20 * (Scale.factor - 1) + spriteFrame.offsetY[0] * Scale.factor,
                0
        );
    }
}
