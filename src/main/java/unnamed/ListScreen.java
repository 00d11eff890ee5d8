/*
 * Shows a lazily created singleton panel of text lines. activate makes it the current screen only
 * when lines has at least one entry. paint draws the lines one lineHeight apart. The back command
 * refreshes the canvas and drops the singleton, so the next getInstance builds a fresh screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.MainCanvas;

public final class ListScreen extends Screen {
    /**
     * Elements must be non-empty Strings, because paint reads the first character of each.
     */
    public Vector lines;
    public int y;
    public int height;
    public int x;
    public int width;
    public int padding;
    public String caption;

    private static ListScreen instance;

    public static ListScreen getInstance() {
        if (ListScreen.instance == null) {
            ListScreen.instance = new ListScreen();
        }
        return instance;
    }

    public ListScreen() {
        this.caption = "";
        this.y = 0;
        this.backItem = new MenuItem(Localization.backLabel, 0);
    }

    @Override
    public final void activate() {
        // A null or empty list leaves the current screen unchanged.
        if (this.lines != null && this.lines.size() > 0) {
            MainCanvas.currentScreen = this;
        }
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void handleCommand(int command) {
        switch (command) {
            // Command 0 matches the id given to backItem in the constructor.
            case 0: {
                MainCanvas.refresh();
                ListScreen.instance = null;
            }
        }
    }

    // Lines starting with "0" are drawn centered as headers
    @Override
    public final void paint(final Graphics graphics) {
        MainCanvas.panel.drawPanel(graphics, this.x, this.y, this.width, this.height, 0);
        // The first row starts below the top margin, shifted by 5 + lineSpacing - lineHeight / 2.
        int cury = this.y + Draw.topMargin + (5 + Metrics.lineSpacing - Metrics.lineHeight / 2);
        for (int i = 0; i < this.lines.size(); ++i) {
            final String line = (String)this.lines.elementAt(i);
            // A header loses its leading "0", is centred horizontally on the panel and is centred
            // vertically in its row by font height. Other lines are left-aligned 15 units past x.
            if (line.substring(0, 1).equals("0")) {
                MainCanvas.headerFont.drawString(graphics, line.substring(1), this.x + this.width / 2, cury + 3 + Metrics.lineHeight / 2 - Metrics.fontHeight / 2, 2);
            }
            else {
                MainCanvas.bodyFont.drawString(graphics, line, this.x + 15, cury + 3, 0);
            }
            cury += Metrics.lineHeight;
        }
        // Base Screen painting runs after the lines, so whatever it draws appears on top of them.
        super.paint(graphics);
    }

    public static void clears() {
        ListScreen.instance = null;
    }

    static {
        Static.regClass(114);
        ListScreen.cinitclone();
    }

    public static void cinitclone() {
    }
}
