/*
 * Runs the card table for one round. It keeps the local hand as moving card sprites and lets the
 * player pick and reorder cards by touch or keys. It checks a pick against the last play on the
 * table, sends it, and animates and paints the table. Server events come in through dealHand,
 * applyPlayedCards, setTurn, setOpponentHand, applyPenalty and endGame, which set the hand, the
 * last play (lastPlayed, lastType), the turn holder (selectedIndex) and a turn deadline
 * (startTime). Each frame, update reads input; layout steps the animations, fires the deadline and
 * picks soft keys; paintOverlay draws everything. A card counts as picked while its visible flag
 * is true, and hand input and drawing need GameScreen2.finished, which dealHand sets.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * One shared instance is reached through getInstance, and clears drops it.
 */
public final class CardTableScreen extends GameScreen2 {
	private MenuItem actionButton;
	private MenuItem cancelButton;
	/**
	 * Local hand sorted by card index at deal time; dragging changes the order. layoutHand lifts
	 * the picked cards, and getSelectedCards collects them.
	 */
	private Vector handCards;
	/**
	 * paintOverlay sets this whenever played cards are drawn; layout clears it when the last
	 * played card's step returns 0.
	 */
	private boolean playedShown = false;
	/**
	 * Sprites of the most recent play flying to the table centre; null after layoutSeats, which
	 * turns off validation in onExit.
	 */
	private Vector playedCards;
	/**
	 * Revealed hand from setOpponentHand, drawn as a row at mid-table.
	 */
	private Vector topHand;
	/**
	 * Raw bytes of the last play; an empty array paired with lastType -1 means the table is open.
	 */
	private byte[] lastPlayed;
	private byte lastType;
	/**
	 * Indices of the picked cards as returned by getSelectedCards, with their pattern from
	 * SelectAction.classifyPattern; both are refreshed on each pick toggle.
	 */
	private byte[] selectedCards;
	private byte selectedType;
	/**
	 * Card sizes are static and shared, so every instance and every layout uses the values set by
	 * the latest updateLayout.
	 */
	private static int cardWidth;
	private static int cardHeight;
	public static CardTableScreen instance3;
	/**
	 * Hand position of the card being moved, or -1 when no card is held; the held card is drawn
	 * lowered and the soft keys switch to cancel.
	 */
	private int dragIndex = -1;
	/**
	 * Centre x of the first hand card and y of the hand row, used for hit testing and slot maths
	 * in update.
	 */
	private int handStartX;
	private int handY;
	/**
	 * True from a press until the first horizontal drag turns the pressed card into the held card.
	 */
	private boolean dragging = false;
	private boolean handTouched = false;
	private int dragStartSlot = 0;
	/**
	 * Set in dealHand when this player opens and holds card index 0; onExit then refuses any pick
	 * without index 0.
	 */
	private boolean firstTurnRequired = false;
	public boolean firstTurnEnabled = true;

	static {
		Static.regClass(80);
		// Seeds the random source that scatters played cards around the table centre in
		// applyPlayedCards.
		cinitclone();
	}

	public static void cinitclone() {
		GameUtil2.random.setSeed(System.currentTimeMillis());
	}

	/**
	 * Lazily builds the single screen; after clears the next call builds a fresh one and
	 * recomputes card sizes.
	 */
	public static CardTableScreen getInstance() {
		if (instance3 == null) {
			instance3 = new CardTableScreen();
		}
		return instance3;
	}

	/**
	 * Clears the table and the pick, but not handCards, before the base reset.
	 */
	public final void resetState() {
		topHand = new Vector();
		playedCards = new Vector();
		lastType = -1;
		lastPlayed = new byte[0];
		cursor = -1;
		selectedCards = new byte[0];
		selectedType = -1;
		selectedIndex = -1;
		super.resetState();
	}

	/**
	 * Exchange sort ascending by card index, comparing each position with every later one.
	 * Example: indices 7,2,5 become 2,7,5 after position 0, then 2,5,7 after position 1.
	 */
	private static void sortByRank(Vector vector) {
		int size = vector.size();
		for (int outer = 0; outer < size - 1; ++outer) {
			for (int inner = outer + 1; inner < size; ++inner) {
				MovingSprite first = (MovingSprite) vector.elementAt(outer);
				MovingSprite second = (MovingSprite) vector.elementAt(inner);
				if (first.index > second.index) {
					int innerIndex = inner;
					int outerIndex = outer;
					Vector list = vector;
					Object temp = vector.elementAt(innerIndex);
					list.setElementAt(list.elementAt(outerIndex), innerIndex);
					list.setElementAt(temp, outerIndex);
				}
			}
		}
	}

