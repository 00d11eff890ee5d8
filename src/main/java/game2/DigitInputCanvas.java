/*
 * Shows a full-screen white canvas with a centred prompt and waits for a key. The first key
 * pressed has its raw code written into the host's name field, the host's delay field is set to
 * "0", and the display goes back to the host's add form.
 */
package game2;

import javax.microedition.lcdui.Graphics;

import javax.microedition.lcdui.Canvas;

public final class DigitInputCanvas extends Canvas {
    private final ConfigScreen host;

    public DigitInputCanvas(ConfigScreen configScreen) {
        this.host = configScreen;
        this.setFullScreenMode(true);
    }

    @Override
    public final void paint(Graphics g) {
        g.setColor(0x00FFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0x00000000);
        // The anchor 0x41 is Graphics.HCENTER (1) or-ed with Graphics.BASELINE (64), so the prompt
        // is centred horizontally on x with its baseline at mid-height.
        g.drawString(FarmStrings.autoClickStrings[18], getWidth() / 2, getHeight() / 2, 0x41);
    }

    @Override
    public final void keyPressed(int keyCode) {
        // The key code is stored as plain digits, for example "-5" or "50", not as a key name.
        host.nameField.setString(String.valueOf(keyCode));
        host.delayField.setString("0");
        host.display.setCurrent(this.host.addForm);
    }
}
