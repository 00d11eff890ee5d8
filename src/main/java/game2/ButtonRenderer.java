/*
 * A menu item whose paint draws the icon chosen by the given CycleCounter's current counter value
 * at the item's position.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class ButtonRenderer extends MenuItem {
    private final CycleCounter target;

    ButtonRenderer(String label, Callback action, CycleCounter white) {
        super(label, action);
        target = white;
    }

    public final void paint(Graphics graphics, int x, int y) {
        Globals.drawIcon(graphics, target.counter, x, y, 3);
    }
}
