/*
 * Sends the chosen item id and count to the client with code 2, then leaves the grid's detail
 * mode; the id is cast to short and the count to byte, which drops their higher bits.
 */
package game2;

public final class ConfirmSelectAction implements Callback {
    private final int itemId;
    private final int count;

    ConfirmSelectAction(int itemId, int count, int unused) {
        this.itemId = itemId;
        this.count = count;
    }

    public final void run2() {
        Client.getInstance().send((short)this.itemId, (byte)this.count, 2);
        ItemGridMenu.detailMode = false;
    }
}
