package lib;

import javax.microedition.lcdui.Graphics;

/**
 * The MIDP Canvas, whose paint and key events are handed on to PAINT, leyPressed, leyReleased
 * and KeyRepeated.
 */
public abstract class Canvas extends javax.microedition.lcdui.Canvas {
    protected void paint(Graphics g) {
        PAINT(g);
    }

    protected void keyPressed(int keyCode) {
        leyPressed(keyCode);
    }

    protected void keyReleased(int keyCode) {
        leyReleased(keyCode);
    }

    protected void keyRepeated(int keyCode) {
        KeyRepeated(keyCode);
    }

    protected abstract void PAINT(Graphics g);

    protected void leyPressed(int keyCode) {
    }

    protected void leyReleased(int keyCode) {
    }

    protected void KeyRepeated(int keyCode) {
    }
}
