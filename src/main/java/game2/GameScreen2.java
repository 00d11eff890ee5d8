/*
 * Runs a shared table screen for a room of up to maxPlayers slots. It keeps static player slots,
 * the owner id, ready flags, score, bomb and time values, and maps each slot to one of four
 * on-screen seats. start fills the slots and calls rebuildSeats, which builds seatOrder with the
 * local player on the bottom seat. resyncSeats and the paint methods then place and draw each
 * player at seats[seatOrder[i]]. layout and syncTurn update counters, bubbles and the centre
 * command, while menu choices pass through onActionButton, handleCommand and onCommand into
 * PacketSender messages. Most state is static, so whichever instance show ran last is the one the
 * static helpers act on.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Abstract base for table screens; it answers its own confirm dialogs through the Listener
 * callbacks onCommand(int) and onResult.
 */
public abstract class GameScreen2 extends GameScreen implements Listener {
    /**
     * Screen that static helpers such as setDefaultMenu, tryStart and handleCommand act on; show
     * sets it.
     */
    public static GameScreen2 current;
    /**
     * When set, tryStart does nothing, paintSeat draws no markers, and drawSeatAt uses player
     * positions instead of seats.
     */
    public static boolean finished;
    public static boolean ended;
    public static boolean waiting;

    /**
     * Slot list of Player2 objects; an id of -1 marks an empty slot, and most loops read the first
     * maxPlayers entries, so it must hold at least that many.
     */
    public static Vector players;
    public int selectedIndex;
    public int cursor;

    /**
     * Shown as the "P:" value in the overlay, compared by isSeat and sent after the start header
     * in onCommand(0).
     */
    public static byte playerScore;
    public static byte playerBombs;
    /**
     * Id of the room owner; the owner gets the owner marker and the chat-menu branch of syncTurn.
     */
    public static int ownerId;
    /**
     * Shown with a unit suffix; when Inventory.limited, a value above the local player's limits[3]
     * makes onBack and tryStart leave the room.
     */
    private static int timeLeft;
    /**
     * Slot index of the local player, found in start; rebuildSeats rotates seats from it.
     */
    public static byte localIndex;

    public static long startTime;
    public static long elapsedTime;

    public static int pendingCount;
    /**
     * Set to 100 when the local player becomes ready in onBack; each layout call lowers it by one.
     */
    public static int idleTicks;
    /**
     * Maps a slot index to an index in seats, for example seatOrder[1] == 3 puts slot 1 on the
     * right seat.
     */
    public static int[] seatOrder;

    public int slotCount = 10;
    /**
     * Panel size chosen by layoutSeats from the screen width and scale factor.
     */
    public static int panelWidth;
    public static int panelHeight;

    public int selectedPlayer = -1;
    private static MenuItem sessionMenu;
    private static MenuItem chatMenu;
    public static MenuItem startMenu;
    public static MenuItem leaveMenu;
    private static MenuItem inviteMenu;
    public static MenuItem emptyMenu;

    /**
     * Lazily loaded marker images: index 0 for ready players, index 1 for the owner.
     */
    private static Image[] seatImages;
    /**
     * Four seat anchors: 0 top centre, 1 left, 2 bottom centre, 3 right.
     */
    public static Point[] seats;

    private static Vector pendingJoins;
    public static Image background2;
    public static int maxPlayers;
    public static Vector menuItems;
    public static Vector overlays;
    /**
     * Screen-wide bubble used when showBubbleFor gets player id -1; cleared once its tick returns
     * true.
     */
    private static SpeechBubble bubble;
    public static GameScreen2 instance;

    /**
     * Hiding the screen goes through startGame, so a finished round asks for confirmation first.
     */
    public final void hide() {
        startGame();
    }

    public void show() {
        // Prepares the core before the base show, then makes this instance the target of all
        // static helpers.
        GameCore.prepare();
        super.show();
        current = this;
        instance = this;
    }

    public GameScreen2() {
        // Seats are laid out before the menu items are built, so seats and panel sizes exist from
        // construction on.
        layoutSeats();

        sessionMenu = new MenuItem(Strings.sessionLabel, 0);
        // This item is built with action code 1 but is not kept in any field.
        new MenuItem(Strings.resetLabel, 1);
        chatMenu = new MenuItem(Strings.chatLabel, 2);
        startMenu = new MenuItem(Strings.startLabel, 3);
        leaveMenu = new MenuItem(Strings.leaveLabel, 4);
        inviteMenu = new MenuItem(Strings.inviteLabel, 5);
        emptyMenu = new MenuItem(Strings.emptyLabel, 6);
    }

