/*
 * A callback that sends a command chosen by the board's selected index, then shows a status
 * message that names that selection.
 */
package game2;

import game2.main.GameCore;

public final class ShowStatusAction
implements Callback
{
    ShowStatusAction()
    {
    }


    public final void run2()
    {
        String prefix = Strings.statusPrefix;

        // Index 0 sends 11, indices 1 to 6 send 9, and index 7 sends 10. Any other index sends
        // nothing but still shows the message below.
        switch (BoardScreen.getInstance().selectedIndex) {
            case 0:
                ActionSender.getInstance().sendCommand(11);
                break;

            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                ActionSender.getInstance().sendCommand(9);
                break;

            case 7:
                ActionSender.getInstance().sendCommand(10);
                break;

            default:
                break;
        }

        // For example, index 3 shows statusPrefix followed by statusNames[3] and "...".
        GameCore.showMessage(new StringBuffer(String.valueOf(prefix)).append(Strings.statusNames[BoardScreen.getInstance().selectedIndex]).append("...").toString());
    }
}
