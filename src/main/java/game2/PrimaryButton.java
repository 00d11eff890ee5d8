package game2;

/**
 * Plot menu entry that waters the plot under the cursor (LandView.onActionButton 1).
 */
public final class PrimaryButton extends MenuItem {
	PrimaryButton(String label) {
		super(label, 1);
	}
}
