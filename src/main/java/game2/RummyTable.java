/*
 * Runs a tile-melding game table: it keeps the local player's ten-slot hand and every seat's
 * piles, meld rows and laid-out rows, and turns server callbacks and key or pointer input into
 * tile moves and commands. Callbacks such as startRound, onTurnTaken, onCardTaken, onMeldResult
 * and onScores change the shared arrays and start animations. layout advances those animations
 * each frame and fires the offered command when the turn timer runs out, and paintSeats and
 * paintTiles draw from the same arrays. Hand edits go through heldTile and heldSlot, and grouping
 * is rebuilt by recountTurns and then regroupTiles. Tile checks compare index / 4 and index % 4,
 * and tryStart must run before resetSession, which reads boardOrigin.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Kept as one shared instance through getInstance; clears drops that instance along with the
 * static layout points, so the next getInstance builds a fresh table.
 */
public final class RummyTable extends GameScreen2 {
    public static RummyTable instance;
    /**
     * Per table index, the number of tiles shown in that seat's pile; onTurnTaken adds one and
     * onCardTaken overwrites it from pileSlots.
     */
    private int[] pileCounts = new int[4];
    /**
     * Per table index, up to four pile tiles, with null marking a free place; indexOfNullTile
     * finding 3 on the local row means three tiles are down, which offers the claim command.
     */
    private MovingSprite[][] playerPiles = new MovingSprite[4][4];
    private Point boardOrigin;
    private Point animPos;
    /**
     * These three arrays are indexed by seat slot (a seatOrder value), not by table index, and
     * layoutPositions fills them.
     */
    public static Point[] seatPositions;
    public static Point[] handPositions;
    public static Point[] discardPositions;
    private Point caretPos;
    /**
     * Per hand slot, 0 when the tile is selected and drawn lifted, -1 otherwise; removeSlot and
     * clearFlags reset it.
     */
    private int[] meldLocked = new int[10];
    private boolean animating;
    private MovingSprite scratchTile;
    /**
     * The local hand. An index of -1 is an empty slot, and state is the group number: 0 ungrouped,
     * 1 to 3 for laid-down melds (from meldCount), 4 and up for groups regroupTiles finds.
     * Laid-down meld tiles are moved to the first empty slot, so they sit behind the free tiles.
     */
    private MovingSprite[] handTiles = new MovingSprite[10];
    /**
     * One entry per laid-down meld of the local player, holding the hand sprite of the tile taken
     * into it; isMeldUsed scans them in order and stops at the first with state 0.
     */
    private MovingSprite[] meldSets = new MovingSprite[3];
    /**
     * Per table index, twelve places for laid-out groups, each group followed by a -1 separator;
     * onMeldResult appends groups and onTurnStart extends them.
     */
    private int[][] playerRows = new int[4][12];
    /**
     * Per table index, up to three taken tiles, appended by onCardTaken at the first -1.
     */
    private int[][] meldRows = new int[4][3];
    /**
     * Count of taken tiles per seat; it centres the meldRows drawing.
     */
    private int[] pileSizes = new int[4];
    /**
     * Count of non -1 entries in each playerRows row; it centres that row when drawn.
     */
    private int[] rowSizes = new int[4];
    /**
     * Replaced wholesale by the rows onScores receives; discardCounts holds each row's first -1
     * position.
     */
    private int[][] discardRows = new int[4][11];
    private byte[] discardCounts = new byte[4];
    /**
     * Pile place per table index as given by the server; the draw animation and onCardTaken write
     * and read pile tiles at this place.
     */
    private byte[] pileSlots = new byte[4];
    /**
     * Number of melds the local player completed through onCardTaken; it is also the state given
     * to that meld's tiles.
     */
    private int meldCount;
    /**
     * 3 plus the number of groups regroupTiles found; each new group takes the incremented value
     * as its state, and recountTurns decrements once per group it clears.
     */
    private int turnPhase;
    private int turnSeat;
    /**
     * Tile announced by onTurnTaken: it flies to a pile, is appended to a meld by onCardTaken, and
     * joins the five meldBuffer entries when a meld is tested. -1 means none.
     */
    private int pendingTile;
    /**
     * Player id whose score position gets the background2 marker; onCardTaken also uses it to find
     * the pile a tile leaves.
     */
    private int seatIndex;
    /**
     * While a tile is held, the slot at cursor stays empty as its gap, and commitHeld puts the
     * tile back at heldSlot, the slot it was lifted from.
     */
    private MovingSprite heldTile;
    private int heldSlot;
    /**
     * True once the round result is shown; it hides piles and the cursor marker and keeps the turn
     * player's score from blinking.
     */
    private boolean layoutDirty;
    private int pickedSeat;
    private boolean showingHand;
    /**
     * Set when the local player's meld is accepted; from then on a tile arriving in the hand is
     * first tried against the laid-out groups.
     */
    private boolean ownTurnReady;
    private int[] playerTileCounts = new int[4];
    /**
     * Key state for the cursor tile: 0 holds it, 1 is neutral and 2 selects it, with the up and
     * down keys stepping between them.
     */
    private int meldStage;
    /**
     * True while a sendGroupWithTile request awaits onAddResult; update ignores all input
     * meanwhile.
     */
    private boolean dragging;
    private boolean discardAnimating;
    private boolean stealAnimating;
    /**
     * Position of the tile that beginDiscard brings into the hand, reset to the screen centre
     * after each tween.
     */
    private Point discardTween;
    private MovingSprite discardTile;
    private MovingSprite stealTile;
    private int colorOne = 0x73AF8;
    private int colorTwo = 0x7E4F8;
    private int colorThree = 0x7F81E;
    private static int tileSpacing;
    private static int tileSpacingSmall;
    private MenuItem meldCommand;
    private MenuItem passCommand;
    private MenuItem claimCommand;
    private int boardLeft;
    /**
     * Pointer drag state: 0 none, 1 after a vertical drag on a selected tile, 2 once a sideways
     * drag has lifted a tile.
     */
    private int dragPhase = 0;
    /**
     * True between a press on the hand and its release, so drag offsets are read each update.
     */
    private boolean hasPendingDrag = false;
    /**
     * -2 when no add request is pending, -1 when a tile is leaving a laid-down meld, otherwise the
     * group state the tile had before joining a meld, restored if onAddResult reports failure.
     */
    private int lastMeldKind = -2;
    private int blinkTicks;
    private MovingSprite drawTile = null;
    /**
     * Indices of up to five selected tiles sent with the meld command; onCardTaken reads them back
     * to mark the accepted meld's tiles.
     */
    private int[] meldBuffer = new int[5];
    /**
     * Hand slot the incoming tile tweens to, chosen by beginDiscard.
     */
    private int discardSlot = 0;

    static {
        // Registers the class with Static, then sets the spacing defaults.
        Static.regClass(112);
        cinitclone();
    }

    public static void cinitclone() {
        // Both spacings start at 12 until layoutTiles computes them from the screen width and the
        // number of tiles.
        tileSpacing = 12;
        tileSpacingSmall = 12;
    }

    public static RummyTable getInstance() {
        // Built lazily on first use.
        if (instance == null) {
            instance = new RummyTable();
        }
        return instance;
    }

    /**
     * Clears the table state before the superclass reset runs.
     */
    public final void resetState() {
        resetSession();
        super.resetState();
    }

    // Resets the per-round table state
    private void resetSession() {
        // Each hand slot gets a fresh empty sprite and an unselected flag; the first three
        // iterations also empty the meld entries.
        for (int i = 0; i < 10; i++) {
            this.handTiles[i] = new MovingSprite((byte) -1, true);
            this.meldLocked[i] = -1;
            if (i < 3) {
                this.meldSets[i] = new MovingSprite((byte) -1, true);
            }

        }
        // Recreated so every pile place is null, the free marker that indexOfNullTile and
        // paintTiles look for.
        this.playerPiles = new MovingSprite[4][4];
        cursor = 0;
        this.pendingTile = -1;
        this.animPos = new Point();
        // Needs boardOrigin already set by tryStart, which startRound runs just before this.
        this.animPos.x = this.boardOrigin.x;
        this.animPos.y = this.boardOrigin.y;
        this.animating = false;
        for (int i = 0; i < 4; i++) {
            for (int col = 0; col < 4; col++) {
                // meldRows has only three columns, so the col < 3 guard keeps column 3 out of it.
                if (col < 3) {
                    this.meldRows[i][col] = -1;
                }
            }
            for (int j = 0; j < 12; j++) {
                this.playerRows[i][j] = -1;
                if (j < 11) {
                    this.discardRows[i][j] = -1;
                }
            }
            // -1 means no score received yet; onScores overwrites it and paint code skips seats
            // still at -1.
            this.playerTileCounts[i] = -1;
            this.pileCounts[i] = 0;
            this.pileSizes[i] = 0;
            this.rowSizes[i] = 0;
            this.discardCounts[i] = 0;
            this.pileSlots[i] = 0;
        }
        this.meldCount = 0;
        // 3 means no groups found yet; see regroupTiles.
        this.turnPhase = 3;
        this.heldTile = new MovingSprite((byte) -1, true);
        this.heldSlot = -1;
        // Neutral stage, so the first up key selects the cursor tile and the first down key
        // unselects it, a second one lifting it.
        this.meldStage = 1;
        this.layoutDirty = false;
        this.pickedSeat = -1;
        this.showingHand = false;
        this.ownTurnReady = false;
        this.lastMeldKind = -2;
        this.dragging = false;
        this.seatIndex = -1;
        this.discardAnimating = false;
        this.stealAnimating = false;
        // The incoming-tile tween always starts from the screen centre.
        this.discardTween = new Point(GameCore.centerX, GameCore.centerY, 3);
        this.discardTile = new MovingSprite((byte) -1, true);
        this.stealTile = new MovingSprite((byte) -1, true);
    }

