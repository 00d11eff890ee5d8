package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Board screen for an 8x8 match-three duel. Cells are numbered row * 8 + col, so cell / 8 is the
 * row and cell % 8 the column. On each tile Actor, speed holds the tile kind: -1 means cleared
 * this turn and -2 means an empty top slot that is waiting for a server-sent kind.
 */
public final class KnightBoardScreen extends GameScreen2 {
    public static KnightBoardScreen instance2;
    /**
     * Indexed [row][col]. A tile object stays in its cell for the whole game; swaps and drops copy
     * the kind and screen position between objects instead of moving them.
     */
    private final Actor[][] tiles = new Actor[8][8];
    private int boardX;
    private int boardY;
    private int tileSize;
    /**
     * Cell picked as the first half of a swap, or -1 when nothing is picked.
     */
    private int selectedCell;
    /**
     * -1 when no blast is running. Otherwise it grows by 2 each frame, and the square of cleared
     * tiles widens at every multiple of 10.
     */
    private int blastRadius = -1;
    private int myBarX;
    private int rivalBarX;
    /**
     * -1 means idle, 0..30 is the pause while an attacker stands at the rival, and -2 means the
     * attacker is walking back to its bar. All of these fit in a byte.
     */
    private byte attackTimer = -1;
    private final Vector effects = new Vector();
    private boolean swapping = false;
    private boolean dropping = false;
    private final MenuItem playState;
    private final MenuItem waitState;
    private final TileSet effectSprites;
    private byte spriteSize;
    private int cursorCell = 0;
    public int winnerId = -1;
    private boolean resultShown = false;
    public boolean fastMode = false;
    private boolean freshBoard = false;
    // Column / row offsets of the two partner cells for every possible three-in-a-row after one swap.
    private final int[][] moveColOffsets = {{1, -2}, {1, -1}, {1, -1}, {1, 3}, {1, 2}, {1, 2}, new int[2], {0, -1}, {0, 1},
            new int[2], {0, -1}, {0, 1}, {-1, 1}, {-1, 1}, {-1, -1}, {1, 1}};
    private final int[][] moveRowOffsets = {new int[2], {0, -1}, {0, 1}, new int[2], {0, -1}, {0, 1}, {1, 3}, {1, 2}, {1, 2},
            {1, -2}, {1, -1}, {1, -1}, {-1, -1}, {1, 1}, {-1, 1}, {-1, 1}};
    // Column / row offsets of the two partner cells that complete a line through a single cell.
    private final int[][] matchColOffsets = {{-1, -2}, new int[2], {1, 2}, new int[2], {-1, 1}, new int[2]};
    private final int[][] matchRowOffsets = {new int[2], {-1, -2}, new int[2], {1, 2}, new int[2], {-1, 1}};
    private boolean touchArmed = false;
    private int barWidth;
    private final Vector comboBadges = new Vector();
    private boolean endTurnAfterCheck = false;
    private boolean checkAfterDrop = false;
    private HintFinder hintFinder;
    private boolean autoPlayPending = false;
    private long turnStartTime;

    public static KnightBoardScreen getInstance() {
        // Created lazily. clears() drops the instance, so the next call builds a new one and
        // reloads its sprites.
        return instance2 == null ? (instance2 = new KnightBoardScreen()) : instance2;
    }

    public KnightBoardScreen() {
        this.playState = new MenuItem(Strings.nextLabel, 20);
        this.waitState = new MenuItem(Strings.returnLabel, 21);
        // The effect sprites must be read between load and release of the packed resources.
        PackedResources.load(Strings.resourceName);
        this.effectSprites = TileSet.load("st", 11 * Scale.factor, 11 * Scale.factor);
        PackedResources.release();
    }

    /**
     * Menu and key actions. Id 0 builds the in-game menu, 20 toggles the picked cell, and 21 ends
     * the turn.
     */
    public final void handleCommand(int id, int param) {
        super.handleCommand(id, param);
        switch (id) {
            case 0: {
                int seatedCount = 0;
                for (int i = 0; i < maxPlayers; i++) {
                    if (((Player2) players.elementAt(i)).id != -1) {
                        seatedCount++;
                    }
                }
                Vector varItems = new Vector();
                if (MenuAction3.active) {
                    varItems.addElement(new MenuItem(FarmStrings.autoMenuStrings[0], new MenuAction3(2)));
                } else {
                    varItems.addElement(new MenuItem(FarmStrings.autoMenuStrings[1], new MenuAction3(1)));
                }
                varItems.addElement(new MenuItem(FarmStrings.autoMenuStrings[8], new MainMenuBuilder()));
                varItems.addElement(new MenuItem(text.autoSellLabels[0], new wapviphack2()));
                // Rematch and invite are offered only to the table owner and only while finished
                // is false. Invite and kick also need more than one seated player.
                if (ownerId == GameMidlet.player.id && !finished) {
                    varItems.addElement(new MenuItem(Strings.rematchLabel, 1));
                    if (seatedCount > 1) {
                        varItems.addElement(new MenuItem(Strings.inviteLabel, 2));
                    }
                }
                if (seatedCount > 1) {
                    varItems.addElement(new MenuItem(Strings.kickLabel, 3));
                }
                varItems.addElement(new MenuItem(Strings.chatLabel, 4));
                varItems.addElement(new MenuItem(Strings.backLabel, 5));
                ScrollList2.getInstance().showList(varItems, 0);
                return;
            }
            case 20:
                // Picking is ignored while a swap slides. Outside a slide, a cell is picked only
                // on the local player's own turn while playing and not dropping; any other press
                // clears the pick.
                if (!this.swapping) {
                    if (selectedCell == -1 && centerCommand == this.playState && selectedPlayer == GameMidlet.player.id && !this.dropping) {
                        selectedCell = cursorCell;
                        return;
                    }
                    selectedCell = -1;
                    return;
                }
                break;
            case 21:
                endTurn();
                break;
            default:
                break;
        }
    }

    /**
     * Reports the end of the turn and takes the board away from the local player, so no further
     * swaps start.
     */
    private void endTurn() {
        PacketSender.getInstance().sendOp49Logged();
        selectedPlayer = -1;
        centerCommand = emptyMenu;
        rightCommand = null;
    }

    public final void layoutSeats() {
        super.layoutSeats();
        // Tall screens use 24-pixel tiles scaled by Scale.factor, and all others use fixed
        // 16-pixel tiles.
        if (GameCore.screenHeight > 250) {
            this.tileSize = 24 * Scale.factor;
            this.spriteSize = (byte) (24 * Scale.factor);
        } else {
            this.tileSize = 16;
            this.spriteSize = 16;
        }
        this.barWidth = 40 * Scale.factor;
        // While an attack animation runs after the board has started, boardX is left unchanged so
        // the board does not jump under the fighters.
        if (this.attackTimer == -1 || !finished) {
            // Centers the eight tiles. For example, a 240-pixel width with 24-pixel tiles gives
            // (240 - 192) / 2 = 24.
            boardX = (GameCore.screenWidth - (this.tileSize << 3)) / 2;
        }
        // Leaves half a tile plus 2 pixels above the board for the frame that paintStatus draws
        // half a tile outside it.
        boardY = (this.tileSize / 2) + 2;
        if (GameCore.screenWidth < 160) {
            boardY = 0;
        }
    }

