/*
 * A menu entry bound to one unit by its index into UnitData.units. paint draws that unit's icon
 * centred in a tile, and show fills the Scene text lines with the unit's details.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.MainCanvas;

public final class IconItem extends MenuItem {
    private final int itemIndex;

    public IconItem(String label, Action action, int itemIndex) {
        super(label, action);
        this.itemIndex = itemIndex;
    }

    
    public final void paint(Graphics g, int x, int y) {
        // Adding half of Scene.tileSize to x and y centres the icon in the tile whose top-left
        // corner is given.
        UnitData.units[this.itemIndex].drawIcon(g, 7, x + Scene.tileSize / 2, y + Scene.tileSize / 2, 3);
    }

    
    public final void show() {
        // Details are written only while the menu is open and this entry's index is the selected
        // one; otherwise the scene is left untouched.
        if (this.itemIndex == Scene.selectedIndex && Scene.menuOpen) {
            Scene.clear();
            Scene.addLine(new StringBuffer().append(UnitData.units[this.itemIndex].name).append("(").append(UnitData.units[this.itemIndex].level).append(Localization.levelText).append(")").toString());
            Scene.addLine(new StringBuffer().append(Localization.positionLabel).append(MainCanvas.formatPosition(UnitData.units[this.itemIndex].position[0], UnitData.units[this.itemIndex].position[1], false)).toString());
            Scene.addLine(new StringBuffer().append(Localization.statLabels[2]).append(": ").append(UnitData.units[this.itemIndex].capacity).toString());
            // The slot line appears only for owned units, looking up the owner's frame by ownerId.
            if (UnitData.units[this.itemIndex].hasOwner) {
                SpriteFrame newF = GameState.getSpriteFrame(UnitData.units[this.itemIndex].ownerId);
                Scene.addLine(new StringBuffer().append(Localization.slotLabel).append(": ").append(newF.label).toString());
            }

            Scene.addLine(new StringBuffer().append(Localization.costLabel).append(": ").append(MainCanvas.formatTime(UnitData.units[this.itemIndex].remaining)).toString());
            Scene.addLine(Events.getLog());
        }
    }
}
