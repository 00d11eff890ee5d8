package game2;

import javax.microedition.lcdui.Graphics;

/**
 * Kitchen cell for one recipe: it draws the dish and, when selected, shows the recipe's name.
 * Its action checks the ingredients and sends the cooking request.
 */
public final class PackageButton extends MenuItem {
	private final PackedData data;
	private final int selectedIndex;

	PackageButton(String label, Callback action, PackedData data, int selectedIndex) {
		super(label, action);
		this.data = data;
		this.selectedIndex = selectedIndex;
	}

	public final void paint(Graphics g, int x, int y) {
		LandView.findItemDef(this.data.level).draw(g, x + ItemGridMenu.cellSize / 2, y + ItemGridMenu.cellSize / 2);
	}

	public final void update() {
		if (this.selectedIndex == ItemGridMenu.selectedIndex) {
			ItemGridMenu.clearMessages();
			ItemGridMenu.addMessage(this.data.label);
		}
	}
}
