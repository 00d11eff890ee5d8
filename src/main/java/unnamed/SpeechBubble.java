package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpeechBubble {

    private int ticksLeft;
    public int x;
    public int y;
    public int height;
    private int width;
    private static short border;
    public String[] lines;
    private static FrameSet[] corners;
    private static Image[] tails;
    private byte style = 0;

    public static void cinitclone() {
        corners = new FrameSet[2];
        tails = new Image[2];
        ResourcePack.load(Localization.bubbleImages);
        SpeechBubble.border = (short) 8;
        SpeechBubble.corners[0] = FrameSet.load("c", SpeechBubble.border, SpeechBubble.border);
        SpeechBubble.corners[1] = FrameSet.load("cB", SpeechBubble.border, SpeechBubble.border);
        tails[0] = ResourcePack.getImage("ar");
        tails[1] = ResourcePack.getImage("ara");
        ResourcePack.unload();
    }

    public SpeechBubble() {
    }

    public SpeechBubble(int time, String s, byte st) {
        style = st;
        setContent(time, s);
    }

    public final void setPosition(int px, int py) {
        this.x = px;
        this.y = py;
    }

    public final boolean update() {
        if (ticksLeft > 0) {
            ticksLeft--;
        }
        if (ticksLeft == 0) {
            return true;
        }
        SpeechBubble sm = this;
        // keep the bubble inside the screen
        if (main.GameCanvas.currentScreen == Session2.instance) {
            if (sm.y - sm.height < 0) {
                sm.y = sm.height + 10;
            }
            if (sm.x - 30 < 0) {
                sm.x = 32;
            }
            if (sm.x + 30 > main.GameCanvas.screenWidth) {
                sm.x = main.GameCanvas.screenWidth - 40;
            }
        }
        return false;
    }

    public final void setContent(int time, String s) {
        width = 80 * Layout.scale;
        lines = main.GameCanvas.font.wrap(s, width - 25);
        height = (Layout.lineHeight * lines.length) + 4 + 4;
        if (height < (border << 1)) {
            height = (border << 1);
        }
        if (lines.length == 1) {
            width = main.GameCanvas.font.getWidth(lines[0]) + 20;
        }
        if (width < (30 * Layout.scale)) {
            width = 30 * Layout.scale;
        }
        this.ticksLeft = time;
    }

    public final void draw(Graphics g) {
        int sc = Layout.scale;
        if (main.GameCanvas.currentScreen == Session2.instance) {
            sc = 1;
        }
        drawFrame(g, (x * sc) - (width / 2), (y * sc) - height, width, height, style == 1 ? 16773580 : 16777215, style == 1 ? 14957056 : 1, style);
        g.drawImage(tails[style], x * sc, (y * sc) - 1, 17);
        byte size = Layout.lineHeight;
        for (int i = 0; i < lines.length; i++) {
            main.GameCanvas.font.draw(g, lines[i], (x * sc) - (width / 2) + (width / 2), ((y * sc) - (height / 2)) + (i * size) - ((lines.length * size) / 2), 2);
        }
    }

    public static void drawFrame(Graphics g, int x, int y, int w, int h, int bgc, int c, byte t) {
        corners[t].draw(0, x, y, 0, g);
        corners[t].draw(1, (x + w) - SpeechBubble.border, y, 0, g);
        corners[t].draw(3, x, (y + h) - SpeechBubble.border, 0, g);
        corners[t].draw(2, (x + w) - SpeechBubble.border, (y + h) - SpeechBubble.border, 0, g);
        g.setColor(bgc);
        g.fillRect(x + SpeechBubble.border, y, w - (SpeechBubble.border << 1), SpeechBubble.border);
        g.fillRect(x + SpeechBubble.border, (y + h) - SpeechBubble.border, w - (SpeechBubble.border << 1), SpeechBubble.border - 1);
        g.fillRect(x, y + SpeechBubble.border, w, h - (SpeechBubble.border << 1));
        g.setColor(c);
        g.fillRect(x + SpeechBubble.border, y, w - (SpeechBubble.border << 1), 1);
        g.fillRect(x + SpeechBubble.border, (y + h) - 1, w - (SpeechBubble.border << 1), 1);
        g.fillRect(x, y + SpeechBubble.border, 1, h - (SpeechBubble.border << 1));
        g.fillRect((x + w) - 1, y + SpeechBubble.border, 1, h - (SpeechBubble.border << 1));
    }

    public static void clears() {
        border = 0;
        corners = null;
        tails = null;
    }

    static {
        Static.regClass(95);
        cinitclone();
    }
}
