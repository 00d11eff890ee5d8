package game2;

/**
 * Animal menu entry that sells the selected animal (LandView.onActionButton 2).
 */
public final class SellOption extends MenuItem {
	SellOption(String label) {
		super(label, 2);
	}
}