    /**
     * Rebuilds the four seat anchors for the current screen size, sets panel sizes, and moves
     * seated players if a round is finished or ended.
     */
    public void layoutSeats() {
        seats = new Point[] {
            new Point(GameCore.centerX, 30 + 23 * Scale.factor, 2),
            new Point(13 * Scale.factor, GameCore.centerY - 20, 0),
            new Point(GameCore.centerX, GameCore.screenHeight - 28, 2),
            new Point(GameCore.screenWidth - 13 * Scale.factor, GameCore.centerY - 20, 1)
        };

        // On narrow screens the bottom seat sits five pixels above the footer instead of 28 pixels
        // above the screen bottom.
        if (GameCore.screenWidth < 200) {
            panelWidth = 26;
            panelHeight = 32;
            seats = new Point[] {
                new Point(GameCore.centerX, 30 + 23 * Scale.factor, 2),
                new Point(13 * Scale.factor, GameCore.centerY - 20, 0),
                new Point(GameCore.centerX, GameCore.canvasHeight - GameCore.footerHeight - 5, 2),
                new Point(GameCore.screenWidth - 13 * Scale.factor, GameCore.centerY - 20, 1)
            };
        } else {
            panelWidth = 54;
            panelHeight = 72;
        }

        // Checked after the width test, so scale factor 2 replaces either width result, e.g. a
        // 176-wide screen gets 144 by 194 instead of 26 by 32.
        if (Scale.factor == 2) {
            panelWidth = 144;
            panelHeight = 194;
        }

        // Players already placed are snapped to the new anchors; otherwise they keep their old
        // positions.
        if (finished || ended) {
            resyncSeats();
        }
        // Drops the cached offscreen buffer so it is rebuilt for the new layout.
        GameScreen.offscreen = null;
    }

    /**
     * Clears pending joins, recentres the camera on the map and hides the info screen before a new
     * round.
     */
    public static void prepareRound() {
        pendingJoins.removeAllElements();
        updateLayout();
        InfoScreen.getInstance().onHide();
    }

    /**
     * Both command slots are cleared first; the back command resets the table through
     * handleCommand(50), any other text is shown in a confirm with code 50 and no listener.
     */
    public final void onCommand(String string) {
        leftCommand = null;
        centerCommand = null;
        if (string.equals(Strings.backCommand)) {
            handleCommand(50, 0);
        } else {
            GameCore.showConfirm(string, 50, null);
        }
    }

    protected void onBack() {
        // Returns with no change while the local player's moveState is 1.
        if (findPlayer(GameMidlet.player.id).moveState == 1) {
            return;
        }

        if (Inventory.limited && timeLeft > GameMidlet.player.limits[3]) {
            RoomSelectScreen.getInstance().leave();
            return;
        }

        // Reads the local slot's ready flag and sends its opposite; the local flag is not changed
        // here, setReady updates it.
        boolean ready = !((Player2) players.elementAt(localIndex)).ready;
        if (ready) {
            // Becoming ready starts the 100-tick countdown that hides the centre command in
            // syncTurn.
            idleTicks = 100;
        }

        setDefaultMenu();
        GameCore.refresh();
        PacketSender.getInstance().sendBoolean(ready);
    }

    public static void setDefaultMenu() {
        current.centerCommand = emptyMenu;
        current.rightCommand = null;
    }

    protected void onExit() {
    }

    /**
     * Sends the start request only when at least one other seated player is ready and none is
     * still waiting. Example: local owner, one ready guest, one unready guest and one empty slot
     * give readyCount 1 and waitingCount 1, so the message is shown and nothing is sent.
     */
    private static void tryStart() {
        if (finished) {
            return;
        }
        if (Inventory.limited && timeLeft > GameMidlet.player.limits[3]) {
            RoomSelectScreen.getInstance().leave();
            return;
        }

        int readyCount = 0;
        int waitingCount = 0;

        for (int i = 0; i < maxPlayers; i++) {
            Player2 player = (Player2) players.elementAt(i);
            // The local player and empty slots are left out of both counts.
            if (player.id != GameMidlet.player.id && player.id != -1) {
                if (player.ready) {
                    readyCount++;
                } else {
                    waitingCount++;
                }
            }
        }
        if (readyCount == 0 || waitingCount > 0) {
            GameCore.showMessage(Strings.noTargetMessage);
            return;
        }

        if (current == RummyTable.instance) {
            current.centerCommand = emptyMenu;
            current.rightCommand = null;
        } else {
            GameCore.refresh();
        }

        // The offscreen buffer is rebuilt before header 20 is sent.
        GameScreen.buildOffscreen();
        PacketSender network = PacketSender.getInstance();
        try {
            // A failed header write is ignored and the packet is still sent.
            network.writeHeader((byte) 20);
        } catch (IOException ex) {
        }
        network.send();
    }

