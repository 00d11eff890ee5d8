/*
 * A callback that looks up the shop entry at its index in LandView.shopItems and asks LandView to
 * confirm buying it by id and name.
 */
package game2;

public final class SelectItemTask
  implements Callback
{
  private int index;

  public SelectItemTask(int index)
  {
    this.index = index;
  }

  public final void run2()
  {
    ItemEntry3 entry = (ItemEntry3)LandView.shopItems.elementAt(this.index);
    LandView.getInstance().askBuy(entry.itemId, entry.itemName);
  }
}
