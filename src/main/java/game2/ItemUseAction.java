/*
 * Popup callback that sends Client.transferAmount the amount at the menu's selected index, then
 * closes the popup; the menu is captured at construction.
 */
package game2;

import game2.main.GameCore;

public final class ItemUseAction implements Callback {
    private TransferAmountMenu target;

    ItemUseAction(TransferAmountMenu transferAmountMenu) {
        this.target = transferAmountMenu;
    }

    public final void run2() {
        Client.getInstance().transferAmount(TransferAmountMenu.getAmounts(this.target)[TransferAmountMenu.getSelected(this.target)]);
        GameCore.closePopup();
    }
}
