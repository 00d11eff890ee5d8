package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

public final class ConfigAction implements Callback
{
    ConfigAction()
    {
    }

    public final void run2()
    {
	try
	{
	    GameMidlet.player.config = Inventory.store.config;
	}
	catch (Exception e)
	{
	    GameCore.showMessage(FarmStrings.stealErrorMessages[0]);
	}
    }
}
