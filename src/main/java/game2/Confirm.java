package game2;

/**
 * Answers yes to a question the server asked about the farm (LandView.confirmAction).
 */
public final class Confirm implements Callback {
	private final byte type;

	Confirm(byte type) {
		this.type = type;
	}

	public final void run2() {
		// The land is read when the answer is given, not when the question arrived.
		Client.getInstance().requestConfirm(LandView.currentLandId, this.type);
	}
}
