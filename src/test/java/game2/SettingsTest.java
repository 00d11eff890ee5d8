/*
 * Exercises settings reached from the city hub through the program's own menus: hub logs in once
 * per JVM and resets the screens, leftSoftKey or utilityMenus opens a ScrollList2, and choose
 * finds an entry by label and fires Select after writing focusIndex by reflection. Forms are read
 * through the Display, reported messages through MessageDialog's private title, and chat lines are
 * injected as packet 55 into Controller.handleResult. The tests share the logged-in session and
 * static state, so each starts from hub(), and the chat tests set wapviphack1.blockChat themselves
 * before relying on it.
 */
package game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/**
 * The settings jobs, each reached from the city hub after a login on the stand-in server: the
 * options panel and sound, themes, speed and backlight, the utility menu and the chat block.
 */
public class SettingsTest {
    /**
     * Static, so only the first hub() call in the JVM logs in and later calls just reset the
     * screens.
     */
    private static boolean loggedIn;

    /** Logs in once per JVM and comes back to the city hub with nothing open over it. */
    static void hub() {
        if (!loggedIn) {
            Emulator.login("an", "123456");
            loggedIn = true;
        }
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // Closing everything first leaves no popup or dialog over BoardScreen, and making
                // the canvas current again covers a test that left a Form on the Display.
                GameCore.closeAll();
                BoardScreen.getInstance().show();
                javax.microedition.lcdui.Display.getDisplay(GameMidlet.midlet).setCurrent(GameCore.mainScreen);
            }
        });
    }

    /** The entries of the list ScrollList2 shows. */
    static Vector listed() throws Exception {
        // Read by reflection because ScrollList2 keeps its entries in a private Vector; Field.get
        // returns that same Vector object, not a copy.
        java.lang.reflect.Field f = ScrollList2.class.getDeclaredField("items");
        f.setAccessible(true);
        return (Vector) f.get(ScrollList2.getInstance());
    }

    /** The open list's entry with this label. */
    static MenuItem entry(String label) throws Exception {
        // Fails unless ScrollList2 is GameCore.popup, so a label found in a list that is no longer
        // open cannot pass.
        assertSame("a list is open", ScrollList2.getInstance(), GameCore.popup);
        Vector items = listed();
        for (int i = 0; i < items.size(); i++) {
            if (((MenuItem) items.elementAt(i)).label.equals(label)) {
                return (MenuItem) items.elementAt(i);
            }
        }
        throw new AssertionError("no entry " + label + " in the open list");
    }

    /** Chooses the open list's entry with this label, as its Select command does. */
    static void choose(final String label) throws Exception {
        // entry has already checked the list is open; indexOf then gives the position Select must
        // act on.
        final int index = listed().indexOf(entry(label));
        java.lang.reflect.Field f = ScrollList2.class.getDeclaredField("focusIndex");
        f.setAccessible(true);
        // Writing focusIndex selects the entry without key presses; handleCommand(0, 0) then acts
        // on it as the Select command does.
        f.setInt(ScrollList2.getInstance(), index);
        Emulator.onEventThread(new Runnable() {
            public void run() {
                ScrollList2.getInstance().handleCommand(0, 0);
            }
        });
    }

    /** Presses the current screen's left soft key. */
    static void leftSoftKey() {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // Run on the event thread because the command changes the shown screen, which the
                // tests read afterwards.
                GameCore.currentScreen.performCommand(GameCore.currentScreen.leftCommand);
            }
        });
    }

    /** The farm's Menu soft key (LandView command 7): the list of MenuBuilder2.addItems. */
    static void utilityMenus() {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                LandView.getInstance().handleCommand(7, 0);
            }
        });
    }

    /** The Form the program shows, once it is shown. */
    static Form formShown() {
        assertTrue("a form is shown", Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return shown() instanceof Form;
            }
        }, 3000));
        return (Form) shown();
    }

    /**
     * The Displayable the MIDlet's Display currently holds; SettingsFormsTest reaches it through a
     * static import.
     */
    static Displayable shown() {
        return javax.microedition.lcdui.Display.getDisplay(GameMidlet.midlet).getCurrent();
    }

    static String dialogTitle() throws Exception {
        // Reads the private title of the shared GameCore.messageDialog, which is where the menu
        // actions below report their outcome.
        java.lang.reflect.Field f = MessageDialog.class.getDeclaredField("title");
        f.setAccessible(true);
        return (String) f.get(GameCore.messageDialog);
    }

    @Test
    public void optionsPanelFromTheHubSavesTheVolumeAndTurnsTheSoundOn() throws Exception {
        hub();
        // The hub's left soft key opens the main list; choosing menuLabelMain must make
        // AvatarScreen the current screen.
        leftSoftKey();
        choose(Strings.menuLabelMain);
        assertSame(AvatarScreen.instance, GameCore.currentScreen);
        final AvatarScreen panel = AvatarScreen.instance;
        // The third row is the volume: down twice and right step it by ten, and only its number
        // stands in its value column (no on/off label drawn over it).
        Emulator.press(-2);
        Emulator.press(-2);
        // The volume before the step; the expected value wraps from 100 to 0 and otherwise adds
        // ten, so 60 becomes 70.
        final int volume = panel.avatarType;
        Emulator.press(-4);
        assertEquals(volume == 100 ? 0 : volume + 10, panel.avatarType);
        // The Recorder replaces the main font while painting so each drawn string is captured with
        // its y; the finally block puts the real font back even if paint throws.
        final UiFaultsTest.Recorder drawn = new UiFaultsTest.Recorder(GameCore.mainFont);
        Emulator.onEventThread(new Runnable() {
            public void run() {
                TextRenderer font = GameCore.mainFont;
                GameCore.mainFont = drawn;
                try {
                    panel.paint(javax.microedition.lcdui.Image.createImage(GameCore.screenWidth, GameCore.canvasHeight).getGraphics());
                } finally {
                    GameCore.mainFont = font;
                }
            }
        });
        // The y of the last drawing of the volume's number, used to find the value label drawn
        // just above it.
        int y = ((Integer) drawn.ys.elementAt(drawn.texts.lastIndexOf(String.valueOf(panel.avatarType)))).intValue();
        // The row's value label is drawn one pixel above its number.
        assertEquals("", drawn.texts.elementAt(drawn.ys.indexOf(new Integer(y - 1))));
        // Fixed to 70 so the saved byte is known in advance; slotValues[0] is zeroed too before
        // the save.
        panel.avatarType = 70;
        panel.slotValues[0] = 0;
        // On the panel the left soft key saves and returns to BoardScreen; the first byte of the
        // avatarShowName record must then be 70.
        leftSoftKey();
        assertSame(BoardScreen.instance, GameCore.currentScreen);
        assertEquals(70, Globals.openRecord("avatarShowName").readByte());
        // Sound on: the server sends the sound of channel 1, which SoundPlayer keeps.
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return SoundPlayer.instance.indexOfName("1") != -1;
            }
        }, 5000));
    }

    @Test
    public void themeMenuChangesTheColoursAndKeepsTheChoice() throws Exception {
        hub();
        utilityMenus();
        // The Valentine entry must change the third theme colour at once and name the new theme in
        // the dialog title.
        choose("Đổi giao diện");
        choose("Valentine");
        assertEquals(16731366, theme.getThemeColor3());
        assertTrue(dialogTitle().startsWith("Đã đổi giao diện valentine"));
    }

    @Test
    public void speedAndLightFormSetsTheFramePauseAndTheBacklight() throws Exception {
        hub();
        leftSoftKey();
        choose(FarmStrings.mainMenuItems[0][3]);
        // The callback is taken from the list entry before choosing it, so the test holds the same
        // SpeedLightForm whose Form is then shown.
        final SpeedLightForm speed = (SpeedLightForm) entry("Speed vs Light").callback;
        choose("Speed vs Light");
        final Form form = formShown();
        assertEquals(FarmStrings.speedModStrings[1], form.getTitle());
        final javax.microedition.lcdui.Command save = (javax.microedition.lcdui.Command) field(speed, "saveCommand");
        // In MIDP, a Gauge value set by the application does not notify the ItemStateListener, so
        // itemStateChanged is called by hand for each gauge before the save command.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                ((Gauge) form.get(0)).setValue(70);
                speed.itemStateChanged(form.get(0));
                ((Gauge) form.get(1)).setValue(8);
                speed.itemStateChanged(form.get(1));
                speed.commandAction(save, form);
            }
        });
        // Worked case: speed gauge 70 gives a 30 ms frame pause stored as the string "30", and
        // light gauge 8 shows 80 in gauge 2.
        assertEquals(30L, MenuBuilder2.timeoutMs);
        assertEquals("30", GameUtil2.loadString(FarmStrings.speedModStrings[0]));
        assertEquals(80, ((Gauge) form.get(2)).getValue());
        // DeviceControl's private levels array is read by reflection; its first element must hold
        // the backlight level 80 that the form set.
        java.lang.reflect.Field levels = com.nokia.mid.ui.DeviceControl.class.getDeclaredField("levels");
        levels.setAccessible(true);
        assertEquals(80, ((int[]) levels.get(null))[0]);
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return shown() == GameCore.mainScreen;
            }
        }, 3000));
    }

    /**
     * Reads a field declared on the owner's own class, private ones included; a field inherited
     * from a superclass throws NoSuchFieldException.
     */
    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void utilityMenuOpensItsEntries() throws Exception {
        hub();
        utilityMenus();
        // utilityMenuItems[0][0] opens the submenu whose entries the loop checks; entry fails the
        // test on the first missing label.
        choose(FarmStrings.utilityMenuItems[0][0]);
        for (String label : new String[] {"Chỉnh Tốc Độ", FarmStrings.changeMapLabel, FarmStrings.changeZoneLabel,
                FarmStrings.utilityMenuItems[1][0], FarmStrings.autoMenuStrings[14]}) {
            assertNotNull(entry(label));
        }
        // Choosing chatModeStrings[1] and then chatModeStrings[3] stores "1" under the key
        // chatModeStrings[0] and reports chatModeStrings[5].
        choose(FarmStrings.chatModeStrings[1]);
        choose(FarmStrings.chatModeStrings[3]);
        assertEquals("1", GameUtil2.loadString(FarmStrings.chatModeStrings[0]));
        assertEquals(FarmStrings.chatModeStrings[5], dialogTitle());
    }

    @Test
    public void chatBlockDropsTheLinesOfItsWords() throws Exception {
        hub();
        // Reset first because the flag is static and another test may have left it on; the toggle
        // entry must then turn it on.
        wapviphack1.blockChat = false;
        utilityMenus();
        choose("Menu Vip");
        choose("Chặn tin nhắn");
        choose("Chặn: tắt");
        assertTrue(wapviphack1.blockChat);
        utilityMenus();
        choose("Menu Vip");
        choose("Chặn tin nhắn");
        final bchat words = (bchat) entry("Từ cấm chat").callback;
        choose("Từ cấm chat");
        // The word form's own Form must be the one shown, which ties the list entry to this bchat
        // instance.
        assertSame(words.f, formShown());
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // Setting the TextField and calling commandAction with the form's save command
                // saves as the Save key would.
                words.text.setString("dkm;spam");
                words.commandAction(words.save, words.f);
            }
        });
        // A Player2 with id 777 is added so incoming chat for that id has an actor to show a
        // bubble over; it is removed at the end so later tests do not meet it.
        final Player2 other = new Player2();
        other.id = 777;
        other.name = "binh";
        Emulator.onEventThread(new Runnable() {
            public void run() {
                Inventory.addPlayer(other);
            }
        });
        // The stored word spam blocks "mua SPAM re" despite the case, so no bubble appears, while
        // "chao ban" contains no blocked word and gets one.
        chat(777, "mua SPAM re");
        assertNull(other.bubble);
        chat(777, "chao ban");
        assertNotNull(other.bubble);
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameMap.removeActor(other);
            }
        });
    }

    /**
     * Builds a packet of type 55 whose body is the sender id as an int and the text as modified
     * UTF-8, then handles it on the event thread; IOException is wrapped because Runnable.run
     * cannot throw it.
     */
    static void chat(final int id, final String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(id);
        out.writeUTF(text);
        final DataPacket packet = new DataPacket((byte) 55, bytes.toByteArray());
        Emulator.onEventThread(new Runnable() {
            public void run() {
                try {
                    Controller.handleResult(packet);
                } catch (java.io.IOException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    @Test
    public void speedSettingKeepsItsValueOnAWrongEntry() throws Exception {
        hub();
        utilityMenus();
        choose(FarmStrings.utilityMenuItems[0][0]);
        choose("Chỉnh Tốc Độ");
        // The speed entry opens the shared message box filled with the current timeout as text.
        assertSame(GameCore.messageBox, GameCore.currentDialog);
        final long before = MenuBuilder2.timeoutMs;
        assertEquals(Long.toString(before), GameCore.messageBox.panel.getText());
        // A non-numeric entry leaves timeoutMs unchanged; the menu path is then walked again
        // before the valid entry 40.
        confirm("abc");
        assertEquals(before, MenuBuilder2.timeoutMs);
        utilityMenus();
        choose(FarmStrings.utilityMenuItems[0][0]);
        choose("Chỉnh Tốc Độ");
        confirm("40");
        assertEquals(40L, MenuBuilder2.timeoutMs);
        // A stored speed that is not a number gives the default again at the next start.
        GameUtil2.saveString(FarmStrings.speedModStrings[0], "fast");
        // After the reload the unparsable "fast" gives way to 50 and the stored entry is gone, so
        // loadString returns null.
        MenuBuilder2.clears();
        MenuBuilder2.cinitclone();
        assertEquals(50L, MenuBuilder2.timeoutMs);
        assertNull(GameUtil2.loadString(FarmStrings.speedModStrings[0]));
    }

    /** Types text in the open box and confirms it. */
    static void confirm(final String text) {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // Text and centerCommand are set and fired in one event-thread run, so nothing
                // else on that thread can change the box between the two.
                GameCore.messageBox.panel.setText(text);
                GameCore.messageBox.performCommand(GameCore.messageBox.centerCommand);
            }
        });
    }

    @Test
    public void chatBlockMatchesNamesCaseAndLinksOnlyWhenOn() throws Exception {
        hub();
        final Player2 other = new Player2();
        other.id = 778;
        other.name = "tuan";
        Emulator.onEventThread(new Runnable() {
            public void run() {
                Inventory.addPlayer(other);
                // dsTu is set directly through p, splitting "tuan;spam" on semicolons without the
                // form; the sender's own name tuan is one of the words.
                bchat.dsTu = bchat.p("tuan;spam", ";");
            }
        });
        // With the block off, even a line made of a blocked word shows a bubble.
        wapviphack1.blockChat = false;
        chat(778, "spam");
        assertNotNull(other.bubble);
        wapviphack1.blockChat = true;
        // With the block on, each line is dropped: the first for the sender's listed name, the
        // second for a word in another case, the third for the link.
        for (String line : new String[] {"xin chao", "Mua SPAM", "vao web abc.com"}) {
            // Cleared before each line so each assertion sees only the bubble of its own line.
            other.bubble = null;
            chat(778, line);
            assertNull(line, other.bubble);
        }
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameMap.removeActor(other);
            }
        });
    }
}