    /**
     * Starts a round. The turn deadline is now plus seconds * 1000 ms, and finished is set true,
     * which layout() reads as the board being in play rather than the lobby.
     */
    public final void startGame(int firstPlayer, int seconds, byte[][] cells) {
        GameScreen.buildOffscreen();
        super.relayout();
        this.resultShown = false;
        this.selectedPlayer = firstPlayer;
        pendingCount = seconds;
        centerCommand = null;
        rightCommand = null;
        winnerId = -1;
        startTime = System.currentTimeMillis() + ((long) (pendingCount * 1000));
        this.turnStartTime = System.currentTimeMillis();
        // Only the player who moves first checks the dealt board for a possible move once the deal
        // animation lands.
        if (GameMidlet.player.id == selectedPlayer) {
            freshBoard = true;
        }
        layoutSeats();
        resyncSeats();
        finished = true;
        selectedCell = -1;
        dealBoard(cells);
        GameCore.refresh();
    }

    public final void resyncSeats() {
        Camera.getInstance().reset();
        int left = boardX;
        int width = this.tileSize << 3;
        // On screens under 250 pixels tall, the bars span the screen width minus 50, starting at x
        // = 25.
        if (GameCore.screenHeight < 250) {
            width = GameCore.screenWidth - 50;
            left = 25;
        }
        for (int seq = 0; seq < maxPlayers; seq++) {
            Player2 thePlayer = (Player2) players.elementAt(seq);
            if (thePlayer.id != -1) {
                if (thePlayer.id != GameMidlet.player.id) {
                    GameMap.bindPlayer(thePlayer);
                }
                thePlayer.posY = GameCore.screenHeight - GameCore.footerHeight - (Scale.lineSpacing / 2);
                thePlayer.targetY = thePlayer.posY;
                // When the seat line is above the board's bottom, left is moved to the board's
                // left minus a bar and a margin, and clamped at 0.
                if (thePlayer.posY < (this.tileSize << 3) && (left = boardX - this.barWidth - (15 * Scale.factor)) < 0) {
                    left = 0;
                }
                if (GameCore.screenWidth < 160) {
                    thePlayer.posY = GameCore.screenHeight - 10;
                    thePlayer.targetY = thePlayer.posY;
                }
                if (GameCore.layoutMode == 0 && GameCore.screenWidth > 200) {
                    thePlayer.posY -= 10;
                    thePlayer.targetY = thePlayer.posY;
                }
                // The local player sits at the left bar and does not move. The rival sits at the
                // right bar and walks at the default speed.
                if (thePlayer.id == GameMidlet.player.id) {
                    this.myBarX = (left + (15 * Scale.factor)) + this.barWidth;
                    thePlayer.posX = this.myBarX;
                    thePlayer.targetX = thePlayer.posX;
                    thePlayer.speed = 0;
                    thePlayer.baseSpeed = 0;
                } else {
                    this.rivalBarX = ((left + width) - (15 * Scale.factor)) - this.barWidth;
                    thePlayer.posX = this.rivalBarX;
                    thePlayer.targetX = thePlayer.posX;
                    thePlayer.speed = MovingActor.defaultSpeed;
                    thePlayer.baseSpeed = thePlayer.speed;
                }
                thePlayer.comboCount = 0;
                thePlayer.setFacing((byte) 0);
                thePlayer.setMode(thePlayer.actionMode);
            }
        }
    }

    /**
     * Deals a full board with a toss-in animation. frame keeps each tile's resting Y. The start is
     * set above the board by column, at -(col * tileSize + 24). The start velocity runs from -20
     * in column 7 to -13 in column 0, so tiles first rise and then fall under gravity.
     */
    private void dealBoard(byte[][] cells) {
        dropping = true;
        for (int row = 7; row >= 0; row--) {
            int curY = 20;
            for (int col = 7; col >= 0; col--) {
                this.tiles[row][col] = new Actor(col * this.tileSize, row * this.tileSize, cells[row][col]);
                this.tiles[row][col].frame = this.tiles[row][col].posY;
                this.tiles[row][col].posY2 = -curY;
                curY--;
                this.tiles[row][col].visible = true;
                this.tiles[row][col].posY = -((col * this.tileSize) + 24);
            }
        }
    }

