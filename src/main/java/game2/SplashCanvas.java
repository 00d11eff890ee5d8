/*
 * Full-screen splash that paints the app title on white and hands the display to
 * GameCore.mainScreen on any key press or tap.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import javax.microedition.lcdui.Graphics;

import javax.microedition.lcdui.Canvas;
import lib.Display;

public final class SplashCanvas extends Canvas {
    public SplashCanvas() {
        this.setFullScreenMode(true);
    }

    public final void paint(Graphics graphics) {
        // 16777215 is 0xFFFFFF (white) for the background; 0 is black for the text.
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        graphics.setColor(0);
        // Anchor 65 is HCENTER|BASELINE, so the title's baseline sits at mid-height, centred
        // horizontally.
        graphics.drawString(Strings.appTitle, this.getWidth() / 2, this.getHeight() / 2, 65);
    }

    public final void keyPressed(int keyCode) {
        Display.getDisplay(GameMidlet.midlet).setCurrent(GameCore.mainScreen);
    }

    protected final void pointerPressed(int x, int y) {
        // Switches the active display to the main game canvas upon tap.
        Display.getDisplay(GameMidlet.midlet).setCurrent(GameCore.mainScreen);
    }
}
