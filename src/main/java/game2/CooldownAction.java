/*
 * Callback that tries FriendList's cache under the key "itemId-level-slot" (item 12, level 3, slot
 * 0 gives "12-3-0"). It asks Client for the item only when that load returns false.
 */
package game2;

public final class CooldownAction implements Callback {
    private int itemId;
    private byte level;
    private int slot;

    public CooldownAction(int slot, int itemId, byte level) {
        this.slot = slot;
        this.itemId = itemId;
        this.level = level;
    }

    public final void run2() {
        if (!FriendList.getInstance().loadFromCache(new StringBuffer(String.valueOf(this.itemId)).append("-").append(this.level).append("-").append(this.slot).toString())) {
            Client.getInstance().requestItem(this.itemId, this.level, this.slot);
        }
    }
}
