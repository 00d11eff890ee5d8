package game2;

import game2.main.GameCore;

import javax.microedition.lcdui.Graphics;

/**
 * Frames come from a vertical strip in def 874's image; frame n starts at y = n * spriteHeight.
 */
public final class Animation {
	private int x;

	private int frame;

	private int currentFrame;

	private int y;

	private int sequence;

	int fixedFrame;

	private static int[][] frameSequences;

	boolean paused;

	private static byte spriteWidth;

	private static byte spriteHeight;

	static {
		Static.regClass(79);
		cinitclone();
	}

	public static void cinitclone() {
		// Unset slots stay 0, so sequence 0 is {6,0,7,1,6,2,7,3}.
		int[][] arr = new int[3][];
		int[] arr1 = new int[8];
		arr1[0] = 6;
		arr1[2] = 7;
		arr1[3] = 1;
		arr1[4] = 6;
		arr1[5] = 2;
		arr1[6] = 7;
		arr1[7] = 3;
		arr[0] = arr1;
		arr[1] = new int[] { 6, 5, 7, 4, 6, 3, 7, 2 };
		arr[2] = new int[] { 7, 4, 6, 1, 7, 3, 6, 5 };
		frameSequences = arr;
	}

	public Animation(int x, int y, int sequence, int frame, boolean paused) {
		this.x = x;
		this.y = y;
		this.sequence = sequence;
		this.fixedFrame = frame;
		this.paused = false;
		// The cell size is static and shared, and every constructor resets it: 54x50, or 108x108
		// when Scale.factor is 2.
		spriteHeight = (byte) 50;
		spriteWidth = (byte) 54;
		if (Scale.factor == 2) {
			spriteHeight = (byte) 108;
			spriteWidth = (byte) 108;
		}
	}

	public final void paint(Graphics g) {
		// Nothing is drawn until def 874 has an image index.
		if (Globals.getFrame((short) 874).frameIndex != -1) {
			int w = spriteWidth;
			int h = spriteHeight;
			int fy = this.currentFrame * spriteHeight;
			g.drawRegion((Globals.getFrame((short) 874)).image, 0, fy, w, h, 0, this.x, this.y, 17);
		}
	}

	public final void update() {
		if (!this.paused) {
			// Steps on every second frame and wraps to 0 after the last entry. While paused,
			// fixedFrame is shown instead.
			if (GameCore.frameCount % 2 == 0) {
				this.frame++;
				if (this.frame > frameSequences[this.sequence].length - 1) {
					this.frame = 0;
				}
			}
			this.currentFrame = frameSequences[this.sequence][this.frame];
		} else {
			this.currentFrame = this.fixedFrame;
		}
	}

	public static void clears() {
		frameSequences = null;
		spriteWidth = (byte) 0;
		spriteHeight = (byte) 0;
	}
}
