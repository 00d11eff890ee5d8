/*
 * Callback that may send its stored command code through Inventory, then hides the item grid menu
 * in every case.
 */
package game2;

public final class ActionTask implements Callback
{
    private int value;
    private short code;

    public ActionTask(Inventory events, int value, short code)
    {
        this.value = value;
        this.code = code;
    }

    public final void run2()
    {
        // Sends when value is non-zero or no map change is pending (pendingMapId is -1).
        if (value != 0 || GameMap.pendingMapId == -1)
        {
            Inventory.sendCommand(code);
        }
        ItemGridMenu.getInstance().hide();
    }
}
