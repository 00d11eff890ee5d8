/*
 * A point marker on the land map whose type picks what paint draws at posX and posY multiplied by
 * drawLayer. Negative types are culled when they lie horizontally outside the camera's view, and
 * each draws a LandView image or tile frame, some only when an outside state such as a pending
 * action or selected pet is set. Reward markers hand their lists to paintItems, which draws the
 * item icon whose stored position matches, plus an active icon while a Crop of that type is
 * waiting.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class MapEntity extends DrawableBase
{
    /**
     * Width in scaled pixels; the cull test extends half of it to each side of the centre.
     */
    public short size;
    /**
     * Types drawn are 0, -2, -3, -5 to -10; any other value draws nothing.
     */
    public int type;

    public MapEntity() {
        super();
        super.drawFlags = 1;
    }

    public MapEntity(final int type, final int posX, final int posY, final int size) {
        super();
        super.drawFlags = 1;
        this.type = type;
        this.posX = posX;
        this.posY = posY;
        this.size = (short)size;
    }
    
    @Override
    public void paint(final Graphics g) {
        // 负类型的对象在屏幕外时不绘制
        if (this.type < 0 && (this.posX * super.drawLayer + this.size / 2 < Camera.getInstance().scrollX || this.posX * super.drawLayer - this.size / 2 > Camera.getInstance().scrollX + GameCore.screenWidth)) {
            return;
        }
        final int screenX = this.posX * super.drawLayer;
        final int screenY = this.posY * super.drawLayer;
        switch (this.type) {
            case -10: {
                g.drawImage(LandView.buyLandImage, screenX, screenY, Graphics.RIGHT | Graphics.BOTTOM);
                break;
            }
            case -9: {
                if (GameCore.tutorial != null) {
                    g.drawImage(GameMap.flagImage, screenX, screenY, Graphics.HCENTER | Graphics.VCENTER);
                    // The flag and sprite show only during a tutorial; the sprite's y follows the
                    // tutorial frame counter, offset by -10.
                    Globals.drawSprite(g, 900, screenX, screenY + GameCore.tutorial.frameCounter - 10, 33);
                    break;
                }
                break;
            }
            case -8: {
                // Reward markers -8 and -7 share one routine and differ only in the list they
                // read.
                paintItems(g, screenX, screenY, LandView.rewardItems);
                break;
            }
            case -7: {
                paintItems(g, screenX, screenY, LandView.rewardBuildings);
                break;
            }
            case -6: {
                // Frame 0 is always drawn; frame 1 is laid over it while a pet is selected.
                LandView.vpTiles.drawFrame(0, screenX, screenY, 0, Graphics.HCENTER | Graphics.VCENTER, g);
                if (Pet.selectedIndex != -1) {
                    LandView.vpTiles.drawFrame(1, screenX, screenY, 0, Graphics.HCENTER | Graphics.VCENTER, g);
                }
                break;
            }
            case -5: {
                LandView.mTiles.drawFrame(0, screenX, screenY, 0, Graphics.HCENTER | Graphics.VCENTER, g);
                // Frame 2 is laid over frame 0 only while a map object id is pending.
                if (MapObject.pendingId != -1) {
                    LandView.mTiles.drawFrame(2, screenX, screenY, 0, Graphics.HCENTER | Graphics.VCENTER, g);
                    break;
                }
                break;
            }
            case -3: {
                g.drawImage(LandView.buyLandImage, screenX, screenY, Graphics.RIGHT | Graphics.BOTTOM);
                break;
            }
            case -2: {
                if (LandView.pendingAction != -1) {
                    // The frame index comes from plotState, and the fourth argument depends on
                    // whether the player moves at the default speed.
                    LandView.cutTiles.drawFrame(LandView.plotState, screenX, screenY, (GameMidlet.player.speed == MovingActor.defaultSpeed) ? 2 : 0, Graphics.HCENTER | Graphics.VCENTER, g);
                    break;
                }
                break;
            }
            case 0: {
                Globals.drawSprite(g, 243, screenX, screenY, 33);
                break;
            }
        }
    }
    
    /**
     * Each list entry is a Point whose x and y, times drawLayer, must equal the marker's scaled
     * position, and whose z is an item id. For a match, the item icon is drawn if it has one. The
     * first entity with that typeId and positive waitTicks adds the active icon and ends the call.
     * Every element of LandView.entities is cast to Crop, so that list must hold only Crops.
     */
    private static void paintItems(final Graphics graphics, final int x, final int y, final Vector vector) {
        for (int i = 0; i < vector.size(); ++i) {
            final Point point;
            if ((point = (Point)vector.elementAt(i)).x * DrawableBase.drawLayer == x && point.y * DrawableBase.drawLayer == y) {
                final ItemInfo item;
                if ((item = GameData.getItemInfo(point.z)).iconId != -1) {
                    Globals.drawSprite(graphics, item.iconId, x, y, Graphics.HCENTER | Graphics.VCENTER);
                }
                for (int j = 0; j < LandView.entities.size(); ++j) {
                    final Crop quest;
                    if ((quest = (Crop)LandView.entities.elementAt(j)).typeId == point.z && quest.waitTicks > 0) {
                        Globals.drawSprite(graphics, item.activeIconId, x, y, Graphics.HCENTER | Graphics.VCENTER);
                        return;
                    }
                }
            }
        }
    }
}
