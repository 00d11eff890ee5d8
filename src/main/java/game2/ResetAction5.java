package game2;

/**
 * Confirmed reset of the player's own farm.
 */
public final class ResetAction5 implements Callback {
	ResetAction5() {
	}

	public final void run2() {
		Client.getInstance().requestReset(LandView.currentLandId);
	}
}
