/*
 * A menu item that draws a unit type's icon centred in a grid cell. When activated, it replaces
 * the scene's text items with the unit's name and cost, its size range, its description and the
 * next event line.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.MainCanvas;

public final class InfoItem extends MenuItem {
   private final int index;
   private final UnitType item;

   public InfoItem(String label, Action action, UnitType item, int index) {
      super(label, action);
      this.item = item;
      this.index = index;
   }

   public final void draw(Graphics graphics, int x, int y) {
      FrameLoader.drawIcon(graphics, this.item.iconId, x + Scene.cellSize / 2, y + Scene.cellSize / 2, 3);
   }

   public final void activate() {
      // Acts only for one index: with itemCount 12 and 10 UnitData entries, only the item with
      // index 2 responds, and only once the scene is ready.
      if(this.index == Scene.itemCount - UnitData.entries.length && Scene.ready) {
         Scene.clearItems();
         Scene.addItem(this.item.name + "(" + this.item.cost + Localization.suffix + ")");
         Scene.addItem(Localization.headerLabel + MainCanvas.formatRange(this.item.size[0], this.item.size[1], false));
         Scene.addItem(this.item.description);
         Scene.addItem(Events.nextEvent());
      }
   }
}
