package game2;

import game2.main.GameCore;

/**
 * Clears the selection and sets the saved X and Y to -1, then returns to the home screen.
 */
public final class ResetAction6 implements Callback {
	private MapScreen screen;

	ResetAction6(MapScreen screen) {
		this.screen = screen;
	}

	public final void run2() {
		MapScreen.resetSelectionFor(this.screen);
		MapScreen.setSavedY(this.screen, -1);
		MapScreen.setSavedX(this.screen, -1);
		GameCore.returnToMain();
	}
}
