package unnamed;

import main.MainScreen;

public final class BuyAction implements Action
{
    private final int itemId;
    private final int slot;

    public BuyAction(int type, int pos)
    {
        this.itemId = type;
        this.slot = pos;
    }

    public final void execute()
    {
        try
        {
            NumberInput temp2;
            int temp = Integer.parseInt((temp2 = MainScreen.screenHost).input.readText());
            if (temp <= 0)
            {
                return;
            }
            // Quantities run 1 to 99, so the byte cast below never overflows; zero or negative
            // input returns without a message.
            if (temp > 99)
            {
                MainScreen.showStatus(Strings.limitMessages[0]);
                return;
            }
            // Sends mode 1 while this slot's first tier count is positive, otherwise mode 2.
            if (UnitData.tiers[this.slot].counts[0] > 0)
            {
                Messenger.getInstance().sendBuy((short)this.itemId, (byte)temp, 1);
                return;
            }
            Messenger.getInstance().sendBuy((short)this.itemId, (byte)temp, 2);
        }
        catch (NumberFormatException ex)
        {
            // Non-numeric input is ignored silently.
            return;
        }
    }
}
