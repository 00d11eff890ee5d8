package game2;

/**
 * City menu entry that asks for the city building's details (LandView.onActionButton 14).
 */
public final class IconButton extends MenuItem {
	/**
	 * Only a label; command 14 carries no argument.
	 */
	IconButton(String label) {
		super(label, 14);
	}
}
