/*
 * Keeps a single shared scroll offset for a tile map view and moves it toward a target position
 * that is computed from a followed Walker, the map size and the screen size. updateBounds must run
 * first: it sets the zoomed tile size, the scroll limits and a starting target, and scrollTo and
 * follow read that tile size. After that, follow is called repeatedly; it eases the offset through
 * smoothScroll and re-aims the target. clampToBounds centres any axis where the whole map fits on
 * screen, and clears drops the instance and zeroes the statics so the next getInstance starts
 * fresh.
 */
package unnamed;

import main.MainCanvas;

public final class Camera {

	/**
	 * Lazily created by getInstance and set back to null by clears.
	 */
	private static Camera instance;
	public int scrollX;
	public int scrollY;
	public int targetX;
	public int targetY;
	/**
	 * Largest scroll on each axis, map size in pixels minus view size; set only by updateBounds.
	 */
	private int maxScrollX;
	private int maxScrollY;
	/**
	 * Compared in follow against the clock in tenths of a second; scrollTo sets it to 0 so
	 * follow's timer test passes on the next call.
	 */
	public long lastFollowTime;
	private int deltaX;
	/**
	 * Carries over between frames: the part above the low 4 bits is applied as pixels, and only
	 * the low 4 bits (0..15) are kept.
	 */
	private int velocityX;
	private int deltaY;
	private int velocityY;
	/**
	 * Horizontal lead added to or taken from the walker's x in follow; updateBounds overwrites it
	 * with a tenth of the view width.
	 */
	private static int edgeMargin;
	/**
	 * Pixel size of one tile at the current zoom. It is 0 until updateBounds runs and again after
	 * clears, which makes every limit that uses it equal to minus the view size.
	 */
	private static int tileSize;
	public static boolean boundsLocked;
	public static boolean followPaused;
	public Walker target;

	static {
		Static.regClass(105);
		cinitclone();
	}

	public static void cinitclone() {
		boundsLocked = false;
	}

	public static Camera getInstance() {
		if(instance == null) {
			instance = new Camera();
		}

		return instance;
	}

	public static void setEdgeMargin(int margin) {
		edgeMargin = margin;
	}

	/**
	 * Does nothing when no target is set. scrollX jumps to the new target, but scrollY is only
	 * capped, so vertical motion is left to smoothScroll.
	 */
	public final void updateBounds(int mapId) {
		if(target != null) {
			followPaused = false;
			tileSize = Display2.zoomFactor * BaseScreen.tileScale;
			edgeMargin = MainCanvas.viewWidth / 10;
			// The walker is placed viewX pixels from the left edge; the map's left and right ends
			// hold the view against the map edge instead.
			if(target.tileX * BaseScreen.tileScale > MainCanvas.viewX) {
				if(target.tileX * BaseScreen.tileScale < Display2.mapWidthTiles * tileSize - MainCanvas.viewX - tileSize) {
					targetX = target.tileX * BaseScreen.tileScale - MainCanvas.viewX;
				} else {
					targetX = Display2.mapWidthTiles * tileSize - MainCanvas.viewWidth;
					if(targetX < 0) {
						targetX = 0;
					}
				}
			} else {
				targetX = 0;
			}

			// A view wider than the map gets a negative centring offset, e.g. view 240 and map 10
			// tiles of 16 give targetX = -(240 - 160) / 2 = -40.
			if(MainCanvas.viewWidth > Display2.mapWidthTiles * tileSize) {
				targetX = -(MainCanvas.viewWidth - Display2.mapWidthTiles * tileSize) / 2;
			}

			// Vertical centring happens only for the four listed map ids; any other map aims at
			// its bottom edge.
			if(MainCanvas.viewHeight > Display2.mapHeightTiles * tileSize && (mapId - 1 == 57 || mapId - 1 == 58 || mapId - 1 == 59 || mapId - 1 == 108)) {
				targetY = -(MainCanvas.viewHeight - Display2.mapHeightTiles * tileSize) / 2;
			} else {
				targetY = Display2.mapHeightTiles * tileSize - MainCanvas.viewHeight;
			}

			maxScrollX = Display2.mapWidthTiles * tileSize - MainCanvas.viewWidth;
			maxScrollY = Display2.mapHeightTiles * tileSize - MainCanvas.viewHeight;
			scrollX = targetX;
			if(scrollX < 0) {
				scrollX = 0;
			}

			if(scrollX > maxScrollX) {
				scrollX = maxScrollX;
			}

			if(scrollY > maxScrollY) {
				scrollY = maxScrollY;
			}

			if(targetY > maxScrollY) {
				targetY = maxScrollY;
			}

		}
	}

	public final void snapToTarget() {
		scrollX = targetX;
		scrollY = targetY;
	}

