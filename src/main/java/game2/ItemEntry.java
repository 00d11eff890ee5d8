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
    Globals.itemIcons[this.item.itemSlot].draw(g, x + MenuScreen.cellSize / 2, y + MenuScreen.cellSize / 2, 3);
  }

  public final void onSelect() {
    if (this.mode == MenuScreen.selectedIndex || MenuScreen.detailMode) {
      MenuScreen.clearMessages();
      MenuScreen.addMessage(this.item.itemName);
      MenuScreen.addMessage(Texts.itemPrefix + this.item.itemValues[0] + Texts.suffix);
      MenuScreen.addMessage(Texts.valuePrefix + GameCore.formatValue(GameMidlet.player.stats[0]) + Texts.suffix);
    }

  }
}
