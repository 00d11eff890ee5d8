package game2;

import game2.main.GameCore;

import javax.microedition.lcdui.Graphics;

/**
 * Farm shop cell of kind 8 for an animal: it draws the grown animal and, when selected, shows its
 * name and its coin and gem prices. TemplateMenuEntry is the same cell with its own action.
 */
public class DetailItem extends MenuItem {
	private final ItemInfo info;

	DetailItem(String label, int id, ItemInfo info, int selectedIndex) {
		// Kind 8 marks the farm shop cell; the id is what the shop acts on.
		super(label, 8, id);
		this.info = info;
	}

	DetailItem(String label, Callback action, ItemInfo info, int selectedIndex) {
		super(label, action);
		this.info = info;
	}

	public final void paint(Graphics g, int x, int y) {
		// The sheet is a vertical strip of info.level frames; only the first frame is drawn.
		Frame frame = Globals.getFrame(this.info.skills[2]);
		// frameIndex -1 means the picture has not arrived; the cell stays blank until it does.
		if (frame.frameIndex != -1) {
			// Divides the sheet height by info.level to get one frame's height, so info.level must
			// be at least 1.
			g.drawRegion(frame.image, 0, 0, frame.width, frame.height / this.info.level, 0, x + ItemGridMenu.cellSize / 2, y + ItemGridMenu.cellSize / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	public final void update() {
		// The cell's own place on the page, after the cells listed before it (the seeds).
		if (ItemGridMenu.getInstance().pages[ItemGridMenu.pageIndex].indexOf(this) == ItemGridMenu.selectedIndex) {
			ItemGridMenu.clearMessages();
			ItemGridMenu.addMessage(this.info.title);
			// stats[0] and stats[1] hold the two prices read by GameData.loadConfig.
			ItemGridMenu.addMessage(Strings.priceLabel + GameCore.formatPrice(this.info.stats[0], this.info.stats[1], false));
		}
	}
}
