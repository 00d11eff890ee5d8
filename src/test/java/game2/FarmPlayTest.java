package game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The farm played from the program's start against the stand-in server, by its keys, taps and
 * menus: the scenes it is in (25 on the farm's map, 24 on the player's own land), the kitchen,
 * an animal's produce, leaving it for another map, the hub's farm entries before a land is held
 * and after, and a friend's land (binh, a bare client: ItemsSocialTest.Player) visited. The
 * methods run in name order, one player's session.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FarmPlayTest {
    /**
     * These item ids are looked up as follows: COW in the bag once the cow's produce is taken,
     * CAKE in the storehouse once the dish is claimed.
     */
    private static final int COW = 50, CAKE = 140;

    /**
     * This relies on name order: it runs first and does the only login of the class, and later
     * methods reach the hub through hub().
     */
    @Test
    public void a1HubFarmEntriesAreRefusedBeforeAnyLandIsHeld() throws Exception {
        Emulator.login("an", "123456");
        // Each entry's run2 must end in the same message. The dialog is closed before the next
        // entry, so each message is read anew.
        Callback[] entries = { new LoadState(), new FieldMenu(), new SyncTask(), new PlaceAction(), new RefreshAction2() };
        for (int i = 0; i < entries.length; i++) {
            final Callback entry = entries[i];
            Emulator.onEventThread(new Runnable() {
                public void run() {
                    entry.run2();
                }
            });
            assertEquals(entry.getClass().getName(), Strings.notYourFarm, LoginPathTest.waitForMessage());
            LoginPathTest.closeDialog();
        }
        assertFalse("the helper is not left busy", SyncTask.running);
        assertEquals(BoardScreen.instance, GameCore.currentScreen);
    }

    @Test
    public void a2TheFarmIsEnteredOnItsMapAndTheLandIsWalkedOnto() throws Exception {
        enterFarm();
        Player2 me = GameMidlet.player;
        assertTrue("the player is on the farm's map", GameMap.actors.contains(me));
        assertTrue("on free ground", GameMap.isWalkable(me.posX, me.posY));
        Vector menu = openFarmMenu();
        assertTrue(labels(menu).indexOf(FarmStrings.mainMenuItems[1][2]) != -1);
        assertTrue(labels(menu).indexOf(FarmStrings.mainMenuItems[1][0]) != -1);
        closePopup();
        // KEY_NUM2 is held until the scene is 24, the player's own land.
        walk(Canvas.KEY_NUM2, 24);
        assertEquals("on the land no plot is picked yet", -1, LandView.selectedPlotIndex);
        menu = openFarmMenu();
        // This is the same menu as before, now without the kitchen entry that was listed on map
        // 25.
        assertEquals("the kitchen is on the farm's map only", -1, labels(menu).indexOf(FarmStrings.mainMenuItems[1][2]));
        closePopup();
    }

    @Test
    public void a3TheKitchenCooksAndTheDishFinishedWithGoldIsClaimed() throws Exception {
        enterFarm();
        choose(openFarmMenu(), FarmStrings.mainMenuItems[1][2]);
        // The first use of the kitchen starts cooking, the second brings a box whose Yes pays
        // gold, and the third claims the dish.
        fireInGrid();
        assertTrue("cooking", Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return LandView.pendingCount != 0;
            }
        }, 5000));
        assertTrue("its two grains are taken from the storehouse", Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return ItemEntry3.findById(LandView.storageItems, 130) == null;
            }
        }, 5000));
        choose(openFarmMenu(), FarmStrings.mainMenuItems[1][2]);
        fireInGrid();
        LoginPathTest.waitForMessage();
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameCore.messageDialog.centerCommand.activate();
            }
        });
        // This is checked at once, because onEventThread has waited until activate ran.
        assertEquals("Yes closes the box", null, GameCore.currentDialog);
        assertTrue("paid", Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return LandView.pendingMailCount == 0;
            }
        }, 5000));
        choose(openFarmMenu(), FarmStrings.mainMenuItems[1][2]);
        fireInGrid();
        assertTrue("the dish is in the storehouse", Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return LandView.pendingCount == 0 && ItemEntry3.findById(LandView.storageItems, CAKE) != null;
            }
        }, 5000));
    }

    @Test
    public void a4AFedAnimalsProduceIsCollectedAtItsPen() throws Exception {
        enterFarm();
        // An animal stands where the entry put it, anywhere on the land, on the plots too: one that
        // no free tile reaches is put elsewhere by the next entry, as a player comes back for it.
        for (int i = 0; i < 5 && reachFor((Crop) LandView.entities.elementAt(0)) == null; i++) {
            enterFarm();
        }
        final Crop cow = (Crop) LandView.entities.elementAt(0);
        final Point spot = reachFor(cow);
        // A tap on the free tile beside the cow walks the player there; the animal within reach is
        // picked. It is tapped on toward it again once the player has stopped.
        final int[] tapped = { -10 };
        // tapped starts at -10 so that the first poll taps at once, because frameCount < -10 + 10
        // is false from frame 0 on.
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                MenuItem center = LandView.instance.centerCommand;
                // handlerArg 2 on the centre command is taken as the sign that the cow, and not
                // some other thing, is picked.
                if (GameMap.selection == cow && center != null && center.handlerArg == 2) {
                    return true;
                }
                // The tap is made from inside the condition, so each poll may tap; tapWhenStopped
                // lets one through only once the player stands still and ten frames have passed
                // since the last.
                tapWhenStopped(tapped, spot.x, spot.y);
                return false;
            }
        }, 10000));
        Emulator.onEventThread(new Runnable() {
            public void run() {
                LandView.instance.centerCommand.activate();
            }
        });
        choose(popupItems(), "Cỏ(3)");
        assertTrue("fed, with its produce", Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return !cow.needs[0] && cow.waitTicks > 0;
            }
        }, 5000));
        // Down to the pen's marker, where the camera shows it, and a tap on it.
        final Point pen = (Point) LandView.rewardItems.elementAt(0);
        // Reset to -10 so that the first poll toward the pen taps at once. The pen counts as in
        // sight only after a tap has been made and ten frames have passed with the player still.
        tapped[0] = -10;
        assertTrue("the pen in sight", Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                // Map y becomes screen y by multiplying by Scale.factor and subtracting the
                // camera's scroll.
                int sy = pen.y * Scale.factor - Camera.getInstance().scrollY;
                if (sy > 0 && sy < GameCore.screenHeight && GameMidlet.player.moveState == 0 && tapped[0] >= 0
                        && GameCore.frameCount >= tapped[0] + 10) {
                    return true;
                }
                // The tap aims one tile below the marker; nearestFree then picks free ground near
                // that point.
                tapWhenStopped(tapped, pen.x, pen.y + GameMap.tileSize);
                return false;
            }
        }, 10000));
        // This is the class's own tap in map pixels, not Emulator.tap.
        tap(pen.x, pen.y);
        assertTrue("in the bag, after the animal", Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                ItemEntry3 milk = ItemEntry3.findById(LandView.shopItems, COW);
                // A count of one and waitTicks back at 0 show that the produce was taken once,
                // from this cow.
                return milk != null && milk.itemCount == 1 && cow.waitTicks == 0;
            }
        }, 5000));
        assertEquals(Strings.herdPrefix + " Bò", ItemEntry3.findById(LandView.shopItems, COW).itemName);
    }

    @Test
    public void a5AnotherMapChosenOnTheLandLeavesTheFarm() throws Exception {
        enterFarm();
        walk(Canvas.KEY_NUM2, 24);
        choose(openFarmMenu(), FarmStrings.utilityMenuItems[0][0]);
        choose(popupItems(), FarmStrings.changeMapLabel);
        choose(popupItems(), "Khu mua s\u1eafm");
        assertTrue("in the shopping area", Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameMap.mapId == 23 && GameCore.currentScreen == Inventory.instance;
            }
        }, 10000));
        assertOnlyPlayers();
    }

    @Test
    public void a6TheNpcHuntStartedOnTheFarmHopsMaps() throws Exception {
        enterFarm();
        // A shorter delay between maps lets the hops fit inside the waits. searching is reset in
        // finally, so later methods are not moved off the farm.
        NpcEventSearch.transferDelay = 300;
        choose(openFarmMenu(), "Menu NPC");
        choose(popupItems(), "Bật săn NPC Event");
        try {
            final int[] maps = new int[2];
            assertTrue("the hunt is in a park", Emulator.waitFor(new Emulator.Condition() {
                public boolean holds() {
                    // Any map but the land (24), the farm (25) and 53 counts as the park the hunt
                    // went to.
                    return GameCore.currentScreen == Inventory.instance && GameMap.mapId != 24 && GameMap.mapId != 25
                            && GameMap.mapId != 53;
                }
            }, 10000));
            maps[0] = GameMap.mapId;
            // It hops on, or ends at the stand-in's boss when the park is its map (7).
            assertTrue("and hops on", Emulator.waitFor(new Emulator.Condition() {
                public boolean holds() {
                    // While the hunt still searches, it must have left the first park; once it has
                    // ended, it must be on map 7.
                    return NpcEventSearch.searching ? GameMap.mapId != maps[0] : GameMap.mapId == 7;
                }
            }, 10000));
            assertOnlyPlayers();
        } finally {
            NpcEventSearch.searching = false;
        }
    }

    @Test
    public void a7TheTonicGivenFromTheHubEndsInItsMessage() throws Exception {
        enterFarm();
        hub();
        choose(openHubMenu(), FarmStrings.mainMenuItems[0][1]);
        // Chosen twice at once: the second choice comes while the first care is under way.
        choose(popupItems(), FarmStrings.animalActionIcons[1][2], 2);
        // The cow's tonic is answered (65, and the cow at 100: 79) and read in the hub.
        assertMessage(FarmStrings.healMessages[0][4]);
        assertEquals("one dose for the one cow", 2, ItemEntry3.findById(LandView.placedItems, 122).itemCount);
    }

    @Test
    public void a8SeedsBoughtToSowFromTheHubShowInThePurseAndTheSowingEndsInItsMessage() throws Exception {
        enterFarm();
        hub();
        final int purse = GameMidlet.player.currencies[0];
        choose(openHubMenu(), FarmStrings.mainMenuItems[0][0]);
        choose(popupItems(), FarmStrings.farmActionIcons[1][3]);
        // Three of the four plots' seeds are held: 96 more (up to 99) at 20 xu.
        choose(popupItems(), "Ngô(3)");
        assertTrue("the purse after the purchase", Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                // 96 seeds at 20 xu each lower the purse by 1920.
                return GameMidlet.player.currencies[0] == purse - 96 * 20;
            }
        }, 5000));
        assertMessage(FarmStrings.actionProgressMessages[1][2]);
    }

    @Test
    public void a9AFriendsLandIsVisitedFromTheFarmsMenuAndItsDryPlotWateredThere() throws Exception {
        ItemsSocialTest.Player binh = new ItemsSocialTest.Player("binh");
        try {
            // binh befriends an and asks for its land on the farm's handler, which makes it.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Each send waits for its answer before the next one goes, so the steps reach the
            // server in this order.
            new DataOutputStream(bytes).writeInt(GameMidlet.player.id);
            bytes.write(1);
            binh.send(63, bytes.toByteArray());
            binh.await(76);
            binh.send(-2, new byte[] {10});
            binh.await(-2);
            // After the reset, bytes holds only binh's id; the same body is sent again further
            // down to read binh's land.
            bytes.reset();
            new DataOutputStream(bytes).writeInt(binh.id);
            binh.send(74, bytes.toByteArray());
            binh.await(61);
            enterFarm();
            choose(openFarmMenu(), Strings.creditsLabel);
            assertTrue("the friend list", Emulator.waitFor(new Emulator.Condition() {
                public boolean holds() {
                    return GameCore.currentScreen == FriendList.instance && FriendList.entries != null
                            && FriendList.entries.size() == 1;
                }
            }, 10000));
            ItemsSocialTest.tapRow();
            assertTrue("binh's land, its waiting box closed", Emulator.waitFor(new Emulator.Condition() {
                public boolean holds() {
                    return GameCore.currentScreen == LandView.instance && LandView.currentLandId == binh.id
                            && GameCore.currentDialog == null;
                }
            }, 10000));
            final ConstructionMarker dry = (ConstructionMarker) LandView.plots.elementAt(1);
            assertTrue(dry.needsWater);
            // This is the centre of the plot's tile in map pixels: with tileSize 16, tile 3 gives
            // 3 * 16 + 8 = 56.
            tap(dry.tileX * GameMap.tileSize + GameMap.tileSize / 2, dry.tileY * GameMap.tileSize + GameMap.tileSize / 2);
            assertTrue("watered, as the answer (78) tells", Emulator.waitFor(new Emulator.Condition() {
                public boolean holds() {
                    return dry.moisture == 100;
                }
            }, 10000));
            // binh's land as binh gets it: plot 0 empty, plot 1 (crop, minutes) at moisture 100.
            binh.send(74, bytes.toByteArray());
            DataInputStream scene = binh.await(61);
            // The fields are read in the order the scene is written: an int, a byte, plot 0's byte
            // (-1 here), a byte, a short, then plot 1's moisture. Any change to that layout moves
            // these reads.
            scene.readInt();
            scene.readByte();
            assertEquals(-1, scene.readByte());
            scene.readByte();
            scene.readShort();
            assertEquals("binh's plot is watered", 100, scene.readByte());
        } finally {
            // binh is closed in finally, so its connection does not outlive a failed assert.
            binh.close();
        }
    }

    // ---- helpers ----

    /** From wherever the player is, back to the city hub. */
    private static void hub() throws Exception {
        // When the hub is already shown, nothing is sent.
        if (GameCore.currentScreen != BoardScreen.instance) {
            Emulator.onEventThread(new Runnable() {
                public void run() {
                    GameCore.closeAll();
                    // Everything open is closed before the command is sent.
                    ActionSender.getInstance().sendCommand(8);
                }
            });
            assertTrue("the hub", Emulator.waitFor(new Emulator.Condition() {
                public boolean holds() {
                    return GameCore.currentScreen == BoardScreen.instance;
                }
            }, 10000));
        }
    }

    /** The hub's menu (its left soft key), as listed. */
    private static Vector openHubMenu() throws Exception {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                BoardScreen.instance.leftCommand.activate();
            }
        });
        return popupItems();
    }

    /**
     * Waits for the helper's own result message, then closes it: a helper first waits up to 20 s
     * for a purchase's answer that only the seed-keyed flag ends (GameUtil.tryUseItem).
     */
    private static void assertMessage(final String text) throws Exception {
        assertTrue(text, Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return text.equals(ItemsSocialTest.message());
            }
        }, 15000));
        LoginPathTest.closeDialog();
    }

    /**
     * From wherever the player is, back to the city hub and into the farm (hub place 7): the farm
     * is shown on its map (25).
     */
    private static void enterFarm() throws Exception {
        hub();
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // The wait below also needs the plots loaded, since later steps read
                // LandView.plots.
                BoardScreen.instance.selectedIndex = 7;
                BoardScreen.instance.centerCommand.activate();
            }
        });
        assertTrue("the farm on its map", Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == LandView.instance && GameMap.mapId == 25 && LandView.plots != null;
            }
        }, 10000));
    }

    /** Holds the arrow key until the farm's scene is the one given, then lets it go. */
    private static void walk(final int key, final int scene) throws Exception {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameCore.mainScreen.pressKey(key);
            }
        });
        try {
            assertTrue("the scene " + scene, Emulator.waitFor(new Emulator.Condition() {
                public boolean holds() {
                    return GameMap.mapId == scene;
                }
            }, 10000));
        } finally {
            // The key is released in finally, so a failed wait does not leave it held for later
            // methods.
            Emulator.onEventThread(new Runnable() {
                public void run() {
                    GameCore.mainScreen.releaseKey(key);
                }
            });
        }
    }

    /** The centre of the free tile nearest to an animal within its reach (two tiles), or null. */
    private static Point reachFor(Crop animal) {
        return nearestFree(animal.posX, animal.posY, false);
    }

    /**
     * The centre of the free tile nearest to a map pixel within two tiles of it (an animal's
     * reach), or null; with onScreen, only a tile the camera shows, away from the screen's edges.
     */
    private static Point nearestFree(int x, int y, boolean onScreen) {
        int t = GameMap.tileSize;
        // Only tiles whose centre lies within two tiles count: with tileSize 16, best starts at
        // 1025, so d up to 1024 (32 px) passes.
        int best = 4 * t * t + 1;
        Point spot = null;
        // These loops cover the 5 by 5 tiles around the pixel's own tile.
        for (int column = x / t - 2; column <= x / t + 2; column++) {
            for (int row = y / t - 2; row <= y / t + 2; row++) {
                int cx = column * t + t / 2;
                int cy = row * t + t / 2;
                int sx = cx * Scale.factor - Camera.getInstance().scrollX;
                int sy = cy * Scale.factor - Camera.getInstance().scrollY;
                int d = (cx - x) * (cx - x) + (cy - y) * (cy - y);
                // A strict < keeps the first of equally near tiles, columns before rows. With
                // onScreen set, a tile must lie 10 px clear of each edge and above the footer.
                if (d < best && GameMap.isWalkable(cx, cy) && (!onScreen
                        || sx >= 10 && sx <= GameCore.screenWidth - 10 && sy >= 10 && sy <= GameCore.screenHeight - GameCore.footerHeight - 10)) {
                    best = d;
                    spot = new Point(cx, cy);
                }
            }
        }
        return spot;
    }

    /**
     * Once the player has stood still for a few frames since the last tap (tapped[0], a frame
     * count), a tap toward a map pixel: on it where the camera shows it, else at the screen's edge
     * on the way to it, so that the player walks there and the camera follows. A tap on ground
     * that can't be walked moves no one, so the free tile nearest to it is tapped.
     */
    private static void tapWhenStopped(int[] tapped, int x, int y) {
        // Nothing is tapped while the player moves or within ten frames of the last tap.
        if (GameMidlet.player.moveState != 0 || GameCore.frameCount < tapped[0] + 10) {
            return;
        }
        tapped[0] = GameCore.frameCount;
        Camera camera = Camera.getInstance();
        // The target on screen is held 10 px inside the edges and then turned back into map
        // pixels. With Scale.factor 2, scrollX 100, x 300 and a 240 px screen, 500 is held to 230,
        // and (100 + 230) / 2 = 165.
        int mx = (camera.scrollX + Math.max(10, Math.min(x * Scale.factor - camera.scrollX, GameCore.screenWidth - 10))) / Scale.factor;
        int my = (camera.scrollY + Math.max(10, Math.min(y * Scale.factor - camera.scrollY, GameCore.screenHeight - GameCore.footerHeight - 10))) / Scale.factor;
        Point free = nearestFree(mx, my, true);
        try {
            tap(free == null ? mx : free.x, free == null ? my : free.y);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A tap on the farm at a map pixel, where the camera shows it. */
    private static void tap(final int x, final int y) throws Exception {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // Map pixels are turned into screen pixels here. Press and release then run in one
                // event-thread run, a tap with no frame between them.
                int sx = x * Scale.factor - Camera.getInstance().scrollX;
                int sy = y * Scale.factor - Camera.getInstance().scrollY;
                ((BaseCanvas) GameCore.mainScreen).onPress(sx, sy);
                ((BaseCanvas) GameCore.mainScreen).onRelease(sx, sy);
            }
        });
    }

    /** The farm's menu (its left soft key), as listed. */
    private static Vector openFarmMenu() throws Exception {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                LandView.instance.leftCommand.activate();
            }
        });
        return popupItems();
    }

    private static Vector popupItems() throws Exception {
        assertTrue("a list is shown", Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.popup == ScrollList2.getInstance();
            }
        }, 5000));
        // The list's entries are read from its private field items by reflection.
        java.lang.reflect.Field items = ScrollList2.class.getDeclaredField("items");
        items.setAccessible(true);
        return (Vector) items.get(ScrollList2.getInstance());
    }

    private static String labels(Vector items) {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < items.size(); i++) {
            s.append('|').append(((MenuItem) items.elementAt(i)).label);
        }
        // Each label sits between bars, so two entries a and b give "|a|b|".
        return s.append('|').toString();
    }

    /** Chooses the entry with this label in the list shown, as a tap on it does. */
    private static void choose(Vector items, String label) throws Exception {
        choose(items, label, 1);
    }

    /** Chooses the entry with this label as often as taps says, in one frame. */
    private static void choose(Vector items, String label, final int taps) throws Exception {
        int index = -1;
        // There is no break: when a label appears twice, the last entry wins.
        for (int i = 0; i < items.size(); i++) {
            if (label.equals(((MenuItem) items.elementAt(i)).label)) {
                index = i;
            }
        }
        assertTrue(label + " in " + labels(items), index != -1);
        // The focus is set by reflection, and the choose command then runs taps times in one run,
        // as a tap on the focused row does.
        final java.lang.reflect.Field focus = ScrollList2.class.getDeclaredField("focusIndex");
        focus.setAccessible(true);
        final int chosen = index;
        Emulator.onEventThread(new Runnable() {
            public void run() {
                try {
                    focus.setInt(ScrollList2.getInstance(), chosen);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
                for (int i = 0; i < taps; i++) {
                    ScrollList2.getInstance().handleCommand(0, 0);
                }
            }
        });
    }

    private static void closePopup() throws Exception {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // Command 1 closes the list.
                ScrollList2.getInstance().handleCommand(1, 0);
            }
        });
    }

    private static void fireInGrid() throws Exception {
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == ItemGridMenu.getInstance();
            }
        }, 5000));
        Emulator.onEventThread(new Runnable() {
            public void run() {
                ItemGridMenu.getInstance().centerCommand.activate();
            }
        });
    }

    /** The map's actors are the players there (the hunt casts each to Player2). */
    private static void assertOnlyPlayers() throws Exception {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // The actors are read on the event thread so that they do not change while being
                // looped over; a failed assert is thrown back by onEventThread.
                for (int i = 0; i < GameMap.actors.size(); i++) {
                    assertTrue(GameMap.actors.elementAt(i).toString(), GameMap.actors.elementAt(i) instanceof Player2);
                }
            }
        });
    }
}
