/*
 * Callback that switches to screen 8 and tears down the session: it drops the controller
 * connection, closes the network client, clears session and tutorial, stops sound and resets game
 * data.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

/** Callback that resets the game state. */
public final class ResetGameAction implements Callback
{
    
    ResetGameAction()
    {
    }
    
    public final void run2()
    {
        GameMidlet.screenId = 8;
        Controller.getInstance().connection = null;
        NetworkClient.getInstance().close2();
        Session.getInstance().clear();
        GameCore.tutorial = null;
        SoundPlayer.instance.stopPlayer();
        GameData.reset();
    }
}