	public final void handleCommand(int action, int value) {
		switch (action) {
		// Action 20 cancels a drag, 21 asks to confirm the pass, and 70 is the confirmed pass. It
		// sends op49 (the same as a turn that runs out) and closes the box; the table stays.
		case 20:
			dragIndex = -1;
			break;
		case 21:
			GameCore.showConfirm(Strings.exitPrompt, 70);
			break;
		case 70:
			selectedIndex = -1;
			firstTurnRequired = false;
			PacketSender.getInstance().sendOp49();
			GameCore.closeAll();
		}
		// Every action, including the three above, also reaches the base handler.
		super.handleCommand(action, value);
	}

	public CardTableScreen() {
		// The cancel item is offered as the centre key while a card is held; the action item opens
		// the pass prompt on this player's turn.
		cancelButton = new MenuItem(Strings.cancelLabel, 20);
		actionButton = new MenuItem(Strings.defaultMessage, 21);
		updateLayout();
	}

	/**
	 * Screens under 150 pixels wide get 26x32 cards and a hand raised 10 pixels, measured from
	 * canvasHeight. A scale factor of 2 overrides both sizes to 144x194 whatever the width.
	 */
	private void updateLayout() {
		handY = GameCore.screenHeight - GameCore.footerHeight;
		if (GameCore.screenWidth < 150) {
			cardWidth = 26;
			cardHeight = 32;
			handY = GameCore.canvasHeight - GameCore.footerHeight - 10;
		} else {
			cardWidth = 54;
			cardHeight = 72;
		}
		if (Scale.factor == 2) {
			cardWidth = 144;
			cardHeight = 194;
		}
		String[] faceValues = { "3", "4", "5", "6", "7", "8", "9", "10",
				"J", "Q", "K", "A", "Heo" };
	}

	/**
	 * After the base relays the seats, card sizes are recomputed and, during a round, hand targets
	 * are reset. Played sprites are dropped so painting and animation skip them.
	 */
	public final void layoutSeats() {
		super.layoutSeats();
		updateLayout();
		if (GameScreen2.finished) {
			layoutHand(false);
		}
		playedCards = null;
	}

	public final void refresh() {
		resetState();
		super.refresh();
	}

	/**
	 * Toggles the pick on the cursor card, recomputes the pick and its pattern, and names a
	 * recognised pattern in a bubble. cursor must be a valid hand position.
	 */
	private void startGame() {
		((MovingSprite) handCards.elementAt(cursor)).visible = !((MovingSprite) handCards
				.elementAt(cursor)).visible;
		selectedCards = getSelectedCards();
		selectedType = SelectAction.classifyPattern(selectedCards);
		if (selectedType != -1) {
			GameScreen2.showBubbleFor(Strings.cardTypeNames[selectedType], 10,
					-1);
		}
		layoutHand(false);
	}

	/**
	 * Sends the current pick as this player's play. While the opening rule holds, a pick lacking
	 * index 0 only shows a bubble and the rule stays set. When the table shows no played sprites
	 * the pick is sent unchecked; otherwise isValidPlay must accept it. After sending,
	 * selectedIndex is -1 so the turn UI stays off until the server's applyPlayedCards names the
	 * next turn holder.
	 */
	protected final void onExit() {
		super.onExit();
		if (firstTurnRequired) {
			int flag = 0;
			for (int k = 0; k < selectedCards.length; ++k) {
				if (selectedCards[k] == 0) {
					flag = 1;
				}
			}
			if (flag == 0) {
				GameScreen2.showBubble(GameMidlet.player.id,
						Strings.firstTurnMessage);
				return;
			}
			firstTurnRequired = false;
		}
		if (playedCards == null || playedCards.size() == 0
				|| this.isValidPlay(selectedCards, selectedType,
						lastPlayed, lastType)) {
			PacketSender.getInstance().sendByteArray(selectedCards);
			selectedIndex = -1;
			rightCommand = null;
		} else {
			GameScreen2.showBubble(GameMidlet.player.id,
					Strings.invalidPlayMessage);
		}
	}

