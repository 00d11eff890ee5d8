/*
 * Tests that drive the game's automation jobs through the same menus, dialogs and forms a player
 * uses, then check the status lines and dialog titles shown and the packets handed to the network.
 * Class setup logs in once and wraps the transport of both packet senders, so each outgoing packet
 * is appended to a shared buffer as one text line before it goes on. A test takes a mark (the
 * buffer's length) and later counts only lines written after it. Helpers post UI actions to the
 * emulator's event thread and reach private list, dialog and form fields by reflection. The tests
 * share program state such as the current map, open popups and saved record stores, so they run in
 * name order.
 */
package game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The automations, each started from the menu entry that reaches it in the program (the farm's
 * utility menu MenuBuilder2.addItems, its "Menu Vip", the hub's menu), logged in as "an" on the
 * stand-in server. The packets they send are noted on their way from the senders to the network.
 */
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
public class AutomationTest {
    /** What the program handed to the network for the server, one line per packet. */
    private static final StringBuffer sent = new StringBuffer();

    @BeforeClass
    public static void logIn() throws Exception {
        // Leftover record stores from an earlier run are removed first, so no saved keys, chat
        // lines or delays change what the menus show or how the jobs start.
        deleteStores();
        Emulator.login("an", "123456");
        // The senders' packets are noted on their way to the network: "type N", or "says: text"
        // for a chat line (55).
        java.lang.reflect.Field transport = PacketSender2.class.getDeclaredField("transport");
        // The transport field is private to PacketSender2, so it must be made accessible before it
        // can be read or replaced.
        transport.setAccessible(true);
        // Both senders inherit the same declared field, so one Field object serves both, and each
        // sender gets its own wrapper closing over its own original handler.
        PacketSender2[] senders = {ActionSender.getInstance(), CommandSender.getInstance()};
        for (int i = 0; i < senders.length; i++) {
            final EventHandler network = (EventHandler) transport.get(senders[i]);
            transport.set(senders[i], (EventHandler) p -> {
                // Tests search for exact lines such as "type 66" or "type 57", so this format and
                // the chat format below must not change.
                String line = "type " + p.type;
                try {
                    // The body of an outgoing chat packet starts with a length-prefixed UTF
                    // string, so readUTF yields the chat text, e.g. "says: xin chao".
                    if (p.type == 55) {
                        line = "says: " + new java.io.DataInputStream(new java.io.ByteArrayInputStream(p.toBytes())).readUTF();
                    }
                } catch (java.io.IOException e) {
                    // A body that cannot be read this way fails the send with an unchecked
                    // exception rather than being noted as something else.
                    throw new RuntimeException(e);
                }
                // Job loops send from their own threads while the test thread counts, so every
                // access to the buffer holds its lock.
                synchronized (sent) {
                    sent.append(line).append('\n');
                }
                // Forwarding only after noting keeps the program's behaviour the same, apart from
                // the added line.
                network.handle(p);
            });
        }
    }

    /**
     * Runs before login and again after all tests; a store that does not exist makes
     * deleteRecordStore throw, which is ignored, so calling it twice is harmless.
     */
    @AfterClass
    public static void deleteStores() {
        // These names include the chat line store (AutoChatter.chatName) and the smart-auto delay
        // store (smartAutoStrings[0]) that the tests read back.
        String[] names = {FarmStrings.autoClickStrings[16], AutoChatter.chatName, FarmStrings.smartAutoStrings[0]};
        for (int i = 0; i < names.length; i++) {
            try {
                RecordStore.deleteRecordStore(names[i]);
            } catch (Exception e) {
                // not saved
            }
        }
    }

    // ---- driving the program's own menus on the event thread ----

    static Object field(Object owner, Class<?> type, String name) {
        try {
            // getDeclaredField looks only at the class given, not its superclasses, so callers
            // must pass the class that declares the field.
            java.lang.reflect.Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (Exception e) {
            // Any reflection failure becomes unchecked, so the calling test fails at once instead
            // of going on with a null.
            throw new RuntimeException(e);
        }
    }

    /** The farm's Menu soft key: the utility menu of MenuBuilder2.addItems. */
    private static void openUtilityMenu() {
        Emulator.onEventThread(() -> LandView.getInstance().handleCommand(7, 0));
    }

    /** Chooses the entry with this label in the open list or in the open dialog's choices. */
    static void choose(final String label) {
        Emulator.onEventThread(() -> {
            // An open popup list is searched first; otherwise the message dialog's choices, but
            // only when that dialog is the current one. In every other case items stays null, the
            // loop is skipped and the call fails with an empty list of labels.
            boolean list = GameCore.popup == ScrollList2.getInstance();
            Vector items = list ? (Vector) field(ScrollList2.getInstance(), ScrollList2.class, "items")
                    : GameCore.currentDialog == GameCore.messageDialog ? (Vector) field(GameCore.messageDialog, MessageDialog.class, "choices") : null;
            // Collects every label seen, e.g. "[Bật][Tắt]", so a failed lookup reports what was
            // actually on screen.
            String seen = "";
            for (int i = 0; items != null && i < items.size(); i++) {
                MenuItem item = (MenuItem) items.elementAt(i);
                seen += "[" + item.label + "]";
                if (label.equals(item.label)) {
                    if (list) {
                        select(i);
                    } else {
                        // The dialog is cleared before its choice runs, so any dialog the choice
                        // opens stays current; clearing afterwards would close it at once.
                        GameCore.currentDialog = null;
                        GameCore.messageDialog.performCommand(item);
                    }
                    // The first matching label is the one chosen; a later entry with the same
                    // label is never reached.
                    return;
                }
            }
            throw new AssertionError("no entry " + label + " in " + seen);
        });
    }

    /** Types text into the open message box and confirms it. */
    private static void answer(final String text) {
        Emulator.onEventThread(() -> {
            // Fails unless the text box is the open dialog, so an answer cannot be typed into some
            // other dialog without notice.
            assertTrue(GameCore.currentDialog == GameCore.messageBox);
            GameCore.messageBox.panel.setText(text);
            // The center command confirms; mimic uses the left command of the same box instead.
            GameCore.messageBox.performCommand(GameCore.messageBox.centerCommand);
        });
    }

    static String shownMessage() {
        // Returns null when no dialog or a different dialog is open, so an assertEquals against an
        // expected title fails when no message is up.
        return GameCore.currentDialog == GameCore.messageDialog ? (String) field(GameCore.messageDialog, MessageDialog.class, "title") : null;
    }

    private static boolean statusShown(final String text) {
        // Polls for an exact entry in GameCore.messages for up to three seconds and returns false
        // on timeout rather than throwing.
        return Emulator.waitFor(() -> GameCore.messages.contains(text), 3000);
    }

    private static int sentMark() {
        synchronized (sent) {
            // The mark is a character offset into the buffer; every line found at or after it was
            // sent after the mark was taken.
            return sent.length();
        }
    }

    /** Waits until a packet noted as line was sent after the mark. */
    private static boolean sentSince(final int mark, final String line, long millis) {
        return Emulator.waitFor(() -> count(mark, line) > 0, millis);
    }

    private static int count(int mark, String line) {
        synchronized (sent) {
            int n = 0;
            // Each search resumes one past the last hit. The trailing newline ends the match, so
            // "type 5" is not counted in a "type 57" line. Example: buffer "type 57\ntype 57\n"
            // with mark 0 finds indices 0 and 8, giving 2.
            for (int i = sent.indexOf(line + "\n", mark); i != -1; i = sent.indexOf(line + "\n", i + 1)) {
                n++;
            }
            return n;
        }
    }

    private static Displayable current() {
        // Forms and alerts the program opens replace its canvas as the current displayable, which
        // is how tests detect them.
        return javax.microedition.lcdui.Display.getDisplay(GameMidlet.midlet).getCurrent();
    }

    /** Chooses the entry at this place in the open list (icon rows have no labels). */
    private static void chooseAt(final int index) {
        Emulator.onEventThread(() -> {
            // Only rows of the popup list can be chosen by place; the assertion fails if a dialog
            // is open instead.
            assertTrue(GameCore.popup == ScrollList2.getInstance());
            select(index);
        });
    }

    /** Focuses row index of the open list and presses its Select soft key. */
    static void select(int index) {
        try {
            java.lang.reflect.Field f = ScrollList2.class.getDeclaredField("focusIndex");
            f.setAccessible(true);
            // The index is written as is, without a bounds check, so it must be a row of the list
            // open now.
            f.setInt(ScrollList2.getInstance(), index);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        ScrollList2.getInstance().handleCommand(0, 0);
    }

    /** The callback of the entry with this label in the open list, without choosing it. */
    private static Callback entry(String label) {
        // Reads the entry's callback without running it, so a test can keep the screen object the
        // entry will open and later invoke that object's private commands.
        Vector items = (Vector) field(ScrollList2.getInstance(), ScrollList2.class, "items");
        for (int i = 0; i < items.size(); i++) {
            if (label.equals(((MenuItem) items.elementAt(i)).label)) {
                return ((MenuItem) items.elementAt(i)).callback;
            }
        }
        throw new AssertionError("no entry " + label);
    }

    /** Runs a form's command as its soft key does. */
    private static void command(final Object listener, final String commandField, final String formField) {
        // Both the command and the form are read from fields declared on the listener's runtime
        // class, the pair its commandAction expects from a real soft key.
        Emulator.onEventThread(() -> ((javax.microedition.lcdui.CommandListener) listener).commandAction(
                (javax.microedition.lcdui.Command) field(listener, listener.getClass(), commandField),
                (Displayable) field(listener, listener.getClass(), formField)));
    }

    /** From the hub into the park (place 1 of the city board), as its select command goes. */
    private static void enterPark() {
        // Nothing is done unless GameMap.mapId is -1, so a test that runs after the player already
        // entered a map keeps that map.
        if (GameMap.mapId == -1) {
            Emulator.onEventThread(() -> {
                BoardScreen.instance.selectedIndex = 1;
                new ShowStatusAction().run2();
            });
            // Waits up to five seconds for both the park's map id and the inventory screen,
            // because the move finishes only after the server answers.
            assertTrue(Emulator.waitFor(() -> GameMap.mapId == Inventory.PLACE_MAPS[1] && GameCore.currentScreen == Inventory.getInstance(), 5000));
        }
    }

    /** A player record (51) or a chat line (55) as the server sends them. */
    private static DataPacket packet(int type, int id, String text) throws java.io.IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
        // Both packet types begin with the player's int id and a UTF text; for 55 the text is the
        // chat line, e.g. 777 then "chao ca nha" with its two-byte length 11.
        out.writeInt(id);
        out.writeUTF(text);
        if (type == 51) {
            // A player record goes on with these fixed fields; the tests only rely on the id and
            // name before them.
            out.writeByte(0);
            out.writeShort(100);
            out.writeShort(100);
            out.writeByte(0);
            out.writeByte(0);
            out.writeShort(4);
            out.writeShort(-1);
        }
        return new DataPacket((byte) type, bytes.toByteArray());
    }

    /** The server tells of what the players in the map do. */
    private static void receive(final DataPacket p) {
        // Server input takes the same path as packets read from the network, through the
        // controller's handler on the event thread.
        Emulator.onEventThread(() -> Controller.getInstance().handle(p));
    }

    /** Chat mimic on, copying nick. */
    private static void mimic(final String nick) {
        // Turns mimic on through the VIP menu, types the nick into the box and confirms with its
        // left command, then expects confirmation chatLabels[4] and closes it so the next menu can
        // open.
        openUtilityMenu();
        choose("Menu Vip");
        choose("Nhái chat");
        choose(taigame0dtxt.chatLabels[1]);
        Emulator.onEventThread(() -> {
            GameCore.messageBox.panel.setText(nick);
            GameCore.messageBox.performCommand(GameCore.messageBox.leftCommand);
        });
        assertEquals(taigame0dtxt.chatLabels[4], shownMessage());
        Emulator.onEventThread(() -> GameCore.currentDialog = null);
    }

    // ---- one test per job ----

    @Test
    public void autoClickSavesItsKeysAndItsMenuKeyStartsAndStopsTheReplay() {
        openUtilityMenu();
        choose("Menu Vip");
        choose("Auto click");
        // The entry's callback is kept before choosing, so the form's private okCommand and
        // mainForm can be reached on that same object later.
        final ConfigScreen config = (ConfigScreen) entry(FarmStrings.autoClickStrings[24]);
        choose(FarmStrings.autoClickStrings[24]);
        assertTrue(Emulator.waitFor(() -> current() instanceof Form, 3000));
        final Form form = (Form) current();
        // The left soft key (-6) opens the hub's menu; the menu key is '*' (42).
        Emulator.onEventThread(() -> {
            ((TextField) form.get(0)).setString("-6:1");
            ((TextField) form.get(1)).setString("50");
            ((TextField) form.get(2)).setString("42");
        });
        // Saving sets the replay to key -6 with delay 50 and makes '*' (42) the menu key, which
        // the next assertion reads back from BaseCanvas.
        command(config, "okCommand", "mainForm");
        assertEquals(FarmStrings.autoClickStrings[17], shownMessage());
        assertEquals(42, BaseCanvas.menuKey);
        Emulator.onEventThread(() -> GameCore.currentDialog = null);

        // The first '*' starts the replay; its -6 key opens the hub's menu, which is why a popup
        // list is expected next. The second '*' stops it.
        Emulator.onEventThread(() -> GameCore.mainScreen.keyPressed(42));
        assertTrue(statusShown(FarmStrings.autoClickStrings[23]));
        assertTrue(Emulator.waitFor(() -> GameCore.popup == ScrollList2.getInstance(), 3000));
        Emulator.onEventThread(() -> GameCore.mainScreen.keyPressed(42));
        assertFalse(NickRotationTask.running);
        assertTrue(statusShown(FarmStrings.autoClickStrings[19]));
        // Sends the open list its command 1 after the replay has stopped.
        Emulator.onEventThread(() -> ScrollList2.getInstance().handleCommand(1, 0));
    }

    @Test
    public void autoChatSendsTheSavedLinesInTurnUntilStopped() throws Exception {
        openUtilityMenu();
        choose(FarmStrings.utilityMenuItems[0][1]);
        choose(FarmStrings.autoChatStrings[0][1]);
        choose(FarmStrings.autoChatStrings[0][11]);
        // The literal two characters "/n", not a newline, separate the saved lines, giving "xin
        // chao" and "tam biet"; the answer "1" sets one second between lines.
        answer("xin chao/ntam biet");
        answer("1");
        assertEquals(FarmStrings.autoChatStrings[0][9], shownMessage());
        Emulator.onEventThread(() -> GameCore.currentDialog = null);
        // The mark is taken before starting, so both lines must appear in the buffer after it.
        int mark = sentMark();
        choose(FarmStrings.dialogButtons[5]);
        assertTrue(statusShown(FarmStrings.autoChatStrings[0][6]));
        assertTrue(sentSince(mark, "says: xin chao", 3000));
        assertTrue(sentSince(mark, "says: tam biet", 3000));
        openUtilityMenu();
        choose(FarmStrings.utilityMenuItems[0][1]);
        choose(FarmStrings.dialogButtons[6]);
        assertFalse(AutoChatter.running);
        assertTrue(statusShown(FarmStrings.autoChatStrings[0][7]));
        // Started, stopped and started again within one wait: one loop sends, a line a second.
        int[] toggles = {5, 6, 5};
        for (int i = 0; i < toggles.length; i++) {
            if (i == 2) {
                mark = sentMark();
            }
            openUtilityMenu();
            choose(FarmStrings.utilityMenuItems[0][1]);
            choose(FarmStrings.dialogButtons[toggles[i]]);
        }
        Thread.sleep(2500);
        // With one line a second, a single loop sends about two or three lines in 2.5 seconds,
        // hence the limit of 3; a second running loop would double that.
        assertTrue("one loop after the quick restart", count(mark, "says: xin chao") + count(mark, "says: tam biet") <= 3);
        // Stopped again so no chat loop keeps sending into the tests that follow.
        openUtilityMenu();
        choose(FarmStrings.utilityMenuItems[0][1]);
        choose(FarmStrings.dialogButtons[6]);
    }

    @Test
    public void autoKissKissesTheSelectedPlayerUntilStopped() {
        openUtilityMenu();
        choose(FarmStrings.utilityMenuItems[0][2]);
        int mark = sentMark();
        choose(FarmStrings.dialogButtons[5]);
        assertEquals(FarmStrings.autoChatStrings[1][1], shownMessage());
        // A kiss goes out as a type 66 packet; the wait allows for the job's own timer.
        assertTrue(sentSince(mark, "type 66", 3000));
        Emulator.onEventThread(() -> GameCore.currentDialog = null);
        openUtilityMenu();
        choose(FarmStrings.utilityMenuItems[0][2]);
        choose(FarmStrings.dialogButtons[6]);
        // Stopping clears the PeriodicUpdater flag checked here, and the dialog shows
        // autoChatStrings[1][2].
        assertFalse(PeriodicUpdater.running);
        assertEquals(FarmStrings.autoChatStrings[1][2], shownMessage());
        Emulator.onEventThread(() -> GameCore.currentDialog = null);
    }

    @Test
    public void chatMimicRepeatsTheLinesOfTheChosenPlayer() throws Exception {
        enterPark();
        mimic("binh");
        // The player record ties id 777 to "binh"; without it a chat line from 777 cannot be
        // matched to the nick.
        receive(packet(51, 777, "binh"));
        int mark = sentMark();
        receive(packet(55, 777, "chao ca nha"));
        assertTrue(sentSince(mark, "says: chao ca nha", 3000));
    }

    @Test
    public void autoEmotionAndAutoActionRepeatUntilStopped() {
        // One mark before both jobs start, so packets of both types are counted from it.
        int mark = sentMark();
        openUtilityMenu();
        choose("Menu Vip");
        choose("Auto Cảm Xúc");
        chooseAt(0);
        choose("Bật");
        openUtilityMenu();
        choose("Menu Vip");
        choose("Auto Hành Động");
        chooseAt(0);
        // OK on the box's Bật: the box closes as its choice runs.
        assertEquals("Bật", GameCore.messageDialog.centerCommand.label);
        // Pressing OK (-5) runs the dialog's center choice Bật, as the assertion above it checks.
        Emulator.press(-5);
        assertEquals(null, GameCore.currentDialog);
        assertTrue(sentSince(mark, "type 107", 3000));
        assertTrue(sentSince(mark, "type 106", 3000));
        // A second type 107 packet after the mark shows that the emotion job repeats, not just
        // fires once.
        assertTrue(Emulator.waitFor(() -> count(mark, "type 107") >= 2, 3000));
        openUtilityMenu();
        choose("Menu Vip");
        choose("Auto Cảm Xúc");
        chooseAt(0);
        choose("Tắt");
        openUtilityMenu();
        choose("Menu Vip");
        choose("Auto Hành Động");
        chooseAt(0);
        choose("Tắt");
        assertFalse(EmotionTimerB.running);
        assertFalse(taigame0dhd111.running);
    }

    @Test
    public void feedingTheBeggarsGivesTheTypedCount() {
        enterPark();
        // Moves to zone 3, then waits until the map id reports it, since feeding is tried in that
        // zone.
        Emulator.onEventThread(() -> new ZoneSelectAction(3).run2());
        assertTrue(Emulator.waitFor(() -> GameMap.mapId == 3, 5000));
        int mark = sentMark();
        openUtilityMenu();
        choose(FarmStrings.feedTaunt);
        answer("3");
        assertTrue(Emulator.waitFor(() -> "Đã cho 3 lần!".equals(shownMessage()), 3000));
        // Exactly one type 57 packet per feeding: the answer "3" gives 3, with no extra packet.
        assertEquals(3, count(mark, "type 57"));
        Emulator.onEventThread(() -> GameCore.currentDialog = null);
    }

    @Test
    public void menuVipAutoBreadEatsWhenHungryUntilSwitchedOff() {
        // Energy zero makes the player hungry as soon as the job is switched on.
        Emulator.onEventThread(() -> GameMidlet.player.energy = 0);
        openUtilityMenu();
        choose("Menu Vip");
        choose("Auto ăn bánh mì");
        assertTrue(wapviphack1.autoAn);
        // It eats one bread (item 5), worth 25 energy, and then no more while not hungry.
        assertTrue(Emulator.waitFor(() -> GameMidlet.player.energy == 25, 3000));
        openUtilityMenu();
        choose("Menu Vip");
        choose("Auto ăn bánh mì");
        // The same entry toggles the job; switched off it shows the ix(false) text followed by
        // "auto ăn bánh mì.".
        assertEquals(wapviphack1.ix(false) + "auto ăn bánh mì.", shownMessage());
        assertFalse(wapviphack1.autoAn);
        // Energy stays at 25, showing no second bread was eaten once the player was no longer
        // hungry.
        assertEquals(25, GameMidlet.player.energy);
        Emulator.onEventThread(() -> GameCore.currentDialog = null);
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void rulesAutoClickJoinsTheAddedKeysAndRefusesAnEntryWithoutItsDelay() {
        // Starts from empty stores so the replay below has no settings to run.
        deleteStores();
        // Without settings the replay says so.
        Emulator.onEventThread(() -> new NickRotationTask(true).run2());
        assertFalse(NickRotationTask.running);
        assertEquals(FarmStrings.autoClickStrings[22], shownMessage());
        // The add form appends "key:delay" pairs to the entries.
        final ConfigScreen screen = new ConfigScreen();
        final Form form = (Form) field(screen, ConfigScreen.class, "mainForm");
        Emulator.onEventThread(() -> {
            screen.run2();
            screen.nameField.setString("53");
            screen.delayField.setString("2");
            // Each OK on the add form appends one "key:delay" pair, comma-joined: "53:2" and then
            // "54:0" give "53:2,54:0"; a zero delay is accepted.
            screen.commandAction((javax.microedition.lcdui.Command) field(screen, ConfigScreen.class, "okCommand"), screen.addForm);
            screen.nameField.setString("54");
            screen.delayField.setString("0");
            screen.commandAction((javax.microedition.lcdui.Command) field(screen, ConfigScreen.class, "okCommand"), screen.addForm);
        });
        assertEquals("53:2,54:0", ((TextField) form.get(0)).getString());
        // A key without its delay is saved but does not start the replay.
        Emulator.onEventThread(() -> ((TextField) form.get(0)).setString("53"));
        command(screen, "okCommand", "mainForm");
        // The saved "53" lacks its ":delay" part, so the replay refuses to start and shows
        // autoClickStrings[20].
        Emulator.onEventThread(() -> new NickRotationTask(true).run2());
        assertFalse(NickRotationTask.running);
        assertEquals(FarmStrings.autoClickStrings[20], shownMessage());
        Emulator.onEventThread(() -> GameCore.currentDialog = null);
    }

    @Test
    public void rulesAutoChatSetupKeepsTheLastGoodValues() {
        // The saved text "mot" is what the chat setup shows in its box at first.
        GameUtil2.saveString(AutoChatter.chatName, "mot");
        Emulator.onEventThread(() -> new StepAction((byte) 1).run2());
        assertEquals("mot", GameCore.messageBox.panel.getText());
        // A blank text saves nothing and asks no interval.
        answer("   ");
        assertEquals("mot", GameUtil2.loadString(AutoChatter.chatName));
        Emulator.onEventThread(() -> new StepAction((byte) 1).run2());
        answer("hai");
        // "2" sets the interval to 2; below, "0" leaves the 2 in place, while the non-number "x"
        // sets 5.
        answer("2");
        assertEquals(2, AutoChatter.intervalSeconds);
        Emulator.onEventThread(() -> new StepAction((byte) 1).run2());
        answer("hai");
        answer("0");
        assertEquals(2, AutoChatter.intervalSeconds);
        Emulator.onEventThread(() -> new StepAction((byte) 1).run2());
        answer("hai");
        answer("x");
        assertEquals(5, AutoChatter.intervalSeconds);
        // The phone's own editor: each line becomes one message.
        final NameInputScreen editor = new NameInputScreen();
        Emulator.onEventThread(() -> {
            editor.run2();
            ((TextBox) field(editor, NameInputScreen.class, "nameBox")).setString("ba\nbon");
        });
        // The editor's OK replaces each newline with the "/n" separator, so "ba\nbon" is saved as
        // "ba/nbon".
        command(editor, "okCommand", "nameBox");
        assertEquals("ba/nbon", GameUtil2.loadString(AutoChatter.chatName));
        Emulator.onEventThread(() -> GameCore.currentDialog = null);
    }

    @Test
    public void rulesChatMimicCopiesOnlyItsNickAndAtMostFortyCharacters() throws Exception {
        enterPark();
        mimic("binh");
        receive(packet(51, 777, "binh"));
        // A second player, 778 "cuong", whose lines must not be copied.
        receive(packet(51, 778, "cuong"));
        int mark = sentMark();
        receive(packet(55, 778, "khong nhai"));
        // Forty-three characters; only the first forty are repeated, as the expected "says:" line
        // below shows.
        receive(packet(55, 777, "0123456789012345678901234567890123456789xyz"));
        // From "hoi: dap" only the part after ": " is repeated, giving "says: dap".
        receive(packet(55, 777, "hoi: dap"));
        assertTrue(sentSince(mark, "says: dap", 3000));
        assertTrue(sentSince(mark, "says: 0123456789012345678901234567890123456789", 3000));
        assertFalse(sentSince(mark, "says: khong nhai", 0));
        // Switched off, nothing is copied.
        openUtilityMenu();
        choose("Menu Vip");
        choose("Nhái chat");
        // chatLabels[2] switches mimic off and shows chatLabels[5].
        choose(taigame0dtxt.chatLabels[2]);
        assertEquals(taigame0dtxt.chatLabels[5], shownMessage());
        Emulator.onEventThread(() -> GameCore.currentDialog = null);
        mark = sentMark();
        receive(packet(55, 777, "thoi"));
        // With mimic off, no copy of "thoi" appears within one second.
        assertFalse(sentSince(mark, "says: thoi", 1000));
    }

    @Test
    public void rulesFeedingTheBeggarsTakesOneToTen() {
        enterPark();
        // Moves to zone 5, where the beggars can be fed.
        Emulator.onEventThread(() -> new ZoneSelectAction(5).run2());
        assertTrue(Emulator.waitFor(() -> GameMap.mapId == 5, 5000));
        int mark = sentMark();
        openUtilityMenu();
        choose(FarmStrings.feedTaunt);
        answer("11");
        // Eleven is over the limit of ten and gets this message instead of any feeding.
        assertEquals("Cho nhiều thế!", shownMessage());
        Emulator.onEventThread(() -> GameCore.currentDialog = null);
        openUtilityMenu();
        choose(FarmStrings.feedTaunt);
        // Zero and the non-number "mot" below are refused too, so no type 57 packet may appear
        // after the mark.
        answer("0");
        openUtilityMenu();
        choose(FarmStrings.feedTaunt);
        answer("mot");
        assertFalse(sentSince(mark, "type 57", 1000));
        Emulator.onEventThread(() -> GameCore.currentDialog = null);
    }

    @Test
    public void rulesSmartAutoSettingsRefuseAnEmptyDelay() {
        final FarmSettingsForm settings = new FarmSettingsForm();
        // Kept to show that a refused save leaves the interval unchanged.
        int before = AutoPlayer.intervalMinutes;
        Emulator.onEventThread(() -> {
            settings.run2();
            ((TextField) field(settings, FarmSettingsForm.class, "delayField")).setString("");
        });
        command(settings, "saveCommand", "settingsForm");
        // An empty delay brings up an Alert instead of saving.
        assertTrue(Emulator.waitFor(() -> current() instanceof javax.microedition.lcdui.Alert, 2000));
        assertEquals(before, AutoPlayer.intervalMinutes);
    }

    @Test
    public void smartAutoSavesItsSettingsAndStartsFromTheHubMenu() {
        // Last (NAME_ASCENDING): once started it takes the player to the farm.
        if (GameCore.currentScreen != BoardScreen.instance) {
            // Command 8 is sent to get back to the board screen, waiting up to five seconds for it
            // to appear.
            ActionSender.getInstance().sendCommand(8);
            assertTrue(Emulator.waitFor(() -> GameCore.currentScreen == BoardScreen.instance, 5000));
        }
        // Command 0 on the board screen opens the hub's menu, where smart auto is listed.
        Emulator.onEventThread(() -> BoardScreen.instance.handleCommand(0, 0));
        choose(FarmStrings.smartAutoStrings[1]);
        // The settings form is kept from its entry so its private saveCommand and settingsForm can
        // be invoked.
        final FarmSettingsForm settings = (FarmSettingsForm) entry(FarmStrings.autoMenuStrings[16]);
        choose(FarmStrings.autoMenuStrings[16]);
        assertTrue(Emulator.waitFor(() -> current() instanceof Form, 3000));
        Emulator.onEventThread(() -> ((TextField) ((Form) current()).get(0)).setString("7"));
        command(settings, "saveCommand", "settingsForm");
        // A save sets the running value and writes "7" to the record store deleted after the
        // class.
        assertEquals(7, AutoPlayer.intervalMinutes);
        assertEquals("7", GameUtil2.loadString(FarmStrings.smartAutoStrings[0]));
        Emulator.onEventThread(() -> GameCore.currentDialog = null);
        choose(FarmStrings.dialogButtons[5]);
        // Starting runs in the background, so the flag is awaited rather than read at once.
        assertTrue(Emulator.waitFor(() -> AutoPlayer.running, 3000));
        assertTrue(statusShown(FarmStrings.dialogButtons[5] + " " + FarmStrings.smartAutoStrings[1]));
        // It heads for the farm: place 7 of the city board, the farm's handler (10).
        assertTrue(Emulator.waitFor(() -> BoardScreen.instance.selectedIndex == 7
                && Controller.getInstance().currentHandler instanceof MessageDispatcher, 5000));
        // The hub's menu is opened again to stop the job with dialogButtons[6].
        Emulator.onEventThread(() -> BoardScreen.instance.handleCommand(0, 0));
        choose(FarmStrings.smartAutoStrings[1]);
        choose(FarmStrings.dialogButtons[6]);
        assertFalse(AutoPlayer.running);
        assertTrue(statusShown(FarmStrings.dialogButtons[6] + " " + FarmStrings.smartAutoStrings[1]));
    }
}
