/*
 * Grid menu cell for one inventory item. paint centers the item's slot frame in a cellSize square.
 * update, while this entry's mode matches the grid's selected index, replaces the grid's message
 * lines with the item name, its first value and the player's first currency.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import javax.microedition.lcdui.Graphics;

public final class ItemEntry extends MenuItem {
  private final ItemEntry3 item;
  private final int mode;

  ItemEntry(String label, Callback callback, ItemEntry3 item, int mode) {
    super(label, callback);
    this.item = item;
    this.mode = mode;
  }

  public final void paint(Graphics g, int x, int y) {
    Globals.frames[this.item.itemSlot].draw(g, x + ItemGridMenu.cellSize / 2, y + ItemGridMenu.cellSize / 2, 3);
  }

  public final void update() {
    if (this.mode == ItemGridMenu.selectedIndex) {
      ItemGridMenu.clearMessages();
      ItemGridMenu.addMessage(this.item.itemName);
      ItemGridMenu.addMessage(Strings.itemPrefix + this.item.itemValues[0] + Strings.suffix);
      ItemGridMenu.addMessage(Strings.valuePrefix + GameCore.formatValue(GameMidlet.player.currencies[0]) + Strings.suffix);
    }

  }
}
