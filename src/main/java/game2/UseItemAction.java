/*
 * Callback that sends a use request for its item's id, then closes all open screens.
 */
package game2;

import game2.main.GameCore;

public final class UseItemAction implements Callback {
  private final ItemEntry3 item;

  UseItemAction(ItemEntry3 item) {
    this.item = item;
  }

  public final void run2() {
    CommandSender.getInstance().useItem(this.item.itemId);
    GameCore.closeAll();
  }
}
