/*
 * Drives the game client through an emulator to check its world jobs end to end: each test first
 * calls atHub, which logs in on its first call and afterwards sends the player back to the city
 * hub, then steers screens only by running their commands on the event thread. Helpers read or set
 * private list and menu fields by reflection (items, focusIndex, selected3, title) and then call
 * the same handleCommand a key would. Every step waits through waitFor, which fails the test after
 * 8000 ms. State such as the login flag, bookmarks or bought furniture carries from one test into
 * the next.
 */
package game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.util.Vector;

import org.junit.Test;

/**
 * The world jobs of the second wave, each from the program's start: the player logs in once and
 * every test starts from the city hub.
 */
public class WorldJobsTest {
    /**
     * Static, so it outlives each test method's fresh instance; the first atHub call sets it and
     * logs in, and later calls only return to the hub.
     */
    private static boolean loggedIn;

    /** Logs in once; later tests go back to the hub through the hub's own handler (8). */
    private static void atHub() {
        // The first call logs in and returns at once, without waiting here for the hub screen.
        if (!loggedIn) {
            loggedIn = true;
            Emulator.login("an", "123456");
            return;
        }
        // Already on the hub with no map loaded (mapId -1) and no popup open: no command is sent.
        if (GameCore.currentScreen == BoardScreen.instance && GameMap.mapId == -1 && GameCore.popup == null) {
            return;
        }
        // closeAll runs before the hub command on the event thread, so no popup or dialog stays
        // above the hub once the answer comes back.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameCore.closeAll();
                ActionSender.getInstance().sendCommand(8);
            }
        });
        // This wait checks only the hub screen and map -1, not the popup, unlike the early return
        // above.
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == BoardScreen.instance && GameMap.mapId == -1;
            }
        });
    }

    /**
     * A timeout becomes an assertion failure at the step that waited, rather than a false that
     * later steps would ignore.
     */
    private static void waitFor(Emulator.Condition c) {
        assertTrue(Emulator.waitFor(c, 8000));
    }

    /** The entries of the list (ScrollList2) now open. */
    private static Vector listItems() {
        // Reads the private items vector of the ScrollList2 singleton; any reflection failure is
        // rethrown unchecked so the test stops there.
        try {
            java.lang.reflect.Field f = ScrollList2.class.getDeclaredField("items");
            f.setAccessible(true);
            return (Vector) f.get(ScrollList2.getInstance());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Picks the entry of the open list whose label starts with label, as the list's Select does. */
    static void choose(final String label) {
        // The choice waits until the list is the popup and holds a matching entry, so picking
        // doesn't run before the list it expects is shown.
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.popup == ScrollList2.getInstance() && indexOf(label) != -1;
            }
        });
        Emulator.onEventThread(new Runnable() {
            public void run() {
                try {
                    // The index is looked up again here on the event thread after the wait,
                    // written into focusIndex, and then handleCommand(0, 0) runs it as the list's
                    // Select would.
                    java.lang.reflect.Field f = ScrollList2.class.getDeclaredField("focusIndex");
                    f.setAccessible(true);
                    f.setInt(ScrollList2.getInstance(), indexOf(label));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                ScrollList2.getInstance().handleCommand(0, 0);
            }
        });
    }

    /**
     * Returns the first entry whose label starts with label, or -1 when none does or the list has
     * no items vector; with an empty label any non-empty list gives 0, which choose("") uses to
     * take the first entry.
     */
    private static int indexOf(String label) {
        Vector items = listItems();
        for (int i = 0; items != null && i < items.size(); i++) {
            if (((MenuItem) items.elementAt(i)).label.startsWith(label)) {
                return i;
            }
        }
        return -1;
    }

    /** Opens the world's grid menu (its left soft key) and picks the entry labelled label. */
    static void gridChoose(final String label) {
        // The left soft key is taken from Inventory.instance whichever world screen is shown; the
        // zone travel test calls this from the house's MapScreen too.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                Inventory.instance.leftCommand.activate();
            }
        });
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == GameMenu.instance;
            }
        });
        Emulator.onEventThread(new Runnable() {
            public void run() {
                try {
                    java.lang.reflect.Field items = GameMenu.class.getDeclaredField("items");
                    items.setAccessible(true);
                    Vector v = (Vector) items.get(GameMenu.instance);
                    java.lang.reflect.Field selected = GameMenu.class.getDeclaredField("selected3");
                    selected.setAccessible(true);
                    // Labels are matched exactly here, not by prefix as in choose, and the last
                    // equal entry wins; with no match selected3 keeps its old value and command 1,
                    // 0 still runs on it.
                    for (int i = 0; i < v.size(); i++) {
                        if (label.equals(((MenuItem) v.elementAt(i)).label)) {
                            selected.setInt(GameMenu.instance, i);
                        }
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                // Command 1, 0 runs the selected grid entry; gridLabels sends 0, 0 to close the
                // menu instead.
                GameMenu.instance.handleCommand(1, 0);
            }
        });
    }

    /** The labels of the world's grid menu, opened and closed again with its own commands. */
    private static Vector gridLabels() {
        // Opens the grid menu as gridChoose does, copies every label, then closes it with command
        // 0, 0.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                Inventory.instance.leftCommand.activate();
            }
        });
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == GameMenu.instance;
            }
        });
        // Final so the event-thread Runnable can fill it; it is returned once onEventThread
        // returns.
        final Vector labels = new Vector();
        Emulator.onEventThread(new Runnable() {
            public void run() {
                try {
                    java.lang.reflect.Field items = GameMenu.class.getDeclaredField("items");
                    items.setAccessible(true);
                    Vector v = (Vector) items.get(GameMenu.instance);
                    for (int i = 0; i < v.size(); i++) {
                        labels.addElement(((MenuItem) v.elementAt(i)).label);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                GameMenu.instance.handleCommand(0, 0);
            }
        });
        return labels;
    }

    /** Goes from the hub to the place's map (the park's places) and waits for the world screen. */
    private static void enterPlace(final int index) {
        // The wait needs both the world screen and the map Inventory.PLACE_MAPS gives for this
        // index, so the world screen with the previous map still loaded doesn't count as arrival.
        goToPlace(index);
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == Inventory.instance && GameMap.mapId == Inventory.PLACE_MAPS[index];
            }
        });
    }

    /** Runs a soft-key command of a screen as its key would. */
    private static void press(final Scale screen, final MenuItem command) {
        // A soft key the screen has not set (null) fails here, before anything is posted to the
        // event thread.
        assertNotNull(command);
        Emulator.onEventThread(new Runnable() {
            public void run() {
                screen.performCommand(command);
            }
        });
    }

    /** The hub's place index (BoardScreen.selectedIndex) is chosen with OK (ShowStatusAction). */
    private static void goToPlace(final int index) {
        // Sets the hub's selection and runs ShowStatusAction directly; the caller waits for
        // arrival itself, since place 0 opens MapScreen on map 68 rather than Inventory.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                BoardScreen.getInstance().selectedIndex = index;
                new ShowStatusAction().run2();
            }
        });
    }

    @Test
    public void houseDecorationBuysAChairAndPlacesIt() {
        atHub();
        goToPlace(0);
        // The house shown, the hub's "Đang đến Nhà riêng..." box goes with the arrival.
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == MapScreen.instance && GameMap.mapId == 68 && GameCore.currentDialog == null;
            }
        });
        // The object count is read once the house is shown, so the later check of before + 1
        // counts only the chair bought here.
        final MapScreen house = MapScreen.instance;
        final int before = GameMap.objects.size();
        // Center key, then home, buildings, the chair and the first entry of the next list, which
        // must leave the house in placing mode with a right soft key to confirm.
        press(house, house.centerCommand);
        choose(Strings.homeText);
        choose(Strings.buildingsText);
        choose("Ghế");
        choose("");
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return MapScreen.placing && house.rightCommand != null;
            }
        });
        press(house, house.rightCommand);
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentDialog == GameCore.messageDialog;
            }
        });
        // Accepting the message box must add exactly one object to the map.
        press(GameCore.messageDialog, GameCore.messageDialog.centerCommand);
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameMap.objects.size() == before + 1;
            }
        });
        // The cast takes the new object to be the last of GameMap.objects; a chair is expected to
        // carry item id 201.
        SpriteItem chair = (SpriteItem) GameMap.objects.lastElement();
        assertEquals(201, chair.itemId);
    }

    @Test
    public void zoneTravelFromTheUtilityMenuEntersTheChosenZone() {
        atHub();
        enterPlace(1);
        // The utility menu's first entry, then change map, then the zone by label; arrival means
        // map 23 on the Inventory screen.
        gridChoose(FarmStrings.utilityMenuItems[0][0]);
        choose(FarmStrings.changeMapLabel);
        choose("Khu mua s\u1eafm");
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameMap.mapId == 23 && GameCore.currentScreen == Inventory.instance;
            }
        });
        // Besides the screen switching, the player must be among the new map's actors.
        assertTrue(GameMap.actors.contains(GameMidlet.player));
        // From the house, out of the maps: the fishing zone's screen, with none of the house's
        // things left on it.
        atHub();
        // The second half travels from the house (map 68 on MapScreen) and expects map 14 on a
        // KeyEntryScreen.
        goToPlace(0);
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == MapScreen.instance && GameMap.mapId == 68;
            }
        });
        gridChoose(FarmStrings.utilityMenuItems[0][0]);
        choose(FarmStrings.changeMapLabel);
        choose("Khu c\u00e1 r\u00f4");
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameMap.mapId == 14 && GameCore.currentScreen instanceof KeyEntryScreen;
            }
        });
        // Each object is checked: no SpriteItem, the type the house's chair had in the first test,
        // may remain after leaving the house.
        for (int i = 0; i < GameMap.objects.size(); i++) {
            assertFalse(GameMap.objects.elementAt(i) instanceof SpriteItem);
        }
    }

    /** The title of the message box now shown. */
    private static String shownMessage() {
        // Waits for the message dialog, then reads its private title by reflection for the caller
        // to compare with a known text.
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentDialog == GameCore.messageDialog;
            }
        });
        try {
            java.lang.reflect.Field title = MessageDialog.class.getDeclaredField("title");
            title.setAccessible(true);
            return (String) title.get(GameCore.messageDialog);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void houseRefusesAFloorItemOnAWallAndSellingFreesTheTile() {
        atHub();
        goToPlace(0);
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == MapScreen.instance && GameMap.mapId == 68;
            }
        });
        final MapScreen house = MapScreen.instance;
        // A chair pointed at the wall (tile 0, 0) is refused.
        press(house, house.centerCommand);
        choose(Strings.homeText);
        choose(Strings.buildingsText);
        choose("Gh\u1ebf");
        choose("");
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return MapScreen.placing && house.rightCommand != null;
            }
        });
        // The placing cursor is moved to tile 0, 0 before confirming, so the right key must give
        // cannotPlaceText instead of buying.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                MapScreen.setTileX(house, 0);
                MapScreen.setTileY(house, 0);
            }
        });
        press(house, house.rightCommand);
        assertEquals(Strings.cannotPlaceText, shownMessage());
        // Closes the refusal and resets the house's selection before the arrange step starts.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameCore.closeDialog();
                MapScreen.resetSelectionFor(house);
            }
        });
        // The chair every house starts with (tile 2, 3) is sold from the arrange mode: it goes,
        // and its tile is free again.
        final int tile = 3 * GameMap.columns + 2;
        // The collision array is indexed row-major, row 3 times columns plus column 2 (on a
        // 10-column map, 32); before the sale it must not hold 80, and the wait below expects 80
        // once the chair is sold.
        assertTrue(GameMap.collision[tile] != 80);
        press(house, house.centerCommand);
        choose(Strings.homeText);
        choose(Strings.arrangeText);
        Emulator.onEventThread(new Runnable() {
            public void run() {
                MapScreen.setTileX(house, 2);
                MapScreen.setTileY(house, 3);
            }
        });
        // Left soft key on the chair's tile, then removeText; the sale is confirmed in the message
        // box that follows.
        press(house, house.leftCommand);
        choose(Strings.removeText);
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                // The box is waited for with its center command set, since press fails on a null
                // command.
                return GameCore.currentDialog == GameCore.messageDialog && GameCore.messageDialog.centerCommand != null;
            }
        });
        press(GameCore.messageDialog, GameCore.messageDialog.centerCommand);
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameMap.collision[tile] == 80;
            }
        });
    }

    /** Hands a frame to the program's own reader (Controller), as the network would. */
    private static void feed(final int type, final byte[] payload) {
        // The type is cast to a byte for DataPacket, so it must fit a byte (70 here); larger
        // values would wrap.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                Controller.getInstance().handle(new DataPacket((byte) type, payload));
            }
        });
    }

    @Test
    public void chatInvitationGoesToTheInvitersSceneAndChatBefriends() throws Exception {
        atHub();
        enterPlace(1);
        // binh (player 1002) invites to the scene it is in, map 13.
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // Payload in DataOutputStream order: int player id, UTF name, byte map, UTF text, handed
        // in as frame 70.
        java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
        out.writeInt(1002);
        out.writeUTF("binh");
        out.writeByte(13);
        out.writeUTF("Qua \u0111\u00e2y ch\u01a1i!");
        feed(70, bytes.toByteArray());
        final ChatManager chat = ChatManager.getInstance();
        // Opens the conversation with the inviter over the current screen; its center key is then
        // expected to read goLabel.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                chat.openChat(1002, "binh");
                chat.open(GameCore.currentScreen);
            }
        });
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == chat && chat.centerCommand != null && chat.centerCommand.label.equals(Strings.goLabel);
            }
        });
        // Go must put the player on map 13 on the Inventory screen and leave no chat at slot 0.
        press(chat, chat.centerCommand);
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameMap.mapId == 13 && GameCore.currentScreen == Inventory.instance;
            }
        });
        assertEquals(null, chat.getChat(0));
        // A conversation's right soft key, with nothing typed, befriends its player.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                chat.openChat(1002, "binh");
                chat.open(GameCore.currentScreen);
            }
        });
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == chat && chat.rightCommand != null;
            }
        });
        press(chat, chat.rightCommand);
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentDialog == GameCore.messageDialog && chat.getChat(0) == null;
            }
        });
    }

    @Test
    public void npcShortcutsCallTheNpcAndListItsMenu() {
        atHub();
        enterPlace(1);
        // Festival NPC, then talk; the wait below for FriendList keeps the second shortcut from
        // starting before the first has been answered.
        gridChoose("Menu NPC");
        choose("NPC L\u1ec5 h\u1ed9i");
        choose("N\u00f3i chuy\u1ec7n");
        // The NPC's answer (a list of its words) comes before the next shortcut is taken.
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == FriendList.instance;
            }
        });
        // The grid entry and the list entry share one label; the check is only that the list
        // offers an entry starting with the label waited for.
        gridChoose("NPC Th\u1ea7n T\u00e0i");
        choose("NPC Th\u1ea7n T\u00e0i");
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.popup == ScrollList2.getInstance() && indexOf("Nh\u1eadn qu\u00e0") != -1;
            }
        });
    }

    @Test
    public void npcBookmarkSavesTheNpcStoodByAndListsItAsTheTarget() {
        atHub();
        enterPlace(1);
        // The festival NPC stands by the place the player comes in.
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                // 2000000012 is the festival NPC's id; it must stand selected before its bookmark
                // is saved.
                return Inventory.selectedPlayer != null && Inventory.selectedPlayer.id == 2000000012;
            }
        });
        // npcStrings[6] saves the selected NPC; savedScores must then hold its id and name joined
        // by a bar.
        gridChoose(FarmStrings.npcStrings[6]);
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return ScoreBoard.savedScores != null && ScoreBoard.savedScores.equals("2000000012|NPC L\u1ec5 h\u1ed9i");
            }
        });
        // npcStrings[5] lists the saved NPCs; picking one must set SequenceRunner.target to its
        // id.
        gridChoose(FarmStrings.npcStrings[5]);
        choose("NPC L\u1ec5 h\u1ed9i");
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return SequenceRunner.target == 2000000012;
            }
        });
    }

    @Test
    public void npcBookmarksHoldANpcOnceAndTheClearEntryEmptiesThem() {
        atHub();
        enterPlace(1);
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return Inventory.selectedPlayer != null && Inventory.selectedPlayer.id == 2000000012;
            }
        });
        // A bookmark left by the previous test hides the save entry, so saving happens only when
        // offered; either way savedScores must end non-null.
        if (gridLabels().contains(FarmStrings.npcStrings[6])) {
            gridChoose(FarmStrings.npcStrings[6]);
        }
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == Inventory.instance && ScoreBoard.savedScores != null;
            }
        });
        Vector labels = gridLabels();
        // With a bookmark held, the menu must offer the list entry and not the save entry.
        assertTrue(!labels.contains(FarmStrings.npcStrings[6]) && labels.contains(FarmStrings.npcStrings[5]));
        gridChoose(FarmStrings.npcStrings[5]);
        // npcStrings[3] clears the bookmarks; its message must be npcStrings[4], and savedScores
        // becomes null.
        choose(FarmStrings.npcStrings[3]);
        assertEquals(FarmStrings.npcStrings[4], shownMessage());
        assertEquals(null, ScoreBoard.savedScores);
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameCore.closeDialog();
            }
        });
        // After the message closes, the two entries must swap back.
        labels = gridLabels();
        assertTrue(labels.contains(FarmStrings.npcStrings[6]) && !labels.contains(FarmStrings.npcStrings[5]));
    }

    @Test
    public void effectsPetAndInfoLineAreDrawnOnceSwitchedOn() {
        atHub();
        enterPlace(1);
        // Effects are switched on, then the falling leaves, through the Vip menu; both flags are
        // checked right after the last choice, with no wait.
        final hieuung effects = hieuung.getInstance();
        gridChoose("Menu Vip");
        choose("Hi\u1ec7u \u1ee9ng");
        choose("B\u1eadt hi\u1ec7u \u1ee9ng");
        gridChoose("Menu Vip");
        choose("Hi\u1ec7u \u1ee9ng");
        choose("L\u00e1 bay");
        assertTrue(wapviphack1.sEffect && effects.showLeaves);
        // The overlay draws the falling leaves every frame, which moves them on.
        final int y = ((hieuungs) effects.leaves.elementAt(0)).y;
        // Passes once the first leaf's y differs from the value read before the wait.
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return ((hieuungs) effects.leaves.elementAt(0)).y != y;
            }
        });
        // The pet walks after the player.
        gridChoose("Menu Vip");
        choose("Hi\u1ec7u \u1ee9ng");
        choose("Th\u00fa c\u01b0ng");
        choose("Pet 1");
        // Pet 1 must be set, nvx positive and the pet's xpet within 50 of nvx.
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return wapviphack1.pet == 1 && wapviphack1.nvx > 0 && Math.abs(wapviphack1.nvx - effects.xpet) <= 50;
            }
        });
        // The info line (clock and money) is drawn over the screen once switched on.
        gridChoose("Menu Vip");
        choose("B\u1eadt hi\u1ec7n th\u00f4ng tin");
        // The wait passes only when hientt is set and eTime has grown past the value read here.
        final long drawn = wapviphack1.getInstance().eTime;
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return wapviphack1.hientt && wapviphack1.getInstance().eTime > drawn;
            }
        });
    }

    @Test
    public void tutorialRunsItsBoardFlowThenTheParkFlowAtTheBusStopAndTheFarmFlow() {
        atHub();
        final BoardScreen hub = BoardScreen.instance;
        // The hub's left soft key opens the list holding the tutorial entry.
        press(hub, hub.leftCommand);
        choose(Strings.tutorialLabel);
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.tutorial != null && TutorialScreen.active;
            }
        });
        // The first board step points at the place of the park's menu flow (map 9).
        assertEquals(3, hub.selectedIndex);
        final TutorialScreen board = GameCore.tutorial;
        // Two presses of the tutorial's left key end its board part (active false) before the
        // chosen place is entered.
        press(board, board.leftCommand);
        press(board, board.leftCommand);
        assertTrue(!TutorialScreen.active);
        // Entering the place the board picked (index 3) must load map 9, start menuStep at 1 and
        // put a new tutorial object in place of the board's.
        goToPlace(hub.selectedIndex);
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameMap.mapId == 9 && TutorialScreen.menuStep == 1 && GameCore.tutorial != board;
            }
        });
        assertTrue(TutorialScreen.active);
        // Back in the city, once the bus has gone, the board flow goes on with its next place,
        // the farm, which starts the option flow; its shop (the farm menu's entry) goes on with it.
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return !ScreenFade.active;
            }
        });
        atHub();
        // After the park, the board must have picked index 7, which opens LandView with optionStep
        // 1.
        assertEquals(7, hub.selectedIndex);
        goToPlace(7);
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == LandView.instance && TutorialScreen.optionStep == 1;
            }
        });
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // PlaceAction is run directly and must advance optionStep to 2 and open
                // ItemGridMenu.
                new PlaceAction().run2();
            }
        });
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return TutorialScreen.optionStep == 2 && GameCore.currentScreen == ItemGridMenu.instance;
            }
        });
        // The tutorial is switched off and dropped so that later tests reach the hub without it.
        GameCore.tutorialEnabled = false;
        GameCore.tutorial = null;
    }
}
