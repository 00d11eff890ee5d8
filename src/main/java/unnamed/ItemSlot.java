/*
 * Menu entry for one game item at a slot index; when its own item's key is -1 it uses the item
 * found by itemId instead. When it is the selected slot of a visible Scene, showDetails fills the
 * Scene with that item's lines, and drawIcon centres the item's picture in a Scene-sized cell.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.MainCanvas;

// Menu item showing a game item
public final class ItemSlot extends MenuItem {
	private GameItem item;          
	private short itemId;           
	private int slotIndex;       
	private int targetId;      

	public ItemSlot(Events units, String name, Icon action, 
			GameItem item, short itemId, int index, int targetId) {
		super(name, action);
		this.item = item;
		this.itemId = itemId;
		this.slotIndex = index;
		this.targetId = targetId;
	}

	public final void showDetails() {
		// Only the visible, selected slot writes details, so other slots never overwrite the
		// Scene.
		if (!Scene.visible || slotIndex != Scene.selectedIndex)
			return;
			
		GameItem displayItem = item;

		if (item.key == -1) {
			displayItem = FrameLoader.getItem(itemId);
		}

	
		// If the looked-up item also has key -1, nothing is shown.
		if (displayItem.key == -1)
			return;

		Events.select(displayItem);
		Scene.clear();
		Scene.addLine(displayItem.details);

		// Show coordinates when no target is set
		if (targetId == -1) {
			Scene.addLine(MainCanvas.formatCoords(
					displayItem.coords[0], displayItem.coords[1], false));
		}

		// Show name and gold
		if (displayItem.id == -1) {
			// Items whose id is -1 are cast to ItemFrame so their name can be shown.
			Scene.addLine(Localization.labels[0] 
					+ ((ItemFrame)displayItem).name);
		}
		Scene.addLine(Localization.goldLabel 
				+ GameMidlet.instance.gold);

		// Show level when events are enabled
		if (Events.enabled) {
			Scene.addLine(Localization.levelLabel 
					+ GameMidlet.instance.infoValues[3] + " " 
					+ Localization.formatValue());
		}
	}

	public final void drawIcon(Graphics g, int x, int y) {
		GameItem displayItem = item;
		
		if (item.key == -1) {	
			displayItem = FrameLoader.getItem(itemId);
		}
		
		if (displayItem.key != -1) {
			// Center the icon in slot
			displayItem.drawItem(g, 
					x + Scene.size / 2, 
					y + Scene.size / 2, 
					Graphics.VCENTER | Graphics.HCENTER);
		}
	}
}
