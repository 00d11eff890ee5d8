/*
 * Moves a unit between random targets until updateFrame flags it while a selection exists, then
 * walks it to the shared anchor and reports its arrival to GameState. The static anchor,
 * instanceCount and selectedId are shared by every instance.
 */
package unnamed;

public final class FarmActor extends TimedUnit {
	static {Static.regClass(149); cinitclone(); }

	public static void cinitclone() {
		instanceCount = 0;
		selectedId = -1;
	}
	
	public FarmActor() {}

	public static Position anchor;
	public static byte instanceCount;
	public static short selectedId;

	public FarmActor(int i1, byte b) {
		super(0, 0, i1, b);
		instanceCount++;
	}

	// Pick new random target position
	public final void showNextMessage() {
		// X starts 24 pixels per column past the left columns plus three, so with no left columns
		// it starts at 72.
		int xOffset = (GameState.leftColumns + 3) * 24;
		int xRange = (ScreenInfo.screenWidth - GameState.sidebarWidth - GameState.leftColumns - 5) * 6;
		// Both random values are shifted left by two, so targets fall on a 4-pixel grid.
		setTarget(xOffset + ((MathUtil.nextInt(xRange) << 2)), 48 + ((MathUtil.nextInt(30) << 2)));
	}

	// Update entity frame state
	public final void updateFrame() {
		if (selectedId == -1) {
			isDisabled = false;
			return;
		}
		// A selection exists here, so an active unit switches into anchor-seeking mode.
		if (isActive && !isDisabled) {
			isDisabled = true;
			return;
		}
	}

	// Initialize target
	public final void prepareTarget() {
		target = new Position();
		pickRandomTarget();
	}

	// Move to the anchor, or select random position to move to
	public final void pickRandomTarget() {
		if (isDisabled) {
			stepSize = 2;
			target = anchor;
			return;
		}
		target = new Position(288 + (MathUtil.nextInt(126) << 2), 24 + (MathUtil.nextInt(36) << 2));
	}

	// Update movement behavior
	public final void resetMovement() {
		if (!isDisabled && MathUtil.nextBit() == 0) {
			waitTicks = 200;
		}
		// Arrival counts within distance 18 of the anchor: the unit then rests 200 ticks, and
		// GameState gets the selection and turn.
		if (isDisabled && MathUtil.distance(anchor.x, anchor.y, posX, posY) < 18) {
			isDisabled = false;
			isActive = false;
			waitTicks = 200;
			GameState.current();
			GameState.handleArrival(selectedId, activeTurn);
		}
		super.resetMovement();
	}

	public static void clears() {
		anchor = null;
		instanceCount = 0;
		selectedId = 0;
	}
}
