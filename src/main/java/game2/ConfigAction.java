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
	    GameMidlet.player.parts = ((Player2) GameMap.selection).parts;
	}
	catch (Exception e)
	{
	    GameCore.showMessage(FarmStrings.stealErrorMessages[0]);
	}
    }
}