    /**
     * Dispatches menu item codes; items built by showKickMenu, showPlayerMenu and showInvites
     * arrive here with codes 13, 14 and 15 and their slot or range index.
     */
    public final void onActionButton(int action, int index) {
        switch (action) {
            case 1:
                Vector list = new Vector();
                MenuItem firstItem = new MenuItem(Strings.firstCommand, 10);
                MenuItem secondItem = new MenuItem(Strings.secondCommand, 11);
                MenuItem thirdItem = new MenuItem(Strings.thirdCommand, 12);
                list.addElement(firstItem);
                // The middle choice is offered only in map mode 61.
                if (GameMap.mode == 61) {
                    list.addElement(secondItem);
                }
                list.addElement(thirdItem);
                ScrollList2.getInstance().showList(list, 0);
                break;
            case 2:
                showPlayerMenu();
                break;
            case 3:
                showKickMenu();
                break;
            case 4:
                ChatManager.getInstance().open(current);
                break;
            case 5:
                startGame();
                break;
            case 10:
                GameCore.messageBox.show(Strings.inputTitle, 100, 1);
                break;
            case 11:
                showInvites();
                break;
            case 12:
                GameCore.messageBox.show(Strings.thirdCommand, 101, 3);
                break;
            case 13:
                // Only the upper bound of index is checked here.
                if (index < players.size()) {
                    Player2 player = (Player2) players.elementAt(index);
                    Inventory.reset();
                    Inventory.select(player);
                }
                break;
            case 14:
                // Both bounds are checked before the player's id is sent.
                if (index >= 0 && index < players.size()) {
                    MovingActor player = (Player2) players.elementAt(index);
                    PacketSender.getInstance().sendInt11(player.id);
                }
                break;
            case 15:
                // Range items carry indexes 0 to 2, so the values sent are 2 to 4.
                PacketSender.getInstance().sendIntByte(index + 2);
                break;
        }
    }

    protected void resetState() {
        elapsedTime = 0L;
        startTime = 0L;
        finished = false;
        ended = false;
        waiting = false;
        ChatWatcher.alerted = false;
    }

    /**
     * Centres the camera on the map by setting scroll and target together, so it jumps without
     * smooth scrolling. Example: 10 rows of 16-pixel tiles at factor 1 on a 120-pixel screen give
     * (160 - 120) / 2 = 20.
     */
    private static void updateLayout() {
        Camera.getInstance().scrollY = Camera.getInstance().targetY = (GameMap.rows * GameMap.tileSize * Scale.factor - GameCore.screenHeight) / 2;
        Camera.getInstance().scrollX = Camera.getInstance().targetX = (GameMap.columns * GameMap.tileSize * Scale.factor - GameCore.screenWidth) / 2;
    }

    public final void refreshSeats() {
        resyncSeats();
    }

    /**
     * Replaces one slot, then recomputes seatOrder before snapping players to it, since
     * resyncSeats reads seatOrder.
     */
    public final void setPlayer(int index, Player2 player) {
        players.setElementAt(player, index);
        rebuildSeats();
        resyncSeats();
    }

    public void refresh() {
        updateLayout();
        GameScreen.buildOffscreen();
    }

    public void update() {
        // In layout modes other than 0 only the command bar is updated and the base update is
        // skipped.
        if (GameCore.layoutMode != 0) {
            GameCore.ui.updateCommands(leftCommand, centerCommand, rightCommand);
        } else {
            super.update();
        }
    }

    /**
     * Called repeatedly: counts idleTicks down to zero, keeps the session menu on the left and
     * scrolls the camera until the round is finished, ticks each seated player and drops the
     * screen bubble when it expires.
     */
    public void layout() {
        if (idleTicks > 0) {
            idleTicks--;
        }

        if (!finished) {
            leftCommand = sessionMenu;
            Camera.getInstance().smoothScroll();
        }
        for (int i = 0; i < maxPlayers; i++) {
            Player2 player = (Player2) players.elementAt(i);
            if (player.id != -1) {
                player.tick();
            }
        }
        if (bubble != null && bubble.tick()) {
            bubble = null;
        }
    }

