/*
 * Callback that asks CommandSender to open dialog 1 for the current player and the held sprite's
 * id.
 */
package game2;

public final class ShowDialogAction implements Callback {

    private final SpriteFrame2 sprite;

    ShowDialogAction(SpriteFrame2 sprite) {
        this.sprite = sprite;
    }

    public final void run2() {
        CommandSender.getInstance().openDialog(Inventory.currentPlayer.id, sprite.spriteId, 1);
    }

}
