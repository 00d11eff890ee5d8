/*
 * Draws a vertical scroll thumb for a scrolled list: setRange sizes it, setScroll moves it and
 * draw paints it, all through one lazily created shared instance that clears drops.
 */
package game2;

import javax.microedition.lcdui.Graphics;

import game2.main.GameCore;

public final class ScrollBar {
	static {
		Static.regClass(143);
		cinitclone();
	}
	
	private int viewHeight;
	private int totalHeight;
	private int thumbHeight;
	private int thumbY;
	private int touchStartY;
	private int touchY;
	private boolean hidden = false;
	private static ScrollBar instance;	
	
	public static ScrollBar get() {
		if (instance == null)
			instance = new ScrollBar();
		return instance;
	}
	
	public final void setRange(int total, int viewSize) {
		if (total < viewSize) {
			hidden = true;
			return;
		}
		hidden = false;
		totalHeight = total;
		viewHeight = viewSize;
		// Thumb length is the view size squared over the total. View 200 and total 400 give 100,
		// and a zero result becomes 1.
		thumbHeight = viewSize * viewSize / total;
		if (thumbHeight <= 0)
			thumbHeight = 1;
	}
	
	public final void setScroll(int dy, int touchY) {
		touchStartY = dy;
		this.touchY = touchY;
		if (!hidden &&
			(GameUtil2.abs(touchY - touchStartY) > 5
			|| GameCore.gridCursor.velocityX != 0 || GameCore.gridCursor.dragging))
			thumbY = dy * 100 / (totalHeight * 100 / 100) * (viewHeight * 100 / 100);
	}
	
	public final void draw(Graphics g, int x) {
		if (!hidden &&
			(GameUtil2.abs(touchY - touchStartY) > 5
			|| GameCore.gridCursor.velocityX != 0 || GameCore.gridCursor.dragging)) {
			g.setColor(theme.getThemeColor3());
			g.setClip(x - 1, -1, 6, viewHeight + 2);
			g.fillRect(x, 0 + thumbY / 100, 4, thumbHeight);
		}
	}

	public static void cinitclone() {
	}

	public static void clears() {
		instance = null;
	}
}
