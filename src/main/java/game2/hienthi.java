/*
 * Keeps one lazily created instance holding layout numbers and state arrays. drawInfo tops up the
 * player's energy and reports an item use through CommandSender. clears drops the instance so
 * getInstance builds a fresh one.
 */
package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game2.main.GameMidlet;

public class hienthi {
    public Image[] images = {null, null, null, null};
    public int index = 0;
    private static hienthi instance;
    private int marginLeft = 2;
    private int marginTop = 6;
    private int gapX = 4;
    private int gapY = 8;
    private int padding = 10;
    private int panelHeight = 46;
    protected int[] levels = {7, 8, 10};
    private int[] values = new int[8];
    private int frame = 0;
    protected boolean[] flags = new boolean[12];

    static {
        Static.regClass(88);
        cinitclone();
    }

    public static hienthi getInstance() {
        if (instance == null) {
            instance = new hienthi();
        }
        return instance;
    }

    public void drawInfo(Graphics g) {
        // At energy 10 or below, 25 is added and item 1 is sent: 8 becomes 33, while 11 is left
        // alone.
        if (GameMidlet.player.energy <= 10) {
            GameMidlet.player.energy += 25;
            CommandSender.getInstance().useItem((short) 1);
        }
    }

    public final String toLetter(int[] arr, int i) {
        // Offsets from the character 'Z', so 0 gives "Z" and 1 gives "[".
        return String.valueOf((char) (arr[i] + 'Z'));
    }

    public static void cinitclone() {}

    public static void clears() {
        instance = null;
    }
}
