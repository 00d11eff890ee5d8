/*
 * Labelled map marker that bobs. update cycles frame through 0..7. paint draws the marker image,
 * an optional icon and the label, shifting the icon and label by frame/2, that is 0 to 3 units,
 * before scaling by drawLayer.
 */
package game2;

import game2.main.GameCore;

import javax.microedition.lcdui.Graphics;

public final class MapMarker extends MapEntity {
  private String label;
  private byte frame;

  public MapMarker(String label, int x, int y) {
    this.drawFlags = 8;
    this.posX = x;
    this.posY = y;
    this.label = label;
    // A random starting frame keeps several markers from bobbing in step.
    this.frame = (byte)GameUtil2.randomInt( (int)8);
  }

  public final void update() {
    ++this.frame;
    if (this.frame >= 8) {
      this.frame = 0;
    }

  }

  public final void paint(Graphics g) {
    if (AvatarScreen.getInstance().slotValues[1] != 1 && GameCore.overlay == null) {
      // Drawing happens only when the scaled position lies inside the camera's view, with 10 extra
      // pixels allowed below it, and the game menu is not the current screen.
      if (this.posX * DrawableBase.drawLayer >= Camera.getInstance().scrollX && this.posX * DrawableBase.drawLayer <= Camera.getInstance().scrollX + GameCore.screenWidth && this.posY * DrawableBase.drawLayer >= Camera.getInstance().scrollY && this.posY * DrawableBase.drawLayer <= Camera.getInstance().scrollY + GameCore.screenHeight + 10 && GameCore.currentScreen != GameMenu.getInstance()) {
        g.drawImage(GameMap.markerImage, this.posX * DrawableBase.drawLayer, this.posY * DrawableBase.drawLayer, 3);
        if (BoardScreen.getInstance().upIcon != null) {
          BoardScreen.getInstance().upIcon.drawFrame(0, this.posX * DrawableBase.drawLayer, (this.posY - 10 + this.frame / 2) * DrawableBase.drawLayer, 0, 33, g);
        }

        GameCore.labelRenderer.drawString(g, this.label, this.posX * DrawableBase.drawLayer, (this.posY - 32 + this.frame / 2) * DrawableBase.drawLayer, 2);
      }

    }
  }
}
