package game2;

import game2.main.GameCore;

/**
 * A cell of the shop grid: asks how many to buy, in the message box PurchaseAction reads. It pays
 * in xu when the item has a price in xu, else in lượng.
 */
public final class ShopBuyAction implements Callback {
    private final Drawable2 item;

    ShopBuyAction(Drawable2 item) {
        this.item = item;
    }

    public final void run2() {
        // The currency byte is 1 when regionBounds[0] is positive, else 2. A price of 0 therefore
        // also gives 2.
        GameCore.messageBox.showWithAction(Strings.countLabel,
                new PurchaseAction(this.item.spriteId, (byte) (this.item.regionBounds[0] > 0 ? 1 : 2)), 1);
    }
}
