package game2;

/**
 * City menu entry that builds the city building, or upgrades it once built (LandView.onActionButton 13).
 */
public final class ToggleIconButton extends MenuItem {
	ToggleIconButton(String label) {
		// Carries id 13 instead of a callback, so that id must stay in step with its handler.
		super(label, 13);
	}
}
