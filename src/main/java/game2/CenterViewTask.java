/*
 * A callback that, when run, clears the midlet's frame skip, moves LandView's cursor to the tile
 * under the marker's pixel position, and passes screen and marker to LandView.confirmClear.
 */
package game2;

import game2.main.GameMidlet;

public final class CenterViewTask
  implements Callback
{
  private LandView screen;
  private final ConstructionMarker point;

  CenterViewTask(LandView screen, ConstructionMarker point)
  {
    this.screen = screen;
    this.point = point;
  }

  public final void run2()
  {
    GameMidlet.midlet.frameSkip = 0;
    // Pixel coordinates divide down to whole tiles, so posX 95 with tileSize 32 gives column 2.
    LandView.cursorPlot.x = (this.point.posX / GameMap.tileSize);
    LandView.cursorPlot.y = (this.point.posY / GameMap.tileSize);
    LandView.confirmClear(this.screen, this.point);
  }
}
