/*
 * Callback that shows the loading screen, then puts the client into state 9.
 */
package game2;

import game2.main.GameCore;

public final class ExitCommand implements Callback
{
    ExitCommand()
    {
    }

    public final void run2()
    {
        GameCore.showLoading();
        Client.getInstance().setState(9);
    }
}