    /**
     * Per-frame update. Swap slides run first, gravity only runs once no slide is moving, and then
     * come blasts, effects, attack moves, HP/MP bars, badges and auto-play.
     */
    public final void layout() {
        int i;
        super.layout();
        if (!finished && !ended) {
            syncTurn();
            return;
        }
        // elapsedTime is only refreshed while a deadline is set. When the deadline passes on the
        // local player's turn, the turn is ended automatically.
        if (startTime != 0 && (elapsedTime = System.currentTimeMillis()) > startTime) {
            startTime = 0;
            if (selectedPlayer == GameMidlet.player.id && centerCommand == this.playState) {
                endTurn();
            }
        }
        int anyMoving = 0;
        int anyArrived = 0;
        int row = 63;
        while (row >= 0) {
            // spin == 1 marks a tile sliding toward (tileY, tileX). Each frame it moves half the
            // remaining distance. Once half the gap is 1 or less on both axes, it snaps. For
            // example, a gap of 24 closes as 12, 18, 21, then a snap to 24.
            if (this.tiles[row / 8][row % 8] != null && this.tiles[row / 8][row % 8].spin == 1) {
                Actor tile = this.tiles[row / 8][row % 8];
                if (tile.posX == tile.tileY && tile.posY == tile.tileX) {
                    i = -1;
                } else if (Math.abs((tile.tileY - tile.posX) / 2) > 1 || Math.abs((tile.tileX - tile.posY) / 2) > 1) {
                    if (tile.posX != tile.tileY) {
                        tile.posX += (tile.tileY - tile.posX) / 2;
                    }
                    if (tile.posY != tile.tileX) {
                        tile.posY += (tile.tileX - tile.posY) / 2;
                    }
                    i = GameUtil2.distance(tile.posX, tile.posY, tile.tileY, tile.tileX) <= tile.direction / 5 ? 2 : 1;
                } else {
                    tile.posX = tile.tileY;
                    tile.posY = tile.tileX;
                    i = 0;
                }
                int moved = i;
                // Arrival is reported one frame after the snap, when the tile is found already on
                // target.
                if (moved == -1) {
                    this.tiles[row / 8][row % 8].spin = 0;
                    anyArrived = 1;
                } else {
                    anyMoving = 1;
                }
            }
            row--;
        }
        // Once a swap slide lands, the swap is kept only if either of the two cells now completes
        // a line. The move is sent only on the local player's own turn.
        if (anyArrived != 0 && this.swapping) {
            if (formsMatch(cursorCell) || formsMatch(selectedCell)) {
                if (selectedPlayer == GameMidlet.player.id) {
                    PacketSender.getInstance().sendTwoInts(selectedCell, cursorCell);
                }
            } else {
                // No line formed: swap the two tiles back.
                int previous = cursorCell;
                cursorCell = selectedCell;
                selectedCell = previous;
                // This runs before selectedCell is cleared below, because swapTiles does nothing
                // when no cell is picked. The reverse slide runs with swapping cleared afterward,
                // so it never triggers another check.
                swapTiles();
                centerCommand = this.playState;
                rightCommand = this.waitState;
            }
            this.swapping = false;
            selectedCell = -1;
        }
        if (anyMoving == 0) {
            int falling = 0;
            for (int row2 = 63; row2 >= 0; row2--) {
                if (this.tiles[row2 / 8][row2 % 8] != null && this.tiles[row2 / 8][row2 % 8].visible) {
                    // Gravity step. Horizontal speed decays by 1 toward ±1, vertical speed gains 2
                    // per frame, and a tile stops and hides its motion state when it reaches its
                    // resting Y in frame.
                    this.tiles[row2 / 8][row2 % 8].posX += this.tiles[row2 / 8][row2 % 8].spawnX;
                    if (this.tiles[row2 / 8][row2 % 8].spawnX > 1 || this.tiles[row2 / 8][row2 % 8].spawnX < -1) {
                        this.tiles[row2 / 8][row2 % 8].spawnX -= this.tiles[row2 / 8][row2 % 8].spawnX / GameUtil2.abs(this.tiles[row2 / 8][row2 % 8].spawnX);
                    }
                    this.tiles[row2 / 8][row2 % 8].posY += this.tiles[row2 / 8][row2 % 8].posY2;
                    this.tiles[row2 / 8][row2 % 8].posY2 += 2;
                    if (this.tiles[row2 / 8][row2 % 8].posY >= this.tiles[row2 / 8][row2 % 8].frame) {
                        this.tiles[row2 / 8][row2 % 8].posY = this.tiles[row2 / 8][row2 % 8].frame;
                        this.tiles[row2 / 8][row2 % 8].visible = false;
                    } else {
                        falling = 1;
                    }
                }
            }
            // Acts once per drop, when the last tile lands. After a new deal, the local player
            // either gets the board or, with no possible move, reports that with sendOp24. After a
            // cascade drop, the board is re-checked only when checkAfterDrop is set.
            if (falling == 0 && dropping) {
                if (selectedPlayer == GameMidlet.player.id) {
                    if (!this.freshBoard) {
                        if (this.checkAfterDrop) {
                            checkMatches();
                        }
                    } else if (hasPossibleMove()) {
                        centerCommand = this.playState;
                        rightCommand = this.waitState;
                        this.autoPlayPending = true;
                    } else {
                        PacketSender.getInstance().sendOp24();
                    }
                    this.freshBoard = false;
                }
                dropping = false;
            }
        }
        if (this.blastRadius != -1) {
            // At r = 10, 20, 30 and 40, the cleared square is 2x2, 4x4, 6x6 and 8x8 around the
            // center. The drop starts at 50, so the out-of-range 10x10 step is never reached.
            if (this.blastRadius % 10 == 0) {
                for (int j2 = 4 - (this.blastRadius / 10); j2 < 4 + (this.blastRadius / 10); j2++) {
                    for (int j22 = 4 - (this.blastRadius / 10); j22 < 4 + (this.blastRadius / 10); j22++) {
                        spawnEffect(this.tiles[j2][j22].posX + 12, this.tiles[j2][j22].posY + 12, this.tiles[j2][j22].speed);
                        // Tiles that were already cleared have kind -1, which spawnEffect ignores,
                        // so clearing them again adds no effect.
                        this.tiles[j2][j22].speed = -1;
                    }
                }
            }
            this.blastRadius += 2;
            if (this.blastRadius >= 50) {
                dropTiles();
                this.blastRadius = -1;
            }
        }
        for (int j3 = 0; j3 < this.effects.size(); j3++) {
            Actor element = (Actor) this.effects.elementAt(j3);
            // Flash markers (hp > 0) live for two more frames and are then removed.
            if (element.hp > 0) {
                element.hp++;
                if (element.hp == 3) {
                    this.effects.removeElement(element);
                    continue;
                }
            }
            // Visible effects are free particles under gravity. Invisible ones are homing sparks
            // that turn by turnRate per frame until they aim within 10 degrees of (tileY, tileX).
            // After that they speed up by 2 each frame, and they vanish when the target is closer
            // than one step.
            if (element.visible) {
                element.posX += element.spawnX;
                if (element.spawnX > 1 || element.spawnX < -1) {
                    element.spawnX -= element.spawnX / GameUtil2.abs(element.spawnX);
                }
                element.posY += element.posY2;
                element.posY2++;
                if (element.spin == 1 && element.frame < 19) {
                    element.frame++;
                }
                if (element.posY + boardY > GameCore.canvasHeight) {
                    this.effects.removeElement(element);
                }
            } else {
                int angle = GameUtil2.atan2(element.tileY - element.posX, -(element.tileX - element.posY));
                if (GameUtil2.abs(angle - element.posY2) > 10) {
                    element.posY2 -= element.turnRate * element.spin;
                    element.posY2 = GameUtil2.normalizeAngle(element.posY2);
                } else {
                    element.posY2 = angle;
                    element.state += 2;
                }
                if (element.frame >= 4) {
                    element.frame = 0;
                }
                element.frame++;
                // Trig values are fixed-point scaled by 1024, which is why the product is shifted
                // right by 10.
                int velX = (element.state * GameUtil2.cos(element.posY2)) >> 10;
                int velY = (-(element.state * GameUtil2.sin(element.posY2))) >> 10;
                if (GameUtil2.distance(element.posX, element.posY, element.tileY, element.tileX) >= element.state) {
                    element.posX += velX;
                    element.posY += velY;
                } else {
                    this.effects.removeElement(element);
                }
            }
        }
        // Assumes the players vector always holds at least two seats.
        for (int pl = 0; pl < 2; pl++) {
            Player2 player = (Player2) players.elementAt(pl);
            // Attack sequence. When the attacker gets within 10 pixels of its target, a 20-frame
            // pause starts (30 in fast mode), then it walks back. Arriving back with the timer at
            // -2 resets everything and applies the win or idle pose.
            if (player.actionState == -1 && GameUtil2.abs(player.targetX - player.posX) < 10) {
                if (this.attackTimer == -2) {
                    this.attackTimer = -1;
                    player.actionState = 0;
                    if (player.id == winnerId) {
                        player.playAnimation((byte) 10);
                        player.setState(10);
                    } else {
                        player.actionMode = 0;
                        if (winnerId != -1) {
                            player.setState(9);
                        }
                    }
                    this.fastMode = false;
                    if (player.id == GameMidlet.player.id) {
                        player.baseSpeed = 0;
                    }
                } else if (player.actionState == -1) {
                    if (player.ready && GameCore.frameCount % 6 == 3) {
                        spawnParticles(player.posX, player.posY - player.spriteHeight, 0);
                    }
                    if (this.attackTimer == -1) {
                        for (int k3 = 0; k3 < 2; k3++) {
                            Player2 player2 = (Player2) players.elementAt(k3);
                            if (player2.id != player.id) {
                                player2.setState(20);
                                player2.actionMode = 4;
                                player2.reacting = true;
                                player.reacting = true;
                            }
                        }
                        this.attackTimer = 20;
                        if (this.fastMode) {
                            this.attackTimer = 30;
                        }
                    } else if (this.attackTimer >= 0) {
                        this.attackTimer--;
                        if (this.attackTimer == -1) {
                            this.attackTimer = -2;
                            if (player.id == GameMidlet.player.id) {
                                player.targetX = this.myBarX;
                            } else {
                                player.targetX = this.rivalBarX;
                            }
                        }
                    }
                }
            }
            if (player.hpDelta > 0) {
                // HP and MP ease toward their pending deltas by maxHp / 100 + 1 per frame, clamped
                // so they never overshoot. For example, with maxHp 450 the step is 5, so a delta
                // of 12 moves as 5, 5, 2.
                int delta2 = (player.maxHp / 100) + 1;
                if (player.hpDelta - delta2 < 0) {
                    delta2 = player.hpDelta;
                }
                player.hpDelta -= delta2;
                player.hp += delta2;
            } else if (player.hpDelta < 0) {
                int delta3 = (player.maxHp / 100) + 1;
                if (player.hpDelta + delta3 > 0) {
                    delta3 = -player.hpDelta;
                }
                player.hp -= delta3;
                player.hpDelta += delta3;
            }
            if (player.mpDelta > 0) {
                int delta4 = (player.maxHp / 100) + 1;
                if (player.mpDelta - delta4 < 0) {
                    delta4 = player.mpDelta;
                }
                player.mpDelta -= delta4;
                player.mp += delta4;
            } else if (player.mpDelta < 0) {
                int delta5 = (player.maxHp / 100) + 1;
                if (player.mpDelta + delta5 > 0) {
                    delta5 = -player.mpDelta;
                }
                player.mp -= delta5;
                player.mpDelta += delta5;
            }
        }
        for (int l2 = 0; l2 < this.comboBadges.size(); l2++) {
            Actor badge = (Actor) this.comboBadges.elementAt(l2);
            badge.hp--;
            if (badge.hp <= 0) {
                this.comboBadges.removeElement(badge);
            }
        }
        // Auto-play waits delayMs plus 1500 ms from the start of the turn and then swaps the first
        // hint found.
        if (this.autoPlayPending && MenuAction3.active && System.currentTimeMillis() - this.turnStartTime >= ((long) (MenuAction3.minDelay + 1500))) {
            this.hintFinder = new HintFinder(this.tiles);
            if (this.hintFinder.getHintTo() != -1) {
                cursorCell = this.hintFinder.getHintFrom();
                selectedCell = this.hintFinder.getHintTo();
                this.touchArmed = false;
                swapTiles();
            }
            this.autoPlayPending = false;
            this.turnStartTime = 0;
        }
    }

