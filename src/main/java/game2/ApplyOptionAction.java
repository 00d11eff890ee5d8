/*
 * Callback that, when run, hands its stored LandView and ConstructionMarker to
 * LandView.confirmClear.
 */
package game2;

public final class ApplyOptionAction implements Callback {
	private LandView owner;
	private final ConstructionMarker option;

	ApplyOptionAction(LandView owner, ConstructionMarker option) {
		this.owner = owner;
		this.option = option;
	}

	public final void run2() {
		LandView.confirmClear(this.owner, this.option);
	}
}
