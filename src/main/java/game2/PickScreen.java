/*
 * Runs a table screen where each non-owner player first taps cells of a two-row, three-column grid
 * to place marks, then picks two cells, and each step is sent out through PacketSender. The public
 * methods startRound, selectPlayer, fillSlot, beginMove, setSlotOrder, applyAnswers and
 * resetSession change the local fields and the static GameScreen2 flags finished, ended and
 * waiting. Those flags and the fields decide what update accepts as input and what layout animates
 * each frame. They also decide what paintOverlay draws. A round starts with startRound, which
 * clears everything through resetRound and sets finished. When the countdown in layout runs out,
 * the local player's current step is submitted automatically.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PickScreen extends GameScreen2 {

	/**
	 * Single shared screen, built lazily by getInstance and dropped by clears.
	 */
	public static PickScreen instance;
	/**
	 * NumberLabel items added by addBubbles, six per tap, and never removed one by one; only
	 * labels with value above zero are drawn.
	 */
	private Vector bubbles = new Vector();
	/**
	 * Viewport items that layout eases towards (marginTop, marginRight) and paintOverlay draws
	 * with width as the shown number.
	 */
	private Vector flyers = new Vector();
	/**
	 * Decimal strings of the player indices that are not the owner; a player's position in this
	 * vector, passed through slotSide, picks a frame row.
	 */
	private Vector choices = new Vector();
	private Vector texts = new Vector();
	/**
	 * Six Bounds built by layoutSlots: left is the cell index, right and bottom are the cell's
	 * top-left x and y, and top counts taps on that cell.
	 */
	private Vector slots = new Vector();
	private MenuItem dialogNext;
	private MenuItem dialogReturn;
	private int boardX;
	private int boardY;
	/**
	 * First and second picked cell, 0 to 5, or -1 when nothing is picked yet.
	 */
	private byte selectedSlot = -1;
	private byte secondSlot = -1;
	/**
	 * Grid cursor 0 to 5: the column is cursor % 3 and the row is cursor / 3.
	 */
	private byte cursor;
	/**
	 * Set by beginMove: flyers whose marginLeft equals slotKind are sent to the cell slotIndex.
	 */
	private byte slotKind;
	private byte slotIndex;
	public byte activeTurn;
	/**
	 * Counts taps in the placing step; bubbles are added only while it is below 6.
	 */
	private byte moveCount;
	public static int cellSize;
	public static int cellSizeAlt;
	/**
	 * Indexed by player index and set by fillSlot; a true entry for the local player stops the
	 * grid input in update.
	 */
	private boolean[] slotFilled = new boolean[6];
	/**
	 * Scores per player index (5) and per cell (6), read when flyers are built.
	 */
	public byte[][] slotScores = new byte[5][6];
	/**
	 * setSlotOrder replaces this array; its first entry marks one cell, and once revealed each
	 * entry pins the frame of the matching text animation.
	 */
	private byte[] slotOrder = new byte[3];
	public byte currentBet;
	/**
	 * Counts frames up to 100 after timerStarted; the hint text shows while it is below 50.
	 */
	private byte hintTimer = 0;
	/**
	 * Step of the local player: 0 placing, 1 marks submitted, 2 picking, 3 pick sent or a move has
	 * begun.
	 */
	private byte stage;
	/**
	 * True after selectPlayer names the local player; it turns taps from placing marks into
	 * picking cells.
	 */
	private boolean pendingPick;
	private boolean moveInFlight;
	private boolean timerStarted;
	private boolean revealed;
	public boolean locked;
	private int[] answers;
	private Image boardImage;
	private static int cellW;
	private static int cellH;
	/**
	 * Five seat positions, indexed through GameScreen2.seatOrder by resyncSeats.
	 */
	private static Point[] hotspots;
	private Vector arrows = new Vector();
	private MenuItem retryButton;

	static {
		Static.regClass(62);
		cinitclone();
	}

	public static void cinitclone() {
	}

	public static GameScreen2 getInstance() {
		if (instance == null) {
			return instance = new PickScreen();
		}
		return instance;
	}

	/**
	 * Rebuilds hotspots for the current screen size before the base screen is shown.
	 */
	public final void show() {
		layoutSeats();
		super.show();
	}

	/**
	 * Writes -1 into whatever slotOrder array is current, and false and zero into the fill flags
	 * and scores, without changing any array size.
	 */
	public void clearSlots() {
		int slotCount;
		int row = 0;
		for (slotCount = 0; slotCount < slotOrder.length; ++slotCount) {
			slotOrder[slotCount] = -1;
		}

		for (slotCount = 0; slotCount < slotFilled.length; ++slotCount) {
			slotFilled[slotCount] = false;
		}

		for (slotCount = 0; slotCount < slotScores.length; ++slotCount) {
			for (row = 0; row < slotScores[slotCount].length; ++row)
				slotScores[slotCount][row] = 0;
		}

	}

	/**
	 * If the image fails to load, the error is printed and boardImage stays null. Cell sizes
	 * depend on the screen: above 200 pixels wide a cell is 48, or 96 when Scale.factor is 2;
	 * otherwise it is 32. layoutSlots must come after this because it reads cellW and cellH.
	 */
	public PickScreen() {
		try {
			this.boardImage = Image.createImage(Strings.resourcePath() + "/on/p.on");
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		this.clearSlots();
		this.answers = null;
		this.dialogNext = new MenuItem(Strings.labelPick, 7);
		this.dialogReturn = new MenuItem(Strings.labelReturn, 8);
		this.retryButton = new MenuItem(Strings.labelPick, 9);
		if (GameCore.screenWidth > 200) {
			cellSizeAlt = cellSize = 23;
			cellW = cellH = 48;
			if (Scale.factor == 2) {
				cellW = cellH = 96;
			}
		} else {
			cellSizeAlt = cellSize = 12;
			cellW = cellH = 32;
		}
		this.layoutSlots();
	}

	/**
	 * Action 7 sends the quiet start, 8 returns the screen to a cleared view, and 9 submits marks
	 * or cancels a first pick. Every action is then passed on to the base class.
	 */
	public final void handleCommand(int actionId, int screenId) {
		switch (actionId) {
			case 7:
				quietStart();
				break;
			case 8:
				this.refresh();
				this.arrows.removeAllElements();
				GameScreen2.waiting = false;
				GameScreen2.finished = false;
				GameScreen2.ended = false;
				this.selectedIndex = -1;
				this.answers = null;
				this.bubbles.removeAllElements();
				this.flyers.removeAllElements();
				this.selectedSlot = -1;
				this.secondSlot = -1;
				break;
			case 9:
				// In the placing step, marks are submitted only while the local player's slot is
				// not filled. In the picking step, the first pick is undone and the select label
				// and dialogNext come back.
				if (!this.pendingPick) {
					if (!this.slotFilled[GameScreen2.indexOfPlayer(GameMidlet.player.id)]) {
						this.stage = 1;
						this.submitSlots();
					}
				} else if (this.selectedSlot != -1) {
					this.selectedSlot = -1;
					this.centerCommand.label = "Chọn";
					this.rightCommand = this.dialogNext;
				}
				break;
			default:
				break;
		}

		super.handleCommand(actionId, screenId);
	}

	/**
	 * Index 2 is always the bottom-centre seat; the other four sit at the left and right edges,
	 * and their y positions depend on whether the screen is wider than 150 pixels.
	 */
	public final void layoutSeats() {
		super.layoutSeats();
		if (GameCore.screenWidth > 150) {
			hotspots = new Point[]{
					new Point(20 * Scale.factor, 50 + 30 * Scale.factor, 6),
					new Point(20 * Scale.factor, GameCore.centerY + 60, 6),
					new Point(GameCore.centerX, GameCore.canvasHeight - GameCore.footerHeight - 10, 33),
					new Point(GameCore.screenWidth - 14 * Scale.factor, GameCore.centerY + 60, 10),
					new Point(GameCore.screenWidth - 14 * Scale.factor, 50 + 30 * Scale.factor, 10)};
		} else {
			hotspots = new Point[]{
					new Point(20, 13, 6),
					new Point(20, GameCore.centerY - 5, 6),
					new Point(GameCore.centerX, GameCore.canvasHeight - GameCore.footerHeight - 10, 33),
					new Point(GameCore.screenWidth - 14, GameCore.centerY - 5, 10),
					new Point(GameCore.screenWidth - 14, 13, 10)};
		}
	}

	/**
	 * A zero amount makes no arrow. The arrow sets off 90 degrees to a random side of the straight
	 * line to the target and then turns in. Its start point is pushed 10 pixels that way, and the
	 * >> 10 removes the 1024 scale of the sin and cos values, so an angle with cos 1024 gives an
	 * offset of 10.
	 */
	public final void launchArrow(byte fromIndex, byte toIndex, int amount) {
		if (amount != 0) {
			Player2 from = (Player2) GameScreen2.players.elementAt(fromIndex);
			Player2 to = (Player2) GameScreen2.players.elementAt(toIndex);
			Actor actor;
			(actor = new Actor(from.posX, from.posY)).direction = (short) amount;
			actor.frame = GameUtil2.randomInt(3);
			actor.spawnX = GameUtil2.atan2(to.posX - from.posX, -(to.posY - from.posY));
			actor.spin = (byte) GameUtil2.randomPick(-1, 1);
			// start off to one side so the arrow curves towards its target
			actor.posY2 = GameUtil2.normalizeAngle(actor.spawnX + actor.spin * 90);
			int offsetX = 10 * GameUtil2.cos(actor.posY2) >> 10;
			int offsetY = -(10 * GameUtil2.sin(actor.posY2)) >> 10;
			// The target x is kept in tileY and the target y in tileX; layout reads them in that
			// same swapped order.
			actor.tileY = (short) to.posX;
			actor.tileX = (short) to.posY;
			actor.posX += offsetX;
			actor.posY += offsetY;
			actor.frame = 0;
			// Starting speed is 2 to 5 and the turn rate is 8 to 12 per frame.
			actor.state = (byte) (GameUtil2.randomInt(4) + 2);
			actor.turnRate = (short) (8 + GameUtil2.randomInt(5));
			this.arrows.addElement(actor);
		}
	}

	/**
	 * Clears every per-round field and the tap count of every cell, but keeps the cell geometry
	 * built by layoutSlots.
	 */
	private void resetRound() {
		this.selectedSlot = -1;
		this.secondSlot = -1;
		this.slotKind = 0;
		this.slotIndex = 0;
		this.activeTurn = 0;
		this.pendingPick = false;
		this.moveInFlight = false;
		this.timerStarted = false;
		this.hintTimer = 0;
		this.locked = false;
		this.bubbles.removeAllElements();
		this.flyers.removeAllElements();
		this.texts.removeAllElements();
		this.moveCount = 0;
		this.revealed = false;
		GameScreen2.finished = false;
		this.selectedIndex = -1;
		this.stage = 0;
		GameScreen2.ended = false;
		this.clearSlots();
		for (int i = 0; i < this.slots.size(); i++) {
			((Bounds) this.slots.elementAt(i)).top = 0;
		}
	}

	/**
	 * Centres three columns with 10-pixel gaps and two rows with 8-pixel gaps. Example: with width
	 * 240 and cellW 48, boardX is 120 - 48 - 24 - 10 = 38, so the columns start at 38, 96 and 154.
	 */
	private void layoutSlots() {
		this.slots.removeAllElements();
		this.boardX = GameCore.screenWidth / 2 - cellW - cellW / 2 - 10;
		this.boardY = GameCore.screenHeight / 2 - cellH - 12;

		// two rows of three cells
		for (int i = 0; i < 6; i++) {
			Bounds b;
			(b = new Bounds()).left = i;
			b.right = this.boardX + i % 3 * (cellW + 10);
			b.bottom = this.boardY + i / 3 * (cellH + 8);
			this.slots.addElement(b);
		}

	}

	/**
	 * Runs only once, while texts is empty. It adds three animations, 64 * Scale.factor apart on
	 * wide screens and 49 apart otherwise.
	 */
	private void addDefaultTexts() {
		int startX;
		if (this.texts.size() > 0) {
			return;
		}
		if (GameCore.screenWidth > 200) {
			startX = GameCore.screenWidth / 2 - 64 * Scale.factor;

			for (int j = 0; j < 3; ++j) {
				this.addText(startX + (j << 6) * Scale.factor, 10, j, j);
			}
		} else {
			startX = GameCore.screenWidth / 2 - 49;

			for (int i = 0; i < 3; ++i) {
				this.addText(startX + i * 49, 0, i, i);
			}
		}

	}

	/**
	 * While a move is animating, the second pick is dropped so the player has to pick again;
	 * otherwise both cells are sent and input is locked.
	 */
	private void sendChoice() {
		if (!this.moveInFlight) {
			GameScreen2.clearReady();
			this.locked = true;
			PacketSender.getInstance().sendTwoByteCommand(this.selectedSlot, this.secondSlot);
			GameScreen2.ended = true;
			this.selectedIndex = -1;
		} else {
			this.secondSlot = -1;
		}
	}

	private static void quietStart() {
		GameScreen2.clearReady();
		GameScreen2.ended = true;
		PacketSender.getInstance().sendOp49Quiet();
	}

	/**
	 * Raises the tap count of the cursor cell, then adds one label per cell, all six, each with
	 * that cell's current count at the cell centre.
	 */
	private void addBubbles() {
		((Bounds) this.slots.elementAt(this.cursor)).top++;
		for (int i = 0; i < 6; i++) {
			Bounds bounds = (Bounds) this.slots.elementAt(i);
			int side = indexOfKey(this.choices, GameScreen2.indexOfPlayer(GameMidlet.player.id));
			this.bubbles.addElement(new NumberLabel(bounds.right + cellW / 2,
					bounds.bottom + cellH / 2,
					bounds.top, slotSide(side)));
		}

	}

	/**
	 * Adds six flyers for the player in activeTurn, each starting and ending at its own cell and
	 * carrying that player's score for that cell.
	 */
	private void refreshFlyers() {
		for (int i = 0; i < 6; i++) {
			Bounds bounds = (Bounds) this.slots.elementAt(i);
			int side = indexOfKey(this.choices, this.activeTurn);
			this.addFlyer(bounds.right, bounds.bottom,
					bounds.right, bounds.bottom,
					this.slotScores[this.activeTurn][i], slotSide(side), i, i);
		}

	}

	private void paintTexts(Graphics graphics) {
		if (this.texts.size() > 0) {
			for (int i = 0; i < this.texts.size(); i++) {
				((Animation) this.texts.elementAt(i)).paint(graphics);
			}
		}

	}

	/**
	 * Maps the position in choices to a frame row: 0 gives 3, 1 gives 0, 2 gives 1, 3 gives 2, and
	 * any other value gives -1.
	 */
	private static int slotSide(int idx) {
		switch (idx) {
			case 0:
				return 3;
			case 1:
				return 0;
			case 2:
				return 1;
			case 3:
				return 2;
			default:
				return -1;
		}
	}

	private void addText(int x, int y, int index, int slot) {
		Animation animation = new Animation(x, y, index, slot, false);
		this.texts.addElement(animation);
	}

	private void addFlyer(int x, int y, int width, int height, int marginLeft, int marginTop, int marginRight, int slot) {
		Viewport viewport = new Viewport(x, y, width, height, marginLeft, marginTop, marginRight, false);
		this.flyers.addElement(viewport);
	}

	/**
	 * When idx is the local player, picking opens: the slot flag is cleared, stage becomes 2 and
	 * input is unlocked. For every player, the score starts to blink and the countdown restarts at
	 * currentBet.
	 */
	public final void selectPlayer(byte idx) {
		int localIndex = GameScreen2.indexOfPlayer(GameMidlet.player.id);
		Player2 player = (Player2) GameScreen2.players.elementAt(idx);
		if (localIndex == idx) {
			this.slotFilled[localIndex] = false;
			this.pendingPick = true;
			this.rightCommand = null;
			this.stage = 2;
			this.locked = false;
		}

		this.selectedIndex = player.id;
		GameScreen2.pendingCount = this.currentBet;
		GameScreen2.elapsedTime = GameCore.currentTime();
		if (!this.timerStarted) {
			this.timerStarted = true;
		}

		if (GameMidlet.player.id != GameScreen2.ownerId && localIndex == idx) {
			this.centerCommand = GameScreen2.leaveMenu;
			this.centerCommand.label = "Chọn";
			this.rightCommand = this.dialogNext;
		}

	}

	/**
	 * Draws the overlay first, then "+amount" at each live arrow, then the base screen on top.
	 */
	public final void paint(Graphics graphics) {
		this.paintOverlay(graphics);
		GameCore.resetGraphics(graphics);
		for (int i = 0; i < this.arrows.size(); i++) {
			Actor actor;
			if ((actor = (Actor) this.arrows.elementAt(i)).state >= 0) {
				GameCore.smallFont.drawString(graphics, new StringBuffer("+")
						.append(actor.direction).toString(),
						actor.posX, actor.posY, 2);
			}
		}

		super.paint(graphics);
	}

	/**
	 * The grid and the round's extras are drawn only while a round is finished or ended. Picked
	 * cells blink, filled in for 10 of every 20 frames.
	 */
	public final void paintOverlay(Graphics graphics) {
		super.paintOverlay(graphics);
		if (GameScreen2.finished || GameScreen2.ended) {
			GameCore.resetGraphics(graphics);
			if (this.slots.size() > 0) {
				if (this.selectedSlot != -1) {
					graphics.setColor(16777215);
					if (GameCore.frameCount % 20 > 10) {
						graphics.fillRect(this.boardX + this.selectedSlot % 3 * (cellW + 10), this.boardY + this.selectedSlot / 3 * (cellH + 8), cellW, cellH);
					}
				}

				if (this.secondSlot != -1) {
					graphics.setColor(1112500);
					if (GameCore.frameCount % 20 > 10) {
						graphics.fillRect(this.boardX + this.secondSlot % 3 * (cellW + 10), this.boardY + this.secondSlot / 3 * (cellH + 8), cellW, cellH);
					}
				}

				for (int i = 0; i < this.slots.size(); ++i) {
					Bounds bounds = (Bounds) this.slots.elementAt(i);
					if (Globals.getFrame((short) (GameCore.screenWidth > 200 ? 872 : 873)).frameIndex != -1) {
						// The source y, bounds.left * cellH, picks row i of the strip, because
						// layoutSlots set left to the cell index.
						graphics.drawRegion(Globals.getFrame((short) (GameCore.screenWidth > 200 ? 872 : 873)).image, 0, bounds.left * cellH, cellW, cellH, 0, this.boardX + i % 3 * (cellW + 10), this.boardY + i / 3 * (cellH + 8), 0);
					}
				}
			}
		}

		super.paintSeats(graphics);
		if (GameScreen2.finished || GameScreen2.ended) {
			GameCore.resetGraphics(graphics);

			for (int i = 0; i < GameScreen2.players.size(); ++i) {
				Player2 player;
				if ((player = (Player2) GameScreen2.players.elementAt(i)).id == GameScreen2.ownerId || player.id != -1) {
					// the selected player's score blinks
					if (this.selectedIndex != player.id || GameCore.frameCount % 10 >= 5) {
						GameCore.largeFont.drawString(graphics, new StringBuffer(String.valueOf(player.getScore())).append(Strings.getNameSuffix()).toString(), player.posX, player.posY + 5, 2);
					}

					int side;
					if ((side = indexOfKey(this.choices, GameScreen2.indexOfPlayer(player.id))) != -1 && Globals.getFrame((short) 871).frameIndex != -1) {
						// Draws a 12-pixel token under the score, taken from the row that slotSide
						// gives for the player's position in choices.
						graphics.drawRegion(Globals.getFrame((short) 871).image, 0, slotSide(side) * 12, 12, 12, 0, player.posX, player.posY + 5 + Scale.gap, 17);
					}
				}
			}

			if (GameScreen2.finished || GameScreen2.ended) {
				int remaining;
				// startTime holds the time elapsed, set in layout, so this shows the seconds left.
				// Example: pendingCount 30 and startTime 12 draw "18".
				if ((remaining = (int) (GameScreen2.pendingCount - GameScreen2.startTime)) > 0 && !GameScreen2.waiting && this.texts.size() <= 0) {
					GameCore.smallFont.drawString(graphics, new StringBuffer(String.valueOf(remaining)).toString(), GameCore.centerX, 10, 2);
				}

				if (this.timerStarted) {
					if (this.hintTimer < 100) {
						++this.hintTimer;
					} else {
						this.hintTimer = 100;
					}

					if (this.hintTimer < 50) {
						GameCore.titleFont.drawString(graphics, "Bắt đầu tả", GameCore.centerX, this.boardY - 40, 2);
					}
				}
			}

			if (this.bubbles.size() > 0) {
				for (int i = 0; i < this.bubbles.size(); ++i) {
					NumberLabel label;
					if ((label = (NumberLabel) this.bubbles.elementAt(i)).value > 0) {
						label.draw(graphics);
					}
				}
			}

			if (this.flyers.size() > 0) {
				for (int i = 0; i < this.flyers.size(); ++i) {
					Viewport viewport;
					if ((viewport = (Viewport) this.flyers.elementAt(i)).width > 0) {
						if (!viewport.visible) {
							TextRenderer font = GameCore.smallFont;
							if (GameCore.screenWidth <= 200) {
								font = GameCore.largeFont;
							}

							if (GameCore.specialTimer > 0) {
								font = GameCore.bigFont;
							}

							// Treats height 0 to 3 as a quadrant of the cell: bit 0 adds half a
							// cell across and height / 2 adds half a cell down. Example: cellW 48
							// and height 3 give x + 12 + 24.
							int drawX = viewport.x + cellW / 4 + viewport.height % 2 * cellW / 2;
							int drawY = viewport.y + cellH / 4 + viewport.height / 2 * cellH / 2;
							if (Globals.getFrame((short) (GameCore.screenWidth > 200 ? 870 : 871)).frameIndex != -1) {
								graphics.drawRegion(Globals.getFrame((short) (GameCore.screenWidth > 200 ? 870 : 871)).image, 0, viewport.height * cellSizeAlt, cellSize, cellSizeAlt, 0, drawX, drawY, 3);
							}

							font.drawString(graphics, new StringBuffer(String.valueOf(viewport.width)).toString(), drawX, drawY - font.getLineHeight() / 2, 2);
						}
					}
				}
			}

			// Non-owners see the board image bobbing over the cursor cell until texts exist.
			if (GameMidlet.player.id != GameScreen2.ownerId && GameScreen2.finished && this.texts.size() == 0) {
				graphics.drawImage(this.boardImage, this.boardX + cellW / 2 + this.cursor % 3 * (cellW + 10), this.boardY + cellH / 2 + this.cursor / 3 * (cellH + 8) + GameCore.frameCount % 4 + 5, 3);
			}

			this.paintTexts(graphics);
		}

	}

	/**
	 * Sends all six cell Bounds, including their tap counts, and locks further input.
	 */
	private void submitSlots() {
		GameScreen2.clearReady();
		this.locked = true;
		PacketSender.getInstance().sendVectorBytes(this.slots);
		this.bubbles.removeAllElements();
	}

	/**
	 * Grid input is handled only for a non-owner whose slot is not filled. Taps are accepted only
	 * when unlocked, during a finished round and while not waiting.
	 */
	public final void update() {
		super.update();
		if (!this.slotFilled[GameScreen2.indexOfPlayer(GameMidlet.player.id)] && GameMidlet.player.id != GameScreen2.ownerId) {
			if (!this.locked && GameScreen2.finished && !GameScreen2.waiting) {
				if (this.slots.size() > 0) {
					if (GameCore.pointerPressed) {
						GameCore.pointerPressed = false;

						for (int i = 0; i < this.slots.size(); i++) {
							Bounds bounds = (Bounds) this.slots.elementAt(i);
							// The hit test includes both edges, so a tap on a 10-pixel gap hits no
							// cell.
							if (GameCore.pointerX >= bounds.right && GameCore.pointerX <= bounds.right + cellW && GameCore.pointerY >= bounds.bottom && GameCore.pointerY <= bounds.bottom + cellH) {
								this.cursor = (byte) i;

								// In the placing step, a hit adds a mark; in the picking step, the
								// first hit sets selectedSlot and the second sends both picks.
								if (!this.pendingPick) {
									if (!this.slotFilled[GameScreen2.indexOfPlayer(GameMidlet.player.id)]) {
										if (this.moveCount < 6) {
											this.addBubbles();
										}

										++this.moveCount;
									}
									break;
								}

								if (this.secondSlot == -1) {
									if (this.selectedSlot == -1) {
										this.selectedSlot = this.cursor;
										this.centerCommand.label = "Tả";
										this.showReselect();
									} else {
										this.secondSlot = this.cursor;
										this.sendChoice();
									}
								}
								break;
							}
						}
					}
				}
			}

			// Key 6 and key 4 step the cursor forward and back, wrapping between 5 and 0. Key 8
			// moves down only from the top row, and key 2 moves up only from the bottom row.
			if (GameCore.isKeyPressed(6)) {
				++this.cursor;
				if (this.cursor > 5) {
					this.cursor = 0;
				}
			} else if (GameCore.isKeyPressed(4)) {
				--this.cursor;
				if (this.cursor < 0) {
					this.cursor = 5;
				}
			} else if (GameCore.isKeyPressed(8)) {
				if (this.cursor / 3 <= 0) {
					this.cursor = (byte) (this.cursor + 3);
				}
			} else if (GameCore.isKeyPressed(2) && this.cursor > 2) {
				this.cursor = (byte) (this.cursor - 3);
			}
		}

	}

	/**
	 * Resets the round only when no round is running.
	 */
	protected final void onBack() {
		super.onBack();
		if (!GameScreen2.finished && !GameScreen2.ended) {
			this.resetRound();
		}

	}

	public final void layout() {
		super.layout();
		if (!GameScreen2.finished && !GameScreen2.ended) {
			this.syncTurn();
		} else {
			// The countdown is checked every frame. Once it is negative, a non-owner in stage 0
			// submits marks and one in stage 2 sends the quiet start; either way the stage moves
			// on, so this happens only once.
			GameScreen2.startTime = (int) (System.currentTimeMillis() / 1000L - GameScreen2.elapsedTime);
			// time ran out: submit whatever the local player has
			if (GameScreen2.finished && !GameScreen2.waiting && !GameScreen2.ended && GameScreen2.pendingCount - GameScreen2.startTime < 0L) {
				this.locked = true;
				if (GameMidlet.player.id != GameScreen2.ownerId) {
					if (this.stage == 0) {
						this.stage = 1;
						this.submitSlots();
					}

					if (this.stage == 2) {
						this.stage = 3;
						quietStart();
					}
				}
			}

			if (this.flyers.size() > 0 && this.slots.size() > 0) {
				for (int i = 0; i < this.flyers.size(); ++i) {
					Viewport viewport = (Viewport) this.flyers.elementAt(i);
					// move halfway towards the target each frame
					if (viewport.x != viewport.marginTop) {
						// The gap is halved each frame and the value snaps once half the gap
						// rounds to 0. Example: from 0 towards 10 it goes 5, 7, 8, 9, then snaps
						// to 10.
						if (viewport.marginTop - viewport.x >> 1 == 0) {
							viewport.x = viewport.marginTop;
						} else {
							viewport.x += viewport.marginTop - viewport.x >> 1;
						}
					}

					if (viewport.y != viewport.marginRight) {
						if (viewport.marginRight - viewport.y >> 1 == 0) {
							viewport.y = viewport.marginRight;
						} else {
							viewport.y += viewport.marginRight - viewport.y >> 1;
						}
					}

					// A retargeted flyer that arrives is removed. If a move is still pending, a
					// new flyer for the moved score is placed at slotIndex.
					if (viewport.dirty && viewport.x == viewport.marginTop && viewport.y == viewport.marginRight) {
						viewport.visible = true;
					}

					if (viewport.visible) {
						this.flyers.removeElement(viewport);
						if (this.moveInFlight) {
							Bounds bounds = (Bounds) this.slots.elementAt(this.slotIndex);
							int side = indexOfKey(this.choices, this.activeTurn);
							this.addFlyer(bounds.right, bounds.bottom, bounds.right, bounds.bottom, this.slotScores[this.activeTurn][this.slotIndex], slotSide(side), this.slotIndex, this.slotIndex);
							this.moveInFlight = false;
						}
					}
				}

				// Sends every flyer whose marginLeft equals slotKind to the cell at slotIndex and
				// marks it dirty.
				Bounds target = (Bounds) this.slots.elementAt(this.slotIndex);
				if (this.moveInFlight) {
					for (int i = 0; i < this.flyers.size(); ++i) {
						Viewport next;
						if ((next = (Viewport) this.flyers.elementAt(i)).marginLeft == this.slotKind) {
							next.marginTop = target.right;
							next.marginRight = target.bottom;
							next.dirty = true;
						}
					}
				}
			}

			if (this.texts.size() > 0) {
				for (int i = 0; i < this.texts.size(); ++i) {
					Animation animation;
					(animation = (Animation) this.texts.elementAt(i)).update();
					// Once revealed, text i freezes on frame slotOrder[i], so slotOrder needs at
					// least as many entries as there are texts.
					if (this.revealed) {
						animation.fixedFrame = this.slotOrder[i];
						animation.paused = true;
					}
				}
			}

			// Each arrow turns by turnRate in the direction of spin until it is within 10 of the
			// target angle. From then on it locks onto the target and speeds up by 2 per frame,
			// and it is removed when it is closer to the target than its speed.
			for (int i = 0; i < this.arrows.size(); ++i) {
				Actor actor = (Actor) this.arrows.elementAt(i);
				int target = GameUtil2.atan2(actor.tileY - actor.posX, -(actor.tileX - actor.posY));
				// turn towards the target until aligned, then speed up
				if (GameUtil2.abs(target - actor.posY2) > 10) {
					actor.posY2 -= actor.turnRate * actor.spin;
					actor.posY2 = GameUtil2.normalizeAngle(actor.posY2);
				} else {
					actor.posY2 = target;
					actor.state += 2;
				}

				if (actor.frame >= 4) {
					actor.frame = 0;
				}

				actor.frame++;
				int dx = actor.state * GameUtil2.cos(actor.posY2) >> 10;
				int dy = -(actor.state * GameUtil2.sin(actor.posY2)) >> 10;
				if (GameUtil2.distance(actor.posX, actor.posY, actor.tileY, actor.tileX) >= actor.state) {
					actor.posX += dx;
					actor.posY += dy;
				} else {
					this.arrows.removeElement(actor);
				}
			}

		}
	}

	/**
	 * Reads answers[i] for seats 0 to 4, so answers and players must each hold at least five
	 * entries. Each seated player gets a bubble with the value, and the value is added to that
	 * player's score.
	 */
	public final void applyAnswers(int[] answers) {
		this.answers = answers;
		this.revealed = true;
		GameScreen2.waiting = true;
		this.rightCommand = null;
		this.timerStarted = false;
		this.hintTimer = 0;
		this.centerCommand = this.dialogReturn;

		for (byte i = 0; i < 5; ++i) {
			Player2 player;
			if ((player = (Player2) GameScreen2.players.elementAt(i)).id != -1) {
				GameScreen2.showBubble(player.id, new StringBuffer(String.valueOf(this.answers[i])).toString());
				player.setScore(player.getScore() + this.answers[i]);
			}
		}

	}

	/**
	 * Ends the round view, rebuilds choices from the non-owner seats and builds flyers for
	 * activeTurn.
	 */
	public final void resetSession() {
		GameScreen2.finished = false;
		GameScreen2.ended = true;
		this.choices.removeAllElements();
		this.resyncSeats();

		for (int i = 0; i < GameScreen2.players.size(); i++) {
			if (((Player2) GameScreen2.players.elementAt(i)).id != GameScreen2.ownerId) {
				this.choices.addElement(new StringBuffer(String.valueOf(i)).toString());
			}
		}

		this.refreshFlyers();
		this.centerCommand = GameScreen2.emptyMenu;
	}

	/**
	 * The key path: it does the same placing or picking as a tap, but on the current cursor cell.
	 */
	public final void onExit() {
		if (!this.pendingPick) {
			if (!this.slotFilled[GameScreen2.indexOfPlayer(GameMidlet.player.id)]) {
				if (this.moveCount < 6) {
					this.addBubbles();
				}

				++this.moveCount;
			}
		} else {
			if (this.secondSlot != -1) {
				return;
			}

			if (this.selectedSlot == -1) {
				this.selectedSlot = this.cursor;
				this.centerCommand.label = "Tả";
				this.showReselect();
			} else {
				this.secondSlot = this.cursor;
				this.sendChoice();
			}
		}

	}

	public final void tryStart() {
		this.centerCommand = GameScreen2.leaveMenu;
		this.rightCommand = this.retryButton;
		this.centerCommand.label = "Đặt";
		this.rightCommand.label = "Xong";
	}

	private void showReselect() {
		this.rightCommand = this.retryButton;
		this.rightCommand.label = "Chọn lại";
	}

	/**
	 * Compares against the decimal string of localBase. Example: with choices "0", "2", "3" and
	 * localBase 2, it returns 1; with no match it returns -1.
	 */
	private static int indexOfKey(Vector key, int localBase) {
		for (int i = 0; i < key.size(); i++) {
			if (((String) key.elementAt(i)).equals(new StringBuffer(String.valueOf(localBase)).toString())) {
				return i;
			}
		}

		return -1;
	}

	public final void rebuildSeats() {
		super.rebuildSeats();
		this.choices.removeAllElements();

		for (int i = 0; i < GameScreen2.players.size(); i++) {
			if (((Player2) GameScreen2.players.elementAt(i)).id != GameScreen2.ownerId) {
				this.choices.addElement(new StringBuffer(String.valueOf(i)).toString());
			}
		}

	}

	/**
	 * Order matters: input and fields are reset and seats are moved before finished is set. The
	 * pot value becomes the countdown in seconds.
	 */
	public final void startRound(byte pot) {
		super.relayout();
		GameCore.resetInput();
		this.resetRound();
		GameScreen2.prepareRound();
		this.choices.removeAllElements();
		this.resyncSeats();

		for (int i = 0; i < GameScreen2.players.size(); i++) {
			if (((Player2) GameScreen2.players.elementAt(i)).id != GameScreen2.ownerId) {
				this.choices.addElement(new StringBuffer(String.valueOf(i)).toString());
			}
		}

		if (GameMidlet.player.id != GameScreen2.ownerId) {
			this.tryStart();
		} else {
			this.centerCommand = null;
			this.rightCommand = null;
		}

		GameScreen2.waiting = false;
		GameScreen2.finished = true;
		GameScreen2.pendingCount = pot;
		GameScreen2.elapsedTime = GameCore.currentTime();
	}

	/**
	 * Marks the player as done and shows that player's scores as flyers.
	 */
	public final void fillSlot(byte idx) {
		this.activeTurn = idx;
		this.slotFilled[this.activeTurn] = true;
		this.refreshFlyers();
	}

	/**
	 * A move whose kind equals its index is ignored.
	 */
	public final void beginMove(byte turn, byte kind, byte index) {
		if (kind != index) {
			this.activeTurn = turn;
			this.slotKind = kind;
			this.slotIndex = index;
			this.moveInFlight = true;
			this.stage = 3;
		}

	}

	/**
	 * Marks only the cell given by order[0] with a count of 6 and sends the six Bounds; order must
	 * not be empty.
	 */
	public final void setSlotOrder(byte[] order) {
		this.slotOrder = order;
		Vector out = new Vector();

		for (int i = 0; i < 6; i++) {
			Bounds bounds = new Bounds();
			if (i == this.slotOrder[0]) {
				bounds.top = 6;
			}

			out.addElement(bounds);
		}

		PacketSender.getInstance().sendVectorBytes(out);
		this.addDefaultTexts();
	}

	/**
	 * Needs hotspots from layoutSeats. Players in seats 2 to 4 walk at the default speed, and the
	 * others are placed with speed 0.
	 */
	public final void resyncSeats() {
		for (int i = 0; i < GameScreen2.maxPlayers; i++) {
			Player2 player;
			if ((player = (Player2) GameScreen2.players.elementAt(i)).id != -1) {
				player.readyFlag = 0;
				player.setState((byte) 0);
				player.setSeat(player.seat);
				player.setTarget(hotspots[GameScreen2.seatOrder[i]].x,
						hotspots[GameScreen2.seatOrder[i]].y);
				if (GameScreen2.seatOrder[i] == 2 || GameScreen2.seatOrder[i] == 3 || GameScreen2.seatOrder[i] == 4) {
					player.baseSpeed = player.speed = MovingActor.defaultSpeed;
				} else {
					player.speed = 0;
					player.baseSpeed = 0;
				}
			}
		}

	}

	/**
	 * Clears the shared instance and sizes; the next getInstance builds them again in the
	 * constructor.
	 */
	public static void clears() {
		instance = null;
		cellW = 0;
		cellSizeAlt = 0;
		cellH = 0;
		cellSize = 0;
		hotspots = null;
	}

}
