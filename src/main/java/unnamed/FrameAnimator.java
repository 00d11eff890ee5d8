/*
 * Animates one sprite from a vertical strip image. advanceFrame picks the current frame number,
 * either the next entry of a SEQUENCES row or staticFrame while paused, and draw blits that
 * frame's slice of the image loaded under id 874. advanceFrame must run before draw for a frame to
 * change.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.MainCanvas;

public final class FrameAnimator {
    private int x;
    private int frameIndex;
    private int currentFrame;
    private int y;
    private int sequenceId;
    int staticFrame;
    /**
     * Each row lists strip frame numbers in play order. sequenceId chooses the row, and a value n
     * maps to the slice starting at y = n * frameHeight.
     */
    private static int[][] SEQUENCES;
    boolean paused;
    /**
     * The frame size is static, so every constructor call overwrites it for all instances.
     */
    private static byte frameWidth;
    private static byte frameHeight;
    static {
        Static.regClass(79);
        cinitclone();
    }

    public static void cinitclone() {
        SEQUENCES=new int[][]{{6,0,7,1,6,2,7,3},{6,5,7,4,6,3,7,2},{7,4,6,1,7,3,6,5}};
    }

    public FrameAnimator(final int x, final int y, final int se, final int s, final boolean b) {
        this.x = x;
        this.y = y;
        this.sequenceId = se;
        this.staticFrame = s;
        this.paused = false;
        // The default slice is 54 wide by 50 high. At scale 2 it is 108 by 108, so frame 7 then
        // starts at y = 756 instead of 350.
        frameHeight = 50;
        frameWidth = 54;
        if (BaseScreen.scale == 2) {
            frameHeight = 108;
            frameWidth = 108;
        }
    }

    public final void draw(final Graphics g) {
        // Nothing is drawn while the loader entry has index -1. Anchor 17 is Graphics.TOP |
        // HCENTER, so (x, y) is the slice's top centre.
        if (FrameLoader.get((short) 874).index != -1) {
            g.drawRegion(FrameLoader.get((short) 874).image, 0, this.currentFrame * frameHeight, frameWidth, frameHeight, 0, this.x, this.y, 17);
        }
    }

    public final void advanceFrame() {
        if (!this.paused) {
            // The index advances only on even canvas ticks, so each frame shows for two ticks. In
            // an 8-entry row, index 7 steps to 8, which exceeds 7, and wraps to 0.
            if (MainCanvas.frameTick % 2 == 0) {
                ++this.frameIndex;
                if (this.frameIndex > FrameAnimator.SEQUENCES[this.sequenceId].length - 1) {
                    this.frameIndex = 0;
                }
            }
            this.currentFrame = FrameAnimator.SEQUENCES[this.sequenceId][this.frameIndex];
        } else {
            this.currentFrame = this.staticFrame;
        }
    }

    /**
     * After this, SEQUENCES is null, so cinitclone must run again before any advanceFrame call.
     */
    public static void clears() {
        SEQUENCES = null;
        frameWidth = 0;
        frameHeight = 0;
    }
}
