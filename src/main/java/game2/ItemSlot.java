/*
 * A grid menu entry bound to one element of LandView.placedItems. paint draws that item's sprite
 * definition centred in an ItemGridMenu cell. update, while the menu needs a redraw and this slot
 * is selected, replaces the menu messages with the item's label and a count line.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class ItemSlot extends MenuItem
{
  private ItemEntry3 item;
  private final int slotIndex;

  ItemSlot(String label, int id, int slotIndex)
  {
    super(label, 13, id);
    this.slotIndex = slotIndex;
    // The item is read once here, so slotIndex must already be valid in placedItems.
    this.item = ((ItemEntry3)LandView.placedItems.elementAt(slotIndex));
  }

  public final void paint(Graphics graphics, int x, int y)
  {
    LandView.findItemDef(this.item.itemId).draw(graphics, x + ItemGridMenu.cellSize / 2, y + ItemGridMenu.cellSize / 2);
  }

  public final void update()
  {
    // The menu index counts past the getPlacedItems() entries, so that size is subtracted before
    // comparing with slotIndex.
    if ((ItemGridMenu.needsRedraw) && (this.slotIndex == ItemGridMenu.selectedIndex - LandView.getPlacedItems().size()))
    {
      ItemGridMenu.clearMessages();
      ItemGridMenu.addMessage(LandView.findItemDef(this.item.itemId).label);
      SpriteDef definition = LandView.findItemDef(this.item.itemId);
      int count = this.item.itemCount;
      // Definitions with target 4 or 1 subtract the size of workerSprites[1] or [0]; 5 owned with
      // 2 workers shows 3.
      if (definition.target == 4)
        count -= LandView.workerSprites[1].size();
      else if (definition.target == 1)
        count -= LandView.workerSprites[0].size();
      ItemGridMenu.addMessage(new StringBuffer(String.valueOf(Strings.priceMessage)).append(count).toString());
    }
  }
}
