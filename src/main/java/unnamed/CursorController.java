/*
 * Moves a selection index over a grid of cells from arrow keys and touch drags, keeping a scroll
 * target and a view position for it. setup must run first to fix the grid sizes and scroll limits.
 * update then runs once per tick: it handles keys, a post-tap cooldown, touch start, drag, and
 * release with fling, and it reports selections to the current scene. The target and view
 * positions are static, so every instance shares them, and clears resets them.
 */
package unnamed;

import main.MainCanvas;

public final class CursorController {
	private int mapWidth;
	private int viewWidth;
	private int columns;
	private int rows;
	private int cellWidth;
	private int cellHeight;
	private int gridX;
	public int gridY;
	private int itemCount;
	private int index;
	public int originX;
	public static int targetX;
	public int originY;
	public static int targetY;
	public int maxScrollX;
	public int maxScrollY;
	public boolean active;
	public int viewHeight;
	public int rowsVisible;
	public int cursorRow;
	private long touchStartTime;
	private long tickCount;
	private int savedX;
	private int savedY;
	private int lastTouchX;
	private int lastTouchY;
	public static int viewX;
	public static int viewY;
	private boolean moved;
	public int dragDx;
	public int dragDy;
	public boolean dragging;
	private long lastTouchTime;
	private long lastTouchTime2;
	private int savedTouchX;
	private int savedTouchY;
	private int cooldown;
	
	public CursorController() {
		active = false;
		tickCount = 0L;
		savedX = 0;
		savedY = 0;
		dragging = false;
		lastTouchTime = 0L;
		lastTouchTime2 = 0L;
	}
	
	public final void setup(int gridX_, int gridY_, int cellWidth_, int cellHeight_,
	    int mapWidth_, int mapHeight_, int viewHeight_, int viewWidth_, int totalItems) {
		gridX = gridX_;
		gridY = gridY_;
		rows = mapHeight_ / cellHeight_;
		columns = mapWidth_ / cellWidth_;
		itemCount = totalItems;
		cellWidth = cellWidth_;
		cellHeight = cellHeight_;
		mapWidth = mapWidth_;
		viewWidth = viewWidth_;
		viewHeight = viewHeight_;
		index = 0;
		targetX = 0;
		viewX = 0;
		// Each limit is a map size minus a view size, floored at 0 when the map is smaller than
		// the view.
		maxScrollX = mapHeight_ - viewWidth;
		if (maxScrollX < 0)
			maxScrollX = 0;
		targetY = 0;
		viewY = 0;
		maxScrollY = mapWidth_ - viewHeight;
		if (maxScrollY < 0)
			maxScrollY = 0;
		active = true;
		tickCount = 0L;
	}
	
	public final void setIndex(int i) {
		index = i;
		clampToGrid();
	}
	
