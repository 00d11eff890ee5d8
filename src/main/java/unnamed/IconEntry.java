package unnamed;

import javax.microedition.lcdui.Graphics;

// Menu item with sprite icon
public final class IconEntry extends MenuItem {
	private final SpriteData sprite;  // Sprite to display

	IconEntry(String name, Action action, SpriteData sprite) {
		super(name, action);
		this.sprite = sprite;
	}

	/**
	 * Draws centered on (x, y) itself, with no half-slot offset as in ItemSlot.
	 */
	public final void drawIcon(Graphics g, int x, int y) {
		// Draw centered at position
		FrameLoader.drawImage(
			g, sprite.imageId,  
			x, y,
			Graphics.VCENTER | Graphics.HCENTER);
	}
}
