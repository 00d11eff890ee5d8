/*
 * A map widget that paints one marker, chosen by kind, at its grid position multiplied by
 * Widget.defaultLayer. Negative kinds draw shared images or sprite sheets from GameState, and some
 * frames appear only while a selection, menu or hover index is set. Kinds -8 and -7 find the
 * placed object on this tile in a GameState list and add its active frame while a matching active
 * object still has time left. Kind 0 draws a fixed frame, and kinds without a case draw nothing.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.MainCanvas;

public class MapSprite2 extends Widget {
    public int kind;
    /**
     * Horizontal extent used only for the off-screen check of negative kinds, half on each side of
     * the position.
     */
    public short width;

    public MapSprite2() {
        this.state = 1;
    }

    public MapSprite2(final int id, final int x, final int y, final int w) {
        this.state = 1;
        this.kind = id;
        this.posX = x;
        this.posY = y;
        this.width = (short)w;
    }

    @Override
    public void paint(final Graphics graphics) {
        // Negative kinds are skipped when outside the visible scroll range
        if (this.kind < 0 && (this.posX * Widget.defaultLayer + this.width / 2 < Camera.getInstance().scrollX || this.posX * Widget.defaultLayer - this.width / 2 > Camera.getInstance().scrollX + MainCanvas.width)) {
            return;
        }
        final int x = this.posX * Widget.defaultLayer;
        final int y = this.posY * Widget.defaultLayer;
        switch (this.kind) {
            case -10:
            case -3: {
                // Anchor 40 puts the image's bottom-right corner on the tile point.
                graphics.drawImage(GameState.idleMarker, x, y, 40);
                break;
            }
            case -8: {
                drawOverlay(graphics, x, y, GameState.flyers);
                break;
            }
            case -7: {
                drawOverlay(graphics, x, y, GameState.choices);
                break;
            }
            case -9: {
                if (MainCanvas.pendingMenu != null) {
                    // The fog image is centred on the tile, and the frame is shifted down by the
                    // pending menu's anchorY minus 10. Nothing is drawn while no menu is pending.
                    graphics.drawImage(Display2.fogImage, x, y, 3);
                    FrameLoader.drawFrame(graphics, 900, x, y + MainCanvas.pendingMenu.anchorY - 10, 33);
                    break;
                }
                break;
            }
            case -6: {
                GameState.markerSprites.drawFrame(0, x, y, 0, 3, graphics);
                // Frame 0 is always drawn. Frame 1 is added on top while FarmActor.selectedId is
                // set.
                if (FarmActor.selectedId != -1) {
                    GameState.markerSprites.drawFrame(1, x, y, 0, 3, graphics);
                    break;
                }
                break;
            }
            case -5: {
                GameState.secondaryMarkers.drawFrame(0, x, y, 0, 3, graphics);
                // Frame 0 is always drawn. Frame 2 is added on top while Marker.pendingId is set.
                if (Marker.pendingId != -1) {
                    GameState.secondaryMarkers.drawFrame(2, x, y, 0, 3, graphics);
                    break;
                }
                break;
            }
            case -2: {
                if (GameState.hoverIndex != -1) {
                    // The frame argument after the position is 2 while the walker's initialSpeed
                    // equals Walker.defaultSpeed, and 0 otherwise.
                    GameState.highlightSprites.drawFrame(GameState.highlightFrame, x, y, (GameMidlet.walker.initialSpeed == Walker.defaultSpeed) ? 2 : 0, 3, graphics);
                    break;
                }
                break;
            }
            case 0: {
                FrameLoader.drawFrame(graphics, 243, x, y, 33);
                break;
            }
        }
    }

    // Draws the object placed at this tile, plus its active frame if a matching active object remains
    private static void drawOverlay(final Graphics graphics, final int x, final int y, final Vector objects) {
        // Tiles are compared in scaled units, so col 3 with defaultLayer 16 matches x 48. Every
        // matching object gets its base frame. The first one that also finds an active object of
        // its type with remaining above 0 draws its active frame and ends the whole scan.
        for (int i = 0; i < objects.size(); ++i) {
            final PlacedObject placed = (PlacedObject)objects.elementAt(i);
            if (placed.col * Widget.defaultLayer == x && placed.row * Widget.defaultLayer == y) {
                final ObjectType type = UnitData.getObjectType(placed.typeId);
                // A baseFrame of -1 means there is no base frame. activeFrame is drawn without any
                // such check.
                if (type.baseFrame != -1) {
                    FrameLoader.drawFrame(graphics, type.baseFrame, x, y, 3);
                }
                for (int j = 0; j < GameState.activeObjects.size(); ++j) {
                    final ActiveObject active = (ActiveObject)GameState.activeObjects.elementAt(j);
                    if (active.typeId == placed.typeId && active.remaining > 0) {
                        FrameLoader.drawFrame(graphics, type.activeFrame, x, y, 3);
                        return;
                    }
                }
            }
        }
    }
}
