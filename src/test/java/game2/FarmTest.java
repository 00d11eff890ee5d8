package game2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The farm: its first test enters it from the program's start against the stand-in server; the
 * others lay it out from the land server's packets and drive LandView as a player does, keeping
 * what the farm sends. The methods run in name order, so the entry from the start comes first.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FarmTest {
    /** The farm tables as the land server sends them: a crop, an animal type and three items. */
    private static final int RICE = 1, COW = 50, CAN = 111, GRASS = 120, GRAIN = 130;

    private Recorder sent;

    /**
     * Lays the farm out from the packets the land server sends on entering it (as in
     * enteringTheFarmFromTheHub), with what the farm's senders send kept instead of sent.
     */
    private void enterFarm() throws Exception {
        Emulator.start();
        sent = Recorder.install();
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // The player as the login leaves it: its id is the id of its land.
                GameMidlet.player.id = 1001;
                // The game's screens, map selection and land are static and outlive each test, so
                // they are reset before the packets come; without this a screen from an earlier
                // test could stay on top.
                GameCore.closeAll();
                GameMap.selection = null;
                LandView.forceReload = true;
                // feed hands every packet to this dispatcher, so it must exist before the first
                // feed.
                if (MessageDispatcher.instance == null) {
                    MessageDispatcher.instance = new MessageDispatcher();
                }
            }
        });
        feed(60, state(5));
        feed(55, config());
        feed(56, data());
        // The first scene after the entry is only kept; the next one lays the farm out.
        feed(61, scene(3));
        feed(61, scene(3));
        assertTrue("the farm is shown", Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == LandView.instance;
            }
        }, 5000));
    }

    @After
    public void release() {
        // sent stays null when no recorder was installed, as in the entry from the program's
        // start, or when enterFarm failed before install.
        if (sent != null) {
            // Runs after a failed test as well, so the senders never keep the recorder into the
            // next test.
            sent.uninstall();
        }
    }

    @Test
    public void enteringTheFarmFromTheHub() throws Exception {
        Emulator.login("an", "123456");
        // The farm is the eighth place of the city board; the board's centre command goes there.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                BoardScreen.instance.selectedIndex = 7;
                BoardScreen.instance.centerCommand.activate();
            }
        });
        assertTrue("the farm is shown", Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == LandView.instance && GameMap.mapId == 25;
            }
        }, 10000));
        // The hub's "Đang đến Nông trại..." box closes with the arrival.
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentDialog == null;
            }
        }, 3000));
        // The farm's menu (left soft key) ends with the quit of the utility menu and the farm's own
        // leave (20), each with its own label.
        Emulator.press(-6);
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.popup == ScrollList2.getInstance();
            }
        }, 3000));
        java.util.Vector items = SettingsTest.listed();
        MenuItem leave = (MenuItem) items.lastElement();
        assertEquals(20, leave.handlerArg);
        assertEquals("Rời nông trại", leave.label);
        assertEquals(Strings.exitLabel, ((MenuItem) items.elementAt(items.size() - 2)).label);
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameCore.closeAll();
            }
        });
        // The land shown is the player's own, whose id is the player's id.
        assertEquals(GameMidlet.player.id, LandView.currentLandId);
        assertEquals("the stand-in's new land", 4, LandView.plots.size());
        assertEquals(5, plot(2).stage);
        assertEquals(1, LandView.entities.size());
        assertEquals(5, ItemEntry3.findById(LandView.getPlacedItems(), RICE).itemCount);
        // The stand-in answers the farm's requests: the ripe plot is harvested into the storehouse.
        fireBefore(plot(2));
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return plot(2).stage == 6 && ItemEntry3.findById(LandView.storageItems, GRAIN).itemCount == 5;
            }
        }, 5000));
    }

    @Test
    public void sowingDigsAnEmptyPlotThenPlantsTheChosenSeed() throws Exception {
        enterFarm();
        final ConstructionMarker plot = plot(0);
        fireBefore(plot);
        pick(GraphicsItem.class);
        assertTrue("the plot is dug", Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return plot.tileCode == 34 && LandView.pendingAction == -1;
            }
        }, 5000));
        // The dig stays on the phone, so a 63 sent now could only come from the planting below.
        assertEquals("digging an empty plot tells the server nothing", 0, sent.count(63));
        fireBefore(plot);
        pick(SourceIconItem.class);
        assertArrayEquals(new Out().i(1001).b(0).s(RICE).bytes(), sent.last(63));
        feed(66, new Out().b(0).s(RICE).bytes());
        assertEquals(RICE, plot.cropId);
        // Planting uses one of the five seeds from the state packet: 5 - 1 = 4.
        assertEquals(4, ItemEntry3.findById(LandView.getPlacedItems(), RICE).itemCount);
    }

    @Test
    public void wateringADryPlotReportsItAndMarksItWatered() throws Exception {
        enterFarm();
        final ConstructionMarker plot = plot(1);
        assertTrue(plot.needsWater);
        fireBefore(plot);
        assertTrue("the watering is reported", Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return sent.count(62) == 1;
            }
        }, 5000));
        assertArrayEquals(new Out().i(1001).b(1).s(100).bytes(), sent.last(62));
        assertEquals(false, plot.needsWater);
        assertEquals(37, plot.tileCode);
    }

    @Test
    public void onlyARipePlotIsHarvestedAndItsYieldGoesToTheStorehouse() throws Exception {
        enterFarm();
        ConstructionMarker ripe = plot(2);
        assertEquals(5, ripe.stage);
        assertEquals("a growing plot is not ripe", 0, plot(1).stage);
        fireBefore(ripe);
        assertArrayEquals(new Out().i(1001).b(2).bytes(), sent.last(64));
        // Harvest answer for plot 2 with a yield of 3, so the storehouse goes from 2 grains to 5.
        feed(64, new Out().i(1001).b(2).b(3).bytes());
        assertEquals("the plot is spent", 6, ripe.stage);
        assertEquals(5, ItemEntry3.findById(LandView.storageItems, GRAIN).itemCount);
    }

    @Test
    public void ripePlotsChosenInTurnAreWalkedToInTurn() throws Exception {
        enterFarm();
        // On the land, where plot 1 ripens too.
        onLand(1);
        feed(78, new Out().b(1).b(RICE).s(60).b(100).b(0).bool(false).bool(false).bool(false).bytes());
        assertEquals(5, plot(1).stage);
        // The land menu's harvest choice, then, from a few tiles away, a tap on plot 1 and one on
        // plot 2.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                LandView.instance.onActionButton(9, 0);
                // Six tiles right of plot 1, so the farm has to walk the player to each chosen
                // plot.
                stand(plot(1).tileX + 6, plot(1).tileY);
            }
        });
        for (int i = 1; i <= 2; i++) {
            final ConstructionMarker plot = plot(i);
            Emulator.onEventThread(new Runnable() {
                public void run() {
                    // Screen point of the tile's centre: map pixels times the scale, less the
                    // camera's scroll. With tiles of 24, tile 5, a scale of 2 and a scroll of 100,
                    // this is (120 + 12) * 2 - 100 = 164.
                    int x = (plot.tileX * GameMap.tileSize + GameMap.tileSize / 2) * Scale.factor - Camera.getInstance().scrollX;
                    int y = (plot.tileY * GameMap.tileSize + GameMap.tileSize / 2) * Scale.factor - Camera.getInstance().scrollY;
                    ((BaseCanvas) GameCore.mainScreen).onPress(x, y);
                    ((BaseCanvas) GameCore.mainScreen).onRelease(x, y);
                }
            });
            Thread.sleep(100);
        }
        // Each plot is harvested once the player stands before it: plot 1, then plot 2.
        final int[] at = new int[2];
        assertTrue("both plots harvested", Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                // The position is read at the moment both harvests are seen, so the checks below
                // show where the walk to the second plot ended.
                boolean both = sent.count(64) == 2;
                at[0] = GameMidlet.player.posX;
                at[1] = GameMidlet.player.posY;
                return both;
            }
        }, 15000));
        assertArrayEquals(new Out().i(1001).b(2).bytes(), sent.last(64));
        // One tile left of plot 2 and on its middle row. A plot at tile (5, 3) gives (96, 84).
        assertEquals(plot(2).tileX * 24 - 24, at[0]);
        assertEquals(plot(2).tileY * 24 + 12, at[1]);
        // Done (the left command).
        Emulator.onEventThread(new Runnable() {
            public void run() {
                LandView.instance.leftCommand.activate();
            }
        });
    }

    @Test
    public void plotForSaleIsBoughtInTheChosenCurrencyThenLaidOut() throws Exception {
        enterFarm();
        // The slot after the last plot of the first block holds the land for sale.
        final Point slot = new Point(LandView.getInstance().plotGrid[0].x, LandView.getInstance().plotGrid[0].y + 3);
        fireAt(slot.x, slot.y);
        assertArrayEquals(new Out().i(1001).bytes(), sent.last(73));
        feed(80, new Out().b(0).utf("Mở rộng đất: 500 xu hoặc 5 lượng?").bytes());
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameCore.messageDialog.centerCommand.activate();
            }
        });
        // The price box's centre command is the coin choice, sent as currency 0.
        assertArrayEquals("paid in coins", new Out().b(1).b(0).bytes(), sent.last(79));
        feed(80, new Out().b(1).b(0).s(500).bytes());
        assertEquals("paid, the price box closes", null, GameCore.currentDialog);
        // The price of 500 is taken from the 1000 coins of the state packet.
        assertEquals(500, GameMidlet.player.currencies[0]);
        assertArrayEquals(new Out().i(1001).bytes(), sent.last(74));
        feed(61, scene(4));
        assertEquals(4, LandView.plots.size());
        assertEquals(slot.y, plot(3).tileY);
    }

    @Test
    public void feedingAHungryAnimalUsesTheFeedOnIt() throws Exception {
        enterFarm();
        final Crop cow = (Crop) LandView.entities.elementAt(0);
        assertTrue(cow.needs[0]);
        // The player steps up to the cow: the animal within reach is the one the centre key acts on.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameMidlet.player.setTarget(cow.posX, cow.posY);
            }
        });
        // Command 2 is the one offered for the animal within reach.
        fire(2);
        pick(DrawableButton.class);
        assertArrayEquals(new Out().i(1001).i(cow.id).s(GRASS).bytes(), sent.last(71));
        feed(79, new Out().b(cow.id).b(COW).i(30).b(0).b(0).b(0).bool(false).bool(false).bool(false).bytes());
        feed(65, new Out().b(0).s(GRASS).bytes());
        assertEquals(false, cow.needs[0]);
        // The feed uses one of the three grass from the state packet.
        assertEquals(2, ItemEntry3.findById(LandView.placedItems, GRASS).itemCount);
        assertTrue("the work on the animal ends", Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return LandView.pendingAction == -1;
            }
        }, 5000));
        // The next work on a plot is the plot's own: the dry plot is watered.
        fireBefore(plot(1));
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return sent.count(62) == 1;
            }
        }, 5000));
    }

    // ---- the farm packets, laid out as MessageDispatcher and GameData read them ----

    private static byte[] config() throws IOException {
        Out o = new Out();
        o.b(1).s(RICE).utf("Lúa").s(0).s(1).s(-1).bool(true).s(GRAIN).s(RICE).b(6);
        // Six shorts, as many as the count written just before.
        for (int i = 0; i < 6; i++) {
            o.s(i);
        }
        o.i(10).i(1);
        o.b(1).s(COW).utf("Bò").utf("").b(COW).b(4).b(4).i(60).i(100).i(2).s(-1).s(-1).s(0).s(0).s(0);
        o.raw(new byte[36]).b(1);
        o.s(0);
        // Three items follow, as counted: the can, the grass and the grain.
        o.b(3);
        o.s(CAN).utf("Bình tưới").s(5).s(0).s(0).b(2).b(0).bool(true).b(1);
        o.s(GRASS).utf("Cỏ").s(5).s(0).s(0).b(4).b(4).bool(true).b(1);
        o.s(GRAIN).utf("Gạo").s(2).s(0).s(0).b(0).b(0).bool(false).b(0);
        return o.bytes();
    }

    private static byte[] data() throws IOException {
        Out o = new Out();
        o.b(1).s(RICE);
        o.b(1).utf("Lúa").s(RICE).b(10).s(10).s(1).s(100).bool(true).s(GRAIN).s(60).b(8);
        // Eight shorts, matching the count 8 written before them.
        for (int i = 0; i < 8; i++) {
            o.s(0);
        }
        o.b(0);
        // A package of the kitchen: two grains make one cake (recipe 1).
        o.b(2).b(0).s(1).s(GRAIN).s(1).utf("Bánh").b(1).s(GRAIN).s(2);
        o.b(2).s(1).s(GRAIN).s(1).utf("Bánh").b(0);
        return o.bytes();
    }

    /** Five seeds, two tools, two grains in the storehouse and 1000 coins. */
    private static byte[] state(int seeds) throws IOException {
        Out o = new Out();
        o.b(1).b(RICE).s(seeds);
        o.b(0);
        o.i(1000).b(1).b(0);
        // Three cans and three grass; the feeding test expects the grass to go from 3 to 2.
        o.b(2).s(CAN).s(3).s(GRASS).s(3);
        // Two grains in the storehouse. The harvest's answer adds 3, giving the 5 that is checked
        // after harvesting.
        o.b(1).s(GRAIN).s(2);
        o.b(0).i(0).bool(false);
        return o.bytes();
    }

    /** Plot 0 empty, plot 1 growing and dry, plot 2 ripe, any more empty; one hungry cow. */
    private static byte[] scene(int plots) throws IOException {
        Out o = new Out();
        // Three plots are always written, so plots must be at least 3; scene(4) writes the three
        // and one more empty plot.
        o.i(GameMidlet.player.id).b(plots);
        o.b(-1);
        // The short after the crop decides the plot's stage: 10 leaves it growing (stage 0), while
        // 60, as on plot 2 and in the updates that ripen plot 1, makes it ripe (stage 5).
        o.b(RICE).s(10).b(100).b(0).bool(true).bool(false).bool(false);
        o.b(RICE).s(60).b(100).b(0).bool(false).bool(false).bool(false);
        for (int i = 3; i < plots; i++) {
            o.b(-1);
        }
        // One cow. The second flag sets needs[0], which makes it hungry.
        o.b(1).b(COW).i(30).b(0).b(0).b(0).bool(false).bool(true).bool(false);
        o.b(0).b(0);
        o.s(0).s(0).s(0).s(0).s(0).s(0).s(0);
        // One byte for every plot, so the count follows plots.
        for (int i = 0; i < plots; i++) {
            o.b(1);
        }
        return o.bytes();
    }

    @Test
    public void shopSellsSeedsForTheChosenCurrency() throws Exception {
        enterFarm();
        Emulator.onEventThread(new Runnable() {
            public void run() {
                new PlaceAction().run2();
            }
        });
        assertEquals(ItemGridMenu.getInstance(), GameCore.currentScreen);
        // The selected cell is the rice pack: the first press asks how many, the second the price.
        fireInGrid();
        // One pack: the quantity starts at none, the right key adds one.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameCore.mainScreen.pressKey(javax.microedition.lcdui.Canvas.KEY_NUM6);
                GameCore.mainScreen.releaseKey(javax.microedition.lcdui.Canvas.KEY_NUM6);
            }
        });
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return ItemGridMenu.getQuantity() == 1;
            }
        }, 5000));
        // The box's "+" and "-" take taps where they are drawn.
        tapCountButton("+");
        assertEquals(2, ItemGridMenu.getQuantity());
        tapCountButton("-");
        assertEquals(1, ItemGridMenu.getQuantity());
        fireInGrid();
        chooseFirst();
        assertArrayEquals("one pack, paid in coins", new Out().s(RICE).b(1).b(1).bytes(), sent.last(48));
        feed(62, new Out().s(RICE).b(10).i(990).b(0).bytes());
        // Five seeds held plus ten from the pack make 15, and 1000 coins less 10 leave 990,
        // matching the answer.
        assertEquals(15, ItemEntry3.findById(LandView.getPlacedItems(), RICE).itemCount);
        assertEquals(990, GameMidlet.player.currencies[0]);
    }

    @Test
    public void storehouseSellsAStoredProduct() throws Exception {
        enterFarm();
        Emulator.onEventThread(new Runnable() {
            public void run() {
                new RefreshAction3().run2();
            }
        });
        assertEquals(ItemGridMenu.getInstance(), GameCore.currentScreen);
        fireInGrid();
        chooseFirst();
        assertArrayEquals(new Out().i(1001).s(GRAIN).bytes(), sent.last(41));
        feed(63, new Out().i(2).i(1008).s(GRAIN).bytes());
        // After both grains are sold the grain entry is gone, not left at zero, so the lookup
        // gives null.
        assertEquals(null, ItemEntry3.findById(LandView.storageItems, GRAIN));
        // The answer's 1008 becomes the coins held, in place of 1000.
        assertEquals(1008, GameMidlet.player.currencies[0]);
    }

    @Test
    public void kitchenCooksAPackageFromStoredProductsThenHandsItOver() throws Exception {
        enterFarm();
        Emulator.onEventThread(new Runnable() {
            public void run() {
                new RefreshAction2().run2();
            }
        });
        fireInGrid();
        assertArrayEquals("package 1", new Out().b(1).bytes(), sent.last(99));
        feed(91, new Out().s(1).s(0).bytes());
        // The package is counted as pending until the kitchen hands it over below.
        assertEquals(1, LandView.pendingCount);
        // Ready at once: the kitchen's second page claims it.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                new RefreshAction2().run2();
            }
        });
        fireInGrid();
        assertEquals(1, sent.count(92));
        feed(92, new byte[0]);
        assertEquals(0, LandView.pendingCount);
        assertEquals(3, ItemEntry3.findById(LandView.storageItems, GRAIN).itemCount);
    }

    @Test
    public void harvestHelperHarvestsEveryRipePlot() throws Exception {
        enterFarm();
        Emulator.onEventThread(new Runnable() {
            public void run() {
                new LoadState().run2();
            }
        });
        pick(HarvestTask.class);
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return sent.count(64) == 1;
            }
        }, 5000));
        assertArrayEquals("only plot 2 is ripe", new Out().i(1001).b(2).bytes(), sent.last(64));
        feed(64, new Out().i(1001).b(2).b(3).bytes());
        assertFalse("the harvest's answer ends the helper's wait", Flags.actionPending);
    }

    @Test
    public void smartCareHarvestsTheRipePlotAndEndsInItsMessageOnTheAnswer() throws Exception {
        enterFarm();
        Emulator.onEventThread(new Runnable() {
            public void run() {
                new MainMenuAction(2).run2();
            }
        });
        pick(SyncTask.class);
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return sent.count(64) == 1;
            }
        }, 5000));
        assertArrayEquals(new Out().i(1001).b(2).bytes(), sent.last(64));
        feed(64, new Out().i(1001).b(2).b(3).bytes());
        assertEquals(FarmStrings.actionProgressMessages[1][4], LoginPathTest.waitForMessage());
    }

    @Test
    public void smartCareWatersTheDryRipePlotItself() throws Exception {
        enterFarm();
        // On the land, where the ripe plot 2 dries to 50.
        onLand(2);
        feed(78, new Out().b(2).b(RICE).s(60).b(50).b(0).bool(false).bool(false).bool(false).bytes());
        Emulator.onEventThread(new Runnable() {
            public void run() {
                new MainMenuAction(2).run2();
            }
        });
        pick(SyncTask.class);
        final byte[] water = new Out().i(1001).b(2).s(CAN).bytes();
        assertTrue("the can for plot 2", Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                // The sender threads add packets under the recorder's own lock (handle is
                // synchronized), so the scan takes that lock too rather than reading the Vector
                // while it grows.
                synchronized (sent) {
                    for (int i = 0; i < sent.packets.size(); i++) {
                        Object[] p = (Object[]) sent.packets.elementAt(i);
                        if (((Integer) p[0]).intValue() == 62 && java.util.Arrays.equals(water, (byte[]) p[1])) {
                            return true;
                        }
                    }
                    return false;
                }
            }
        }, 5000));
        // The plot's answer; the care then harvests it and ends in its message.
        feed(78, new Out().b(2).b(RICE).s(60).b(100).b(0).bool(false).bool(false).bool(false).bytes());
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return sent.count(64) == 1;
            }
        }, 5000));
        feed(64, new Out().i(1001).b(2).b(3).bytes());
        assertEquals(FarmStrings.actionProgressMessages[1][4], LoginPathTest.waitForMessage());
    }

    @Test
    public void wateringHelperWatersTheDryPlotAndEndsInItsMessageOnTheAnswer() throws Exception {
        enterFarm();
        // On the land, where plot 1 dries to 50.
        onLand(1);
        feed(78, new Out().b(1).b(RICE).s(10).b(50).b(0).bool(true).bool(false).bool(false).bytes());
        Emulator.onEventThread(new Runnable() {
            public void run() {
                new LoadState().run2();
            }
        });
        pick(ItemMenu.class);
        pick(DrawableButton.class);
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return sent.count(62) == 1;
            }
        }, 5000));
        assertArrayEquals(new Out().i(1001).b(1).s(CAN).bytes(), sent.last(62));
        feed(78, new Out().b(1).b(RICE).s(10).b(100).b(0).bool(false).bool(false).bool(false).bytes());
        assertEquals(FarmStrings.actionProgressMessages[1][5], LoginPathTest.waitForMessage());
    }

    /** Taps the count box's button that is drawn with the label, in the middle of its text. */
    private static void tapCountButton(String label) {
        final UiFaultsTest.Recorder recorder = new UiFaultsTest.Recorder(GameCore.font);
        Emulator.onEventThread(new Runnable() {
            public void run() {
                TextRenderer font = GameCore.font;
                // The recorder stands in for the font during one paint into an off-screen image,
                // so the spot of every drawn label is known. The finally puts the font back even
                // if the paint throws.
                GameCore.font = recorder;
                try {
                    ItemGridMenu.getInstance().paint(javax.microedition.lcdui.Image.createImage(GameCore.screenWidth, GameCore.canvasHeight).getGraphics());
                } finally {
                    GameCore.font = font;
                }
            }
        });
        // lastIndexOf takes the last drawing of the label, so an earlier text with the same label
        // is passed over.
        int[] at = (int[]) recorder.points.elementAt(recorder.texts.lastIndexOf(label));
        Emulator.tap(at[0], at[1] + GameCore.font.getLineHeight() / 2);
    }

    private static void fireInGrid() throws Exception {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                ItemGridMenu.getInstance().centerCommand.activate();
            }
        });
    }

    /** Takes the first choice of the message box (Yes, or the price in coins). */
    private static void chooseFirst() throws Exception {
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentDialog == GameCore.messageDialog;
            }
        }, 5000));
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameCore.messageDialog.centerCommand.activate();
            }
        });
    }

    private static ConstructionMarker plot(int index) {
        return (ConstructionMarker) LandView.plots.elementAt(index);
    }

    /** Stands the player before the plot and waits until it is on the land (scene 24). */
    private static void onLand(final int index) {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                stand(plot(index).tileX, plot(index).tileY);
            }
        });
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameMap.mapId == 24;
            }
        }, 5000));
    }

    /** Puts the player one tile left of the tile, facing it, and stopped. */
    private static void stand(int tileX, int tileY) {
        Player2 me = GameMidlet.player;
        me.direction = 0;
        // Position and target are set alike so the player stands still. With tiles of 24 pixels,
        // tile 5 gives 5 * 24 + 12 - 23 = 109, one pixel right of the left neighbour's centre at
        // 108.
        me.posX = me.targetX = tileX * GameMap.tileSize + GameMap.tileSize / 2 - 23;
        me.posY = me.targetY = tileY * GameMap.tileSize + GameMap.tileSize / 2;
    }

    private void fireBefore(ConstructionMarker plot) throws Exception {
        fireAt(plot.tileX, plot.tileY);
    }

    /** Walks up to the tile until the farm's cursor is on it, then presses the centre key. */
    private void fireAt(final int tileX, final int tileY) throws Exception {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                stand(tileX, tileY);
            }
        });
        assertTrue("the cursor is on the plot", Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                // The press acts on the cursor's tile, so it waits until the cursor has followed
                // the player; pressing sooner would act on the tile before.
                return LandView.cursorPlot.x == tileX && LandView.cursorPlot.y == tileY;
            }
        }, 5000));
        fire(0);
    }

    /** Presses the centre key once the farm offers the command (0: the plot, 2: the animal). */
    private static void fire(final int command) throws Exception {
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                // The centre command changes with what the player stands before, so the press
                // waits for the expected command rather than taking whatever is shown.
                MenuItem center = LandView.instance.centerCommand;
                return center != null && center.handlerArg == command;
            }
        }, 5000));
        Emulator.onEventThread(new Runnable() {
            public void run() {
                LandView.instance.centerCommand.activate();
            }
        });
    }

    /** Chooses the first entry of the given kind, or with a callback of it, in the popup shown. */
    private static void pick(final Class kind) throws Exception {
        assertTrue("a popup is shown", Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.popup == ScrollList2.getInstance();
            }
        }, 5000));
        Emulator.onEventThread(new Runnable() {
            public void run() {
                try {
                    // The popup's list and focus are private; the focus is set on the match, and
                    // handleCommand then acts on the focused entry.
                    java.lang.reflect.Field items = ScrollList2.class.getDeclaredField("items");
                    java.lang.reflect.Field focus = ScrollList2.class.getDeclaredField("focusIndex");
                    items.setAccessible(true);
                    focus.setAccessible(true);
                    Vector v = (Vector) items.get(ScrollList2.getInstance());
                    for (int i = 0; i < v.size(); i++) {
                        MenuItem item = (MenuItem) v.elementAt(i);
                        // An entry matches by its own class or by its callback's class.
                        if (kind.isInstance(item) || kind.isInstance(item.callback)) {
                            focus.setInt(ScrollList2.getInstance(), i);
                            ScrollList2.getInstance().handleCommand(0, 0);
                            return;
                        }
                    }
                    throw new AssertionError("no " + kind.getName() + " in the popup");
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    private static void feed(final int type, final byte[] payload) throws Exception {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                MessageDispatcher.instance.handle(new DataPacket((byte) type, payload));
            }
        });
    }

    private static final class Out {
        private final ByteArrayOutputStream buf = new ByteArrayOutputStream();
        private final DataOutputStream out = new DataOutputStream(buf);

        /**
         * writeByte keeps only the low 8 bits, so b(-1) writes 0xFF. s writes two bytes and i
         * writes four, high byte first; utf writes a two-byte length, then the text.
         */
        Out b(int v) throws IOException { out.writeByte(v); return this; }
        Out s(int v) throws IOException { out.writeShort(v); return this; }
        Out i(int v) throws IOException { out.writeInt(v); return this; }
        Out bool(boolean v) throws IOException { out.writeBoolean(v); return this; }
        Out utf(String v) throws IOException { out.writeUTF(v); return this; }
        Out raw(byte[] v) throws IOException { out.write(v); return this; }
        byte[] bytes() { return buf.toByteArray(); }
    }

    /** Takes the place of the farm sender's network link and keeps what the farm sends. */
    static final class Recorder implements EventHandler {
        final Vector packets = new Vector();
        /**
         * All three senders keep their link in the one transport field of PacketSender2, so each
         * is replaced in turn.
         */
        private final PacketSender2[] senders = {Client.getInstance(), CommandSender.getInstance(), ActionSender.getInstance()};
        private final Object[] links = new Object[senders.length];

        static Recorder install() throws Exception {
            Recorder r = new Recorder();
            for (int i = 0; i < r.senders.length; i++) {
                // Keeps each sender's own link so that uninstall can put it back.
                r.links[i] = transport().get(r.senders[i]);
                transport().set(r.senders[i], r);
            }
            return r;
        }

        void uninstall() {
            try {
                for (int i = 0; i < senders.length; i++) {
                    transport().set(senders[i], links[i]);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private static java.lang.reflect.Field transport() throws Exception {
            java.lang.reflect.Field f = PacketSender2.class.getDeclaredField("transport");
            f.setAccessible(true);
            return f;
        }

        synchronized int count(int type) {
            int n = 0;
            for (int i = 0; i < packets.size(); i++) {
                // The type is compared as a byte, the way feed and the senders narrow it, so a
                // type number above 127 still matches the byte value it was kept under.
                if (((Integer) ((Object[]) packets.elementAt(i))[0]).intValue() == (byte) type) {
                    n++;
                }
            }
            return n;
        }

        /** The payload of the last packet of the type sent, or null. */
        synchronized byte[] last(int type) {
            for (int i = packets.size() - 1; i >= 0; i--) {
                Object[] p = (Object[]) packets.elementAt(i);
                // Compared as a byte for the same reason as in count.
                if (((Integer) p[0]).intValue() == (byte) type) {
                    return (byte[]) p[1];
                }
            }
            return null;
        }

        public synchronized void handle(DataPacket packet) {
            packets.addElement(new Object[] {Integer.valueOf(packet.type), packet.toBytes()});
        }
    }
}
