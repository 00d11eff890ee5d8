package game2;

/**
 * Claims the finished dish, or pays to finish it at once while it is still cooking
 * (LandView.onCommand 2).
 */
public final class CardGroupButton extends MenuItem {
	CardGroupButton(String label, LandView handler) {
		super(label, 2, handler);
	}
}
