/*
 * Drives each settings form on the event thread through a few helpers: open runs the form's
 * callback and waits for a new Form, type and text reach its TextFields by item index, command
 * fires a named Command field through the form's listener, and alert waits for the Alert. Three
 * tests first submit a refused entry and check the alert text, then reopen the form and save good
 * values. Each save is followed by a wait for the main screen, a reset of the class's statics with
 * clears and cinitclone, and a check of the reloaded statics or of a freshly opened form.
 */
package game2;

import static game2.SettingsTest.field;
import static game2.SettingsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game2.main.GameCore;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The settings forms (issue 8): what a form saves to its RecordStore is what the program reads back
 * on its next start, and a harmless mistake is refused with the form's own alert and saves nothing.
 */
public class SettingsFormsTest {
    @BeforeClass
    public static void start() {
        Emulator.start();
    }

    /** Runs the form's command on the form now shown, as its CommandListener receives it. */
    static void command(final CommandListener listener, String name) throws Exception {
        // Read by reflection, so the name must match a field declared on the listener's own class,
        // because field uses getDeclaredField.
        final Command command = (Command) field(listener, name);
        // The form is taken before the event-thread call, so commandAction receives the
        // Displayable that is current when the command is fired.
        final Form form = (Form) shown();
        Emulator.onEventThread(new Runnable() {
            public void run() {
                listener.commandAction(command, form);
            }
        });
    }

    /**
     * Sets the text of item number item of the shown form; that item must be a TextField or the
     * cast fails on the event thread.
     */
    static void type(final int item, final String text) {
        final Form form = (Form) shown();
        Emulator.onEventThread(new Runnable() {
            public void run() {
                ((TextField) form.get(item)).setString(text);
            }
        });
    }

    static String text(int item) {
        return ((TextField) ((Form) shown()).get(item)).getString();
    }

    /**
     * Waits up to three seconds for an Alert and returns its message; the assertion fails the test
     * if none appears.
     */
    static String alert() {
        assertTrue("an alert is shown", Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return shown() instanceof Alert;
            }
        }, 3000));
        return ((Alert) shown()).getString();
    }

    static void open(final Callback form) {
        // Remembering the displayable from before the call lets the wait end only on a Form other
        // than the one already current, as when the same screen is opened again after its alert.
        final Object before = shown();
        Emulator.onEventThread(new Runnable() {
            public void run() {
                form.run2();
            }
        });
        assertTrue("a form is shown", Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return shown() instanceof Form && shown() != before;
            }
        }, 3000));
    }

    static void backToTheGame() {
        // A successful save is recognised by the display returning to GameCore.mainScreen within
        // three seconds.
        assertTrue("the game is shown again", Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return shown() == GameCore.mainScreen;
            }
        }, 3000));
    }

    @Test
    public void autoClickSettingsRoundTrip() throws Exception {
        ConfigScreen screen = new ConfigScreen();
        open(screen);
        // An empty first field is the refused case; the form is opened again afterwards because
        // the Alert has replaced it on the display.
        type(0, "");
        command(screen, "okCommand");
        assertEquals(FarmStrings.autoClickStrings[15], alert());
        open(screen);
        type(0, "-3:1,-5:0");
        type(1, "200");
        type(2, "42");
        command(screen, "okCommand");
        backToTheGame();
        // A new ConfigScreen shows the values come back from storage rather than from the fields
        // of the screen that saved them.
        open(new ConfigScreen());
        assertEquals("-3:1,-5:0", text(0));
        assertEquals("200", text(1));
        assertEquals("42", text(2));
        // clears followed by cinitclone resets and reruns the class's static setup, so menuKey can
        // only be 42 if it was read from the saved third field.
        BaseCanvas.clears();
        BaseCanvas.cinitclone();
        assertEquals(42, BaseCanvas.menuKey);
    }

    @Test
    public void autoDiamondSettingsRoundTrip() throws Exception {
        AutoSettingsScreen screen = new AutoSettingsScreen();
        open(screen);
        // 25000 in the first field is refused with autoMenuStrings[10], and minDelay is still 500
        // after the refusal.
        type(0, "25000");
        command(screen, "saveCommand");
        assertEquals(FarmStrings.autoMenuStrings[10], alert());
        assertEquals(500, MenuAction3.minDelay);
        open(screen);
        type(0, "800");
        type(1, "1500");
        command(screen, "saveCommand");
        backToTheGame();
        // The statics are reloaded before the form is reopened, so the form is filled as it would
        // be after a fresh start.
        MenuAction3.clears();
        MenuAction3.cinitclone();
        open(new AutoSettingsScreen());
        assertEquals("800", text(0));
        assertEquals("1500", text(1));
    }

    @Test
    public void npcEventSearchSettingsRoundTrip() throws Exception {
        SearchSettingsForm screen = new SearchSettingsForm();
        open(screen);
        // Item 1 is a ChoiceGroup; clearing entries 0 and 1 leaves no mode chosen, which the form
        // refuses with its alert.
        final ChoiceGroup choice = (ChoiceGroup) ((Form) shown()).get(1);
        Emulator.onEventThread(new Runnable() {
            public void run() {
                choice.setSelectedIndex(0, false);
                choice.setSelectedIndex(1, false);
            }
        });
        command(screen, "saveCommand");
        assertEquals("Vui lòng chọn chế độ tìm kiếm!", alert());
        open(screen);
        type(0, "5000");
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // Only entry 0 selected: after the reload searchUltron is on and searchLoky is
                // off.
                choice.setSelectedIndex(0, true);
                choice.setSelectedIndex(1, false);
            }
        });
        command(screen, "saveCommand");
        backToTheGame();
        NpcEventSearch.clears();
        NpcEventSearch.cinitclone();
        assertEquals(5000, NpcEventSearch.transferDelay);
        assertTrue(NpcEventSearch.searchUltron);
        assertFalse(NpcEventSearch.searchLoky);
        open(new SearchSettingsForm());
        assertEquals("5000", text(0));
    }

    @Test
    public void chatBlockWordsRoundTrip() throws Exception {
        final bchat words = new bchat(2);
        open(words);
        // Words are separated by semicolons: after the reload bt keeps the whole line and dsTu[1]
        // holds the second word with its inner space.
        type(0, "spam;quang cao");
        command(words, "save");
        backToTheGame();
        bchat.clears();
        bchat.cinitclone();
        assertEquals("spam;quang cao", bchat.bt);
        assertEquals("quang cao", bchat.dsTu[1]);
        open(new bchat(2));
        assertEquals("spam;quang cao", text(0));
    }

    @Test
    public void themeChoiceRoundTrip() throws Exception {
        // theme(8).run2 applies choice 8 on the event thread; the colour is checked only after the
        // static reload, so it must have been read back from storage.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                new theme(8).run2();
            }
        });
        theme.clears();
        theme.cinitclone();
        assertEquals(432384, theme.getThemeColor3());
    }
}