    /**
     * Order matters: the superclass places seats, tryStart sets boardOrigin, and layoutPositions
     * reads both.
     */
    public final void layoutSeats() {
        super.layoutSeats();
        tryStart();
        layoutPositions();
        if (finished) {
            // During a round the hand is relaid for the new screen size, recomputing spacing.
            layoutTiles(false);
        }
        this.discardTween = new Point(GameCore.centerX, GameCore.centerY, 3);
        // The marker image is loaded once; if loading fails it stays null and the stack trace is
        // printed.
        if (background2 == null) {
            try {
                background2 = Image.createImage(new StringBuffer(String.valueOf(Strings.resourcePath())).append("/on/star.on").toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Where each seat slot (GameScreen2.seats: 0 top, 1 left, 2 the local player at the bottom, 3
     * right) shows its score (seatPositions), lays its melds (handPositions) and its discards
     * (discardPositions): the melds between the seat and the centre, the discards nearer the
     * centre.
     */
    private void layoutPositions() {
        seatPositions = new Point[4];
        handPositions = new Point[4];
        discardPositions = new Point[4];
        for (int i = 0; i < 4; i++) {
            // Score positions sit one text line below each seat.
            seatPositions[i] = new Point(seats[i].x, seats[i].y + Scale.lineHeight, seats[i].z);
        }
        // With Scale.factor 1, meld areas sit 45 pixels in from their seat; the discard points are
        // 25 pixels above and below the centre and 50 pixels left and right of it.
        int meldGap = 45 * Scale.factor;
        int discardGap = 25 * Scale.factor;
        handPositions[0] = new Point(GameCore.centerX, seats[0].y + meldGap, 2);
        handPositions[1] = new Point(seats[1].x + meldGap, GameCore.centerY, 0);
        // The local meld area sits one panel height above the hand row.
        handPositions[2] = new Point(GameCore.centerX, this.boardOrigin.y - panelHeight, 2);
        handPositions[3] = new Point(seats[3].x - meldGap, GameCore.centerY, 1);
        discardPositions[0] = new Point(GameCore.centerX, GameCore.centerY - discardGap, 2);
        discardPositions[1] = new Point(GameCore.centerX - 2 * discardGap, GameCore.centerY, 0);
        discardPositions[2] = new Point(GameCore.centerX, GameCore.centerY + discardGap, 2);
        discardPositions[3] = new Point(GameCore.centerX + 2 * discardGap, GameCore.centerY, 1);
    }

    /**
     * Places the hand row at the bottom of the screen above the footer, 10 pixels lower on screens
     * narrower than 200, and the caret 24 pixels left of it and half a panel plus 4 above.
     */
    private void tryStart() {
        this.boardOrigin = new Point();
        this.caretPos = new Point();
        this.boardOrigin.x = GameCore.centerX - 27;
        this.boardOrigin.y = GameCore.screenHeight - GameCore.footerHeight;
        if (GameCore.screenWidth < 200) {
            this.boardOrigin.y += 0xA;
        }
        this.caretPos.x = this.boardOrigin.x - 0x18;
        this.caretPos.y = (this.boardOrigin.y - (panelHeight / 2)) - 4;
        GameCore.ui.layout();
    }

    /**
     * Commands 30 (meld), 31 (pass) and 32 (claim) are the ids given to the three MenuItems in the
     * constructor; every path, the two early returns included, passes the command on to
     * super.handleCommand.
     */
    public final void handleCommand(int action, int param) {
        switch (action) {
            // Claim: only the player whose turn it is may claim; others get a message and nothing
            // is sent.
            case 32:
                cancelDrag();
                if (GameMidlet.player.id != this.selectedIndex) {
                    GameCore.showMessage(Strings.notYourTurnMsg);
                    break;
                }
                // A held tile goes back to its slot first so the hand sent to the server is
                // complete.
                commitHeld();
                int[] claimBuf = new int[12];
                byte kind = -1;
                for (int i = 0; i < 10; i++) {
                    if (this.handTiles[i].state != 0 && (kind == -1 || kind == this.handTiles[i].state)) {
                        kind = this.handTiles[i].state;
                        claimBuf[i] = this.handTiles[i].index;
                    } else {
                        claimBuf[i] = -1;
                    }
                }
                // Both commands are cleared until the server answers.
                showInvites();
                setDefaultMenu();
                // The whole ten-slot hand is sent.
                PacketSender.getInstance().sendItemSlots(this.handTiles);
                break;
            case 30:
                // Meld: any lifted tile is put back first so the selection flags match the hand.
                cancelDrag();
                commitHeld();
                for (int i = 0; i < this.meldBuffer.length; i++) {
                    this.meldBuffer[i] = -1;
                }
                int count = 0;
                // Collects selected tiles in slot order; a sixth selected tile aborts with a
                // message.
                for (int i = 0; i < 10; i++) {
                    if (this.meldLocked[i] == 0) {
                        if (count == 5) {
                            GameCore.showMessage(Strings.tooManySelectedMsg);
                            super.handleCommand(action, param);
                            return;
                        }
                        this.meldBuffer[count] = this.handTiles[i].index;
                        count++;
                    }
                }
                // Fewer than two selected tiles cannot form a meld even with pendingTile added.
                if (count < 2) {
                    GameCore.showMessage(Strings.tooFewSelectedMsg);
                    break;
                }
                // Slot 5 holds pendingTile, so the meld tested is the selection plus the tile on
                // offer. Example: selected 4 and 5 with pending 6 all share index / 4 = 1, a set;
                // 1 and 5 with 9 step index / 4 by one with index % 4 = 1, a run.
                int[] meldTest = new int[6];
                for (int i = 0; i < 5; i++) {
                    if (this.meldBuffer[i] != -1) {
                        meldTest[i] = this.meldBuffer[i];
                    } else {
                        meldTest[i] = -1;
                    }
                }
                meldTest[5] = this.pendingTile;
                int meldKind = -1;
                if (isRun(meldTest)) {
                    meldKind = 1;
                }
                // isSet is tested after isRun, so it wins if both pass; meldKind is sent as 0 for
                // a set and 1 for a run.
                if (isSet(meldTest)) {
                    meldKind = 0;
                }
                if (meldKind == -1) {
                    GameCore.showMessage(Strings.invalidMeldMsg);
                    break;
                }
                // Each hand tile of the meld must be allowed to leave its current group; trySettle
                // may also ungroup neighbours that no longer fit, and any refusal aborts the meld.
                for (int i = 0; i < meldTest.length; i++) {
                    if (meldTest[i] != -1) {
                        for (int j = 0; j < 10; j++) {
                            if (meldTest[i] == this.handTiles[j].index) {
                                if (!trySettle(j)) {
                                    GameCore.showMessage(Strings.invalidMeldMsg);
                                    super.handleCommand(action, param);
                                    return;
                                }
                                break;
                            }
                        }
                    }
                }
                showInvites();
                setDefaultMenu();
                PacketSender.getInstance().sendIntArrayAndByte(this.meldBuffer, (byte) meldKind);
                break;
            case 31:
                // Pass.
                quit();
                break;
        }
        super.handleCommand(action, param);
    }

    /**
     * Session state is reset before the three commands are built with their action ids.
     */
    public RummyTable() {
        resetSession();
        this.meldCommand = new MenuItem(Strings.meldLabel, 30);
        this.passCommand = new MenuItem(Strings.passLabel, 31);
        this.claimCommand = new MenuItem(Strings.claimLabel, 32);
        GameCore.ui.layout();
    }

    /**
     * Offers the meld and pass commands.
     */
    private void updateLayout() {
        this.centerCommand = this.meldCommand;
        this.rightCommand = this.passCommand;
    }

    /**
     * Offers leaveMenu, the discard, on the centre key.
     */
    private void startGame() {
        this.centerCommand = leaveMenu;
        this.rightCommand = null;
    }

    /**
     * Clears both commands while a server reply is awaited.
     */
    private void showInvites() {
        this.centerCommand = null;
        this.rightCommand = null;
    }

    /**
     * Offers the claim command.
     */
    private void showPlayerMenu() {
        this.centerCommand = this.claimCommand;
        this.rightCommand = null;
    }

    /**
     * Offers startMenu once the round is over.
     */
    private void showKickMenu() {
        this.centerCommand = startMenu;
        this.rightCommand = null;
    }

    public final void refresh() {
        // The result display is dropped before the state reset.
        this.layoutDirty = false;
        resetState();
        super.refresh();
    }

    // Bring back picked tile to slot
    private void commitHeld() {
        // Removes the empty gap at cursor, opens one at heldSlot and puts the tile there, so the
        // rest of the hand keeps its order. heldSlot itself is left unchanged.
        if (this.heldSlot != -1 && this.heldTile.index != -1) {
            if (GameCore.isCreated) {
                removeSlot(cursor);
                insertSlot(this.heldSlot);
                this.handTiles[this.heldSlot] = this.heldTile;
                this.heldTile = new MovingSprite((byte) -1, true);
            } else {
                removeSlot(cursor);
                insertSlot(this.heldSlot);
                this.handTiles[this.heldSlot] = this.heldTile;
                this.heldTile = new MovingSprite((byte) -1, true);
            }
        }
    }

    /**
     * A fresh empty sprite rather than null, so later index checks on the slot stay valid.
     */
    private void clearSlot(int slot) {
        this.handTiles[slot] = new MovingSprite((byte) -1, true);
    }

    // Cancel drag and return tile
    private void cancelDrag() {
        // Acts only after a pointer drag has lifted a tile (dragPhase 2); a tile held by the keys
        // is left alone.
        if (this.hasPendingDrag && this.dragPhase == 2) {
            this.dragPhase = 0;
            this.hasPendingDrag = false;
            if (this.heldTile.index != -1) {
                dropHeld();
            }
            this.meldLocked[cursor] = -1;
            GameCore.pointerDragged = false;
        }
    }

    /**
     * Up key and tap: the claimed tile of a laid-down meld cannot be selected or replaced. The
     * stage goes 0, 1, 2; leaving stage 0 drops the held tile at the cursor, and reaching 2
     * selects the cursor tile.
     */
    private void handleTap() {
        for (int i = 0; i < 3; i++) {
            if (this.meldSets[i].index == this.handTiles[cursor].index && this.meldSets[i].index != -1) {
                return;
            }
        }
        if (this.meldStage < 2) {
            this.meldStage++;
        }
        if (this.meldStage > 0 && this.heldTile.index != -1) {
            dropHeld();
        }
        if (this.meldStage == 2) {
            this.meldLocked[cursor] = 0;
        }
    }

    // Update tile drag and key input
    public final void update() {
        super.update();
        // Input is read only during the round, with no add request pending, no result menu and no
        // draw animation running.
        if (!this.dragging && !ended && finished && this.centerCommand != startMenu && !this.animating) {
            int last;
            // last is the first empty slot, or 10 with a full hand; it sets the width of the touch
            // strip.
            if ((last = findEmptySlot()) == -1) {
                last = 10;
            }
            // A press while a tile is held starts a drag of that tile instead of a tap.
            if (GameCore.pointerPressed && this.heldTile.index != -1) {
                GameCore.pointerPressed = false;
                this.hasPendingDrag = true;
            }
            // The hit area is last tiles wide, starts half a panel left of the first tile centre
            // and reaches 20 pixels above the half-panel top.
            if (GameCore.pointerPressed && GameCore.hitTest((this.boardLeft - (panelWidth / 2)), ((this.boardOrigin.y - (panelHeight / 2)) - 0x14), last * tileSpacing, panelHeight)) {
                GameCore.pointerPressed = false;
                if (this.heldTile.index != -1) {
                    handleTap();
                    this.hasPendingDrag = false;
                    return;
                }
                // From here last is the last filled slot, 9 for a full hand.
                if ((last = findEmptySlot()) == -1) {
                    last = 9;
                } else {
                    last--;
                }
                // Slot under the pointer: with boardLeft 50, panelWidth 30 and tileSpacing 20,
                // pointerX 70 gives (70 - 35) / 20 = 1.
                int target = (GameCore.pointerX - (this.boardLeft - (panelWidth / 2))) / tileSpacing;
                this.hasPendingDrag = true;
                // Taps past the last tile leave the cursor where it is.
                if (target <= last) {
                    cursor = target;
                }
            }
            if (this.hasPendingDrag) {
                // startX is the horizontal offset and curX holds the value getDragY returns.
                int startX = GameCore.getDragX();
                int curX = GameCore.getDragY();
                if (GameCore.pointerDragged) {
                    int target = (GameCore.pointerX - (this.boardLeft - (panelWidth / 2))) / tileSpacing;
                    // A vertical offset above 10 acts as the up key; on a selected tile it also
                    // sets phase 1, so the opposite drag can undo the selection.
                    if (this.dragPhase != 2 && curX > 10) {
                        GameCore.keyStates[2] = true;
                        if (this.meldLocked[cursor] != -1) {
                            this.dragPhase = 1;
                        }
                    } else if (this.dragPhase != 2 && curX < -10) {
                        if (this.dragPhase == 1) {
                            this.hasPendingDrag = false;
                            this.dragPhase = 0;
                            GameCore.keyStates[8] = true;
                        }
                    } else if (GameUtil2.abs(startX) > 10) {
                        if (this.dragPhase != 2) {
                            for (int i = 0; i < 3; i++) {
                                if (this.meldSets[i].index == this.handTiles[cursor].index) {
                                    return;
                                }
                            }
                            this.heldTile = this.handTiles[cursor];
                            clearSlot(cursor);
                            this.heldSlot = cursor;
                        }
                        this.dragPhase = 2;
                        // Moving left needs target >= 0; moving right stops at the last filled
                        // slot.
                        if (cursor - target > 0) {
                            if (this.heldTile.index != -1 && target >= 0) {
                                this.handTiles[cursor] = this.handTiles[target];
                                clearSlot(target);
                                cursor = target;
                            }
                        } else {
                            if ((last = findEmptySlot()) == -1) {
                                last = 9;
                            } else {
                                last--;
                            }
                            if (this.heldTile.index != -1 && target <= last) {
                                this.handTiles[cursor] = this.handTiles[target];
                                clearSlot(target);
                                cursor = target;
                            }
                        }
                    }
                    // Positions snap during the drag instead of easing.
                    layoutTiles(true);
                }
                // Releasing with a lifted tile drops it through cancelDrag; a release that moved
                // 10 or less each way toggles the selection between stages 1 and 2.
                if (GameCore.pointerReleased) {
                    if (this.heldTile.index != -1) {
                        cancelDrag();
                    } else if (GameUtil2.abs(startX) <= 10 && GameUtil2.abs(curX) <= 10) {
                        if (this.meldStage == 1) {
                            this.meldStage = 2;
                            this.meldLocked[cursor] = 0;
                        } else if (this.meldStage == 2) {
                            this.meldStage = 1;
                            this.meldLocked[cursor] = -1;
                        }
                    }
                    layoutTiles(false);
                }
            }
            // Key 2 runs handleTap, key 8 steps the stage down, and keys 4 and 6 move the cursor,
            // carrying a held tile's gap and wrapping at both ends.
            if (GameCore.isKeyPressed(2)) {
                handleTap();
            } else if (GameCore.isKeyPressed(8)) {
                if (this.meldStage > 0) {
                    this.meldStage--;
                }
                if (this.meldStage < 2) {
                    // Below stage 2 the cursor tile is unselected, and at stage 0 the cursor tile
                    // is lifted unless it is a meld's claimed tile.
                    this.meldLocked[cursor] = -1;
                }
                if (this.meldStage == 0 && this.heldTile.index == -1) {
                    for (int i = 0; i < 3; i++) {
                        if (this.meldSets[i].index == this.handTiles[cursor].index) {
                            return;
                        }
                    }
                    this.heldTile = this.handTiles[cursor];
                    clearSlot(cursor);
                    this.heldSlot = cursor;
                }
                layoutTiles(false);
                return;
            } else if (GameCore.isKeyPressed(4)) {
                // With a tile held, the left neighbour moves into the gap. At slot 0,
                // removeSlot(0) shifts the hand left so the gap reappears after the last tile,
                // where the cursor wraps.
                if ((last = findEmptySlot()) == -1) {
                    last = 9;
                } else {
                    last--;
                }
                if (this.heldTile.index != -1) {
                    if (cursor > 0) {
                        this.handTiles[cursor] = this.handTiles[cursor - 1];
                        clearSlot(cursor - 1);
                    } else {
                        removeSlot(0);
                    }
                }
                if (cursor > 0) {
                    cursor--;
                } else {
                    cursor = last;
                }
                layoutTiles(false);
                return;
            } else if (GameCore.isKeyPressed(6)) {
                if ((last = findEmptySlot()) == -1) {
                    last = 9;
                } else {
                    last--;
                }
                // With a tile held at the end, insertSlot(0) shifts the hand right and the cursor
                // wraps to the gap now at slot 0.
                if (this.heldTile.index != -1) {
                    if (cursor < last) {
                        this.handTiles[cursor] = this.handTiles[cursor + 1];
                        clearSlot(cursor + 1);
                    } else {
                        insertSlot(0);
                    }
                }
                if (cursor < last) {
                    cursor++;
                } else {
                    cursor = 0;
                }
            } else {
                // No key pressed, so no relayout.
                return;
            }
            layoutTiles(false);
        }
    }

    public final void layout() {
        // Advances animations and the turn timer each frame during the round; outside it only
        // syncTurn runs.
        super.layout();
        if (finished || ended) {
            if (finished && finished && handTiles != null) {
                for (int i = handTiles.length - 1; i >= 0; i--) {
                    // stepTowardTarget returning -1 marks arrival; clearing moving lets paintTiles
                    // draw the real tile again.
                    if (handTiles[i].stepTowardTarget() == -1) {
                        handTiles[i].moving = false;
                    }
                }
            }
            int seatNo;
            // Draw animation: animPos halves its distance to the target seat's meld area each
            // frame. From x 100 to 20 it goes 60, 40, 30, 25, 23, 22, 21 and stops within one
            // pixel, as integer division truncates toward zero.
            if (this.animating && (seatNo = indexOfPlayer(this.turnSeat)) != -1) {
                int seatSlot = seatOrder[seatNo];
                int targetX = handPositions[seatSlot].x;
                int tileY = RummyTable.handPositions[seatSlot].y;
                this.animPos.x += (targetX - this.animPos.x) / 2;
                this.animPos.y += (tileY - this.animPos.y) / 2;
                if (Math.abs(targetX - this.animPos.x) <= 1 && Math.abs(tileY - this.animPos.y) <= 1) {
                    int seatOfTile = indexOfPlayer(turnSeat);
                    // On arrival the tile takes the pile place the server gave in pileSlots.
                    playerPiles[seatOfTile][pileSlots[seatOfTile]] = new MovingSprite((byte) pendingTile, true);
                    // For the local player the same tile leaves the hand, and a cursor left on an
                    // empty slot moves to the last tile.
                    if (this.turnSeat == GameMidlet.player.id) {
                        for (int i = 0; i < 10; i++) {
                            if (this.handTiles[i].index == this.pendingTile) {
                                removeSlot(i);
                                break;
                            }
                        }
                        if (this.handTiles[cursor].index == -1) {
                            cursor = findEmptySlot() - 1;
                        }
                    }
                    this.animating = false;
                    clearFlags();
                }
                layoutTiles(false);
            }
            if (this.discardAnimating) {
                // The incoming tile tweens from the centre to its hand slot; the check compares
                // half the remaining distance, so it ends within about three pixels.
                int tweenX = this.boardOrigin.x + (this.discardSlot * tileSpacing);
                int tweenY = this.boardOrigin.y;
                this.discardTween.x += (tweenX - this.discardTween.x) / 2;
                this.discardTween.y += (tweenY - this.discardTween.y) / 2;
                if (Math.abs((tweenX - this.discardTween.x) / 2) <= 1 && Math.abs((tweenY - this.discardTween.y) / 2) <= 1) {
                    // The tile lands at discardSlot, replacing whatever beginDiscard left there.
                    this.handTiles[this.discardSlot] = this.discardTile;
                    // With exactly three tiles in the local pile (first null at 3), the local turn
                    // gets the claim command; otherwise it gets the discard (leaveMenu).
                    if (indexOfNullTile(this.playerPiles[localIndex]) == 3) {
                        if (GameMidlet.player.id == this.selectedIndex) {
                            showPlayerMenu();
                        }
                    } else if (GameMidlet.player.id == this.selectedIndex) {
                        startGame();
                    }
                    // After the local meld is laid out, the new tile is tried against each
                    // laid-out group: the row is cut at -1 separators, each group plus the tile is
                    // sorted and tested, and the first group it fits is sent.
                    if (this.ownTurnReady) {
                        byte sendTile = this.handTiles[this.discardSlot].index;
                        int[] testSet = new int[6];
                        for (int i = 0; i < 5; i++) {
                            testSet[i] = -1;
                        }
                        int setLen = 0;
                        for (int i = 0; i < 12; i++) {
                            if (this.playerRows[localIndex][i] == -1) {
                                setLen = 0;
                                testSet[5] = sendTile;
                                sortInts(testSet);
                                if (isRun(testSet) || isSet(testSet)) {
                                    int[] sendCards = testSet;
                                    cancelDrag();
                                    PacketSender.getInstance().sendIntArray(sendCards);
                                    break;
                                }
                                for (int j = 0; j < 6; j++) {
                                    testSet[j] = -1;
                                }
                            } else {
                                testSet[setLen] = this.playerRows[localIndex][i];
                                setLen++;
                            }
                        }
                    } else {
                        // Otherwise the hand is regrouped with the new tile in it.
                        recountTurns();
                        regroupTiles();
                    }
                    this.discardSlot = 0;
                    this.discardAnimating = false;
                    this.discardTween = new Point(GameCore.centerX, GameCore.centerY, 3);
                    layoutTiles(false);
                }
            }
            if (this.stealAnimating) {
                // The taken tile halves its distance to the seat of the player on turn and stops
                // once a step is one pixel or less.
                seatNo = indexOfPlayer(this.selectedIndex);
                int dx = (seats[seatOrder[seatNo]].x - this.stealTile.currentX) / 2;
                int dy = (seats[seatOrder[seatNo]].y - this.stealTile.currentY) / 2;
                this.stealTile.currentX += dx;
                this.stealTile.currentY += dy;
                if (Math.abs(dx) <= 1 && Math.abs(dy) <= 1) {
                    this.stealAnimating = false;
                }
            }
            elapsedTime = (int) (GameCore.currentTime() - startTime);
            // When time runs out on the local side, the offered command decides the action:
            // meld/pass passes, leaveMenu discards, and claim claims.
            if ((pendingCount - elapsedTime) < 0L) {
                if (this.centerCommand == this.meldCommand && this.rightCommand == this.passCommand) {
                    quit();
                    showInvites();
                    return;
                }
                if (this.centerCommand == leaveMenu) {
                    // The ungrouped tile with the highest index is discarded, slot 0 being the
                    // first candidate; e.g. slots 0 to 2 holding 7, 30 and 12, all with state 0,
                    // choose slot 1.
                    int best = 0;
                    for (int i = 1; i < 10; i++) {
                        if (this.handTiles[i].state == 0 && this.handTiles[i].index > this.handTiles[best].index) {
                            best = i;
                        }
                    }
                    commitHeld();
                    setDefaultMenu();
                    PacketSender.getInstance().sendInt11(this.handTiles[best].index);
                    return;
                }
                if (this.centerCommand == this.claimCommand) {
                    // The held tile goes back first, then the claim runs as if chosen.
                    commitHeld();
                    this.claimCommand.activate();
                }
            }
        } else {
            syncTurn();
        }
    }

    private void layoutTiles(boolean instant) {
        // Spacing and row start are recomputed only when not instant, so a drag keeps the current
        // spacing while tiles snap.
        if (!instant) {
            int last;
            if ((last = findEmptySlot()) == -1) {
                last = 10;
            }
            if (GameCore.isCreated && finished && last != 0) {
                // Example: width 240, panelWidth 30 and 8 tiles give (240 - 15) / 8 = 28, capped
                // at (30 / 3) << 1 = 20.
                tileSpacing = ((GameCore.screenWidth - (panelWidth / 2)) / last);
                if (tileSpacing > ((panelWidth / 3) << 1)) {
                    tileSpacing = (panelWidth / 3) << 1;
                }
            }
            // The spacing for other seats' tiles is capped at a quarter panel and is 10 on screens
            // narrower than 160.
            tileSpacingSmall = tileSpacing;
            if (tileSpacingSmall > (panelWidth / 4)) {
                tileSpacingSmall = panelWidth / 4;
            }
            if (GameCore.screenWidth < 0xA0) {
                tileSpacingSmall = 0xA;
            }
            // Centres the row: with the numbers above, (240 - (160 + 10)) / 2 + 15 = 50; it never
            // starts closer than half a panel to the left edge.
            this.boardLeft = ((GameCore.screenWidth - ((tileSpacing * last) + (panelWidth - tileSpacing))) >> 1) + (panelWidth / 2);
            if (this.boardLeft < (panelWidth / 2)) {
                this.boardLeft = panelWidth / 2;
            }
        }
        for (int i = 0; i < 10; i++) {
            int lift = 0;
            // Selected tiles sit (scaleLevel + 1) * 10 pixels higher.
            if (this.meldLocked[i] == 0) {
                lift = (GameCore.scaleLevel + 1) * 0xA;
            }
            this.handTiles[i].targetX = this.boardLeft + (i * tileSpacing);
            this.handTiles[i].targetY = this.boardOrigin.y - lift;
            if (instant) {
                this.handTiles[i].currentX = this.handTiles[i].targetX;
                this.handTiles[i].currentY = this.handTiles[i].targetY;
            }
        }
    }

    // Puts the held tile down at the cursor, joining or leaving groups as needed
    private void dropHeld() {
        // groupTile is the claimed tile of the laid-down meld whose state the held tile carries,
        // or -1.
        byte groupTile = -1;
        for (int i = 0; i < 3; i++) {
            if (this.heldTile.state == this.meldSets[i].state) {
                groupTile = this.meldSets[i].index;
            }
        }
        this.handTiles[cursor] = this.heldTile;
        // A tile from a laid-down meld may leave only if trySettle allows; otherwise it returns to
        // heldSlot. If allowed, the cursor slot is emptied again because placing goes on below.
        if (groupTile != -1) {
            if (!trySettle(cursor)) {
                this.heldTile = this.handTiles[cursor];
                clearSlot(cursor);
                commitHeld();
                return;
            }
            clearSlot(cursor);
        }
        // A grouped tile put next to a tile of its own group stays there with no server request.
        if (this.heldTile.state != 0 && (cursor > 0 && this.handTiles[cursor - 1].state == this.heldTile.state
                || cursor < 9 && this.handTiles[cursor + 1].state == this.heldTile.state)) {
            this.handTiles[cursor] = this.heldTile;
            this.heldTile = new MovingSprite((byte) -1, true);
            return;
        }
        // Leaving a laid-down meld needs the server: lastMeldKind -1 records this, and the request
        // is sent only if the tile really moved.
        if (groupTile != -1 && this.heldTile.state != 0) {
            if (groupTile != -1) {
                this.lastMeldKind = -1;
                if (this.heldSlot != cursor) {
                    sendGroupWithTile(this.heldTile, groupTile);
                }
            }
            return;
        }
        // Dropped in front of a laid-down meld tile: the meld plus the held tile, put in the first
        // slot outside the meld, must sort into a set or run, or the tile goes back.
        if (cursor < 9) {
            for (int i = 0; i < 3; i++) {
                if (this.meldSets[i].state != 0 && this.handTiles[cursor + 1].state == this.meldSets[i].state) {
                    int[] cards = new int[10];
                    int added = 0;
                    for (int j = 0; j < 10; j++) {
                        if (this.handTiles[j].state == this.meldSets[i].state) {
                            cards[j] = this.handTiles[j].index;
                        } else {
                            cards[j] = -1;
                            if (added == 0) {
                                added = 1;
                                cards[j] = this.heldTile.index;
                            }
                        }
                    }
                    int[] sorted;
                    if (!isSet(sorted = sortInts(cards)) && !isRun(sorted)) {
                        commitHeld();
                        return;
                    }
                    // The old state is kept so onAddResult can restore it if the server refuses.
                    this.lastMeldKind = this.heldTile.state;
                    this.heldTile.state = this.meldSets[i].state;
                    this.handTiles[cursor] = this.heldTile;
                    if (this.heldSlot != cursor) {
                        sendGroupWithTile(this.meldSets[i], this.meldSets[i].index);
                    }
                    return;
                }
            }
        }
        // first slot that is empty or belongs to a laid-down meld
        int i = 0;
        int firstFree;
        while (true) {
            if (i >= 10) {
                firstFree = -1;
                break;
            }
            if (this.handTiles[i].index == -1) {
                firstFree = i;
                break;
            }
            if (isMeldUsed(this.handTiles[i].state)) {
                firstFree = i;
                break;
            }
            i++;
        }
        // A free tile cannot be dropped at or past that slot, so the drop is undone.
        if (cursor >= firstFree && firstFree != -1) {
            commitHeld();
            return;
        }
        this.handTiles[cursor] = this.heldTile;
        this.heldTile = new MovingSprite((byte) -1, true);
        // A tile that actually moved loses its group and the hand is regrouped.
        if (this.heldSlot != cursor) {
            this.handTiles[cursor].state = 0;
            recountTurns();
            regroupTiles();
        }
    }

    // Sends the tiles of a group together with the tile to add to a laid-down meld
    private void sendGroupWithTile(MovingSprite group, int tile) {
        // Marks a request as pending; update ignores input until onAddResult clears dragging.
        cancelDrag();
        this.dragging = true;
        int[] toSend = new int[5];
        for (int i = 0; i < 5; i++) {
            toSend[i] = -1;
        }
        int[] members = new int[6];
        for (int i = 0; i < 6; i++) {
            members[i] = -1;
        }
        int count = 0;
        for (int i = 0; i < 10; i++) {
            // Collects every hand tile carrying the group's state.
            if (this.handTiles[i].state == group.state) {
                members[count] = this.handTiles[i].index;
                count++;
            }
        }
        // A six-tile group is split after sorting: the half holding tile is sent and moved to the
        // tail, the other half ungrouped. Example: 1, 5, 9, 13, 17, 21 with tile 17 at position 4
        // sends 13, 17, 21 and frees 1, 5, 9.
        if (members[5] != -1) {
            sortInts(members);
            int tilePos = 0;
            for (int i = 0; i < members.length; i++) {
                if (members[i] == tile) {
                    tilePos = i;
                }
            }
            int sent = 0;
            if (tilePos < 3) {
                for (int i = 0; i < members.length; i++) {
                    if (i > 2) {
                        for (int j = 0; j < 10; j++) {
                            if (members[i] == this.handTiles[j].index) {
                                this.handTiles[j].state = 0;
                            }
                        }
                    } else {
                        toSend[sent] = members[i];
                        sent++;
                        for (int j = 0; j < 10; j++) {
                            if (members[i] == this.handTiles[j].index) {
                                MovingSprite moved = this.handTiles[j];
                                removeSlot(j);
                                // removeSlot shifts later tiles left first, so findEmptySlot then
                                // gives the first free place behind the remaining tiles.
                                this.handTiles[findEmptySlot()] = moved;
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < members.length; i++) {
                    if (i < 3) {
                        for (int j = 0; j < 10; j++) {
                            if (members[i] == this.handTiles[j].index) {
                                this.handTiles[j].state = 0;
                            }
                        }
                    } else {
                        toSend[sent] = members[i];
                        sent++;
                        for (int j = 0; j < 10; j++) {
                            if (members[i] == this.handTiles[j].index) {
                                MovingSprite moved = this.handTiles[j];
                                removeSlot(j);
                                this.handTiles[findEmptySlot()] = moved;
                            }
                        }
                    }
                }
            }
        } else {
            // Smaller groups are sent whole.
            int sent = 0;
            for (int i = 0; i < 10; i++) {
                if (this.handTiles[i].state == group.state) {
                    toSend[sent] = this.handTiles[i].index;
                    sent++;
                }
            }
        }
        // Sent sorted, with -1 entries last, together with tile.
        sortInts(toSend);
        PacketSender.getInstance().sendIntArrayWithCount(toSend, tile);
    }

    // Server reply to adding a tile to a meld
    public final void onAddResult(byte result) {
        // Ends the pending request and applies or undoes what dropHeld prepared, according to
        // lastMeldKind; a result of 0 is success.
        cancelDrag();
        this.dragging = false;
        if (result == 0) {
            // The tile that left a meld is placed at the cursor as ungrouped and heldSlot is
            // cleared.
            if (this.lastMeldKind == -1) {
                this.handTiles[cursor] = this.heldTile;
                this.handTiles[cursor].state = 0;
                this.heldTile = new MovingSprite((byte) -1, true);
                if (this.heldSlot != cursor) {
                    recountTurns();
                    regroupTiles();
                }
                this.heldSlot = -1;
            } else if (this.lastMeldKind >= 0) {
                this.heldTile = new MovingSprite((byte) -1, true);
                if (this.heldSlot != cursor) {
                    this.handTiles[cursor].state = 0;
                    recountTurns();
                    regroupTiles();
                }
            }
        } else if (this.lastMeldKind == -1) {
            clearSlot(cursor);
            commitHeld();
        } else if (this.lastMeldKind >= 0) {
            clearSlot(cursor);
            commitHeld();
            this.handTiles[this.heldSlot].state = (byte) this.lastMeldKind;
        }
        this.lastMeldKind = -2;
        layoutTiles(false);
    }

    /**
     * Opens an empty slot by shifting later tiles right; whatever was in slot 9 is dropped.
     */
    private void insertSlot(int slot) {
        for (int i = 9; i > slot; i--) {
            this.handTiles[i] = this.handTiles[i - 1];
        }
        clearSlot(slot);
    }

    /**
     * Closes the slot by shifting later tiles left and emptying slot 9; the selection flag cleared
     * is the one at slot, and flags do not move with the tiles.
     */
    private void removeSlot(int slot) {
        for (int i = slot; i < 9; i++) {
            this.handTiles[i] = this.handTiles[i + 1];
        }
        clearSlot(9);
        this.meldLocked[slot] = -1;
    }

    public final void paint(Graphics graphics) {
        // Seats and table are drawn before the superclass overlay.
        paintSeats(graphics);
        super.paint(graphics);
    }

    public final void paintPlayers(Graphics graphics) {
        // Player positions are multiplied by Scale.factor only before the round; during it the
        // factor is 1.
        int scale = Scale.factor;
        if (finished || ended) {
            scale = 1;
        }
        for (int i = 0; i < maxPlayers; i++) {
            Player2 player;
            if ((player = (Player2) players.elementAt(i)).id != -1) {
                // During the round the local player's own sprite is not drawn.
                if (player.id != GameMidlet.player.id || !finished) {
                    player.paintSprite(graphics, player.posX * scale, player.posY * scale, false);
                }
                player.paint(graphics, player.posX * scale, player.posY * scale);
                paintSeat(graphics, player.posX * scale, (player.posY - 50) * scale - 10 * (scale - 1), player);
            }
        }
    }

    public final void paintSeats(Graphics graphics) {
        super.paintSeats(graphics);
        paintPlayers(graphics);
        long remaining;
        // Remaining turn time, pendingCount minus elapsedTime, is drawn below the top seat's score
        // while positive.
        if (finished && !waiting && (remaining = pendingCount - elapsedTime) > 0L && seatPositions != null && seatPositions[0] != null) {
            GameCore.smallFont.drawString(graphics, new StringBuffer(String.valueOf(remaining)).toString(), GameCore.centerX,
                    seatPositions[0].y + Scale.textOffset + 10, 2);
        }
        if (finished) {
            paintNames(graphics);
            paintTiles(graphics);
            // The tweened position is copied into the sprite just before drawing; screens wider
            // than 176 use full size, the rest paintSmall.
            if (this.discardAnimating) {
                this.discardTile.currentX = this.discardTween.x;
                this.discardTile.currentY = this.discardTween.y;
                if (GameCore.screenWidth > 176) {
                    this.discardTile.paint(graphics);
                } else {
                    this.discardTile.paintSmall(graphics, false);
                }
            }
            if (this.stealAnimating) {
                if (GameCore.screenWidth > 176) {
                    this.stealTile.paint(graphics);
                } else {
                    this.stealTile.paintSmall(graphics, false);
                }
            }
            if (this.animating) {
                MovingSprite flying;
                (flying = new MovingSprite((byte) this.pendingTile, true)).currentX = this.animPos.x;
                flying.currentY = this.animPos.y;
                if (GameCore.screenWidth > 176) {
                    flying.paint(graphics);
                } else {
                    flying.paintSmall(graphics, false);
                }
            }
            // The cursor marker is drawn only at scale level 0 before the result is shown; it
            // rises with a selected tile and sits 10 pixels lower while a tile is held.
            if (GameCore.scaleLevel == 0) {
                if (cursor != -1 && !ended && !this.layoutDirty) {
                    if (this.blinkTicks == 4) {
                        this.caretPos.y += 2;
                    }
                    if (this.blinkTicks == 8) {
                        this.caretPos.y -= 2;
                        this.blinkTicks = 0;
                    }
                    this.blinkTicks++;
                    int lift = 0;
                    if (this.meldLocked[cursor] == 0) {
                        lift = 10 * (GameCore.scaleLevel + 1);
                    }
                    if (this.heldTile.index != -1) {
                        lift = -10;
                    }
                    if (this.handTiles[cursor] != null) {
                        BoardScreen.getInstance().upIcon
                                .drawFrame(0, this.boardLeft - panelWidth / 2 + cursor * tileSpacing + BoardScreen.getInstance().upIcon.frameWidth / 2,
                                        this.boardOrigin.y - panelHeight / 2 - 4 - lift, 0, 33, graphics);
                    }
                }
            }
            // The marker image goes on the score position of seatIndex's seat.
            if (!this.layoutDirty) {
                int seatNo = indexOfPlayer(this.seatIndex);
                graphics.drawImage(background2, seatPositions[seatOrder[seatNo]].x, seatPositions[seatOrder[seatNo]].y - 8, 3);
            }
        }
        paintOverlay(graphics);
    }

    private void paintNames(Graphics graphics) {
        for (int i = 0; i < 4; i++) {
            Player2 player;
            // On screens narrower than 160 only the player on turn gets a score label.
            if ((player = (Player2) players.elementAt(i)).id != -1 && (GameCore.screenWidth >= 160 || player.id == this.selectedIndex)) {
                // turnNo is a table index compared with i; the turn label shows for frame counts 6
                // to 19 of each 20, and always once layoutDirty is set.
                int turnNo = indexOfPlayer(this.selectedIndex);
                // the seat on turn blinks
                if (i != turnNo || GameCore.frameCount % 20 > 5 && i == turnNo || this.layoutDirty) {
                    GameCore.nameFont.drawString(graphics,
                            new StringBuffer(String.valueOf(player.getScore())).append(" ").append(Strings.pointsLabel()).toString(),
                            seatPositions[seatOrder[i]].x, seatPositions[seatOrder[i]].y, seatPositions[seatOrder[i]].z);
                }
            }
        }
    }

    private void paintTiles(Graphics graphics) {
        this.scratchTile = new MovingSprite((byte) -1, true);
        int gap;
        // On screens wider than 200, spacing of 12 or less widens to 20 for vertical rows.
        if ((gap = tileSpacingSmall) <= 12 && GameCore.screenWidth > 200) {
            gap = 20;
        }
        // Side rows of laid-out groups step by two gaps, except at scale level 0 on screens wider
        // than 200.
        int factor = 2;
        if (GameCore.scaleLevel == 0 && GameCore.screenWidth > 200) {
            factor = 1;
        }
        int pileGap;
        if ((pileGap = tileSpacingSmall) <= 12 && GameCore.screenWidth > 200) {
            pileGap = 20;
        }
        // Piles are hidden once the result is shown.
        if (!this.layoutDirty) {
            for (int seat = 0; seat < 4; seat++) {
                Player2 player;
                if ((player = (Player2) players.elementAt(seat)) != null && player.id != -1) {
                    // pileLen is the first null place, or 3 when no place is null, and centres the
                    // pile.
                    int pileLen = 3;
                    if (this.playerPiles[seat] != null) {
                        for (int k = 0; k < 4; k++) {
                            if (this.playerPiles[seat][k] == null) {
                                pileLen = k;
                                break;
                            }
                        }
                    }
                    // Side seats stack the pile vertically, centred on the meld area: with pileGap
                    // 20 and two tiles the offsets are -40 and 0.
                    if (seatOrder[seat] != 0 && seatOrder[seat] != 2) {
                        for (int k = 0; k < 4 && this.playerPiles[seat][k] != null; k++) {
                            this.playerPiles[seat][k].currentX = handPositions[seatOrder[seat]].x;
                            this.playerPiles[seat][k].currentY = handPositions[seatOrder[seat]].y + (k * pileGap << 1) - (pileLen * pileGap << 1) / 2;
                            if (GameCore.screenWidth > 176) {
                                this.playerPiles[seat][k].paint(graphics);
                            } else {
                                this.playerPiles[seat][k].paintSmall(graphics, true);
                            }
                        }
                        continue;
                    }
                    // Top and bottom seats lay the pile left to right, centred; on wide screens
                    // the top seat's positions are recomputed from pileCounts to run right to
                    // left.
                    for (int k = 0; k < 4 && (this.playerPiles[seat] != null && this.playerPiles[seat][k] != null); k++) {
                        this.playerPiles[seat][k].currentX = handPositions[seatOrder[seat]].x + k * tileSpacingSmall
                                - (pileLen * tileSpacingSmall + (panelWidth - tileSpacingSmall)) / 2 + panelWidth / 2;
                        this.playerPiles[seat][k].currentY = handPositions[seatOrder[seat]].y;
                        if (seatOrder[seat] == 2) {
                            if (GameCore.screenWidth > 176) {
                                if (k < 3 && this.playerPiles[seat][k + 1] != null) {
                                    if (tileSpacing > 13) {
                                        this.playerPiles[seat][k].paint(graphics);
                                    } else {
                                        this.playerPiles[seat][k].paint(graphics);
                                    }
                                } else {
                                    this.playerPiles[seat][k].paint(graphics);
                                }
                            } else {
                                this.playerPiles[seat][k].paintSmall(graphics, false);
                            }
                        } else if (GameCore.screenWidth > 176) {
                            this.playerPiles[seat][k].currentX = handPositions[seatOrder[seat]].x - k * tileSpacingSmall
                                    + (this.pileCounts[seat] * tileSpacingSmall + (panelWidth - tileSpacingSmall)) / 2 - panelWidth / 2;
                            this.playerPiles[seat][k].paint(graphics);
                        } else {
                            this.playerPiles[seat][k].paintSmall(graphics, false);
                        }
                    }
                }
            }
        }
        // Rows from onScores, stopped at the first -1, drawn on each seat's meld area: vertical
        // for side seats, horizontal for the top seat.
        for (int seat = 0; seat < 4; seat++) {
            Player2 player;
            if ((player = (Player2) players.elementAt(seat)) != null && player.id != -1) {
                if (seatOrder[seat] == 1 || seatOrder[seat] == 3) {
                    for (int k = 0; k < 11 && this.discardRows[seat][k] != -1; k++) {
                        this.scratchTile = new MovingSprite((byte) this.discardRows[seat][k], true);
                        this.scratchTile.currentX = handPositions[seatOrder[seat]].x;
                        this.scratchTile.currentY = handPositions[seatOrder[seat]].y + k * (gap << 1) - this.discardCounts[seat] * (gap << 1) / 2;
                        if (GameCore.screenWidth > 176) {
                            this.scratchTile.paint(graphics);
                        } else {
                            this.scratchTile.paintSmall(graphics, true);
                        }
                    }
                }
                if (seatOrder[seat] == 0) {
                    for (int k = 0; k < 11 && this.discardRows[seat][k] != -1; k++) {
                        this.scratchTile = new MovingSprite((byte) this.discardRows[seat][k], true);
                        this.scratchTile.currentX = handPositions[seatOrder[seat]].x - k * tileSpacingSmall
                                + (this.discardCounts[seat] * tileSpacingSmall + (panelWidth - tileSpacingSmall)) / 2 - panelWidth / 2;
                        this.scratchTile.currentY = handPositions[seatOrder[seat]].y;
                        if (GameCore.screenWidth > 176) {
                            this.scratchTile.paint(graphics);
                        } else {
                            this.scratchTile.currentX = handPositions[seatOrder[seat]].x + k * tileSpacingSmall
                                    - (this.discardCounts[seat] * tileSpacingSmall + (panelWidth - tileSpacingSmall)) / 2 + panelWidth / 2;
                            this.scratchTile.paintSmall(graphics, false);
                        }
                    }
                }
            }
        }
        // Taken tiles are drawn at the discard points with group mark 1; the left and top seats
        // here, the right seat further down.
        for (int seat = 0; seat < 4; seat++) {
            Player2 player;
            if ((player = (Player2) players.elementAt(seat)) != null && player.id != -1) {
                if (seatOrder[seat] == 1) {
                    for (int k = 0; k < 3 && this.meldRows[seat][k] != -1; k++) {
                        MovingSprite tile;
                        (tile = new MovingSprite((byte) this.meldRows[seat][k], true)).currentX = discardPositions[seatOrder[seat]].x;
                        tile.currentY = discardPositions[seatOrder[seat]].y + k * (gap << 1) - this.pileSizes[seat] * (gap << 1) / 2;
                        tile.state = 1;
                        if (GameCore.screenWidth > 176) {
                            tile.paint(graphics);
                        } else {
                            tile.paintSmall(graphics, true);
                        }
                        drawGroupMark(1, tile.currentX, tile.currentY, graphics);
                    }
                    continue;
                }
                if (seatOrder[seat] == 0) {
                    for (int k = 0; k < 3 && this.meldRows[seat][k] != -1; k++) {
                        MovingSprite tile;
                        (tile = new MovingSprite((byte) this.meldRows[seat][k], true)).currentY = discardPositions[seatOrder[seat]].y;
                        tile.currentX = discardPositions[seatOrder[seat]].x + k * tileSpacingSmall
                                - (this.pileSizes[seat] * tileSpacingSmall + (panelWidth - tileSpacingSmall)) / 2 + panelWidth / 2;
                        tile.state = 1;
                        if (GameCore.screenWidth > 176) {
                            tile.paint(graphics);
                        } else {
                            tile.paintSmall(graphics, false);
                        }
                        drawGroupMark(1, tile.currentX, tile.currentY, graphics);
                    }
                }
            }
        }
        // Laid-out rows for the left and top seats, skipped when the row starts empty; -1
        // separators leave gaps.
        for (int seat = 0; seat < 4; seat++) {
            if (seatOrder[seat] == 1) {
                for (int k = 0; k < 12 && this.playerRows[seat][0] != -1; k++) {
                    if (this.playerRows[seat][k] != -1) {
                        this.scratchTile = new MovingSprite((byte) this.playerRows[seat][k], true);
                        this.scratchTile.currentX = discardPositions[seatOrder[seat]].x;
                        if (GameCore.screenWidth > 176) {
                            this.scratchTile.currentY = discardPositions[seatOrder[seat]].y + k * (gap * factor) - this.rowSizes[seat] * (gap * factor) / 2;
                            this.scratchTile.paint(graphics);
                        } else {
                            this.scratchTile.currentY = discardPositions[seatOrder[seat]].y + k * gap - this.rowSizes[seat] * gap / 2;
                            this.scratchTile.paintSmall(graphics, true);
                        }
                    }
                }
            } else if (seatOrder[seat] == 0) {
                if (this.playerRows[seat][0] != -1) {
                    for (int k = 0; k < 12; k++) {
                        if (this.playerRows[seat][k] != -1) {
                            this.scratchTile = new MovingSprite((byte) this.playerRows[seat][k], true);
                            this.scratchTile.currentX = discardPositions[seatOrder[seat]].x - k * tileSpacingSmall
                                    + (this.rowSizes[seat] * tileSpacingSmall + (panelWidth - tileSpacingSmall)) / 2 - panelWidth / 2;
                            this.scratchTile.currentY = discardPositions[seatOrder[seat]].y;
                            if (GameCore.screenWidth > 176) {
                                this.scratchTile.paint(graphics);
                            }
                        }
                    }
                    continue;
                }
                continue;
            }
        }
        // Taken tiles of the right seat, stacked like the left seat's.
        for (int seat = 0; seat < 4; seat++) {
            Player2 player;
            if ((player = (Player2) players.elementAt(seat)) != null && player.id != -1 && seatOrder[seat] == 3) {
                for (int k = 0; k < 3 && this.meldRows[seat][k] != -1; k++) {
                    MovingSprite tile;
                    (tile = new MovingSprite((byte) this.meldRows[seat][k], true)).state = 1;
                    tile.currentX = discardPositions[seatOrder[seat]].x;
                    tile.currentY = discardPositions[seatOrder[seat]].y + k * (gap << 1) - this.pileSizes[seat] * (gap << 1) / 2;
                    if (GameCore.screenWidth > 176) {
                        tile.paint(graphics);
                    } else {
                        tile.paintSmall(graphics, true);
                    }
                    drawGroupMark(1, tile.currentX, tile.currentY, graphics);
                }
            }
        }
        // Laid-out row of the right seat.
        for (int seat = 0; seat < 4; seat++) {
            Player2 player;
            if ((player = (Player2) players.elementAt(seat)) != null && player.id != -1 && seatOrder[seat] == 3) {
                for (int k = 0; k < 12 && this.playerRows[seat][0] != -1; k++) {
                    if (this.playerRows[seat][k] != -1) {
                        this.scratchTile = new MovingSprite((byte) this.playerRows[seat][k], true);
                        this.scratchTile.currentX = discardPositions[seatOrder[seat]].x;
                        if (GameCore.screenWidth > 176) {
                            this.scratchTile.currentY = discardPositions[seatOrder[seat]].y + k * (gap * factor) - this.rowSizes[seat] * (gap * factor) / 2;
                            this.scratchTile.paint(graphics);
                        } else {
                            this.scratchTile.currentY = discardPositions[seatOrder[seat]].y + k * gap - this.rowSizes[seat] * gap / 2;
                            this.scratchTile.paintSmall(graphics, true);
                        }
                    }
                }
            }
        }
        // Laid-out row of the local seat, left to right and centred.
        for (int seat = 0; seat < 4; seat++) {
            if (seatOrder[seat] == 2) {
                for (int k = 0; k < 12 && this.playerRows[seat][0] != -1; k++) {
                    if (this.playerRows[seat][k] != -1) {
                        this.scratchTile = new MovingSprite((byte) this.playerRows[seat][k], true);
                        this.scratchTile.currentX = discardPositions[seatOrder[seat]].x + k * tileSpacingSmall
                                - (this.rowSizes[seat] * tileSpacingSmall + (panelWidth - tileSpacingSmall)) / 2 + panelWidth / 2;
                        this.scratchTile.currentY = discardPositions[seatOrder[seat]].y;
                        if (GameCore.screenWidth > 176) {
                            if (k < 11 && this.playerRows[seat][k + 1] != -1) {
                                if (tileSpacing > 13) {
                                    this.scratchTile.paint(graphics);
                                } else {
                                    this.scratchTile.paint(graphics);
                                }
                            } else {
                                this.scratchTile.paint(graphics);
                            }
                        } else {
                            this.scratchTile.paintSmall(graphics, false);
                        }
                    }
                }
            }
        }
        // A tile still moving is drawn as an index -1 sprite at its current position; once
        // settled, the tile itself is drawn.
        for (int i = 0; i < 10; i++) {
            int lift = 0;
            if (this.handTiles[i] != null && this.handTiles[i].index != -1) {
                if (this.meldLocked[i] == 0) {
                    lift = 5;
                }
                this.drawTile = new MovingSprite((byte) -1, true);
                this.drawTile.currentX = this.handTiles[i].currentX;
                this.drawTile.currentY = this.handTiles[i].currentY;
                if (!this.handTiles[i].moving) {
                    this.drawTile = this.handTiles[i];
                }
                if (GameCore.screenWidth > 176) {
                    // A flat tile with a filled right neighbour, not at the cursor, is drawn
                    // partly covered; with spacing of 14 or less and the neighbour settled,
                    // paintClipped is used.
                    if (lift == 0 && i < 9 && this.handTiles[i + 1].index != -1 && i != cursor) {
                        if (tileSpacing <= 14 && this.handTiles[i + 1].currentX == this.handTiles[i + 1].targetX) {
                            this.drawTile.paintClipped(graphics);
                        } else {
                            this.drawTile.paintOverlapped(graphics);
                        }
                        if (this.handTiles[i].state != 0) {
                            drawGroupMark(this.handTiles[i].state, this.handTiles[i].currentX, this.handTiles[i].currentY, graphics);
                        }
                    } else {
                        this.drawTile.paint(graphics);
                        if (this.handTiles[i].state != 0) {
                            drawGroupMark(this.handTiles[i].state, this.handTiles[i].currentX, this.handTiles[i].currentY, graphics);
                        }
                    }
                } else {
                    this.drawTile.paintSmall(graphics, false);
                    if (this.handTiles[i].state != 0) {
                        drawGroupMark(this.handTiles[i].state, this.handTiles[i].currentX, this.handTiles[i].currentY, graphics);
                    }
                }
            }
            // The held tile is drawn over its gap at the cursor, 5 pixels up during a pointer drag
            // and 10 down otherwise; hint frames blink on 3 of every 10 frames at scale 1 and
            // level 0.
            if (i == cursor) {
                if (this.heldTile.index != -1) {
                    this.heldTile.currentX = this.boardLeft + cursor * tileSpacing;
                    this.heldTile.currentY = this.boardOrigin.y + (this.hasPendingDrag ? -5 : 10);
                    if (GameCore.screenWidth > 176) {
                        if (cursor < 9) {
                            if (this.handTiles[cursor + 1].index != -1 && !GameCore.isCreated) {
                                this.heldTile.paintClipped(graphics);
                            } else {
                                this.heldTile.paint(graphics);
                            }
                        } else {
                            this.heldTile.paint(graphics);
                        }
                    } else {
                        this.heldTile.paintSmall(graphics, false);
                    }
                    if (GameCore.frameCount % 10 > 6 && Scale.factor == 1 && GameCore.scaleLevel == 0) {
                        ScrollList.fontSmall.drawFrameAt(0, this.heldTile.currentX - 40, this.heldTile.currentY - 30, 0, graphics);
                        ScrollList.fontSmall.drawFrameAt(0, this.heldTile.currentX - 10, this.heldTile.currentY - 30, 3, graphics);
                    }
                }
            }
        }
    }

    // Draws the colour bar that marks a tile's group
    private void drawGroupMark(int group, int x, int y, Graphics graphics) {
        // Laid-down meld k (states 1 to 3) and found group k + 3 (states 4 to 6) share a colour;
        // any other state draws in colour 0.
        int color = 0;
        switch (group) {
            case 1:
            case 4:
                color = this.colorOne;
                break;
            case 2:
            case 5:
                color = this.colorTwo;
                break;
            case 3:
            case 6:
                color = this.colorThree;
                break;
            default:
                break;
        }
        graphics.setColor(color);
        // A 7 by 2 bar offset 2 and 22 pixels from the tile's top-left corner.
        graphics.fillRect(x - panelWidth / 2 + 2, y - panelHeight / 2 + 22, 7, 2);
    }

    // Groups runs of three ungrouped tiles and attaches single tiles to neighbouring groups
    private void regroupTiles() {
        // Reset to 3 so found groups are numbered 4, 5, 6 upward.
        this.turnPhase = 3;
        int start = 0;
        // Scans windows of three slots from slot 0, stopping before meld tiles or at any grouped
        // tile. A run or set gets the next state and the scan skips past it: slots 4, 5, 6 share
        // index / 4 = 1, become group 4, and the scan resumes at slot 3.
        while (start < 8 && !isMeldUsed(this.handTiles[start].state)) {
            int[] testSet = new int[6];
            for (int j = 0; j < 6; j++) {
                testSet[j] = -1;
            }
            boolean done = true;
            for (int j = 0; j < 3; j++) {
                if (this.handTiles[start + j].state != 0) {
                    done = false;
                    break;
                }
                testSet[j] = this.handTiles[start + j].index;
            }
            if (!done) {
                break;
            }
            if (isRun(testSet) || isSet(testSet)) {
                this.turnPhase++;
                for (int j = 0; j < 3; j++) {
                    this.handTiles[start + j].state = (byte) this.turnPhase;
                }
                start += 2;
            }
            start++;
        }
        // Each ungrouped tile is offered to the groups on its left and right; a side scores the
        // sum of index / 4 + 1 over its tiles, or 0 if the tile breaks it. Left 1, 5, 9 scores 6
        // and takes 13 as a run; right 20, 21, 22 scores 18, but 13 breaks the set, so it scores 0
        // and left wins.
        for (int i = 0; i < 10; i++) {
            if (!isMeldUsed(this.handTiles[i].state) && this.handTiles[i].state == 0 && this.handTiles[i].index != -1) {
                int slot = i;
                if (this.handTiles[slot].state == 0 && this.handTiles[slot].index != -1) {
                    int leftScore = 0;
                    int rightScore = 0;
                    if (slot > 0 && this.handTiles[slot - 1].state != 0 && this.handTiles[slot - 1].index != -1) {
                        int[] cards = new int[10];
                        for (int j = 0; j < 10; j++) {
                            if (this.handTiles[j].state == this.handTiles[slot - 1].state) {
                                cards[j] = this.handTiles[j].index;
                                leftScore += (cards[j] / 4) + 1;
                            } else {
                                cards[j] = -1;
                            }
                        }
                        cards = sortInts(cards);
                        // The group holds at most nine tiles, since this tile is ungrouped, so
                        // cards[9] is -1 after sorting and takes the candidate.
                        cards[9] = this.handTiles[slot].index;
                        cards = sortInts(cards);
                        if (!(isRun(cards) || isSet(cards))) {
                            leftScore = 0;
                        }
                    }
                    // The right group is scored only when it differs from the left one.
                    if (slot < 9 && (slot == 0 || (slot != 0 && this.handTiles[slot + 1].state != this.handTiles[slot - 1].state)) && this.handTiles[slot + 1].state != 0 && this.handTiles[slot + 1].index != -1) {
                        int[] cards = new int[10];
                        for (int j = 0; j < 10; j++) {
                            if (this.handTiles[j].state == this.handTiles[slot + 1].state) {
                                cards[j] = this.handTiles[j].index;
                                rightScore += (cards[j] / 4) + 1;
                            } else {
                                cards[j] = -1;
                            }
                        }
                        cards = sortInts(cards);
                        cards[9] = this.handTiles[slot].index;
                        cards = sortInts(cards);
                        if (!(isRun(cards) || isSet(cards))) {
                            rightScore = 0;
                        }
                    }
                    // Ties go left when left scored anything; with both 0 the tile stays
                    // ungrouped.
                    if (leftScore < rightScore) {
                        this.handTiles[slot].state = this.handTiles[slot + 1].state;
                    } else if (leftScore > 0) {
                        this.handTiles[slot].state = this.handTiles[slot - 1].state;
                    }
                }
            }
        }
        // Three groups in all, laid-down melds plus found groups, offer the claim command, e.g.
        // meldCount 1 and turnPhase 5.
        if (this.meldCount + (this.turnPhase - 3) == 3) {
            this.centerCommand = this.claimCommand;
        }
    }

    // Clears the group marks of tiles not in a laid-down meld
    private void recountTurns() {
        // Stops at the first laid-down meld tile, leaving it and later slots as they are.
        byte prev = 0;
        for (int i = 0; i < 10; i++) {
            if (isMeldUsed(this.handTiles[i].state)) {
                return;
            }
            // turnPhase drops once per change to a new nonzero state, undoing the count
            // regroupTiles made.
            if (this.handTiles[i].state != 0 && prev != this.handTiles[i].state) {
                prev = this.handTiles[i].state;
                this.turnPhase--;
            }
            this.handTiles[i].state = 0;
        }
    }

    /**
     * True only if a meld entry before the first state-0 entry has the given state.
     */
    private boolean isMeldUsed(int state) {
        for (int i = 0; i < 3; i++) {
            if (this.meldSets[i].state == 0) {
                return false;
            }
            if (this.meldSets[i].state == state) {
                return true;
            }
        }
        return false;
    }

    // Server start round, load hand
    public final void startRound(byte pending, Vector tiles, int seat, int x) {
        // Order matters: tryStart sets boardOrigin before resetSession reads it.
        super.prepareRound();
        tryStart();
        resetSession();
        startTime = GameCore.currentTime();
        this.selectedIndex = seat;
        this.turnSeat = this.selectedIndex;
        pendingCount = pending;
        this.seatIndex = x;
        finished = true;
        int size = tiles.size();
        // Dealt tiles start at the screen centre and ease to their sorted slots.
        for (int i = 0; i < size; i++) {
            MovingSprite tile = (MovingSprite) tiles.elementAt(i);
            this.handTiles[i] = new MovingSprite(tile.index, true);
            this.handTiles[i].currentX = GameCore.centerX;
            this.handTiles[i].currentY = GameCore.centerY;
            this.handTiles[i].moving = true;
        }
        sortTiles(this.handTiles);
        regroupTiles();
        // Only the player on turn keeps commands.
        if (this.selectedIndex != GameMidlet.player.id) {
            showInvites();
        }
        resyncSeats();
        layoutTiles(false);
    }

    // Discards the single selected tile
    public final void onExit() {
        // Discard needs exactly one selected tile; a grouped one must pass trySettle, which may
        // ungroup its partners.
        cancelDrag();
        super.onExit();
        commitHeld();
        int count = 0;
        int lastSlot = -1;
        for (int i = 0; i < 10; i++) {
            if (this.meldLocked[i] == 0) {
                count++;
                lastSlot = i;
            }
        }
        if (count > 1) {
            GameCore.showMessage(Strings.selectOneMsg);
            return;
        }
        if (lastSlot == -1) {
            GameCore.showMessage(Strings.nothingSelectedMsg);
            return;
        }
        boolean valid = true;
        int slot = lastSlot;
        if (this.handTiles[slot].state != 0 && !trySettle(slot)) {
            valid = false;
            GameCore.showMessage(Strings.cannotDiscardMsg);
        }
        if (valid) {
            showInvites();
            setDefaultMenu();
            PacketSender.getInstance().sendInt11(this.handTiles[lastSlot].index);
        }
    }

    // Server: a tile moves from a seat to a pile
    public final void onTurnTaken(int seat, int v, int w, byte b1) {
        // A w of -1 is a refusal, and the local player gets the discard (leaveMenu) back.
        if (w == -1) {
            startGame();
            GameCore.showMessage(Strings.takeFailedMsg);
            return;
        }
        // The local seat's pending drag is dropped before anything moves.
        if (seat == GameMidlet.player.id) {
            cancelDrag();
        }
        showInvites();
        startTime = GameCore.currentTime();
        int seatNo;
        // With no seat for v nothing is animated.
        if ((seatNo = indexOfPlayer(v)) == -1) {
            return;
        }
        // The tile starts at v's seat, or at the cursor slot of the hand when v is the local
        // player.
        this.animPos.x = seats[seatOrder[seatNo]].x;
        if (v == GameMidlet.player.id) {
            this.animPos.x = this.boardOrigin.x + (cursor * tileSpacing);
        }
        if (seat == GameMidlet.player.id) {
            // On the four-place local pile indexOfNullTile returns 0 to 3 while a place is free,
            // so meld and pass are offered unless the pile is full.
            if (indexOfNullTile(this.playerPiles[localIndex]) != -1 && indexOfNullTile(this.playerPiles[localIndex]) <= 3) {
                updateLayout();
            }
            recountTurns();
            regroupTiles();
        }
        this.animPos.y = seats[seatOrder[seatNo]].y;
        this.pendingTile = w;
        // selectedIndex becomes the player on turn, turnSeat the seat whose pile receives the tile
        // when the animation lands.
        this.selectedIndex = seat;
        this.turnSeat = v;
        this.pileSlots[seatNo] = b1;
        this.animating = true;
        int[] iArr = this.pileCounts;
        iArr[seatNo] = iArr[seatNo] + 1;
    }

    // Server: the turn passes to a seat
    public final void onSeatChanged(int seat, int x) {
        if (indexOfPlayer(seat) == -1) {
            return;
        }
        this.seatIndex = x;
        // Commands are offered only when the turn newly passes to the local player.
        if (seat == GameMidlet.player.id && this.selectedIndex != seat) {
            updateLayout();
            layoutTiles(false);
        }
        this.selectedIndex = seat;
        startTime = GameCore.currentTime();
    }

    // Clears all tile selections
    private void clearFlags() {
        // Unselects every hand slot.
        for (int i = 0; i < this.meldLocked.length; i++) {
            this.meldLocked[i] = -1;
        }
    }

    // Server meld result
    public final void onMeldResult(boolean ok, int[] cards, boolean hold, int seat) {
        int seatNo = indexOfPlayer(seat);
        if (!ok) {
            GameCore.showMessage(Strings.meldRejectedMsg);
            return;
        }
        if (seat == GameMidlet.player.id) {
            cancelDrag();
        }
        clearFlags();
        this.showingHand = hold;
        int emptyIndex = 1;
        // Finds where the new group goes: the first place after a -1 that follows another -1, or 0
        // for an empty row; row 3, 7, 11, -1, -1 gives 4, keeping one -1 between groups.
        for (int i = 0; i < this.playerRows[seatNo].length; i++) {
            if (this.playerRows[seatNo][i] == -1) {
                if (emptyIndex == 1) {
                    emptyIndex = i;
                    break;
                }
                emptyIndex = 1;
            } else {
                emptyIndex = 0;
            }
        }
        for (int i = emptyIndex; i < cards.length; i++) {
            if (cards[i - emptyIndex] != -1) {
                this.playerRows[seatNo][i] = cards[i - emptyIndex];
            }
        }
        if (GameMidlet.player.id == seat) {
            this.ownTurnReady = true;
            // The meld's tiles leave the local hand, the discard command is offered and the hand
            // is sorted.
            for (int i = 0; i < 10; i++) {
                for (int k = 0; k < cards.length; k++) {
                    if (this.handTiles[i].index == cards[k]) {
                        clearSlot(i);
                        break;
                    }
                }
            }
            startGame();
            this.handTiles = sortTiles(this.handTiles);
            if (this.handTiles[cursor].index == -1) {
                cursor = findEmptySlot() - 1;
            }
            layoutTiles(false);
        }
        // The hold flag ends the round display and offers startMenu.
        if (this.showingHand) {
            this.layoutDirty = true;
            showKickMenu();
        }
        // rowSizes is recounted so the row drawing stays centred.
        this.rowSizes[seatNo] = 0;
        for (int i = 0; i < this.playerRows[seatNo].length; i++) {
            if (this.playerRows[seatNo][i] != -1) {
                int[] iArr = this.rowSizes;
                iArr[seatNo] = iArr[seatNo] + 1;
            }
        }
    }

    // Server scores
    public final void onScores(int[] scores, int[][] rows) {
        cancelDrag();
        // The lowest non-negative score below 1000 wins; -2 marks a forfeit in the bubbles, and
        // seats still at -1 get none.
        int best = 1000;
        for (int i = 0; i < 4; i++) {
            if (scores[i] >= 0 && scores[i] < best) {
                best = scores[i];
                this.pickedSeat = i;
            }
            this.playerTileCounts[i] = scores[i];
        }
        // rows is kept as given, not copied; each count is the row's first -1 position.
        this.discardRows = rows;
        for (int i = 0; i < 4; i++) {
            this.discardCounts[i] = (byte) indexOfEmpty(rows[i]);
        }
        this.layoutDirty = true;
        showKickMenu();
        for (int i = 0; i < 4; i++) {
            Player2 player;
            if ((player = (Player2) players.elementAt(i)) != null && player.id != -1 && this.playerTileCounts[i] != -1) {
                if (this.playerTileCounts[i] == -2) {
                    showBubble(player.id, Strings.forfeitMsg);
                } else if (i == this.pickedSeat) {
                    showBubble(player.id, Strings.winMsg);
                } else {
                    showBubble(player.id, Strings.loseMsg);
                }
                player.ready = false;
            }
        }
        GameMidlet.player.ready = false;
        layoutTiles(false);
    }

    public final void onResume() {
        this.layoutDirty = true;
        showKickMenu();
        // When not yet ended, the local player is shown as winner.
        if (!ended) {
            this.pickedSeat = localIndex;
            showBubble(((Player2) players.elementAt(this.pickedSeat)).id, Strings.winMsg);
        }
        finished = true;
    }

    public final void onWinner(int winner) {
        // Shows the result, bubbling the winner and turnSeat.
        this.layoutDirty = true;
        showKickMenu();
        this.pickedSeat = winner;
        this.showingHand = true;
        showBubble(this.pickedSeat, Strings.winnerNotice);
        showBubble(this.turnSeat, Strings.loserNotice);
    }

    // Checks whether the tile can leave its group, detaching tiles that no longer fit
    private boolean trySettle(int slot) {
        // Finds the laid-down meld whose state matches the slot's tile.
        int meldIdx = -1;
        for (int i = 0; i < 3; i++) {
            if (this.meldSets[i].state != 0 && this.meldSets[i].state == this.handTiles[slot].state) {
                meldIdx = i;
                break;
            }
        }
        // For an ordinary group: if the group without this tile and without selected tiles is no
        // longer a run or set, all its tiles are ungrouped. This branch always answers true.
        if (meldIdx == -1) {
            if (this.handTiles[slot].state != 0) {
                int[] meldTest = new int[10];
                for (int i = 0; i < 10; i++) {
                    if (this.handTiles[i].state == this.handTiles[slot].state && this.meldLocked[i] == -1 && i != slot) {
                        meldTest[i] = this.handTiles[i].index;
                    } else {
                        meldTest[i] = -1;
                    }
                }
                meldTest = sortInts(meldTest);
                if (!(isRun(meldTest) || isSet(meldTest))) {
                    for (int i = 0; i < 10; i++) {
                        if (i != slot && this.handTiles[i].state == this.handTiles[slot].state) {
                            this.handTiles[i].state = 0;
                        }
                    }
                    this.handTiles[slot].state = 0;
                }
            }
            return true;
        }
        // For a laid-down meld: the other unselected members, sorted, are walked while each
        // neighbour pair shares index / 4 or steps it by one with equal index % 4; runEnd is the
        // last position reached.
        int[] meldTest = new int[10];
        for (int i = 0; i < 10; i++) {
            if (this.handTiles[i].state == this.meldSets[meldIdx].state && this.meldLocked[i] == -1 && i != slot) {
                meldTest[i] = this.handTiles[i].index;
            } else {
                meldTest[i] = -1;
            }
        }
        meldTest = sortInts(meldTest);
        int slotOfMeld = -1;
        int runEnd = 0;
        int meldIndexInTest = 0;
        while (meldIndexInTest < 10) {
            if (meldTest[meldIndexInTest] == this.meldSets[meldIdx].index) {
                slotOfMeld = meldIndexInTest;
            }
            meldIndexInTest++;
        }
        int k = 0;
        while (k < 9 && meldTest[k + 1] != -1) {
            if (meldTest[k + 1] / 4 == meldTest[k] / 4 || (meldTest[k + 1] / 4) - (meldTest[k] / 4) == 1 && meldTest[k] % 4 == meldTest[k + 1] % 4) {
                runEnd = k + 1;
                k++;
            } else {
                k = 10;
            }
        }
        // Example: remaining 1, 5, 9, 20 gives runEnd 2, as 20 / 4 = 5 breaks the chain after 9;
        // if the claimed tile is 20, at position 3, the move is refused.
        if (slotOfMeld > runEnd && runEnd > 1) {
            return false;
        }
        // Otherwise the tiles past runEnd are ungrouped and the move is allowed.
        if (runEnd > 1) {
            for (int i = runEnd + 1; i < 10; i++) {
                for (int j = 0; j < 10; j++) {
                    if (meldTest[i] == this.handTiles[j].index) {
                        this.handTiles[j].state = 0;
                    }
                }
            }
            return true;
        }
        // With runEnd 0 or 1 the leading one or two tiles are set aside; the rest must still be a
        // run or set, and then the set-aside tiles are ungrouped.
        int[] testSet = new int[3];
        for (int i = 0; i < 3; i++) {
            testSet[i] = -1;
        }
        for (int i = 0; i <= runEnd; i++) {
            testSet[i] = meldTest[i];
            meldTest[i] = -1;
        }
        meldTest = sortInts(meldTest);
        if (!(isRun(meldTest) || isSet(meldTest))) {
            return false;
        }
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 10; j++) {
                if (testSet[i] == this.handTiles[j].index) {
                    this.handTiles[j].state = 0;
                }
            }
        }
        return true;
    }

    // Server card taken
    public final void onCardTaken(boolean ok, int seat, int x, byte b1) {
        int seatNo;
        // seatNo is the table index of the player on turn, who takes the tile.
        if ((seatNo = indexOfPlayer(this.selectedIndex)) == -1) {
            return;
        }
        if (this.selectedIndex == GameMidlet.player.id) {
            cancelDrag();
        }
        if (ok) {
            this.stealAnimating = true;
            this.stealTile = new MovingSprite((byte) this.pendingTile, true);
            int turnNo = indexOfPlayer(this.turnSeat);
            this.stealTile.currentX = seats[seatOrder[turnNo]].x;
            this.stealTile.currentY = seats[seatOrder[turnNo]].y;
            turnNo = indexOfPlayer(this.turnSeat);
            if (turnNo != -1) {
                int seatNo2 = indexOfPlayer(this.seatIndex);
                // The pile tile moves from seatIndex's pile place to turnSeat's, and the source
                // place is freed.
                if (turnNo != seatNo2) {
                    this.playerPiles[turnNo][this.pileSlots[turnNo]] = this.playerPiles[seatNo2][this.pileSlots[seatNo2]];
                }
                this.playerPiles[seatNo2][this.pileSlots[seatNo2]] = null;
                this.seatIndex = x;
                this.pileSlots[seatNo2] = b1;
                this.pileCounts[seatNo] = this.pileSlots[seatNo];
                this.pileCounts[seatNo2] = this.pileSlots[seatNo2];
            }
            this.pileSizes[seatNo]++;
            if (this.selectedIndex == GameMidlet.player.id) {
                // The local meld count rises and becomes the state of this meld's tiles.
                this.meldCount++;
                if (indexOfNullTile(this.playerPiles[localIndex]) == 3) {
                    showPlayerMenu();
                } else {
                    startGame();
                }
                // seat serves as the count of meldBuffer entries; each matching hand tile gets the
                // meld state and is moved to the first empty slot, with removeSlot closing its old
                // place.
                for (int i = seat - 1; i >= 0; i--) {
                    for (int j2 = 0; j2 < 10; j2++) {
                        if (this.handTiles[j2].index == this.meldBuffer[i]) {
                            this.handTiles[j2].state = (byte) this.meldCount;
                            this.handTiles[findEmptySlot()] = this.handTiles[j2];
                            removeSlot(j2);
                        }
                    }
                }
                // pendingTile joins the meld at the tail and fills the first free meldSets entry.
                int i = findEmptySlot();
                this.handTiles[i] = new MovingSprite((byte) this.pendingTile, true);
                this.handTiles[i].state = (byte) this.meldCount;
                for (int j = 0; j < 3; j++) {
                    if (this.meldSets[j].index == -1) {
                        this.meldSets[j] = this.handTiles[i];
                        break;
                    }
                }
                recountTurns();
                regroupTiles();
            }
            // It is also appended to the seat's taken-tile row at the first -1.
            int[] iArr = this.meldRows[seatNo];
            iArr[indexOfEmpty(this.meldRows[seatNo])] = this.pendingTile;
            clearFlags();
        } else if (this.selectedIndex == GameMidlet.player.id) {
            GameCore.showMessage(Strings.invalidMeldMsg);
            updateLayout();
        }
        if (GameMidlet.player.id == this.selectedIndex || GameMidlet.player.id == this.turnSeat) {
            layoutTiles(false);
        }
    }

    private void quit() {
        // Passes the turn: any held tile goes back, commands clear, and header 63 is sent with no
        // body; an exception from writeHeader is ignored and send still runs.
        cancelDrag();
        commitHeld();
        showInvites();
        setDefaultMenu();
        PacketSender sender = PacketSender.getInstance();
        try {
            sender.writeHeader((byte) 63);
        } catch (Exception e) {
        }
        sender.send();
    }

    /**
     * Brings a tile into the hand: it aims for the first empty slot or, if a laid-down meld tile
     * comes first, shifts the tiles from there right by one; the slot is filled when layout ends
     * the tween.
     */
    public final void beginDiscard(int tile) {
        cancelDrag();
        int foundSlot = -1;
        int i = 0;
        while (true) {
            if (i >= 10) {
                break;
            } else if (this.handTiles[i].index == -1) {
                foundSlot = i;
                break;
            } else if (isMeldUsed(this.handTiles[i].state)) {
                for (int k = 9; k > i; k--) {
                    this.handTiles[k] = this.handTiles[k - 1];
                }
                foundSlot = i;
                break;
            } else {
                i++;
            }
        }
        this.discardSlot = foundSlot;
        this.discardAnimating = true;
        this.discardTile = new MovingSprite((byte) tile, true);
    }

    /**
     * On success the local player loses tile from the hand; the search stops at the first empty
     * slot.
     */
    public final void onTurnStart(boolean ok, byte tile) {
        int seatNo;
        if ((seatNo = indexOfPlayer(this.selectedIndex)) == -1) {
            return;
        }
        if (this.selectedIndex == GameMidlet.player.id) {
            cancelDrag();
        }
        if (ok) {
            if (GameMidlet.player.id == this.selectedIndex) {
                for (int i = 0; i < 10 && this.handTiles[i].index != -1; i++) {
                    if (tile == this.handTiles[i].index) {
                        clearSlot(i);
                        break;
                    }
                }
                layoutTiles(false);
            }
            // Every laid-out group of the seat is then tested with tile added; where it fits, the
            // row shifts right from the separator and the tile goes there, so 1, 5, 9, -1 with 13
            // becomes 1, 5, 9, 13, -1.
            int setLen = 0;
            int[] testSet = new int[6];
            for (int i = 0; i < 6; i++) {
                testSet[i] = -1;
            }
            int emptyIndex = 0;
            while (emptyIndex < this.playerRows[seatNo].length) {
                if (this.playerRows[seatNo][emptyIndex] == -1) {
                    setLen = 0;
                    testSet[5] = tile;
                    sortInts(testSet);
                    if (isRun(testSet) || isSet(testSet)) {
                        for (int i = 11; i > emptyIndex; i--) {
                            if (i - 1 >= 0) {
                                this.playerRows[seatNo][i] = this.playerRows[seatNo][i - 1];
                            }
                        }
                        this.playerRows[seatNo][emptyIndex] = tile;
                    }
                    for (int i = 0; i < 6; i++) {
                        testSet[i] = -1;
                    }
                } else {
                    testSet[setLen] = this.playerRows[seatNo][emptyIndex];
                    setLen++;
                }
                emptyIndex++;
            }
        }
    }

    /**
     * While a tile is held, the gap at cursor does not count as empty; returns -1 for a full hand.
     */
    private int findEmptySlot() {
        int result = -1;
        for (int i = 0; i < 10; i++) {
            if ((this.heldTile.index == -1 || i != cursor) && this.handTiles[i].index == -1) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * First null place, or -1 when there is none.
     */
    private static int indexOfNullTile(MovingSprite[] tiles) {
        int result = -1;
        for (int i = 0; i < tiles.length; i++) {
            if (tiles[i] == null) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * First -1 entry, or -1 when there is none.
     */
    private static int indexOfEmpty(int[] cards) {
        int result = -1;
        for (int i = 0; i < cards.length; i++) {
            if (cards[i] == -1) {
                result = i;
                break;
            }
        }
        return result;
    }

    public final void start(byte facePreset, byte tileSet, int x, int y, Vector avatarImages) {
        super.start(facePreset, tileSet, x, y, avatarImages);
        // The local player starts not ready and the idle count is reset.
        GameMidlet.player.ready = false;
        idleTicks = 0;
    }

    /**
     * Sorts in place and returns the same array, values ascending and -1 entries moved to the end:
     * 5, -1, 2 becomes 2, 5, -1.
     */
    private static int[] sortInts(int[] cards) {
        for (int i = 0; i < cards.length - 1; i++) {
            for (int j = i + 1; j < cards.length; j++) {
                if (cards[j] != -1) {
                    int t;
                    if ((t = cards[i]) > cards[j] || t == -1) {
                        cards[i] = cards[j];
                        cards[j] = t;
                    }
                }
            }
        }
        return cards;
    }

    /**
     * The same order for sprites by index, in place, with empty slots last.
     */
    private static MovingSprite[] sortTiles(MovingSprite[] tiles) {
        for (int i = 0; i < tiles.length - 1; i++) {
            for (int j = i + 1; j < tiles.length; j++) {
                if (tiles[j].index != -1) {
                    MovingSprite t;
                    if ((t = tiles[i]).index > tiles[j].index || t.index == -1) {
                        tiles[i] = tiles[j];
                        tiles[j] = t;
                    }
                }
            }
        }
        return tiles;
    }

    /**
     * Sorts the caller's array in place, then needs at least three tiles, each one higher in index
     * / 4 with the same index % 4: 1, 5, 9 passes, and 1, 5, 10 fails on 10 % 4 = 2.
     */
    private static boolean isRun(int[] cards) {
        cards = sortInts(cards);
        int count = 0;
        for (int i = 0; i < cards.length - 1 && cards[i + 1] != -1; i++) {
            if (cards[i] - cards[i + 1] != 0 && (cards[i + 1] / 4) - (cards[i] / 4) == 1 && (cards[i]) % 4 - (cards[i + 1]) % 4 == 0) {
                count++;
            } else {
                return false;
            }
        }
        if (count > 1) {
            return true;
        }
        return false;
    }

    /**
     * Also sorts in place; needs at least three distinct tiles with equal index / 4: 8, 9, 10
     * passes, and 8, 8, 9 fails on the duplicate.
     */
    private static boolean isSet(int[] cards) {
        cards = sortInts(cards);
        int count = 0;
        for (int i = 0; i < cards.length - 1 && cards[i + 1] != -1; i++) {
            if ((cards[i]) / 4 - (cards[i + 1]) / 4 == 0 && cards[i] - cards[i + 1] != 0) {
                count++;
            } else {
                return false;
            }
        }
        if (count > 1) {
            return true;
        }
        return false;
    }

    // Reconnect to restore table
    public final void restoreTable(int pending, int seat, int turnSeat, int[][] piles, int[][] discards, int seatIdx) {
        // Rebuilds the table after reconnecting: the other seats' piles and taken-tile rows come
        // from the server, while the local seat's are emptied.
        resetSession();
        ended = true;
        startTime = GameCore.currentTime();
        for (int i = 0; i < piles.length; i++) {
            for (int k = 0; k < discards[i].length; k++) {
                if (piles[i][k] != -1) {
                    this.playerPiles[i][k] = new MovingSprite((byte) piles[i][k], true);
                }
            }
        }
        // discards itself becomes meldRows, so clearing the local row below writes into that
        // array.
        this.meldRows = discards;
        pendingCount = pending;
        this.selectedIndex = seat;
        this.turnSeat = turnSeat;
        this.seatIndex = seatIdx;
        finished = true;
        for (int i = 0; i < 4; i++) {
            this.playerPiles[localIndex][i] = null;
        }
        for (int i = 0; i < 3; i++) {
            this.meldRows[localIndex][i] = -1;
        }
        // Both loops take the outer length, 4, as their bound, so they reset entries 0 to 3 of the
        // local seat's row.
        for (int i = 0; i < this.playerRows.length; i++) {
            this.playerRows[localIndex][i] = -1;
        }
        for (int i = 0; i < this.discardRows.length; i++) {
            this.discardRows[localIndex][i] = -1;
        }
        resyncSeats();
        TableEffects.reset();
        // Spacing assumes a full ten-tile hand until layoutTiles recomputes it.
        if (GameCore.isCreated) {
            tileSpacing = (GameCore.screenWidth - (panelWidth / 2)) / 10;
            if (tileSpacing > ((panelWidth / 3) << 1)) {
                tileSpacing = (panelWidth / 3) << 1;
            }
        }
    }

    public static void clears() {
        // Drops the shared instance and static layout so the next getInstance starts fresh.
        instance = null;
        seatPositions = null;
        handPositions = null;
        discardPositions = null;
        tileSpacing = 0;
        tileSpacingSmall = 0;
    }
}
