/*
 * A callback that sends its name as a message of type 4. First it switches screens based on
 * whether the network client is connected.
 */
package game2;

import game2.main.GameCore;

public final class SendNameAction
implements Callback
{
    private final String name;


    SendNameAction(String name)
    {
        this.name = name;
    }


    public final void run2()
    {
        if (!NetworkClient.getInstance().connected) {
            GameCore.showMessage(Strings.notConnectedMessage);
            GameCore.showLogin();
        } else {
            GameCore.returnToMain();
        }

        // Sent in both branches, even when the client is not connected.
        ActionSender.getInstance().sendMessage((byte)4, this.name);
    }
}
