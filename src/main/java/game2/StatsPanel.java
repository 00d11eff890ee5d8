/*
 * A menu item that paints six labelled stat rows from a StatBlock, evenly spaced at the panel's
 * centre line. The first label is followed by the block's value.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class StatsPanel extends MenuItem {
    private final StatBlock stats;

    StatsPanel(StatBlock stats) {
        super(null, null);
        this.stats = stats;
    }

    public final void paint(Graphics g, int offsetX, int offsetY) {
        int x = ItemGridMenu.panelWidth / 2 + 7;
        // The height below lastY and two margins is split into sevenths for the six rows. For
        // example, a height of 300, lastY 20 and margin 10 give 260 / 7 = 37. The first row sits
        // half a step down, raised by half the icon's height.
        int spacing = (ItemGridMenu.panelHeight - GameScreen.lastY - (Scale.margin << 1)) / 7;
        int rowY = spacing / 2 - Inventory.icon.getHeight() / 2;
        Inventory.drawString(g, new StringBuffer(String.valueOf(Strings.statLabels[0])).append(stats.value).toString(), x, rowY, stats.a);
        rowY += spacing;
        Inventory.drawString(g, Strings.statLabels[1], x, rowY, stats.b);
        rowY += spacing;
        Inventory.drawString(g, Strings.statLabels[2], x, rowY, stats.c);
        rowY += spacing;
        Inventory.drawString(g, Strings.statLabels[3], x, rowY, stats.d);
        rowY += spacing;
        Inventory.drawString(g, Strings.statLabels[4], x, rowY, stats.e);
        Inventory.drawString(g, Strings.statLabels[5], x, rowY + spacing, stats.f);
    }
}