    /**
     * Chooses the centre command and its blinking label from the local player's role and the ready
     * state of the table.
     */
    public final void syncTurn() {
        if (ownerId == GameMidlet.player.id) {
            // Leaves the empty menu in place once setDefaultMenu has set it.
            if (centerCommand != emptyMenu) {
                centerCommand = chatMenu;
                chatMenu.label = Strings.chatLabel;
            }

            // True only if every slot is occupied and every other player is ready; any empty slot
            // makes it false.
            boolean ready = true;
            for (int i = 0; i < maxPlayers; i++) {
                Player2 player = (Player2) players.elementAt(i);
                if (player.id == -1) {
                    ready = false;
                } else if (player.id != GameMidlet.player.id && !player.ready) {
                    ready = false;
                }
            }
            // Blanks the label on frames 8 and 9 of every ten, making it blink while the table is
            // ready.
            if (ready && GameCore.frameCount % 10 > 7) {
                chatMenu.label = "";
            }
            // When the table is ready and MenuAction3 is active, the owner starts the game right
            // away.
            if (ready && MenuAction3.active) {
                tryStart();
            }
        } else {
            centerCommand = inviteMenu;
            inviteMenu.label = Strings.inviteLabel;
            for (int i = 0; i < maxPlayers; i++) {
                Player2 player = (Player2) players.elementAt(i);
                // Only the local player's slot decides the non-owner menu state.
                if (player.id == GameMidlet.player.id) {
                    if (!player.ready) {
                        if (GameCore.frameCount % 10 > 7) {
                            inviteMenu.label = "";
                        }
                        if (MenuAction3.active) {
                            ChatWatcher.tick();
                        }
                    } else {
                        inviteMenu.label = Strings.kickLabel;
                        // While idleTicks counts down after the player marks ready, the menu is
                        // hidden. It comes back once layout has run the counter to zero.
                        if (idleTicks == 0) {
                            centerCommand = inviteMenu;
                        } else {
                            centerCommand = null;
                        }
                    }
                }
            }
        }
    }

    public final void onKey(int i) {
        // The input screen is shown before the base key handling runs.
        InputScreen.getInstance().showInput(i, this);
        super.onKey(i);
    }

    /**
     * Paints the screen bubble first, then the command area or the base screen, then the map over
     * them.
     */
    public void paint(Graphics g) {
        if (bubble != null) {
            bubble.paint(g);
        }

        if (LevelSelectScreen.isActive) {
            LevelSelectScreen.paintCommands(g, leftCommand, centerCommand, rightCommand);
        } else {
            super.paint(g);
        }
        GameMap.paint(g);
    }

    /**
     * Paints each seated player, its seat marker and then its sprite at the player's current
     * position.
     */
    public void paintSeats(Graphics g) {
        GameCore.resetGraphics(g);
        for (int i = 0; i < maxPlayers; i++) {
            Player2 player = (Player2) players.elementAt(i);
            if (player.id != -1) {
                player.paint(g, player.posX, player.posY);
                // The marker sits 50 pixels above the player, plus 10 times the scale factor more
                // while the round is running and no seat is focused, e.g. 60 pixels at factor 1.
                paintSeat(g, player.posX, player.posY - 50 - (!finished && GameMap.focusedSeat == -1 ? 10 * Scale.factor : 0), player);
                player.paintSprite(g, player.posX, player.posY, false);
            }
        }
    }

    public static void paintBubbles(Graphics g) {
        // Walks the whole vector rather than the first maxPlayers entries.
        for (int i = 0; i < players.size(); i++) {
            MovingActor player = (Player2) players.elementAt(i);
            if (player.id != -1 && player.bubble != null) {
                player.bubble.paint(g);
            }
        }
    }

