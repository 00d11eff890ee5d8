package game2;

public final class ClickAction implements Callback {
    private final Drawable2 room;

    ClickAction(Drawable2 room) {
        this.room = room;
    }

    /**
     * room must be non-null. Its sprite id is sent with code 2.
     */
    public final void run2() {
        // Sends the item's sprite id with action code 2.
        ShopPacketSender.getInstance().sendMoveItem(room.spriteId, 2);
    }
}