	/**
	 * Decides whether the pick beats the last play by pattern code. Each pattern compares one
	 * fixed position of the two arrays: code 0 the first card, 1 the last card with equal lengths,
	 * 2 the second, 3 the third, 4 the sixth, 5 the eighth, 6 the fourth. Example: last single 17,
	 * pick single 20, so 20 > 17 and the play is accepted.
	 */
	private boolean isValidPlay(byte[] cards,
			byte currentType, byte[] lastCards, byte lastPlayType) {

		switch (lastPlayType) {
		case -1:
			// With an open table any recognised pattern is accepted.
			if (currentType != -1) {
				return true;
			}
			// falls through to the single-card rules
		case 0:
			if (currentType == 0 && cards[0] > lastCards[0]) {
				return true;
			}
			// A last single whose index divided by 4 is 12 (indices 48 to 51) can also be beaten
			// by codes 4, 5 or 6.
			if ((lastCards[0]) / 4 == 12
					&& (currentType == 4 || currentType == 5 || currentType == 6)) {
				return true;
			}
			break;
		case 1:
			if (currentType == 1 && cards.length == lastCards.length
					&& cards[cards.length - 1] > lastCards[lastCards.length - 1]) {
				return true;
			}
			break;
		case 2:
			if (currentType == 2 && cards[1] > lastCards[1]) {
				return true;
			}
			if ((lastCards[0]) / 4 == 12
					&& (currentType == 6 || currentType == 5)) {
				return true;
			}
			break;
		case 3:
			if (currentType == 3 && cards[2] > lastCards[2]) {
				return true;
			}
			break;
		case 4:
			// Code 4 is beaten by a higher code 4 or by any code 5 or 6; code 6 by a higher 6 or
			// any 5; code 5 only by a higher 5.
			if ((currentType == 4 && cards[5] > lastCards[5])
					|| currentType == 6 || currentType == 5) {
				return true;
			}
			break;
		case 5:
			if (currentType == 5 && cards[7] > lastCards[7]) {
				return true;
			}
			break;
		case 6:
			if ((currentType == 6 && cards[3] > lastCards[3])
					|| currentType == 5) {
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Sets the pick on the cursor card to a given state, used by vertical swipes; unlike startGame
	 * it shows no pattern bubble.
	 */
	private void setCardSelected(boolean selected) {
		((MovingSprite) handCards.elementAt(cursor)).visible = selected;
		selectedCards = getSelectedCards();
		selectedType = SelectAction.classifyPattern(selectedCards);
		layoutHand(false);
	}

	/**
	 * With no held card it moves the cursor and wraps: past the end goes to 0, below 0 goes to the
	 * last card. With a held card it swaps it with its neighbour and follows it, doing nothing at
	 * either end. Example: 5 cards, held at 4, step +1 gives 5, which is out of range, so no swap.
	 */
	private void moveSelection(int step) {
		if (dragIndex == -1) {
			cursor += step;
			if (cursor >= handCards.size()) {
				cursor = 0;
			}
			if (cursor < 0) {
				cursor = handCards.size() - 1;
				return;
			}
		} else {
			if (dragIndex + step >= 0 && dragIndex + step < handCards.size()) {
				MovingSprite card = (MovingSprite) handCards.elementAt(dragIndex
						+ step);
				handCards.setElementAt(handCards.elementAt(dragIndex), dragIndex + step);
				handCards.setElementAt(card, dragIndex);
				dragIndex += step;
				cursor = dragIndex;
			}
			layoutHand(true);
		}
	}

	public final void update() {
		super.update();
		if (GameScreen2.finished) {
			int size = handCards.size();
			if (handCards != null && size > 0) {
				// Hit box spans from half a card left of the first card to half a card past the
				// last, and from 30 pixels above the card tops. The press is consumed so no other
				// handler sees it.
				if (GameCore.pointerPressed
						&& GameCore.hitTest(handStartX - cardWidth / 2, handY
								- cardHeight / 2 - 30, slotCount * (size - 1)
								+ cardWidth, cardHeight + 15)) {
					handTouched = true;
					GameCore.pointerPressed = false;
					// Slot under the press, clamped to the last card. Example: handStartX 40, card
					// width 54, slot 20, press at x 75 gives (75 - 13) / 20 = 3.
					dragStartSlot = (GameCore.pressX - (handStartX - cardWidth / 2))
							/ slotCount;
					if (dragStartSlot >= size) {
						dragStartSlot = size - 1;
					}
					dragging = true;
					cursor = dragStartSlot;
				}
				if (handTouched) {
					int dx = GameCore.getDragX();
					int dy = GameCore.getDragY();
					if (GameCore.pointerDragged) {
						// A vertical drag of more than 10 pixels picks the card in the positive
						// direction and unpicks it in the negative; the horizontal test comes only
						// after these.
						if (dy > 10) {
							setCardSelected(true);
						} else if (dy < -10) {
							setCardSelected(false);
						} else if (GameUtil2.abs(dx) > 10) {
							// The first horizontal move turns the pressed card into the held card.
							if (dragging) {
								dragIndex = cursor;
							}
							dragging = false;
							int slot = (GameCore.pointerX - (handStartX - cardWidth / 2))
									/ slotCount;
							if (cursor != slot) {
								// A held card moves one slot toward the pointer per frame.
								// Returning here skips the release and key checks for this frame.
								if (dragIndex != -1) {
									if (slot < dragIndex) {
										moveSelection(-1);
									} else if (slot > dragIndex) {
										moveSelection(1);
									}
									cursor = dragIndex;
									dragging = true;
									return;
								}
								dragging = false;
							}
							// With no held card the cursor just follows the pointer slot, clamped
							// to the hand.
							cursor = slot;
							if (cursor < 0) {
								cursor = 0;
							}
							if (cursor >= handCards.size()) {
								cursor = handCards.size() - 1;
							}
							layoutHand(true);
						}
					}
					if (GameCore.pointerReleased) {
						handTouched = false;
						dragIndex = -1;
						// A release within 10 pixels on both axes counts as a tap and toggles the
						// pick on the cursor card.
						if (GameUtil2.abs(dx) <= 10 && GameUtil2.abs(dy) <= 10) {
							setCardSelected(!((MovingSprite) handCards
									.elementAt(cursor)).visible);
						}
					}
				}
			}
			if (GameCore.isKeyPressed(6)) {
				moveSelection(1);
			} else if (GameCore.isKeyPressed(4)) {
				moveSelection(-1);
			}
			if (GameCore.isKeyPressed(2)) {
				// Key 2 drops a held card where it is; otherwise it toggles the pick on the cursor
				// card.
				if (dragIndex != -1) {
					dragIndex = -1;
					layoutHand(true);
					return;
				}
				startGame();
				layoutHand(true);
			}
			if (GameCore.isKeyPressed(8)) {
				// Key 8 unpicks a picked cursor card; otherwise it takes the cursor card as the
				// held card.
				if (((MovingSprite) handCards.elementAt(cursor)).visible) {
					startGame();
					layoutHand(true);
					return;
				}
				dragIndex = cursor;
				layoutHand(true);
			}
		}
	}

	public final void layout() {
		super.layout();
		if (GameScreen2.finished && handCards != null && handCards.size() > 0) {
			MovingSprite card;
			int stepResult;
			// Steps hand cards from last to first and stops at the first one whose step returns 1,
			// so earlier cards wait a frame. A return of -1 clears moving, and paintStatus then
			// draws the real sprite.
			for (int i = handCards.size() - 1; i >= 0
					&& (stepResult = (card = (MovingSprite) handCards
							.elementAt(i)).stepTowardTarget()) != 1; --i) {
				if (stepResult == -1) {
					card.moving = false;
				}
			}
		}
		// startTime is the turn deadline and elapsedTime is refreshed to the current time each
		// frame. When the deadline passes on this player's turn, the same op49 as a confirmed pass
		// is sent once, and the deadline is cleared so it cannot fire again.
		if (GameScreen2.startTime != 0L
				&& (GameScreen2.elapsedTime = System.currentTimeMillis()) > GameScreen2.startTime) {
			if (selectedIndex == GameMidlet.player.id) {
				PacketSender.getInstance().sendOp49();
				selectedIndex = -1;
			}
			GameScreen2.startTime = 0L;
		}
		if (!GameScreen2.finished && !GameScreen2.ended) {
			syncTurn();
			rightCommand = null;
			return;
		}
		// While a card is held, only the cancel item is shown, and only at scale level 0.
		if (dragIndex != -1) {
			leftCommand = null;
			rightCommand = null;
			if (GameCore.scaleLevel == 0) {
				centerCommand = cancelButton;
			}
			return;
		}
		if (GameScreen2.waiting) {
			leftCommand = null;
			centerCommand = GameScreen2.startMenu;
			rightCommand = null;
		} else if (selectedIndex == GameMidlet.player.id) {
			rightCommand = actionButton;
			if (getSelectedCards().length > 0) {
				if (selectedType != -1) {
					centerCommand = GameScreen2.leaveMenu;
				} else {
					centerCommand = null;
				}
			} else {
				centerCommand = null;
			}
		} else {
			rightCommand = null;
			centerCommand = null;
		}
		CardTableScreen self = this;
		if (playedCards == null || !self.playedShown) {
			return;
		}
		for (int i = 0; i < self.playedCards.size(); ++i) {
			MovingSprite card;
			if ((card = (MovingSprite) self.playedCards.elementAt(i)) != null) {
				int stepResult = card.stepTowardTarget();
				// The flag falls only when the last played card's step returns 0; paintOverlay
				// raises it again on the next draw while played cards remain.
				if (i == self.playedCards.size() - 1 && stepResult == 0) {
					self.playedShown = false;
				}
			}
		}
	}

	/**
	 * With immediate false it recomputes slot spacing and row start; with true it keeps them and
	 * snaps every card to its target.
	 */
	private void layoutHand(boolean immediate) {
		if (handCards.size() > 0 && !immediate) {
			int maxSlot = 12;
			// In compact layout the slot is the width left after half a card, divided by the card
			// count, capped at twice a third of the card width, and it replaces the 9 to 12 range
			// below.
			if (GameCore.compactLayout
					&& (maxSlot = (GameCore.screenWidth - cardWidth / 2)
							/ handCards.size()) > cardWidth / 3 << 1) {
				maxSlot = cardWidth / 3 << 1;
			}
			slotCount = (GameCore.screenWidth - 60) / handCards.size() + 1;
			if (slotCount > maxSlot) {
				slotCount = maxSlot;
			}
			if (slotCount < 9) {
				slotCount = 9;
			}
			if (GameCore.compactLayout) {
				slotCount = maxSlot;
			}
			// The row is slotCount*(n-1)+cardWidth wide and centred. Example: width 240, 13 cards,
			// card 54: slot 180/13+1 = 14, capped to 12; row 198; (240-198)>>1 = 21; plus 27 gives
			// 48.
			handStartX = (GameCore.screenWidth - (slotCount * handCards.size() + (cardWidth - slotCount))  >> 1)+ cardWidth / 2;
			if (handStartX < cardWidth / 2) {
				handStartX = cardWidth / 2;
			}
		}
		int size = handCards.size();
		int x1 = handStartX;
		for (int i = 0; i < size; ++i) {
			MovingSprite card = (MovingSprite) handCards.elementAt(i);
			int lift = 0;
			if (card.visible) {
				lift = -8 * (GameCore.scaleLevel + 1);
			}
			int targetY = handY + lift;
			int targetX = x1;
			MovingSprite card2 = card;
			card.targetX = targetX;
			card2.targetY = targetY;
			// range is measured before the held-card offset is added.
			card2.range = GameUtil2.distance(card2.currentX, card2.currentY,
					card2.targetX, card2.targetY);
			if (i == dragIndex && !GameCore.compactLayout) {
				// A held card is pushed down by the same amount a picked card is lifted, so a held
				// picked card sits on the baseline.
				card.targetY += 8 * (GameCore.scaleLevel + 1);
			}
			x1 += slotCount;
			if (immediate) {
				card.currentX = card.targetX;
				card.currentY = card.targetY;
			}
		}
	}

	public final void paint(Graphics graphics) {
		// The overlay goes first so the base paint lands on top of it.
		paintOverlay(graphics);
		super.paint(graphics);
	}

	public final void paintSeats(Graphics graphics) {
		for (int i = 0; i < GameScreen2.maxPlayers; ++i) {
			Player2 p;
			if ((p = (Player2) GameScreen2.players.elementAt(i)).id == -1) {
				continue;
			}
			// The local player's sprite is skipped during a round because paintStatus draws the
			// hand in its place.
			if (p.id != GameMidlet.player.id
					|| !GameScreen2.finished) {
				p.paintSprite(graphics, p.posX, p.posY, false);
			}
			p.paint(graphics, p.posX, p.posY);
			GameScreen2.paintSeat(graphics, p.posX, p.posY - 50, p);
		}
	}

	public final void paintOverlay(Graphics graphics) {
		super.paintOverlay(graphics);
		paintSeats(graphics);
		if (GameScreen2.finished || GameScreen2.ended) {
			Graphics g = graphics;
			CardTableScreen self = this;
			// Played cards overlap: on normal screens only the last is drawn whole and the rest
			// are clipped.
			if (playedCards != null && self.playedCards.size() != 0) {
				Graphics g2 = g;
				CardTableScreen self2 = self;
				int size = self.playedCards.size();
				for (int i = 0; i < size; ++i) {
					MovingSprite card = (MovingSprite) self2.playedCards.elementAt(i);
					if (GameCore.screenWidth < 150) {
						card.paintSmall(g2, false);
					} else if (i == size - 1) {
						card.paint(g2);
					} else {
						card.paintClipped(g2);
					}
				}
				if (!self.playedShown) {
					self.playedShown = true;
				}
			}
		}
		if (GameScreen2.finished || GameScreen2.ended) {
			Graphics g = graphics;
			CardTableScreen self = this;
			// Seat scores are offset by seat slot: slot 2 up 80, slot 1 left 10, slot 3 right 10;
			// they are drawn only on screens wider than 160.
			for (int i = 0; i < 4; ++i) {
				Player2 seat;
				if ((seat = (Player2) GameScreen2.players.elementAt(i)).id == -1) {
					continue;
				}
				int dy = 0;
				int dx = 0;
				if (GameScreen2.seatOrder[i] == 2) {
					dy = -80;
				}
				if (GameScreen2.seatOrder[i] == 1) {
					dx = -10;
				} else if (GameScreen2.seatOrder[i] == 3) {
					dx = 10;
				}
				if (GameCore.screenWidth > 160) {
					GameCore.gameFont
							.drawString(g,
									new StringBuffer(String.valueOf(seat
											.getScore())).append(" ")
											.append(Strings.scoreLabel())
											.toString(),
									GameScreen2.seats[GameScreen2.seatOrder[i]].x
											+ dx,
									GameScreen2.seats[GameScreen2.seatOrder[i]].y
											+ 5 + dy,
									GameScreen2.seats[GameScreen2.seatOrder[i]].z);
				}
				if (seat.id == self.selectedIndex
						&& self.centerCommand != GameScreen2.startMenu) {
					String s = "";
					if (GameScreen2.startTime != 0L) {
						// Seconds from now to the deadline, negated to show time left; Java
						// division truncates toward zero. Example: 17.5 s left gives -17500 / 1000
						// = -17, shown as 17.
						long l = (GameScreen2.elapsedTime - GameScreen2.startTime) / 1000L;
						s = new StringBuffer(String.valueOf(s)).append(-l)
								.toString();
					}
					int barX = GameScreen2.seats[GameScreen2.seatOrder[i]].x;
					int barY = GameScreen2.seats[GameScreen2.seatOrder[i]].y + 13 * Scale.factor;
					// For slot 2 the timer box sits above this player's hand row instead of under
					// the seat.
					if (GameScreen2.seatOrder[i] == 2) {
						barY = self.handY - cardHeight / 2 - 20 * Scale.factor;
					}
					ScrollList.fillBox(barX - 10 * Scale.factor, barY, 20 * Scale.factor, Scale.barHeight, 16776365, g);
					g.setColor(332544);
					g.drawRect(barX - 10 * Scale.factor, barY, 20 * Scale.factor, Scale.barHeight);
					GameCore.statusFont.drawString(g, s, barX, barY + 1, 2);
				}
			}
		}
		if (GameScreen2.finished) {
			paintStatus(graphics);
		}
		if (GameScreen2.finished || GameScreen2.ended) {
			drawOpponentHand(graphics);
		}
		GameScreen2.paintBubbles(graphics);
		GameCore.resetGraphics(graphics);
	}

	private void paintStatus(Graphics graphics) {
		if (!GameScreen2.finished || handCards == null || handCards.size() <= 0) {
			return;
		}
		int size = handCards.size();
		int markerX = 0;
		int markerY = 0;
		// A moving card is drawn as a fresh sprite with index -1 at its position; it is replaced
		// by the real card once settled.
		for (int index = 0; index < size; ++index) {
			MovingSprite card = (MovingSprite) handCards.elementAt(index);
			MovingSprite drawn;
			(drawn = new MovingSprite((byte) -1, false)).currentX = card.currentX;
			drawn.currentY = card.currentY;
			if (!card.moving) {
				drawn = (MovingSprite) handCards.elementAt(index);
			}
			if (GameCore.screenWidth < 150) {
				drawn.paintSmall(graphics, false);
			} else if (index != size - 1 && index != dragIndex
					&& !card.visible && index != dragIndex - 1
					&& (drawn == null || !drawn.visible)) {
				if (slotCount <= 14
						&& drawn.currentX == drawn.targetX
						&& drawn.currentY == drawn.targetY) {
					drawn.paintClipped(graphics);
				} else {
					drawn.paintOverlapped(graphics);
				}
			} else {
				drawn.paint(graphics);
			}
			if (index == cursor) {
				// The cursor marker sits just above the card and drops 2 pixels on 5 of every 10
				// frames.
				markerY = drawn.currentY - cardHeight / 2 - 2 + (GameCore.frameCount % 10 > 4 ? 2
								: 0);
				markerX = drawn.currentX - cardWidth / 2 + 5 * Scale.factor;
			}
			if (GameCore.scaleLevel == 0 && index == dragIndex
					&& GameCore.frameCount % 10 > 6 && Scale.factor == 1) {
				ScrollList.fontSmall.drawFrameAt(0, card.currentX - 40,
						card.currentY - 30, 0, graphics);
				ScrollList.fontSmall.drawFrameAt(0, card.currentX - 10,
						card.currentY - 30, 3, graphics);
			}
		}
		if (GameCore.scaleLevel == 0) {
			BoardScreen.getInstance().upIcon.drawFrame(0, markerX, markerY, 0, 33, graphics);
		}
	}

	/**
	 * Positions are reassigned on every paint, so these sprites never animate.
	 */
	private void drawOpponentHand(Graphics graphics) {
		if (topHand == null || topHand.size() == 0) {
			return;
		}
		int size = topHand.size();
		int spacing;
		if ((spacing = (GameCore.screenWidth - 60) / size + 1) > 12) {
			spacing = 12;
		}
		int cardX = GameCore.centerX - (spacing * size >> 1) + 6;
		int cardY = (GameCore.screenHeight + GameCore.footerHeight) / 2;
		for (int index = 0; index < size; ++index) {
			MovingSprite card;
			(card = (MovingSprite) topHand.elementAt(index)).currentX = cardX;
			card.currentY = cardY;
			cardX += spacing * Scale.factor;
			if (GameCore.screenWidth < 150) {
				card.paintSmall(graphics, false);
			} else if (index == size - 1) {
				card.paint(graphics);
			} else {
				card.paintClipped(graphics);
			}
		}
	}

	/**
	 * Starts a round. It sets the opening rule, clears the table and stacks the sorted hand at
	 * mid-table flagged moving, so layout animates the cards into their slots. The turn length is
	 * kept in pendingCount for later turns, and the first deadline is timeout seconds from now.
	 */
	public final void dealHand(int turnSeat, byte timeout, Vector cards) {
		TableEffects.reset();
		updateLayout();
		super.prepareRound();
		GameScreen2.finished = true;
		firstTurnRequired = false;
		if (firstTurnEnabled && turnSeat == GameMidlet.player.id) {
			for (int i = 0; i < cards.size(); ++i) {
				if (((MovingSprite) cards.elementAt(i)).index == 0) {
					firstTurnRequired = true;
					break;
				}
			}
		}
		topHand = null;
		playedCards = new Vector();
		lastType = -1;
		lastPlayed = new byte[0];
		GameScreen2.waiting = false;
		handCards = cards;
		sortByRank(cards);
		for (int i = 0; i < handCards.size(); ++i) {
			MovingSprite card;
			(card = (MovingSprite) handCards.elementAt(i)).currentX = GameCore.centerX;
			card.currentY = (GameCore.screenHeight + GameCore.footerHeight) / 2;
			card.moving = true;
		}
		for (int i = 0; i < GameScreen2.maxPlayers; ++i) {
			GameScreen2.players.elementAt(i);
		}
		GameScreen2.pendingCount = timeout;
		GameScreen2.startTime = System.currentTimeMillis() + timeout * 1000;
		if (turnSeat == GameMidlet.player.id) {
			rightCommand = actionButton;
		}
		MovingActor player = GameScreen2.findPlayer(turnSeat);
		GameScreen2.showBubbleFor(new StringBuffer(String.valueOf(player.text))
				.append(Strings.roundStartText).toString(), 20, player.id);
		lastType = -1;
		lastPlayed = new byte[0];
		// The cursor starts on the third card.
		cursor = 2;
		selectedIndex = turnSeat;
		resyncSeats();
		layoutHand(false);
	}

	/**
	 * A seat of -1 only passes the turn. Otherwise the played cards fly from that seat's side to a
	 * randomly jittered centre and become the play to beat.
	 */
	public final void applyPlayedCards(int seat, byte[] cards, int turnSeat) {
		firstTurnRequired = false;
		if (seat != -1) {
			int index = GameScreen2.indexOfPlayer(seat);
			int seatSlot = GameScreen2.seatOrder[index];
			byte[] cards1 = cards;
			CardTableScreen self = this;
			int x1 = 0;
			int y1 = 0;
			// cards fly in from the side of the table the player sits on
			switch (seatSlot) {
			case 0:
				x1 = GameCore.centerX;
				y1 = -27;
				break;
			case 1:
				x1 = -10;
				y1 = (GameCore.screenHeight + GameCore.footerHeight) / 2 - 20;
				break;
			case 2:
				x1 = GameCore.centerX;
				y1 = GameCore.screenHeight + GameCore.footerHeight - 20;
				// For this player's seat, the start is the leftmost hand card matching any played
				// index, because the outer loop runs backwards and keeps overwriting.
				for (int k = self.handCards.size() - 1; k >= 0; --k) {
					MovingSprite card = (MovingSprite) self.handCards.elementAt(k);
					for (int m = 0; m < cards1.length; ++m) {
						if (card.index == cards1[m]) {
							x1 = card.currentX;
							y1 = card.currentY;
							break;
						}
					}
				}
				break;
			case 3:
				x1 = GameCore.screenWidth + 10;
				y1 = (GameCore.screenHeight + GameCore.footerHeight) / 2 - 20;
			}
			int startX = GameCore.centerX + GameUtil2.random.nextInt(20);
			int startY = GameCore.screenHeight / 2 - 20 * Scale.factor
					+ GameUtil2.random.nextInt(25);
			int length = cards1.length;
			int cardSpacing;
			if ((cardSpacing = (GameCore.screenWidth - 60) / length + 1) > 12) {
				cardSpacing = 12;
			}
			// Targets run left to right: cardX starts at half the row plus 6 and shrinks each
			// card. Example: 3 cards, width 240: spacing 61, capped to 12; offsets 24, 12, 0 from
			// startX.
			int cardX = (cardSpacing * length >> 1) + 6;
			self.playedShown = true;
			self.playedCards = new Vector();
			self.lastPlayed = cards1;
			for (int k = 0; k < length; ++k) {
				MovingSprite card;
				(card = new MovingSprite(cards1[k])).currentX = x1 + k
						* ((GameScreen2) self).slotCount;
				card.currentY = y1;
				card.targetX = startX - cardX;
				card.targetY = startY;
				cardX -= cardSpacing * Scale.factor;
				self.playedCards.addElement(card);
			}
			self.lastType = SelectAction.classifyPattern(self.lastPlayed);
		}
		if (seat == GameMidlet.player.id) {
			// This player's played cards leave the hand, and the hand is laid out again from the
			// first card.
			removeCards(cards);
			cursor = 0;
			layoutHand(false);
		}
		selectedIndex = turnSeat;
		if (selectedIndex == GameMidlet.player.id) {
			if (getSelectedCards().length == 0) {
				rightCommand = actionButton;
			} else {
				rightCommand = GameScreen2.leaveMenu;
			}
		} else {
			rightCommand = null;
		}
		// A zero turn length falls back to 30 seconds before the next deadline is set.
		if (GameScreen2.pendingCount == 0) {
			GameScreen2.pendingCount = 30;
		}
		GameScreen2.startTime = System.currentTimeMillis()
				+ GameScreen2.pendingCount * 1000;
	}

	/**
	 * flag2 starts a fresh trick: the table is cleared so any recognised pattern can open. The
	 * bubble shows joinText when the seat's player text is empty.
	 */
	public final void setTurn(int seat, int turnSeat, boolean flag2) {
		if (flag2) {
			TableEffects.reset();
		}
		MovingActor player;
		String label;
		if ((player = GameScreen2.findPlayer(seat)).text
				.equals("")) {
			label = Strings.joinText;
		} else {
			label = Strings.defaultMessage;
		}
		GameScreen2.showBubbleFor(label, 60, player.id);
		selectedIndex = turnSeat;
		if (flag2) {
			playedCards = new Vector();
			lastType = -1;
			lastPlayed = new byte[0];
		}
		if (selectedIndex == GameMidlet.player.id) {
			if (getSelectedCards().length == 0) {
				rightCommand = actionButton;
			} else {
				rightCommand = GameScreen2.leaveMenu;
			}
		} else {
			rightCommand = null;
		}
		GameScreen2.startTime = System.currentTimeMillis()
				+ GameScreen2.pendingCount * 1000;
	}

	/**
	 * Sorts the received bytes in place before building the revealed row. The local hand is
	 * emptied whenever findPlayer returns a player whose id equals seat.
	 */
	public final void setOpponentHand(int seat, byte[] cards) {
		MovingActor player = GameScreen2.findPlayer(seat);
		SelectAction.sortBytes(cards);
		topHand = new Vector();
		for (int i = 0; i < cards.length; ++i) {
			topHand.addElement(new MovingSprite(cards[i]));
		}
		if (player != null && player.id == seat && handCards != null) {
			handCards.removeAllElements();
		}
	}

	/**
	 * Adds penaltyDelta with a floor of 0 and adds scoreDelta to the score, mirroring the score to
	 * the local profile for this player. The bubble shows penaltyIndex plus 1, for example 0
	 * becomes 1, even when no player is found.
	 */
	public static void applyPenalty(final int seat, final byte penaltyIndex, final int scoreDelta, final int penaltyDelta) {
		Player2 player;
		if ((player = GameScreen2.findPlayer(seat)) != null) {
			player.pendingUpdate = false;
			int penalty;
			if ((penalty = player.penalty + penaltyDelta) < 0) {
				penalty = 0;
			}
			player.setPenalty(penalty);
			player.setScore(player.getScore() + scoreDelta);
			if (player.id == GameMidlet.player.id) {
				GameMidlet.player.setScore(player.getScore());
			}
		}
		GameScreen2.showBubble(seat, new StringBuffer(String.valueOf(Strings.penaltyPrefix)).append(penaltyIndex + 1).toString());
	}

	public static void setWaiting() {
		GameScreen2.waiting = true;
	}

	/**
	 * Making this player the turn holder lets layout offer the turn soft keys.
	 */
	public final void showMessage(final String message) {
		GameScreen2.showBubbleFor(message, 100, GameMidlet.player.id);
		selectedIndex = GameMidlet.player.id;
	}

	/**
	 * Clearing finished stops hand input and drawing, and layout falls back to syncTurn.
	 */
	public static void endGame() {
		TableEffects.reset();
		GameScreen2.finished = false;
	}

	private void removeCards(byte[] cards) {
		// Walks backwards so removing an element does not shift cards not yet visited.
		for (int i = handCards.size() - 1; i >= 0; --i) {
			MovingSprite card = (MovingSprite) handCards.elementAt(i);
			for (int k = 0; k < cards.length; ++k) {
				if (card.index == cards[k]) {
					handCards.removeElementAt(i);
				}
			}
		}
	}

	/**
	 * Gathers the indices of picked cards in hand order and passes them through
	 * SelectAction.sortBytes; with nothing picked the array is empty.
	 */
	private byte[] getSelectedCards() {
		Vector vector = new Vector();
		int size = handCards.size();
		for (int i = 0; i < size; ++i) {
			MovingSprite card;
			if ((card = (MovingSprite) handCards.elementAt(i)).visible) {
				vector.addElement(card);
			}
		}
		int count;
		byte[] bs = new byte[count = vector.size()];
		for (int i = 0; i < count; ++i) {
			bs[i] = ((MovingSprite) vector.elementAt(i)).index;
		}
		SelectAction.sortBytes(bs);
		return bs;
	}

	/**
	 * Zeroed sizes are set again by updateLayout when getInstance next builds the screen.
	 */
	public static void clears() {
		instance3 = null;
		cardWidth = 0;
		cardHeight = 0;
	}
}
