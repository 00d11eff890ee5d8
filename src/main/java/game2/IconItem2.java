package game2;

import javax.microedition.lcdui.Graphics;

public final class IconItem2 extends MenuItem {
    private final CycleCounter icon;

    IconItem2(String label, int id, CycleCounter icon) {
        super(label, 18, id);
        this.icon = icon;
    }

    @Override
    public final void paint(Graphics g, int x, int y) {
        Globals.drawIcon(g, this.icon.counter, x, y, 3);
    }
}
