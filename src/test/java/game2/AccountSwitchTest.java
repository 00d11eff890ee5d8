package game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game2.main.GameCore;
import game2.main.GameMidlet;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.List;

import org.junit.Test;

/**
 * The saved accounts of the login screen's account menu: AccountRegister adds the typed account
 * to the list, AccountScreen lists them and logs in with the chosen one, also while another
 * character is in the game (the character switch).
 */
public class AccountSwitchTest {
    @Test
    public void savedAccountsAreAddedLoggedInWithAndSwitched() throws Exception {
        final Session session = Emulator.loginScreen();
        Globals.deleteRecord(FarmStrings.accountListStrings[0]);
        addAccount(session, "binh");
        assertEquals("Thêm tài khoản thành công!", LoginPathTest.waitForMessage());
        LoginPathTest.closeDialog();
        addAccount(session, "binh");
        assertEquals("Tài khoản đã tồn tại!", LoginPathTest.waitForMessage());
        LoginPathTest.closeDialog();
        addAccount(session, "an");
        LoginPathTest.closeDialog();

        // Log in with the saved binh from the list, the typed fields emptied first.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                session.account.setText("");
                session.password.setText("");
            }
        });
        chooseSaved(session, "binh");
        waitForHubOf("binh");
        final int binhId = GameMidlet.player.id;

        // Switch character while in the game: the list logs the other one in.
        chooseSaved(session, "an");
        waitForHubOf("an");
        assertTrue(GameMidlet.player.id != binhId);
    }

    private static void addAccount(final Session session, final String name) throws Exception {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                session.account.setText(name);
                session.password.setText("123456");
                session.onCommand(2);
            }
        });
        LoginPathTest.chooseFromList(FarmStrings.accountListStrings[1]);
    }

    /** Opens "Chuyển NV" from the login screen's account menu and chooses the saved account. */
    private static void chooseSaved(final Session session, String name) throws Exception {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                session.onCommand(2);
            }
        });
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.popup == ScrollList2.getInstance();
            }
        }, 3000));
        java.lang.reflect.Field items = ScrollList2.class.getDeclaredField("items");
        items.setAccessible(true);
        final CommandListener accounts = (CommandListener) ((MenuItem) ((java.util.Vector) items.get(ScrollList2.getInstance())).elementAt(1)).callback;
        LoginPathTest.chooseFromList(FarmStrings.accountListStrings[2]);
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return Display.getDisplay(GameMidlet.midlet).getCurrent() instanceof List;
            }
        }, 3000));
        final List list = (List) Display.getDisplay(GameMidlet.midlet).getCurrent();
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(name)) {
                index = i;
            }
        }
        final int chosen = index;
        Emulator.onEventThread(new Runnable() {
            public void run() {
                list.setSelectedIndex(chosen, true);
                accounts.commandAction(List.SELECT_COMMAND, list);
            }
        });
    }

    private static void waitForHubOf(final String name) {
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == BoardScreen.instance && name.equals(GameMidlet.player.name)
                        && NetworkClient.getInstance().isConnected();
            }
        }, 10000));
    }
}
