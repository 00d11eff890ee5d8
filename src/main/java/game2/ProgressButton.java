/*
 * Grid menu cell for a record. It paints the item sprite centred with a two-layer bar beneath it.
 * When it is the selected entry and the grid flags a redraw, it fills the message area with the
 * condition, the prefixed name, any record text, and one stat line.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class ProgressButton extends MenuItem {
	private final Record record;
	private final int index;
	private final int mode;

	ProgressButton(String text, Callback callback, Record record, int index, int mode) {
		super(text, callback);
		this.record = record;
		this.index = index;
		this.mode = mode;
	}

	public final void paint(Graphics g, int x, int y) {
		Drawable2 item = Globals.getItem(this.record.id);
		item.drawSprite(g, x + ItemGridMenu.cellSize / 2, y + ItemGridMenu.cellSize / 2, 3);
			
		ScrollList.fillBox(x + 3, y + ItemGridMenu.cellSize - 3 * Scale.factor, ItemGridMenu.cellSize - 5, 2 * Scale.factor, 1, g);
		// The bar is a back fill across the full width, then a fill shortened by kind percent. For
		// example, cellSize 45 gives width 40, and kind 25 leaves 40 - 10 = 30.
		ScrollList.fillBox(x + 3, y + ItemGridMenu.cellSize - 3 * Scale.factor, ItemGridMenu.cellSize - 5 - this.record.kind * (ItemGridMenu.cellSize - 5) / 100, 2 * Scale.factor, 11907085, g);
	}

	public final void update() {
		Drawable2 item;
		// Both conditions are needed, so only the selected entry writes, and only on a frame the
		// grid marks for redraw.
		if (ItemGridMenu.needsRedraw && this.index == ItemGridMenu.selectedIndex) {
			item = Globals.getItem(this.record.id);
			ItemGridMenu.clearMessages();
			// Condition is shown as 100 minus kind, so kind 25 reads "75%".
			ItemGridMenu.addMessage(new StringBuffer(String.valueOf(Strings.conditionLabel)).append(100 - this.record.kind).append("%").toString());
			String menu = "";
			// Only alignX 20 and 10 add a prefix; any other value leaves the name unprefixed.
			if (item.alignX == 20) {
				menu = Strings.prefix20;
			} else if (item.alignX == 10) {
				menu = Strings.prefix10;
			}
			
			ItemGridMenu.addMessage(new StringBuffer(String.valueOf(menu)).append(Globals.itemName(item)).toString());
			
			if (this.record.text != null && !this.record.text.equals("")) {
				ItemGridMenu.addMessage(this.record.text);
			}
			
			if (this.mode == 0) {
				ItemGridMenu.addMessage(new StringBuffer(String.valueOf(Strings.statLabels[2])).append(": ").append(Globals.itemDetail(item)).toString());
			} else if (item.layer != -2) {
				byte value;
				if (item.layer >= 0) {
					value = ((SpriteFrame2) Globals.getItem(item.layer)).mode;
				} else {
					value = ((SpriteFrame2) item).mode;
				}
				
				ItemGridMenu.addMessage(new StringBuffer(String.valueOf(Strings.statLabels[2])).append(": ").append(value).toString());
			}
		}
	}
}