	public final void update() {
		int currentScrollX;
		int currentScrollY;
		tickCount++;
		moved = false;
		// Only one direction is honoured per tick, checked in the order 8, 2, 6, 4. Stepping past
		// either end wraps to the other end.
		if (MainCanvas.keys[8]) {
			index += columns;
			if (index >= itemCount)
				index = 0;
		} else if (MainCanvas.keys[2]) {
			index -= columns;
			if (index < 0)
				index = itemCount - 1;
		} else if (MainCanvas.keys[6]) {
			index++;
			if (index >= itemCount)
				index = 0;
		} else if (MainCanvas.keys[4]) {
			index--;
			if (index < 0)
				index = itemCount - 1;
		}
		if (MainCanvas.keys[4] || MainCanvas.keys[6] ||
		    MainCanvas.keys[8] || MainCanvas.keys[2]) {
			moved = true;
			MainCanvas.scene.select(index, false);
			MainCanvas.keys[4] = false;
			MainCanvas.keys[6] = false;
			MainCanvas.keys[8] = false;
			MainCanvas.keys[2] = false;
		}
		if (moved)
			clampToGrid();
		// Touch handling is skipped entirely while a popup or dialog is open.
		if (MainCanvas.popup != null || MainCanvas.dialog != null)
			return;
		if (cooldown > 0) {
			cooldown--;
			// A short tap sets this cooldown. The confirming select(index, true) fires when the
			// cooldown runs out, unless the default scene is showing.
			if (cooldown == 0 && MainCanvas.scene != Scene.defaultScene)
				MainCanvas.scene.select(index, true);
			return;
		}
		if (MainCanvas.touchPending && MainCanvas.hitTest(gridX, gridY, mapWidth, viewWidth)) {
			savedTouchY = MainCanvas.startTouchX;
			savedTouchX = MainCanvas.startTouchY;
			MainCanvas.touchPending = false;
			// The press tick, the view position and the touch point are saved so later ticks can
			// measure movement from them.
			touchStartTime = tickCount;
			savedX = viewX;
			savedY = viewY;
			dragging = true;
			dragDx = 0;
			dragDy = 0;
		}
		if (dragging) {
			long elapsedTime = tickCount - touchStartTime;
			// Deltas are per tick, because the stored point is replaced by the current one on each
			// tick.
			int deltaX = savedTouchY - MainCanvas.currentTouchX;
			savedTouchY = MainCanvas.currentTouchX;
			int deltaY = savedTouchX - MainCanvas.currentTouchY;
			savedTouchX = MainCanvas.currentTouchY;
			if (MainCanvas.pointerDown) {
				// Every second tick the touch point and the time are sampled. On release they are
				// compared with this sample to estimate fling speed.
				if (tickCount % 2L == 0L) {
					lastTouchX = MainCanvas.currentTouchX;	
					lastTouchY = MainCanvas.currentTouchY;
					lastTouchTime = tickCount;
					lastTouchTime2 = tickCount;
				}
				dragDx = 0;
				dragDy = 0;
				// Dragging moves the target only while it lies strictly inside 0..maxScrollX. At
				// either end it is instead set from savedX plus half the screen width.
				if (targetX > 0 && targetX < maxScrollX) {
					targetX = savedX + deltaX;
					savedX = targetX;
				} else {
					targetX = savedX + MainCanvas.getWidth() / 2;
				}
				if (targetY > 0 && targetY < maxScrollY) {
					targetY = savedY + deltaY;
					savedY = targetY;
				} else {
					targetY = savedY + MainCanvas.getHeight() / 2;
				}
				viewX = targetX;
				viewY = targetY;
				// During the first 20 ticks the touched cell is selected. Take targetX 0, touch
				// 50, gridY 10 and cellHeight 20: that gives row 2. With 4 columns and column 1,
				// index = 9. The result is clamped to the last item and to 0..rows*columns-1.
				if (elapsedTime < 20L) {
					currentScrollX = (targetX + MainCanvas.currentTouchX - gridY) / cellHeight;
					currentScrollY = (targetY + MainCanvas.currentTouchY - gridX) / cellWidth;
					index = currentScrollX * columns + currentScrollY;
					if (index >= itemCount)
						index = itemCount - 1;
					if (index < 0)
						index = 0;
					if (index >= rows * columns)
						index = rows * columns - 1;
					MainCanvas.scene.select(index, false);
				}
				if (MathUtil.abs(MainCanvas.getWidth()) < BaseScreen.tapSlop * 10 &&
				    MathUtil.abs(MainCanvas.getHeight()) < BaseScreen.tapSlop * 10) {
					if (elapsedTime > 3L && elapsedTime < 8L) {
						MainCanvas.scene.setScrolling(false);
					}
				} else {
					MainCanvas.scene.setScrolling(true);
				}
			}
			if (MainCanvas.touchReleased) {
				dragging = false;
				// Fling speed is the distance over the ticks since the last sample, times 10: 60
				// pixels over 3 ticks gives 200. It needs more than 40 pixels, fewer than 20 ticks
				// and a target inside the scroll range.
				currentScrollX = (int)(tickCount - lastTouchTime);
				currentScrollY = lastTouchX - MainCanvas.currentTouchX;
				if (MathUtil.abs(currentScrollY) > 40 &&
				    currentScrollX < 20 && targetX > 0 && targetX < maxScrollX)
					dragDx = currentScrollY / currentScrollX * 10;
				int elapsedTime2 = (int)(tickCount - lastTouchTime2);
				int touchDy = lastTouchY - MainCanvas.currentTouchY;
				if (MathUtil.abs(touchDy) > 40 &&
				    elapsedTime2 < 20 && targetY > 0 && targetY < maxScrollY)
					dragDy = touchDy / elapsedTime2 * 10;
				lastTouchTime = -1L;
				lastTouchTime2 = -1L;
				if (MathUtil.abs(MainCanvas.getWidth()) < BaseScreen.tapSlop * 10 &&
				    MathUtil.abs(MainCanvas.getHeight()) < BaseScreen.tapSlop * 10) {
					// A press of at most 4 ticks defers the confirming select through a 5-tick
					// cooldown. A longer press confirms at once.
					if (elapsedTime <= 4L) {
						cooldown = 5;
						MainCanvas.scene.setScrolling(false);
					} else {
						MainCanvas.scene.select(index, true);
						if (MainCanvas.scene != Scene.defaultScene) {
							MainCanvas.scene.setScrolling(true);
						}
					}
				}
				MainCanvas.touchReleased = false;
			}
		}
	}
	
	private void clampToGrid() {
		if (MainCanvas.pointerDown)
			return;
		// Centres the target on the selected row. Index 9 with 4 columns, cells 20 high and a view
		// of 100 gives row 2, so 40 - 50 + 10 = 0, which is then clamped into 0..maxScrollX.
		targetX = index / columns * cellHeight - viewWidth / 2 + cellHeight / 2;
		if (targetX < 0)
			targetX = 0;
		if (targetX > maxScrollX)
			targetX = maxScrollX;
		// The view jumps straight to the target only in these cases. Otherwise only the target
		// changes.
		if (index / columns > rows - 1 || index / columns == 0)
			viewX = targetX;
		targetY = index % columns * cellWidth - viewHeight / 2 + cellWidth / 2;
		if (targetY < 0)
			targetY = 0;
		if (targetY > maxScrollY)
			targetY = maxScrollY;
		if (index % columns > columns - 1 ||
		    index % columns == 0)
			viewY = targetY;
	}
	
	static {
		Static.regClass(76);
		cinitclone();
	}
	
	public static void cinitclone() {
	}
	
	public static void clears() {
		viewX = 0;
		targetX = 0;
		viewY = 0;
		targetY = 0;
	}
}
