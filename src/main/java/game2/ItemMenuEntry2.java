package game2;

import game2.main.GameCore;

import javax.microedition.lcdui.Graphics;

/**
 * Shop cell for a tool that runs its own action: it draws the tool and, when selected, shows its
 * name and its coin and gem prices.
 */
public final class ItemMenuEntry2 extends MenuItem {
	private final SpriteDef target;
	private final int selectedIndex;

	ItemMenuEntry2(String label, Callback action, SpriteDef target, int selectedIndex) {
		super(label, action);
		this.target = target;
		this.selectedIndex = selectedIndex;
	}

	public final void paint(Graphics g, int x, int y) {
		this.target.draw(g, x + ItemGridMenu.cellSize / 2, y + ItemGridMenu.cellSize / 2);
	}

	public final void update() {
		if (this.selectedIndex == ItemGridMenu.selectedIndex) {
			ItemGridMenu.clearMessages();
			ItemGridMenu.addMessage(this.target.label);
			ItemGridMenu.addMessage(Strings.priceLabel + GameCore.formatPrice(this.target.width, this.target.height, false));
		}
	}
}