    /**
     * Draws the lobby overlay, or only the status view when the round is finished, ended or the
     * level select is active.
     */
    public void paintOverlay(Graphics g) {
        GameCore.resetGraphics(g);
        // The clip includes the footer so the black fill below covers it too.
        g.setClip(0, 0, GameCore.screenWidth, GameCore.screenHeight + GameCore.footerHeight);

        if (finished || ended) {
            paintStatus(g);
            return;
        }

        GameCore.resetGraphics(g);

        if (LevelSelectScreen.isActive) {
            paintStatus(g);
            return;
        }

        g.setClip(0, 0, GameCore.screenWidth, GameCore.screenHeight + GameCore.footerHeight);
        g.setColor(0x000000);
        g.fillRect(0, 0, GameCore.screenWidth, GameCore.screenHeight + GameCore.footerHeight);

        // Graphics is shifted by the camera so the sky draws in map coordinates; the texts below
        // add the scroll back so they stay centred on screen.
        g.translate(-Camera.getInstance().scrollX, -Camera.getInstance().scrollY);
        GameCore.background.paintSky(g);

        // Texts and bubbles are skipped on screens 150 pixels wide or less.
        if (GameCore.screenWidth > 150) {
            // Three lines are stacked around centreY: with a 12-pixel font the room name is at
            // -23, the score at -11 and the time at +1, each relative to centreY.
            GameCore.titleText.drawString(g, RoomSelectScreen.roomName,
                Camera.getInstance().scrollX + GameCore.centerX,
                Camera.getInstance().scrollY + GameCore.centerY - Scale.fontHeight - Scale.fontHeight / 2 - 5, 2);
            GameCore.titleText.drawString(g, new StringBuffer().append("P: ").append(playerScore).append(" - B: ").append(playerBombs).toString(),
                Camera.getInstance().scrollX + GameCore.centerX,
                Camera.getInstance().scrollY + GameCore.centerY - Scale.fontHeight / 2 - 5, 2);
            GameCore.subText.drawString(g, new StringBuffer().append(timeLeft).append(Strings.unitSuffix()).toString(),
                Camera.getInstance().scrollX + GameCore.centerX,
                Camera.getInstance().scrollY + GameCore.centerY - 5 + Scale.fontHeight / 2, 2);
            paintBubbles(g);
        }
    }

    /**
     * Draws the command bar, then the score and time 10 times the scale factor above and below
     * mid-screen while running, or the knight board status when finished and that board is
     * current.
     */
    private static void paintStatus(Graphics g) {
        GameCore.ui.drawCommandBar(g);

        if (!finished) {
            GameCore.statusText.drawString(g, new StringBuffer().append("P: ").append(playerScore).append(" - B: ").append(playerBombs).toString(),
                GameCore.centerX, GameCore.screenHeight / 2 - 10 * Scale.factor, 2);
            GameCore.subText.drawString(g, new StringBuffer().append(timeLeft).append(Strings.unitSuffix()).toString(),
                GameCore.centerX, GameCore.screenHeight / 2 + 10 * Scale.factor, 2);
        } else if (GameCore.currentScreen == KnightBoardScreen.instance2) {
            KnightBoardScreen.instance2.paintStatus(g);
        }
    }

