package unnamed;

import javax.microedition.lcdui.Graphics;

import javax.microedition.lcdui.Canvas;

/**
 * Full-screen prompt that captures the next physical key press and hands its code to the options
 * form.
 */
public final class KeypadCanvas extends Canvas {

    private final ConfigScreen configScreen;

    public KeypadCanvas(ConfigScreen configScreen) {
        this.configScreen = configScreen;
        this.setFullScreenMode(true);
    }

    public final void paint(Graphics graphics) {
        // 16777215 is 0xFFFFFF, which gives a white background under black text.
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        graphics.setColor(0);
        // The anchor 1 | 64 is HCENTER | BASELINE, so the text is centred horizontally on the
        // midpoint and sits on the vertical centre line.
        graphics.drawString(FarmStrings.autoClickMessages[18], this.getWidth() / 2, this.getHeight() / 2, 1 | 64);
    }

    // Stores the pressed key code in the options form and returns to it.
    public final void keyPressed(int keyCode) {
        // The raw key code is stored as decimal text. Negative codes keep their minus sign.
        this.configScreen.nameField.setString(keyCode + "");
        this.configScreen.valueField.setString("0");
        this.configScreen.display.setCurrent(this.configScreen.optionsForm);
    }
}
