package game2;

/**
 * Shop cell for an animal that runs its own action: it draws the grown animal and, when selected,
 * shows its name and its coin and gem prices, as DetailItem does.
 */
public final class TemplateMenuEntry extends DetailItem {
	/**
	 * Adds nothing to DetailItem; every argument passes straight through unchanged.
	 */
	TemplateMenuEntry(String label, Callback action, ItemInfo info, int selectedIndex) {
		super(label, action, info, selectedIndex);
	}
}