    public static void paintSeat(Graphics g, int x, int y, Player2 player) {
        if (finished) {
            return;
        }
        // The owner marker takes precedence over the ready marker; other players get no marker.
        if (player.id == ownerId) {
            g.drawImage(seatImages[1], x, y, Graphics.HCENTER | Graphics.VCENTER);
        } else if (player.ready) {
            g.drawImage(seatImages[0], x, y, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * A finished round that is neither ended nor waiting asks for confirmation first, with this
     * screen as listener; otherwise it goes straight to onCommand(0).
     */
    private void startGame() {
        if (finished && !ended && !waiting) {
            GameCore.showConfirm(Strings.confirmExitMessage, 0, this);
        } else {
            onCommand(0);
        }
    }

    /**
     * Handles confirm results: 0 resets state and sends the start header 15 followed by the score,
     * -1 is passed on to the info screen.
     */
    public final void onCommand(int i) {
        switch (i) {
            case 0:
                GameCore.pageIndex = 0;
                resetState();

                PacketSender network = PacketSender.getInstance();
                try {
                    network.writeHeader((byte) 15);
                } catch (IOException ex) {
                }
                network.send();
                PacketSender.getInstance().sendByteCommand(playerScore);

                // With exactly two slots, the string form of onCommand is also run with an empty
                // string.
                if (maxPlayers == 2) {
                    onCommand("");
                }

                updateLayout();
                GameCore.refresh();
                break;
            case -1:
                // The result box's centre Đóng (KnightBoardScreen.showResult) closes it as its own does.
                InfoScreen.getInstance().onCommand(0);
                break;
        }
    }

    /**
     * Handles session menu and dialog results: 0 builds the session menu, 1 to 5 act on it, 50
     * resets the table, 100 and 101 read dialog text.
     */
    public void handleCommand(int action, int index) {
        switch (action) {
            case 0:
                MenuItem restartItem = new MenuItem(Strings.restartLabel, 1);
                MenuItem forceKickItem = new MenuItem(Strings.kickConfirm, 2);

                // Counts occupied slots, including the local one.
                int occupiedSeats = 0;
                for (int i = 0; i < maxPlayers; i++) {
                    Player2 player = (Player2) players.elementAt(i);
                    if (player.id != -1) {
                        occupiedSeats++;
                    }
                }

                Vector options = new Vector();
                // Restart and the second item are offered only to the owner before the round
                // finishes. Example: an owner alone at the table gets restart, send and exit; with
                // a guest seated the list also gets the second item and say.
                if (ownerId == GameMidlet.player.id && !finished) {
                    options.addElement(restartItem);
                    if (occupiedSeats > 1) {
                        options.addElement(forceKickItem);
                    }
                }
                if (occupiedSeats > 1) {
                    options.addElement(new MenuItem(Strings.sayLabel, 3));
                }

                options.addElement(new MenuItem(Strings.sendLabel, 4));
                options.addElement(new MenuItem(Strings.exitLabel, 5));
                ScrollList2.getInstance().showList(options, 0);
                break;
            case 1:
                prepareRound();
                break;
            case 2:
                // The second session item runs tryStart.
                tryStart();
                break;
            case 3:
                current.refresh();
                break;
            case 4:
                current.onExit();
                break;
            case 5:
                current.onBack();
                break;
            case 6:
                break;
            case 50:
                refresh();
                prepareRound();
                // Clears the finished flag and selection after the layout is refreshed and the
                // round prepared.
                finished = false;
                selectedPlayer = -1;
                pendingCount = 0;
                break;
            case 100:
                try {
                    String text = GameCore.messageBox.panel.getText();
                    // Non-numeric text throws and is swallowed, and a negative value breaks out,
                    // so the dialog stays open in both cases.
                    int value = Integer.parseInt(text);
                    if (value < 0) {
                        break;
                    }
                    GameCore.closeDialog();
                    // Under the inventory limit, a value above limits[3] makes the player leave
                    // the room instead of sending it.
                    if (Inventory.limited && value > GameMidlet.player.limits[3]) {
                        RoomSelectScreen.getInstance().leave();
                        break;
                    }
                    PacketSender.getInstance().sendInt19(value);
                } catch (Exception e) {
                }
                break;
            case 101:
                String result = GameCore.messageBox.panel.getText();
                PacketSender.getInstance().sendString18(result);
                GameCore.showMessage(Strings.resetMessage);
                break;
        }
    }

    private static void showInvites() {
        Vector options = new Vector();
        // Builds three range items with codes 15 and indexes 0 to 2, so rangeLabels needs at least
        // three entries.
        for (int i = 0; i < 3; i++) {
            options.addElement(new MenuItem(Strings.rangeLabels[i], 15, i));
        }
        ScrollList2.getInstance().showList(options, 0);
    }

    /**
     * Lists every other seated player with code 14 and the player's slot index.
     */
    private static void showPlayerMenu() {
        Vector options = new Vector();
        for (int i = 0; i < maxPlayers; i++) {
            Player2 player = (Player2) players.elementAt(i);
            if (player.id != GameMidlet.player.id && player.id != -1) {
                options.addElement(new MenuItem(player.label, 14, i));
            }
        }
        ScrollList2.getInstance().showList(options, 0);
    }

    /**
     * Lists every other seated player by text with code 13 and slot index.
     */
    private static void showKickMenu() {
        Vector options = new Vector();
        for (int i = 0; i < maxPlayers; i++) {
            Player2 player = (Player2) players.elementAt(i);
            if (player.id != GameMidlet.player.id && player.id != -1) {
                options.addElement(new MenuItem(player.text, 13, i));
            }
        }

        // With a single candidate, the item is activated at once, and the list is still shown.
        if (options.size() == 1) {
            ((MenuItem) options.elementAt(0)).activate();
        }
        ScrollList2.getInstance().showList(options, 0);
    }

    /**
     * Announces and clears the slot of the given player id, then rebuilds seatOrder; unknown ids
     * only rebuild it.
     */
    public final void removePlayer(int player) {
        Player2 localPlayer = findPlayer(player);
        if (localPlayer != null) {
            // The bubble is posted before the id is cleared, because showBubbleFor finds the slot
            // by id.
            showBubbleFor(new StringBuffer().append(localPlayer.text).append(Strings.kickedSuffix).toString(), 30, localPlayer.id);

            localPlayer.id = -1;
            localPlayer.setText("");
            localPlayer.setScore(0);
            localPlayer.ready = false;
        }

        rebuildSeats();
        if (finished || ended) {
            resyncSeats();
        }
    }

    /**
     * Stores the owner id and marks the owner's slot ready when the owner is seated.
     */
    public static void setOwner(int playerId) {
        ownerId = playerId;
        Player2 ownerPlayer = findPlayer(playerId);
        if (ownerPlayer != null) {
            ownerPlayer.ready = true;
        }
    }

    /**
     * Enters a table: loads the marker images once, stores score, bombs and time, takes the new
     * slot list, sets the owner and builds seatOrder.
     */
    public void start(byte score, byte bombs, int playerId, int time, Vector playerList) {
        if (seatImages == null) {
            seatImages = new Image[2];
            try {
                seatImages[0] = Image.createImage(Strings.resourcePath() + "/on/ready.on");
                seatImages[1] = Image.createImage(Strings.resourcePath() + "/on/owner.on");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        playerScore = score;
        playerBombs = bombs;
        timeLeft = time;
        if (players != null) {
            players.removeAllElements();
        }
        players = playerList;
        setOwner(playerId);

        // Resets slots in order up to and including the local player's, where it stops after
        // storing localIndex; later slots are not reset here.
        for (int i = 0; i < maxPlayers; i++) {
            Player2 player = (Player2) players.elementAt(i);
            player.baseSpeed = 0;
            player.setState((byte) 2);
            player.setMode(player.moveState);
            if (player.id == GameMidlet.player.id) {
                localIndex = (byte) i;
                break;
            }
        }

        rebuildSeats();

        // The UI is reset only for tables with more than two slots.
        if (maxPlayers > 2) {
            GameCore.ui.reset();
        }
    }

    public static void clearReady() {
        for (int i = 0; i < maxPlayers; i++) {
            ((Player2) players.elementAt(i)).ready = false;
        }
    }

    /**
     * A new time value also clears every ready flag, the owner's included.
     */
    public static void setTimeLeft(int time) {
        timeLeft = time;
        clearReady();
    }

    /**
     * Unknown ids are ignored.
     */
    public static void setReady(int id, boolean ready) {
        Player2 player = findPlayer(id);
        if (player != null) {
            player.ready = ready;
        }
    }

    public final void onResult(String text) {
        // Blank or whitespace-only text is not sent.
        if (text.trim().equals("")) {
            return;
        }
        PacketSender.getInstance().sendString(text);
        showBubble(GameMidlet.player.id, text);
    }

    /**
     * Shows a 50-tick bubble for the given player; unknown ids and empty slots get nothing.
     */
    public static void showBubble(int playerId, String text) {
        Player2 drawable = findPlayer(playerId);
        Player2 bubbleTarget = new Player2();
        if (drawable == null) {
            return;
        }
        bubbleTarget.posX = drawable.posX;
        bubbleTarget.posY = drawable.posY;
        bubbleTarget.id = drawable.id;
        if (bubbleTarget.id != -1) {
            if (finished && RoomSelectScreen.phase == 0) {
                bubbleTarget.posX = GameCore.centerX;
                if (bubbleTarget.id != GameMidlet.player.id) {
                    bubbleTarget.posY = 30;
                } else {
                    bubbleTarget.posY = GameCore.screenHeight - 40;
                }
            }
            showBubbleFor(text, 50, bubbleTarget.id);
        }
    }

    /**
     * Shows a floating number for a player; zero values are skipped.
     */
    public static void drawSeatAt(int playerId, int value) {
        if (value == 0) {
            return;
        }

        if (!finished) {
            // While the round runs the number appears at the player's seat, e.g. slot 1 with
            // seatOrder[1] == 3 shows it at the right seat.
            int seatIndex = indexOfPlayer(playerId);
            GameCore.showFloatingNumber(value, seats[seatOrder[seatIndex]].x, seats[seatOrder[seatIndex]].y, -1);
        } else {
            DrawableBase player = findPlayer(playerId);
            GameCore.showFloatingNumber(value, player.posX, player.posY, -1);
        }
    }

    /**
     * True when both the score and bomb values match the stored ones.
     */
    public static boolean isSeat(byte score, byte bombs) {
        return playerScore == score && playerBombs == bombs;
    }

    public final void relayout() {
        rebuildSeats();
    }

    /**
     * Posts text with a timeout either on the screen-wide bubble (id -1) or on each player with
     * that id, reusing an existing bubble by replacing its text.
     */
    public static void showBubbleFor(String text, int timeout, int playerId) {
        if (playerId == -1) {
            if (bubble == null) {
                bubble = new SpeechBubble(timeout, text, (byte) 0);
                // The screen bubble sits 20 pixels above the centre.
                bubble.setPosition(GameCore.centerX, GameCore.centerY - 20);
            } else {
                bubble.setText(timeout, text);
            }
        } else {
            for (int i = 0; i < players.size(); i++) {
                MovingActor player = (MovingActor) players.elementAt(i);
                if (player.id == playerId) {
                    if (player.bubble == null) {
                        player.bubble = new SpeechBubble(timeout, text, (byte) 0);
                        // A new player bubble is placed 45 pixels above the player; a reused one
                        // keeps its old position.
                        player.bubble.setPosition(player.posX, player.posY - 45);
                    } else {
                        player.bubble.setText(timeout, text);
                    }
                }
            }
        }
    }

    /**
     * Resets each slot's state, counts seated players and rebuilds seatOrder so the local slot
     * maps to the bottom seat.
     */
    public void rebuildSeats() {
        int count = 0;
        int upper = 0;
        for (int i = 0; i < maxPlayers; i++) {
            Player2 player = (Player2) players.elementAt(i);
            MovingActor actor = player;
            player.setState((byte) 0);
            if (actor.id != -1) {
                count++;
                if (actor.id != GameMidlet.player.id) {
                    // Ends as the last occupied slot that is not the local player's.
                    upper = i;
                }
            }
        }

        // With two players they sit opposite each other; otherwise seats rotate from the local player's seat
        int[] placement = new int[maxPlayers];
        // Rotation starts from seat 2, the bottom seat. Example with four slots and localIndex 1:
        // slots 1, 2, 3, 0 get seats 2, 3, 0, 1, giving placement {1, 2, 3, 0}.
        int seatPosition = 2;
        if (count != 2) {
            for (int i = localIndex; i < localIndex + maxPlayers; i++) {
                int index = i;
                if (i > maxPlayers - 1) {
                    index -= maxPlayers;
                }

                placement[index] = seatPosition;
                seatPosition++;
                if (seatPosition >= maxPlayers) {
                    seatPosition = 0;
                }
            }
        } else {
            // The two seated players take the bottom and top seats; the other entries stay 0.
            placement[localIndex] = 2;
            placement[upper] = 0;
        }
        seatOrder = placement;
    }

    /**
     * Returns the first slot among the first maxPlayers with that id, or null; asking for -1
     * returns the first empty slot.
     */
    public static Player2 findPlayer(int id) {
        for (int i = 0; i < maxPlayers; i++) {
            Player2 player = (Player2) players.elementAt(i);
            if (player.id == id) {
                return player;
            }
        }
        return null;
    }

    public static int indexOfPlayer(int id) {
        for (int i = 0; i < maxPlayers; i++) {
            if (((Player2) players.elementAt(i)).id == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Resets the camera and snaps each seated player onto its seat, setting target and position
     * together so it does not walk there.
     */
    public void resyncSeats() {
        Camera.getInstance().reset();
        for (int i = 0; i < maxPlayers; i++) {
            Player2 player = (Player2) players.elementAt(i);
            if (player.id != -1) {
                player.disabled = 0;
                player.setState((byte) 0);
                player.setMode(player.moveState);
                player.targetX = player.posX = seats[seatOrder[i]].x;
                player.targetY = player.posY = seats[seatOrder[i]].y;
                // Players on the bottom and right seats get the default speed; those on the top
                // and left seats get zero.
                if (seatOrder[i] == 2 || seatOrder[i] == 3) {
                    player.baseSpeed = player.speed = MovingActor.defaultSpeed;
                } else {
                    player.speed = 0;
                    player.baseSpeed = 0;
                }
            }
        }
    }
    /**
     * Nulls or zeroes every static field, including the menus, the slot list and maxPlayers; it
     * does not call cinitclone, so the default containers stay null until that runs again.
     */
    public static void clears(){
        current=null;
        finished=false;
        ended=false;
        waiting=false;
        players=null;
        playerScore=0;
        playerBombs=0;
        ownerId=0;
        timeLeft=0;
        localIndex=0;
        startTime=0;
        elapsedTime=0;
        pendingCount=0;
        idleTicks=0;
        seatOrder=null;
        panelWidth=0;
        panelHeight=0;
        
        sessionMenu=null;
        chatMenu=null;
        startMenu=null;
        leaveMenu=null;
        inviteMenu=null;
        emptyMenu=null;
        
        seatImages=null;
        seats=null;
        pendingJoins=null;
        background2=null;
        maxPlayers=0;
        menuItems=null;
        overlays=null;
        bubble=null;
        instance=null;
    }
    static {
        // Registers the class with Static before the defaults are set.
        Static.regClass(125);
cinitclone();}

/**
 * Sets the default seat order array, empty vectors and four slots; it runs from the static
 * initializer and can be called again after clears.
 */
public static void cinitclone(){     
        seatOrder = new int[4];
        pendingJoins = new Vector();
        maxPlayers = 4;
        menuItems = new Vector();
        overlays = new Vector();
        
}
}