	// Eases toward the target; the low 4 bits of the velocity carry the fractional remainder.
	public final void smoothScroll() {
		// While boundsLocked is set, x is not eased toward the target; it is only kept within the
		// map width.
		if(!boundsLocked) {
			if(scrollX != targetX) {
				// The doubled gap is added to velocity and velocity / 16 pixels are applied, so
				// each frame covers about an eighth of the gap. With a gap of 100 and velocity 0:
				// velocity 200, move 12, remainder 8; next frame the gap is 88, velocity 184, move
				// 11.
				deltaX = targetX - scrollX << 1;
				velocityX += deltaX;
				scrollX += velocityX >> 4;
				velocityX &= 15;
				if(scrollX < 0) {
					scrollX = 0;
				}

				if(scrollX > maxScrollX) {
					scrollX = maxScrollX;
				}
			}
		} else {
			if(scrollX < 0) {
				scrollX = 0;
			}

			if(scrollX > Display2.zoomFactor * Display2.mapWidthTiles * BaseScreen.tileScale - MainCanvas.viewWidth) {
				scrollX = Display2.mapWidthTiles * Display2.zoomFactor * BaseScreen.tileScale - MainCanvas.viewWidth;
			}
		}

		// y is capped only above, so a negative centring offset set by clampToBounds survives; it
		// also stays because this block runs only while scroll and target differ.
		if(scrollY != targetY) {
			deltaY = targetY - scrollY << 1;
			velocityY += deltaY;
			scrollY += velocityY >> 4;
			velocityY &= 15;
			if(scrollY > maxScrollY) {
				scrollY = maxScrollY;
			}
		}
	}

	public final void scrollTo(int x, int y) {
		lastFollowTime = 0L;
		// Turns a world point into a top-left offset by taking away the view origin, then clamps x
		// to the map and caps y.
		targetX = x - MainCanvas.viewX;
		targetY = y - MainCanvas.viewY;
		if(targetX < 0) {
			targetX = 0;
		}

		if(targetX > Display2.mapWidthTiles * tileSize - MainCanvas.viewWidth) {
			targetX = Display2.mapWidthTiles * tileSize - MainCanvas.viewWidth;
		}

		if(targetY > Display2.mapHeightTiles * tileSize - MainCanvas.viewHeight) {
			targetY = Display2.mapHeightTiles * tileSize - MainCanvas.viewHeight;
		}

		clampToBounds();
	}

	public final void reset() {
		int origin = targetX = 0;
		scrollX = 0;
		scrollY = 0;
		targetY = origin;
	}

	/**
	 * The target must be non-null, because nothing checks it here. Easing runs on every call, and
	 * re-aiming only when at least 20 tenths of a second separate the clock from lastFollowTime
	 * and following is not paused.
	 */
	public final void follow() {
		smoothScroll();
		if(System.currentTimeMillis() / 100L - lastFollowTime >= 20L && !followPaused) {
			// A walker with initialSpeed 0 gets the margin added; every other speed gets it taken
			// away.
			if(target.initialSpeed == 0) {
				targetX = target.tileX * BaseScreen.tileScale + edgeMargin - MainCanvas.viewX;
			} else {
				targetX = target.tileX * BaseScreen.tileScale - edgeMargin - MainCanvas.viewX;
			}

			targetY = (target.tileY + ((Walker)target).cooldown) * BaseScreen.tileScale - (MainCanvas.viewHeight - (MainCanvas.viewY - tileSize));
			// Near the left end, a walker at the default speed pins the view to x 0; any other
			// speed instead pins it to the right limit when near the right end.
			if(target.initialSpeed == Walker.defaultSpeed) {
				if(target.tileX * BaseScreen.tileScale < MainCanvas.viewX) {
					targetX = 0;
				}
			} else if(target.tileX * BaseScreen.tileScale > Display2.mapWidthTiles * tileSize - MainCanvas.viewX) {
				targetX = Display2.mapWidthTiles * tileSize - MainCanvas.viewWidth;
			}

			clampToBounds();
		}
	}

	// Centres the view on any axis where the map is smaller than the screen.
	private void clampToBounds() {
		// Scroll and target are set together, so the centred axis snaps at once instead of easing.
		if(Display2.selectedIndex >= 0 && Display2.selectedIndex < Display2.slotFlags.length && Display2.slotFlags[Display2.selectedIndex] == -1 && Display2.overlay == null && MainCanvas.viewHeight > Display2.mapHeightTiles * tileSize) {
			scrollY = targetY = -(MainCanvas.viewHeight - Display2.mapHeightTiles * tileSize) / 2;
		}

		if(MainCanvas.viewWidth > Display2.mapWidthTiles * tileSize) {
			scrollX = targetX = -(MainCanvas.viewWidth - Display2.mapWidthTiles * tileSize) / 2;
		}

	}

	public static void clears() {
		// Dropping the instance means getInstance builds a new one with zeroed offsets and no
		// target.
		instance = null;
		edgeMargin = 0;
		tileSize = 0;
		boundsLocked = false;
		followPaused = false;
	}
}
