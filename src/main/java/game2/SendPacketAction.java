/*
 * Callback that sends a buy request for a sprite placed at the owner's tile coordinates scaled by
 * 24, using the source's posX, then runs the owner's search with the stored message.
 */
package game2;

public final class SendPacketAction implements Callback {
  private MapScreen owner;
  private final MenuItemData source;
  private final String message;

  SendPacketAction(MapScreen owner, MenuItemData source, String message) {
    this.owner = owner;
    this.source = source;
    this.message = message;
  }

  public final void run2() {
    SpriteItem sprite = new SpriteItem( (int)2, MapScreen.getTileX(this.owner) * 24, MapScreen.getTileY(this.owner) * 24, (int)1, this.source.posX);
    ShopPacketSender.getInstance().sendBuyHouseItem(sprite);
    MapScreen.searchFor(this.owner, this.message);
  }
}
