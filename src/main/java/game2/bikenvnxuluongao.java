/*
 * Static helpers that show the shared message box with a callback and close action, and read back
 * the typed text; clears returns the static state to its defaults.
 */
package game2;

import game2.main.GameCore;
import game2.MsgboxListener;

public class bikenvnxuluongao implements InputboxConstants {

    public static byte CONST_1 = 0;

    private static boolean checkedNews = false;

    private static boolean warned = false;

    private static String site;

    public static MsgboxListener msgboxListener = null;

    public static final long siteName = 3635642310209794663L;

    public static final byte version = 14;

    static {
        Static.regClass(91);
        cinitclone();
    }

    public static void cinitclone() {}

    public static void clears()
    {
        CONST_1 = 0;
        checkedNews = false;
        warned = false;
        msgboxListener = null;
        site = null;
    }

    /**
     * Also makes the message box the current dialog so it receives input; getInput later reads the
     * same panel, as RepeatTask does.
     */
    public static void inputbox(String string, Callback callback, int closeAction)
    {
        GameCore.messageBox.showWithAction(string, callback, closeAction);
        GameCore.currentDialog = GameCore.messageBox;
    }

    public static String getInput()
    {
        return GameCore.messageBox.panel.getText();
    }

}
