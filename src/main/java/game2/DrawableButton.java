/*
 * A menu entry shown as a sprite instead of text, built with either a callback or a numeric
 * command.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class DrawableButton extends MenuItem {
    private SpriteDef sprite;

    public DrawableButton(String label, Callback action, SpriteDef sprite) {
        super(label, action);
        this.sprite = sprite;
    }

    public DrawableButton(String label, int command, SpriteDef sprite) {
        super(label, 6, command);
        this.sprite = sprite;
    }

    /**
     * Only the sprite is drawn; the label is not painted.
     */
    public final void paint(Graphics g, int x, int y) {
        this.sprite.draw(g, x, y);
    }
}
