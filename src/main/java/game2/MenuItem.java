package game2;

import game2.main.GameCore;

import javax.microedition.lcdui.Graphics;

/**
 * One entry of a list, grid or soft-key bar. Choosing it runs, in this order of precedence, the
 * handler screen's onCommand(handlerArg), the callback, or GameCore's command routing (the
 * handleCommand of the top-most open layer) with handlerArg as the command id and selectArg as its
 * argument.
 */
public class MenuItem {
    public String label;
    public Callback callback;
    public Scale handler;
    public int handlerArg;
    public int selectArg;

    public MenuItem(String label, Callback callback) {
        this.label = label;
        this.callback = callback;
    }

    public MenuItem(String label, int id) {
        this.label = label;
        this.handlerArg = id;
    }

    public MenuItem(String label, int id, int arg) {
        this.label = label;
        this.handlerArg = id;
        this.selectArg = arg;
    }

    public MenuItem(String label, int id, Scale handler) {
        this.label = label;
        this.handlerArg = id;
        this.handler = handler;
    }

    public void activate() {
        if (this.handler != null) {
            this.handler.onCommand(this.handlerArg);
        } else if (this.callback != null) {
            this.callback.run2();
        } else {
            GameCore.mainScreen.route(this.handlerArg, this.selectArg);
        }
    }

    /**
     * Per-frame step of items that animate; nothing by default.
     */
    public void update() {
    }

    /**
     * Draws the item's picture at x, y; plain text items draw nothing here, their label is drawn
     * by the list that holds them.
     */
    public void paint(Graphics g, int x, int y) {
    }
}
