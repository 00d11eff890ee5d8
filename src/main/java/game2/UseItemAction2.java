/*
 * A callback that asks Inventory to use its stored item, passing the item's spriteId.
 */
package game2;

public final class UseItemAction2
implements Callback
{
    private final Drawable2 item;


    UseItemAction2(Inventory events, Drawable2 item)
    {
        this.item = item;
    }


    public final void run2()
    {
        Inventory.useItem(this.item.spriteId);
    }
}
