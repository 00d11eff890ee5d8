/*
 * Base for overlay items kept in GameCore.overlays: subclasses supply update and draw and start
 * inactive with slot -1. register appends without a duplicate check, so registering twice adds the
 * element twice.
 */
package game2;

import game2.main.GameCore;

import javax.microedition.lcdui.Graphics;

public abstract class OverlayElement {
    public boolean active;
    public short slot;

    public OverlayElement() {
        active = false;
        slot = -1;
    }

    public abstract void update();

    public abstract void draw(Graphics graphics);

    public final void register() {
        GameCore.overlays.addElement(this);
    }

    public void unregister() {
        GameCore.overlays.removeElement(this);
    }
}