    /**
     * True when any cell and both partner cells of some pattern share a kind. Every partner offset
     * is bounds-checked first, so edge cells are safe. It needs all 64 tiles to be present.
     */
    private boolean hasPossibleMove() {
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 8; col++) {
                for (int mm = 0; mm < this.moveColOffsets.length; mm++) {
                    if (row + this.moveRowOffsets[mm][0] >= 0 && row + this.moveRowOffsets[mm][0] < 8 && row + this.moveRowOffsets[mm][1] >= 0 && row + this.moveRowOffsets[mm][1] < 8 && col + this.moveColOffsets[mm][0] >= 0 && col + this.moveColOffsets[mm][0] < 8 && col + this.moveColOffsets[mm][1] >= 0 && col + this.moveColOffsets[mm][1] < 8 && this.tiles[row][col].speed == this.tiles[row + this.moveRowOffsets[mm][0]][col + this.moveColOffsets[mm][0]].speed && this.tiles[row][col].speed == this.tiles[row + this.moveRowOffsets[mm][1]][col + this.moveColOffsets[mm][1]].speed) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Visual reward for one cleared tile. Type 0 and type 4 burst in place, type 5 shows nothing,
     * and types 1 to 3 send sparks toward the attacker's portrait, HP bar or MP bar.
     */
    private void spawnEffect(int centerX, int centerY, int effectType) {
        if (effectType != -1) {
            Player2 effectPlayer = findPlayer(selectedPlayer);
            if (effectPlayer != null) {
                int targetX = 0;
                int targetY = 0;
                switch (effectType) {
                    case 0:
                        spawnParticles(centerX + boardX, centerY + boardY, 0);
                        return;
                    case 1:
                        targetX = effectPlayer.posX;
                        targetY = effectPlayer.posY - (effectPlayer.spriteHeight / 2);
                        if (effectPlayer.bonusValue > 0) {
                            if (effectPlayer.id == GameMidlet.player.id) {
                                targetX = (this.myBarX - 20) - 7;
                            } else {
                                targetX = (this.rivalBarX + 7) + 20;
                            }
                            targetY = effectPlayer.posY - 22;
                        }
                        break;
                    case 2:
                        if (effectPlayer.id == GameMidlet.player.id) {
                            // The target x points at the current fill edge of the bar, so maxHp
                            // and maxMp must be nonzero here.
                            targetX = (this.myBarX - 20) - this.barWidth + ((effectPlayer.hp * this.barWidth) / effectPlayer.maxHp);
                        } else {
                            targetX = this.rivalBarX + (this.barWidth - ((effectPlayer.hp * this.barWidth) / effectPlayer.maxHp)) + 20 - ((effectPlayer.hp * this.barWidth) / effectPlayer.maxHp);
                        }
                        targetY = effectPlayer.posY - 2 - (10 * Scale.factor);
                        break;
                    case 3:
                        if (effectPlayer.id == GameMidlet.player.id) {
                            targetX = (this.myBarX - 20) - this.barWidth + ((effectPlayer.mp * this.barWidth) / effectPlayer.maxMp);
                        } else {
                            targetX = this.rivalBarX + (this.barWidth - ((effectPlayer.mp * this.barWidth) / effectPlayer.maxMp)) + 20 - ((effectPlayer.hp * this.barWidth) / effectPlayer.maxHp);
                        }
                        targetY = effectPlayer.posY - (5 * Scale.factor);
                        break;
                    case 4:
                        spawnParticles(centerX + boardX, centerY + boardY, 4);
                        return;
                    case 5:
                        return;
                    default:
                        break;
                }
                Actor spark = new Actor(centerX + boardX, centerY + boardY);
                spark.hp = 1;
                this.effects.addElement(spark);
                // Type 1 sends a single spark, and every other type sends three. Each spark starts
                // aimed 90 degrees to one random side of the target and curves in.
                for (int p = 0; p < (effectType != 1 ? 3 : 1); p++) {
                    Actor spark2 = new Actor(centerX + boardX, centerY + boardY);
                    spark2.direction = (short) effectType;
                    spark2.frame = GameUtil2.randomInt(3);
                    spark2.spawnX = GameUtil2.atan2(targetX - centerX, -(targetY - centerY));
                    spark2.spin = (byte) GameUtil2.randomPick(-1, 1);
                    spark2.posY2 = GameUtil2.normalizeAngle(spark2.spawnX + (spark2.spin * 90));
                    int velX = (10 * GameUtil2.cos(spark2.posY2)) >> 10;
                    int velY = (-(10 * GameUtil2.sin(spark2.posY2))) >> 10;
                    spark2.tileY = (short) targetX;
                    spark2.tileX = (short) targetY;
                    spark2.posX += velX;
                    spark2.posY += velY;
                    spark2.frame = 0;
                    spark2.state = (byte) (4 + GameUtil2.randomInt(4));
                    spark2.turnRate = (short) (10 + GameUtil2.randomInt(5));
                    this.effects.addElement(spark2);
                }
            }
        }
    }

    /**
     * A flash marker plus three particles tossed upward with random horizontal speed of at most 9
     * either way.
     */
    private void spawnParticles(int x, int y, int type) {
        if (type != -1) {
            Actor burst = new Actor(x, y);
            burst.hp = 1;
            this.effects.addElement(burst);
            for (int p = 0; p < 3; p++) {
                int r = GameUtil2.randomPick(-1, 1);
                Actor spark = new Actor(x, y);
                spark.visible = true;
                spark.frame = GameUtil2.randomInt(3);
                spark.spawnX = r * (GameUtil2.randomInt(100) / 10);
                spark.posY2 = -(GameUtil2.randomInt(100) / 10);
                spark.state = (byte) type;
                spark.spin = 1;
                spark.hp = 0;
                this.effects.addElement(spark);
            }
        }
    }

    /**
     * True when moveDest, together with one of six partner pairs, forms a line of three. It is
     * always false while nothing is picked or tiles are dropping.
     */
    private boolean formsMatch(int moveDest) {
        if (selectedCell == -1 || this.dropping) {
            return false;
        }
        for (int mm = 0; mm < this.matchColOffsets.length; mm++) {
            if (moveDest / 8 + this.matchRowOffsets[mm][0] >= 0 && moveDest / 8 + this.matchRowOffsets[mm][0] < 8 && moveDest / 8 + this.matchRowOffsets[mm][1] >= 0 && moveDest / 8 + this.matchRowOffsets[mm][1] < 8 && (moveDest % 8) + this.matchColOffsets[mm][0] >= 0 && (moveDest % 8) + this.matchColOffsets[mm][0] < 8 && (moveDest % 8) + this.matchColOffsets[mm][1] >= 0 && (moveDest % 8) + this.matchColOffsets[mm][1] < 8 && this.tiles[moveDest / 8][moveDest % 8].speed == this.tiles[moveDest / 8 + this.matchRowOffsets[mm][0]][(moveDest % 8) + this.matchColOffsets[mm][0]].speed && this.tiles[moveDest / 8][moveDest % 8].speed == this.tiles[moveDest / 8 + this.matchRowOffsets[mm][1]][(moveDest % 8) + this.matchColOffsets[mm][1]].speed) {
                return true;
            }
        }
        return false;
    }

    public final void update() {
        super.update();
        // A tap on the board moves the cursor to the tapped cell and arms drag-to-swap, but only
        // when no cell is already picked.
        if (GameCore.pointerPressed && GameCore.hitTest(boardX, boardY, this.tileSize << 3, this.tileSize << 3) && selectedCell == -1) {
            GameCore.pointerPressed = false;
            this.touchArmed = true;
            cursorCell = ((GameCore.pointerY - boardY) / this.tileSize) * 8 + ((GameCore.pointerX - boardX) / this.tileSize);
        }
        if (!this.swapping && !this.dropping && centerCommand == this.playState && centerCommand != emptyMenu && this.touchArmed) {
            if (GameCore.pointerDragged) {
                int dx = GameCore.getDragX();
                int dy = GameCore.getDragY();
                // A drag past half a tile on either axis swaps with that neighbour. The guards
                // keep the neighbour on the board. The post-increment leaves the old cell in
                // selectedCell and the neighbour in cursorCell.
                if (dx < (-this.tileSize) / 2) {
                    if (cursorCell % 8 < 7) {
                        selectedCell = cursorCell++;
                        this.touchArmed = false;
                        swapTiles();
                    }
                } else if (dx > this.tileSize / 2) {
                    if (cursorCell % 8 > 0) {
                        selectedCell = cursorCell--;
                        this.touchArmed = false;
                        swapTiles();
                    }
                } else if (dy < (-this.tileSize) / 2) {
                    if (cursorCell / 8 < 7) {
                        selectedCell = cursorCell;
                        cursorCell += 8;
                        this.touchArmed = false;
                        swapTiles();
                    }
                } else if (dy > this.tileSize / 2 && cursorCell >= 8) {
                    selectedCell = cursorCell;
                    cursorCell -= 8;
                    this.touchArmed = false;
                    swapTiles();
                }
            }
            if (GameCore.pointerReleased) {
                GameCore.pointerReleased = false;
                this.touchArmed = false;
            }
        }
        if (finished && centerCommand != emptyMenu) {
            // Keys 2, 4, 6 and 8 move the cursor one cell up, left, right or down, stopping at the
            // edges. swapTiles only acts when a cell is picked, so with no pick the key just moves
            // the cursor.
            if (GameCore.isKeyPressed(2)) {
                if (!this.swapping && !this.dropping) {
                    if (cursorCell >= 8) {
                        cursorCell -= 8;
                    }
                    swapTiles();
                }
            } else if (GameCore.isKeyPressed(4)) {
                if (!this.swapping && !this.dropping) {
                    if (cursorCell % 8 > 0) {
                        cursorCell--;
                    }
                    swapTiles();
                }
            } else if (GameCore.isKeyPressed(6)) {
                if (!this.swapping && !this.dropping) {
                    if (cursorCell % 8 < 7) {
                        cursorCell++;
                    }
                    swapTiles();
                }
            } else if (GameCore.isKeyPressed(8) && !this.swapping && !this.dropping) {
                if (cursorCell / 8 < 7) {
                    cursorCell += 8;
                }
                swapTiles();
            }
        }
    }

    /**
     * Exchanges the kinds and screen positions of the cursor and picked tiles, then sets both
     * sliding back to their own cells. This makes the kinds look swapped. The board is locked
     * until the slide lands.
     */
    private void swapTiles() {
        if (selectedCell != -1 && !this.dropping) {
            centerCommand = emptyMenu;
            rightCommand = null;
            this.swapping = true;
            this.touchArmed = false;
            Actor cursorTile = this.tiles[cursorCell / 8][cursorCell % 8];
            Actor selectedTile = this.tiles[selectedCell / 8][selectedCell % 8];
            int x = cursorTile.posX;
            int y = cursorTile.posY;
            short speed = cursorTile.speed;
            cursorTile.posX = selectedTile.posX;
            cursorTile.posY = selectedTile.posY;
            cursorTile.speed = selectedTile.speed;
            selectedTile.posX = x;
            selectedTile.posY = y;
            selectedTile.speed = speed;
            selectedTile.spin = 1;
            cursorTile.spin = 1;
        }
    }

    /**
     * Marks every horizontal or vertical run of three or more as active. For example, equal kinds
     * at cells 8, 9 and 10 give match = 2 and mark 8 to 10. The row test on n keeps a horizontal
     * run from wrapping to the next row. Empty slots (-2) never start a run.
     */
    private void checkMatches() {
        int matched = 0;
        for (int row = 0; row < 64; row++) {
            if (this.tiles[row / 8][row % 8].speed != -2) {
                int match = 0;
                int n = row + 1;
                while (n % 8 < 8 && n < 64 && n / 8 == row / 8 && this.tiles[row / 8][row % 8].speed == this.tiles[n / 8][n % 8].speed) {
                    match++;
                    n++;
                }
                if (match > 1) {
                    for (int i = row; i < row + 1 + match; i++) {
                        this.tiles[i / 8][i % 8].active = true;
                        matched = 1;
                    }
                }
                int match2 = 0;
                int n2 = row + 8;
                while (n2 < 64 && n2 % 8 == row % 8 && this.tiles[row / 8][row % 8].speed == this.tiles[n2 / 8][n2 % 8].speed) {
                    match2++;
                    n2 += 8;
                }
                if (match2 > 1) {
                    for (int i2 = row; i2 < row + ((1 + match2) << 3); i2 += 8) {
                        this.tiles[i2 / 8][i2 % 8].active = true;
                        matched = 1;
                    }
                }
            }
        }
        // Any match sends the whole grid. With no match, the turn ends only when this check
        // follows the local player's own move.
        if (matched != 0) {
            PacketSender.getInstance().sendGridCells(this.tiles);
        } else if (this.endTurnAfterCheck) {
            this.endTurnAfterCheck = false;
            endTurn();
        }
    }

    /**
     * Collapses cleared cells column by column from the bottom. Each cleared cell pulls the column
     * above it down one cell, and the top slot becomes -2.
     */
    private void dropTiles() {
        for (int col = 0; col < 8; col++) {
            int row = 7;
            while (row >= 0) {
                if (this.tiles[((row << 3) + col) / 8][((row << 3) + col) % 8].speed == -1) {
                    int spaces = 4;
                    int cell = (row << 3) + col;
                    dropping = true;
                    // Shift the column above the emptied cell down by one.
                    for (int i = cell; i / 8 > 0; i -= 8) {
                        this.tiles[i / 8][i % 8].speed = this.tiles[(i - 8) / 8][(i - 8) % 8].speed;
                        this.tiles[i / 8][i % 8].frame = (i / 8) * this.tileSize;
                        if (!this.tiles[i / 8][i % 8].visible) {
                            // Tiles that were at rest get a small upward hop, 4, 5, 6 and so on up
                            // the column, before gravity takes over.
                            this.tiles[i / 8][i % 8].posY2 = -spaces;
                            spaces++;
                            this.tiles[i / 8][i % 8].visible = true;
                        }
                        // Copying the screen Y from the cell above makes the tile appear to fall
                        // from where its kind was drawn.
                        this.tiles[i / 8][i % 8].posY = this.tiles[(i - 8) / 8][(i - 8) % 8].posY;
                    }
                    this.tiles[0][cell % 8].speed = -2;
                    this.tiles[0][cell % 8].frame = 0;
                    if (!this.tiles[0][cell % 8].visible) {
                        this.tiles[0][cell % 8].posY2 = -spaces;
                        this.tiles[0][cell % 8].visible = true;
                        this.tiles[0][cell % 8].posY = 0;
                    }
                    this.tiles[0][cell % 8].posY -= 24;
                    // Re-examines the same row, since a cleared kind may have been shifted into
                    // it.
                    row++;
                }
                row--;
            }
        }
    }

    public final void paint(Graphics graphics) {
        paintOverlay(graphics);
        super.paint(graphics);
    }

    public final void paintOverlay(Graphics graphics) {
        Frame frame;
        super.paintOverlay(graphics);
        wapviphack1.st = 0;
        GameCore.largeFont.drawString(graphics, "PlayZone.example", boardX + ((this.tileSize << 3) / 2), 1, 2);
        if (!finished) {
            paintSeats(graphics);
            return;
        }
        GameCore.resetGraphics(graphics);
        Graphics g = graphics;
        g.translate(boardX, boardY);
        if (Globals.getFrame((short) 876).frameIndex != -1) {
            for (int i = 0; i < this.comboBadges.size(); i++) {
                Actor badge = (Actor) this.comboBadges.elementAt(i);
                int badgeX = ((i * 17) - (this.tileSize / 2)) + 8;
                if (badge.frame != GameMidlet.player.id) {
                    badgeX = ((this.tileSize << 3) - (i * 17)) + (this.tileSize / 2) - 8;
                }
                g.drawRegion(Globals.getFrame((short) 876).image, 0, badge.speed << 4, 16, 16, 0, badgeX, (this.tileSize << 3) + this.tileSize, 3);
                GameCore.labelFont.drawString(g, String.valueOf(badge.state), badgeX, ((this.tileSize << 3) + this.tileSize) - (Scale.lineSpacing / 2), 2);
            }
        }
        g.setClip(-(this.tileSize / 2), -(this.tileSize / 2), (this.tileSize << 3) + this.tileSize, (this.tileSize << 3) + this.tileSize);
        // The cursor highlight blinks off one frame in ten on the local player's turn. A picked
        // cell flashes by alternating sprite rows.
        if (cursorCell >= 0 && this.tiles[cursorCell / 8][cursorCell % 8] != null && (this.selectedPlayer != GameMidlet.player.id || GameCore.frameCount % 10 != 5)) {
            if (GameCore.screenHeight > 250) {
                frame = Globals.getFrame((short) 878);
            } else {
                frame = Globals.getFrame((short) 879);
            }
            Frame vfx = frame;
            if (vfx.frameIndex != -1) {
                g.drawRegion(vfx.image, 0, ((selectedCell != -1 && GameCore.frameCount % 6 < 3) ? 1 : 0) * this.tileSize, this.tileSize, this.tileSize, 0, this.tiles[cursorCell / 8][cursorCell % 8].posX, this.tiles[cursorCell / 8][cursorCell % 8].posY, 0);
            }
        }
        if (GameCore.screenHeight > 250) {
            frame = Globals.getFrame((short) 875);
        } else {
            frame = Globals.getFrame((short) 876);
        }
        Frame tilesSprite = frame;
        if (tilesSprite.frameIndex != -1) {
            for (int row = 0; row < 8; row++) {
                for (int col = 0; col < 8; col++) {
                    // Negative kinds (-1 cleared and -2 empty) are not drawn.
                    if (this.tiles[row][col] != null && this.tiles[row][col].speed >= 0) {
                        g.drawRegion(tilesSprite.image, 0, this.tiles[row][col].speed * this.spriteSize, this.spriteSize, this.spriteSize, 0, this.tiles[row][col].posX, this.tiles[row][col].posY, 0);
                    }
                }
            }
        }
        GameCore.resetGraphics(graphics);
        if (GameCore.screenWidth > 160) {
            paintSeats(graphics);
        }
        if (MenuAction3.active) {
            GameCore.labelFont.drawString(graphics, new StringBuffer(String.valueOf(FarmStrings.autoMenuStrings[3])).append(ChatWatcher.matchCount).toString(), (this.myBarX - (10 + (10 * Scale.factor) + this.barWidth)) + this.barWidth, boardY + (this.tileSize << 3) + GameCore.smallFont.getLineHeight() + 2, 1);
            GameCore.labelFont.drawString(graphics, new StringBuffer(String.valueOf(FarmStrings.autoMenuStrings[4])).append(ChatWatcher.secondCount).toString(), (this.myBarX - (10 + (10 * Scale.factor) + this.barWidth)) + this.barWidth, boardY + (this.tileSize << 3) + GameCore.smallFont.getLineHeight() + 12, 1);
        }
        paintPlayers(graphics);
        GameCore.resetGraphics(graphics);
        String timeLeft = "";
        if (startTime != 0) {
            // Seconds left. For example, a deadline 12,500 ms ahead shows 12.
            timeLeft = new StringBuffer(String.valueOf(timeLeft)).append(-((elapsedTime - startTime) / 1000)).toString();
        }
        GameCore.smallFont.drawString(graphics, timeLeft, boardX + ((this.tileSize << 3) / 2), boardY + (this.tileSize << 3) + GameCore.smallFont.getLineHeight() + 2, 2);
        if (ChatWatcher.alerted) {
            String string = FarmStrings.autoMenuStrings[5];
            if (GameCore.frameCount % 10 > 7) {
                string = "";
            }
            GameCore.largeFont.drawString(graphics, string, boardX + ((this.tileSize << 3) / 2), (boardY + (this.tileSize << 3) + GameCore.smallFont.getLineHeight()) - 15, 2);
        } else {
            GameCore.largeFont.drawString(graphics, new StringBuffer(String.valueOf(FarmStrings.autoMenuStrings[3].toUpperCase())).append(ChatWatcher.matchCount).append(" ").append(FarmStrings.autoMenuStrings[4].toUpperCase()).append(ChatWatcher.secondCount).toString(), boardX + ((this.tileSize << 3) / 2), (boardY + (this.tileSize << 3) + GameCore.smallFont.getLineHeight()) - 15, 2);
        }
        paintEffects(graphics);
    }

    public final void paintStatus(Graphics graphics) {
        // A 10x10 checkerboard that starts one tile up and to the left, clipped to half a tile
        // around the board, then a double outline.
        graphics.setClip(boardX - (this.tileSize / 2), boardY - (this.tileSize / 2), (this.tileSize << 3) + this.tileSize + 1, (this.tileSize << 3) + this.tileSize + 1);
        for (int i = 0; i < 10; i++) {
            for (int i2 = 0; i2 < 10; i2++) {
                if (i2 % 2 == i % 2) {
                    graphics.setColor(5197647);
                } else {
                    graphics.setColor(2697513);
                }
                graphics.fillRect(boardX - this.tileSize + (this.tileSize * i), (boardY - this.tileSize) + (i2 * this.tileSize), this.tileSize, this.tileSize);
            }
        }
        graphics.setColor(0);
        graphics.drawRect(boardX - (this.tileSize / 2), boardY - (this.tileSize / 2), (this.tileSize << 3) + this.tileSize, (this.tileSize << 3) + this.tileSize);
        graphics.drawRect((boardX - (this.tileSize / 2)) + 1, (boardY - (this.tileSize / 2)) + 1, ((this.tileSize << 3) + this.tileSize) - 2, ((this.tileSize << 3) + this.tileSize) - 2);
    }

    private void paintPlayers(Graphics g) {
        Frame frame;
        int delta2 = 0;
        int yOffset2 = 0;
        for (int i = 0; i < 2; i++) {
            int delta1;
            int yOffset;
            int pbarX;
            int lx;
            int align;
            int bx;
            int lx2;
            Player2 player = (Player2) players.elementAt(i);
            if (this.attackTimer != -1 && player.actionState == -1 && player.actionMode == 0) {
                if (this.fastMode) {
                    frame = Globals.getFrame((short) 882);
                } else {
                    frame = Globals.getFrame((short) 881);
                }
                Frame bonusfx = frame;
                if (bonusfx.frameIndex != -1) {
                    g.drawRegion(bonusfx.image, 0, (48 * Scale.factor) * (GameCore.frameCount % 6 < 3 ? 0 : 1), 48 * Scale.factor, 48 * Scale.factor, 0, player.posX, player.posY - (player.spriteHeight / 2), 3);
                }
            }
            // The local player's bars fill from the left. The rival's are offset by barWidth minus
            // the fill so they fill from the right. For example, with barWidth 40 and hp 75/100,
            // the fill is 30 and the offset is 10.
            if (player.id == GameMidlet.player.id) {
                pbarX = this.myBarX - (10 + (10 * Scale.factor) + this.barWidth);
                delta2 = 0;
                yOffset = 0;
                delta1 = 0;
                yOffset2 = 0;
                lx = -2;
                align = 1;
                bx = this.barWidth - 7;
                lx2 = this.barWidth - (16 * Scale.factor);
                if (GameCore.screenWidth > 160) {
                    GameCore.labelFont.drawString(g, new StringBuffer(String.valueOf(player.getName())).append(" ").append(Strings.levelTag()).toString(), pbarX + this.barWidth, player.posY, 1);
                }
            } else {
                pbarX = this.rivalBarX + 10 + (10 * Scale.factor);
                delta2 += this.barWidth - ((player.hp * this.barWidth) / player.maxHp);
                yOffset2 += this.barWidth - ((player.mp * this.barWidth) / player.maxMp);
                delta1 = this.barWidth - (((player.hp + player.hpDelta) * this.barWidth) / player.maxHp);
                yOffset = this.barWidth - (((player.mp + player.mpDelta) * this.barWidth) / player.maxMp);
                lx = this.barWidth + 2;
                bx = 8;
                align = 0;
                lx2 = 16 * Scale.factor;
                if (GameCore.screenWidth > 160) {
                    GameCore.labelFont.drawString(g, new StringBuffer(String.valueOf(player.getName())).append(" ").append(Strings.levelTag()).toString(), pbarX, player.posY, 0);
                }
            }
            GameCore.labelFont.drawString(g, String.valueOf(player.hp), pbarX + lx, (player.posY - (Scale.lineSpacing << 1)) + (3 * Scale.factor) - (Scale.lineSpacing / 2), align);
            GameCore.labelFont.drawString(g, String.valueOf(player.mp), pbarX + lx, ((player.posY - Scale.lineSpacing) + (3 * Scale.factor)) - (Scale.lineSpacing / 2), align);
            // The bonus icon blinks while bonusTimer counts down, one tick per painted frame.
            if ((player.bonusValue > 0 && player.bonusTimer <= 0) || (player.bonusTimer > 0 && GameCore.frameCount % 6 < 3)) {
                Globals.drawSprite(g, 880, pbarX + bx, player.posY - (Scale.lineSpacing * 3), 3);
                GameCore.labelFont.drawString(g, String.valueOf(player.bonusValue), pbarX + lx2, (player.posY - (Scale.lineSpacing * 3)) - (Scale.lineSpacing / 2), align);
                if (player.bonusTimer > 0) {
                    player.bonusTimer--;
                }
            }
            // HP bars flash while an HP change is still easing in. A pending gain is drawn first
            // as a wider, lighter bar behind the current fill.
            if (player.hpDelta == 0 || GameCore.frameCount % 6 < 3) {
                g.setColor(0);
            } else {
                g.setColor(1908254);
            }
            g.fillRect(pbarX, player.posY - (Scale.lineSpacing << 1), this.barWidth, 6 * Scale.factor);
            g.fillRect(pbarX, player.posY - Scale.lineSpacing, this.barWidth, 6 * Scale.factor);
            if (player.hpDelta > 0) {
                g.setColor(16583178);
                g.fillRect(pbarX + delta1, player.posY - 4 - (10 * Scale.factor), ((player.hp + player.hpDelta) * this.barWidth) / player.maxHp, 6 * Scale.factor);
            }
            if (player.hpDelta == 0 || GameCore.frameCount % 6 < 3) {
                g.setColor(16711680);
            } else {
                g.setColor(16734553);
            }
            g.fillRect(pbarX + delta2, player.posY - (Scale.lineSpacing << 1), (player.hp * this.barWidth) / player.maxHp, 6 * Scale.factor);
            g.setColor(14137273);
            g.drawRect(pbarX, player.posY - (Scale.lineSpacing << 1), this.barWidth, 6 * Scale.factor);
            g.drawRect(pbarX, player.posY - Scale.lineSpacing, this.barWidth, 6 * Scale.factor);
            if (player.mpDelta > 0) {
                g.setColor(3771903);
                g.fillRect(pbarX + yOffset, (player.posY - Scale.lineSpacing) + 1, ((player.mp + player.mpDelta) * this.barWidth) / player.maxMp, (6 * Scale.factor) - 1);
            }
            if ((player.mpDelta == 0 && !player.ready) || GameCore.frameCount % 6 < 3) {
                g.setColor(299247);
            } else {
                g.setColor(6799871);
            }
            g.fillRect(pbarX + yOffset2, (player.posY - Scale.lineSpacing) + 1, (player.mp * this.barWidth) / player.maxMp, (6 * Scale.factor) - 1);
        }
    }

    /**
     * Draws flash markers, falling particles (frames 0 to 3 from frame / 5) and homing sparks
     * (frames 1 to 3).
     */
    private void paintEffects(Graphics g) {
        for (int i = 0; i < this.effects.size(); i++) {
            Actor tile = (Actor) this.effects.elementAt(i);
            if (tile.hp > 0) {
                Globals.drawSprite(g, 877, tile.posX, tile.posY, 3);
            } else if (tile.visible) {
                this.effectSprites.drawFrame(tile.frame / 5, tile.posX, tile.posY, 0, 3, g);
            } else if (tile.state >= 0) {
                this.effectSprites.drawFrame((tile.frame / 2) + 1, tile.posX, tile.posY, 0, 3, g);
            }
        }
    }

    /**
     * Applies a server-confirmed clear. It marks and clears the listed cells, drops the columns,
     * then writes the spawned kinds. Kinds are written after the drop so they land in the cells as
     * they are after the shift.
     */
    public final void applyResult(byte[] moveList, Point[] spawned, byte combo, Vector msgs) {
        for (int idx = 0; idx < moveList.length; idx++) {
            this.tiles[moveList[idx] / 8][moveList[idx] % 8].active = true;
            // Combo badges appear only on tall screens. Each kind gets one badge: a repeat adds 20
            // frames of life and 1 to its count, while a new badge lives 40 frames and records its
            // owner in frame.
            if (GameCore.canvasHeight > 300) {
                boolean found = false;
                int i = 0;
                while (true) {
                    if (i >= this.comboBadges.size()) {
                        break;
                    }
                    Actor element = (Actor) this.comboBadges.elementAt(i);
                    if (element.speed == this.tiles[moveList[idx] / 8][moveList[idx] % 8].speed) {
                        element.hp += 20;
                        found = true;
                        element.state++;
                        break;
                    }
                    i++;
                }
                if (!found) {
                    Actor tile = new Actor();
                    tile.speed = this.tiles[moveList[idx] / 8][moveList[idx] % 8].speed;
                    tile.hp = 40;
                    tile.state = 1;
                    tile.frame = selectedPlayer;
                    this.comboBadges.addElement(tile);
                }
            }
        }
        for (int row = 0; row < 8; row++) {
            for (int col2 = 0; col2 < 8; col2++) {
                if (this.tiles[row][col2].active) {
                    this.tiles[row][col2].active = false;
                    spawnEffect(this.tiles[row][col2].posX + 12, this.tiles[row][col2].posY + 12, this.tiles[row][col2].speed);
                    this.tiles[row][col2].speed = -1;
                }
            }
        }
        dropTiles();
        for (int si = 0; si < spawned.length; si++) {
            int cell = spawned[si].x;
            this.tiles[cell / 8][cell % 8].speed = spawned[si].kind;
        }
        if (combo > 1) {
            GameCore.showMessage(new StringBuffer(String.valueOf(FarmStrings.autoMenuStrings[6])).append(combo).toString(), GameCore.centerX, GameCore.centerY, 1, 20);
        }
        if (msgs.size() > 0) {
            for (int i3 = 0; i3 < msgs.size(); i3++) {
                // Each further message starts 30 units later than the one before.
                GameCore.showMessage((String) msgs.elementAt(i3), GameCore.centerX, GameCore.centerY + 40, 1, i3 * 30);
            }
        }
        for (int pl = 0; pl < 2; pl++) {
            Player2 player = (Player2) players.elementAt(pl);
            player.setState(4);
            if (player.id != selectedPlayer && player.pendingHit > 0) {
                Player2 attacker = findPlayer(selectedPlayer);
                // A rival that takes damage sends the mover toward it. This only starts when the
                // mover is not already attacking. actionState -1 then drives the attack pause in
                // layout().
                if (attacker.actionState != -1) {
                    attacker.setTarget(player.posX, player.posY);
                }
                attacker.actionState = -1;
                if (player.bonusValue > 0) {
                    player.bonusTimer = 20;
                }
            }
        }
        GameCore.refresh();
    }

    /**
     * Another player's move is replayed as a swap. The local player's own acknowledged move
     * instead starts a cascade check. endTurnAfterCheck lets a no-match result end the turn, and
     * checkAfterDrop re-runs the check after each drop.
     */
    public final void onPlayerAction(int playerId, int src, int dst) {
        if (!this.resultShown) {
            Player2 varPlayer = findPlayer(playerId);
            if (varPlayer != null && varPlayer.actionMode == 4) {
                varPlayer.actionMode = 0;
            }
            if (playerId == GameMidlet.player.id) {
                this.endTurnAfterCheck = true;
                checkMatches();
                this.checkAfterDrop = true;
                return;
            }
            centerCommand = emptyMenu;
            rightCommand = null;
            selectedCell = src;
            cursorCell = dst;
            swapTiles();
            // For playerId -1, the swap is shown but swapping is cleared at once, so no match
            // check or send follows it.
            if (playerId == -1) {
                this.swapping = false;
                selectedCell = -1;
            }
        }
    }

    public final void onTurnStart(int playerId) {
        if (!this.resultShown) {
            selectedCell = -1;
            startTime = System.currentTimeMillis() + ((long) (pendingCount * 1000));
            selectedPlayer = playerId;
            this.checkAfterDrop = false;
            if (playerId == GameMidlet.player.id) {
                // With no move available, the local player reports it and does not get the board.
                if (!hasPossibleMove()) {
                    PacketSender.getInstance().sendOp24();
                    return;
                }
                rightCommand = this.waitState;
                centerCommand = this.playState;
                if (MenuAction3.active) {
                    if (MenuAction3.minDelay > 0) {
                        GameUtil.sleep((long) MenuAction3.minDelay);
                    }
                    this.hintFinder = new HintFinder(this.tiles);
                    if (this.hintFinder.getHintTo() != -1) {
                        cursorCell = this.hintFinder.getHintFrom();
                        selectedCell = this.hintFinder.getHintTo();
                        this.touchArmed = false;
                        swapTiles();
                    }
                }
                return;
            }
            this.endTurnAfterCheck = false;
            centerCommand = null;
            rightCommand = null;
        }
    }

    public final void restoreBoard(int playerId, byte[][] cells) {
        selectedPlayer = playerId;
        if (playerId == GameMidlet.player.id) {
            freshBoard = true;
        }
        dealBoard(cells);
    }

    public final void refresh() {
        super.refresh();
        finished = false;
        this.resultShown = false;
        InfoScreen.getInstance().onHide();
        winnerId = -1;
        for (int i = 0; i < players.size(); i++) {
            Player2 varPlayer = (Player2) players.elementAt(i);
            varPlayer.reset();
            varPlayer.setState(4);
        }
    }

    public final void showResult(Vector items) {
        InfoScreen screen = InfoScreen.getInstance();
        screen.title = "";
        // Here height carries the horizontal extent, since x centers it against screenWidth. width
        // carries the vertical extent from the line count. The minimum size is 176, or 240 *
        // factor on screens at least 240 wide.
        screen.rowHeight = GameCore.measurer.stringWidth(screen.title) + (20 * Scale.factor);
        if (screen.rowHeight < 50 + (20 * Scale.factor)) {
            screen.rowHeight = 50 + (20 * Scale.factor);
        }
        screen.lines = items;
        screen.width = (screen.lines.size() * Scale.lineHeight) + (Scale.margin << 1) + 10 + ScrollList.cursorKey;
        screen.height = 0;
        for (int i = 0; i < screen.lines.size(); i++) {
            String varItem = (String) screen.lines.elementAt(i);
            if (GameCore.measurer.stringWidth(varItem) + 20 > screen.height) {
                screen.height = GameCore.measurer.stringWidth(varItem) + 20;
            }
        }
        if (screen.height < 176) {
            screen.height = 176;
        }
        if (GameCore.screenWidth >= 240 && screen.height < 240 * Scale.factor) {
            screen.height = 240 * Scale.factor;
        }
        screen.x = (GameCore.screenWidth - screen.height) / 2;
        screen.y = GameCore.canvasHeight - GameCore.footerHeight - screen.width - 10;
        InfoScreen.getInstance().centerCommand = new MenuItem(Strings.closeLabel, -1, this);
        GameCore.currentDialog = screen;
        centerCommand = startMenu;
        rightCommand = null;
        selectedPlayer = -1;
        GameScreen2.clearReady();
        leftCommand = null;
        this.resultShown = true;
        if (MenuAction3.active) {
            GameUtil.sleep((long) 2000);
            ChatWatcher.lastTime = 0;
            refresh();
        }
    }

    public final void loadBoardTypes(byte[][] cells) {
        for (int row = 7; row >= 0; row--) {
            for (int col = 7; col >= 0; col--) {
                this.tiles[row][col].speed = (short) cells[row][col];
            }
        }
    }

    public static void clears() {
        instance2 = null;
    }

    static {
        Static.regClass(168);
        cinitclone();
    }

    public static void cinitclone() {
    }
}
