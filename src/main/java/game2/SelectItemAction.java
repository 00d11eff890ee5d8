/*
 * Callback that hands its stored item to the inventory's select method when run.
 */
package game2;

public final class SelectItemAction implements Callback {
  private Inventory list;
  private final ItemEntry3 item;

  SelectItemAction(Inventory list, ItemEntry3 item) {
    this.list = list;
    this.item = item;
  }

  public final void run2() {
    this.list.select(this.item);
  }
}
