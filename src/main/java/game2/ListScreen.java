package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Singleton screen with two modes. Mode 0 lists the UrlConfig entries in items; mode 1 shows the
 * two fixed Strings.landOptions. State 1 replaces either list with a player summary panel.
 */
public final class ListScreen extends GameScreen {
	public static ListScreen instance;

	private Vector items;

	private int mode = 0;

	private int state = 0;

	private GameScreen parent;

	private MenuItem firstItem;

	private MenuItem secondItem;

	private MenuItem thirdItem;

	private Image coinImage;

	private int originX;

	private int originY;

	private int width;

	private int height;

	private int rowHeight;

	private int scrollOffset;

	private int scrollStep;

	/** Leaves the highlight out; apart from Scale.hidden, which the pointer's drags set. */
	private boolean disabled;

	static {
		Static.regClass(68);
		cinitclone();
	}

	public static ListScreen getInstance() {
		if (instance == null) {
			instance = new ListScreen();
		}
		return instance;
	}

	/**
	 * refresh runs before createItems so that mode and layout are set first. Resetting state and
	 * scrollPos makes a reopened screen start on the first row of the list view.
	 */
	public final void open(GameScreen parent) {
		refresh();
		state = 0;
		scrollPos = 0;
		this.parent = parent;
		createItems();
		super.show();
	}

	public final void refresh() {
		// The coin icon is loaded once and kept until command 0 clears it when the screen closes.
		if (coinImage == null) {
			PackedResources.load(Strings.coinPackName);
			coinImage = PackedResources.loadImage("coin");
			PackedResources.release();
		}

		String label;
		// On map 25, every refresh forces mode 1, sends requestLand(0, 0) and closes the dialog.
		if (GameMap.mapId == 25) {

			mode = 1;

			label = Strings.modeLabels[1];

			Client.getInstance().requestLand(0, 0);
			GameCore.closeDialog();
		} else {
			label = Strings.modeLabels[0];
			mode = 0;
		}

		// computeLayout must run before setup, which takes the width and height it sets. originY
		// is read back afterwards because level select may move the list.
		computeLayout();
		ScrollList.getInstance().setup(label, width, height, 2);
		if (LevelSelectScreen.isActive) {
			ScrollList.getInstance().originY = 25 + GameScreen.padding + 1;
		}
		originY = ScrollList.getInstance().originY;
		updateList();
	}

	/**
	 * A forced scroll onto the row that is already selected counts as activation. The center
	 * command runs if there is one, otherwise the left one.
	 */
	public final void setScroll(int index, boolean force) {
		if (force && this.scrollPos == index) {
			if (centerCommand != null) {
				centerCommand.activate();
			} else if (leftCommand != null) {
				leftCommand.activate();
			}
		}
		super.setScroll(index, force);
	}

	/**
	 * Id 0 returns to the parent screen, 1 and 2 activate the selected row, and 100 is the reply
	 * from the number box opened in mode 1.
	 */
	public final void handleCommand(int id, int arg) {
		switch (id) {
		case 0:

			GameCore.gridCursor.active = false;
			this.parent.show();
			this.coinImage = null;
			return;
		case 1:
		case 2:
			if (mode == 0) {
				UrlConfig url = (UrlConfig) this.items.elementAt(this.scrollPos);
				// Token markers are checked in this order: pay marker, "napthe:", "ServerNap:". A
				// token with none of them sends its path with opcode -91.
				if (url.token.indexOf(Strings.payMarker) != -1) {
					String payUrl = GameCore.textRenderer.replaceAll(url.token,
							Strings.payParam, ((MovingActor) GameMidlet.player).text);
					GameCore.showConfirm(Strings.payPrompt, new OpenUrlAction2(payUrl));
					return;
				}
				if (url.token.indexOf("napthe:") != -1) {

					// The prefix runs from the start of the token to just past the marker, e.g. "a
					// napthe:b" gives the prefix "a napthe:". replaceIn then strips it.
					String prefix = url.token.substring(0, url.token.indexOf("napthe:") + "napthe:".length());
					String params = GameCore.textRenderer.replaceAll(url.token, prefix, "");
					final String name = url.host;
					// The same two-panel array, with values 0 and 1, goes to both the choice menu
					// and SubmitTransferAction.
					Panel[] panels = new Panel[2];
					panels[0] = new Panel();
					panels[1] = new Panel();
					panels[0].setValue(0);
					panels[1].setValue(1);
					final String pa = params;
					final Panel[] fp = panels;
					ChoiceMenu.getInstance().open(panels, name, Strings.napChoices,
							new MenuItem(Strings.confirmText, new SubmitTransferAction(this, pa, fp)));

					// While the choice menu is active, paint returns before drawing the list.
					GameCore.overlay = ChoiceMenu.getInstance();

					return;

				}
				if (url.token.indexOf("ServerNap:") != -1) {
					String prefix = url.token.substring(0, url.token.indexOf("ServerNap:") + "ServerNap:".length());
					String param = GameCore.textRenderer.replaceAll(url.token, prefix, "");
					PacketSender2 sender = ShopPacketSender.getInstance();
					final PacketSender2 ps = sender;
					final String par = param;
					sender.open((byte) -76);
					ps.sendUTF(par);
					ps.send();
					GameCore.closeDialog();
					return;
				}
				GameCore.closeDialog();
				PacketSender2 sender = ActionSender.getInstance();
				String path = url.path;
				final PacketSender2 ps = sender;
				final String par = path;
				sender.open((byte) -91);
				ps.sendUTF(par);
				ps.send();

				return;
			} else {
				GameCore.messageBox.show(Strings.inputPrompt, 100, 1);
			}
			return;
		case 100:
			try {
				// Empty input is ignored. Non-numeric input is caught and dropped, which leaves
				// the dialog open. Row 0 sends 1 as the second argument; any other row sends 0.
				if (GameCore.messageBox.panel.getText().equals("")) {
					return;
				}
				int landId = Integer.parseInt(GameCore.messageBox.panel.getText());
				Client.getInstance().requestLand(landId, this.scrollPos == 0 ? 1 : 0);
				GameCore.closeDialog();
				return;
			} catch (Exception e) {
				return;
			}
		}
	}

	/**
	 * Command ids match handleCommand: left 1, center 2, right 0. layout reassigns left and center
	 * on every call.
	 */
	public final void createItems() {
		this.firstItem = new MenuItem(Strings.modeLabels[0], 1);
		this.leftCommand = this.firstItem;
		this.secondItem = new MenuItem(Strings.secondLabel, 2);
		this.centerCommand = this.secondItem;
		this.thirdItem = new MenuItem(Strings.thirdLabel, 0);
		this.rightCommand = this.thirdItem;
	}

	public ListScreen() {
		new Point(0, 1);
		this.scrollOffset = 0;
		// A step of -1 makes the marquee start by moving left.
		this.scrollStep = -1;
	}

	public final void paint(Graphics g) {
		GameCore.resetGraphics(g);
		if (LevelSelectScreen.isActive) {
			GameCore.ui.drawBackground(g);
			GameCore.ui.drawHeader(g, Strings.title.toUpperCase(),
					GameMidlet.player.currencies[0] + Strings.cashSuffix, GameMidlet.player.currencies[2] + Strings.goldSuffix);

		} else if (this.parent != null) {
			this.parent.paintOverlay(g);
		}

		if (ChoiceMenu.instance != null && GameCore.overlay == ChoiceMenu.instance) {
			return;
		}

		// Outside level select, the content starts below the ScrollList header, offset by
		// cursorKey plus gap.
		if (!LevelSelectScreen.isActive) {
			ScrollList.getInstance().draw(g);
			g.translate(0, originY + ScrollList.cursorKey + Scale.gap);
			g.setClip(originX + 5, 0, width - 10, ScrollList.getInstance().width - ScrollList.cursorKey - 2 * Scale.gap);
		} else {
			g.translate(0, originY);
			g.setClip(originX + 5, 0, width - 10, height);
		}
		if (this.state == 1) {
			// The summary splits the height into six bands and centres lines in bands 0 to 3. With
			// height 120, cursorKey 20 and gap 2: 104/6 = 17, giving centres 8, 25, 42 and 59.
			int subHeight = (height - ScrollList.cursorKey + 2 * Scale.gap) / 6;
			GameCore.titleText.drawString(g,
					Strings.playerLabel + ((MovingActor) GameMidlet.player).text,
					originX + width / 2, subHeight / 2, 2);
			if (!LandView.unlockedMode) {
				GameCore.titleText.drawString(g,
						Strings.bonusLabel + ": " + GameMidlet.player.bonus, originX + width / 2,
						subHeight / 2 + subHeight, 2);
			}
			GameCore.titleText.drawString(g,
					GameMidlet.player.currencies[2] + Strings.goldSuffix, originX + width / 2,
					subHeight / 2 + 2 * subHeight, 2);
			if (LandView.unlockedMode) {
				GameCore.titleText.drawString(g, Inventory.describe(),
						originX + width / 2, subHeight / 2 + 3 * subHeight, 2);
			}
		} else {
			g.translate(0, -GridCursor.anchorX);
			if (this.mode == 0) {
				drawItems(g);
			} else {
				drawOptions(g);
			}

		}

		// The command bar drawn by super.paint is left out while the tutorial is active.
		if (GameCore.tutorial != null && TutorialScreen.active) {
			return;
		}

		super.paint(g);
	}

	public final void setItems(Vector items) {
		computeLayout();
		this.items = items;
		updateList();
		// The marquee offset restarts at 0 for the new list.
		this.scrollOffset = 0;
	}

	private void updateList() {
		// With no items the cursor is left unconfigured.
		if (this.items == null) {
			return;
		}

		int size = this.items.size();
		int listHeight = this.items.size() * this.rowHeight;
		int listRows = this.items.size();
		// On map 25 the cursor has exactly two rows, matching drawOptions, whatever the size of
		// items.
		if (GameMap.mapId == 25) {
			listRows = 2;
			listHeight = this.rowHeight * listRows;
		}
		GameCore.gridCursor.configure(originX, originY + (!LevelSelectScreen.isActive ? ScrollList.cursorKey + Scale.gap : 0),
				width, this.rowHeight, width,
				listHeight, width, height - (ScrollList.cursorKey + 2 * Scale.gap) - Scale.gap, listRows);
	}

	private void computeLayout() {
		if (LevelSelectScreen.isActive) {
			// Level select uses the screen width plus 8 and the height below a 25-pixel header.
			width = GameCore.screenWidth + 8;
			height = GameCore.screenHeight - 25 - GameScreen.padding + 2
					* Scale.gap;
		} else {
			width = Session.getInstance().listWidth;
			height = Session.getInstance().listHeight;
		}
		rowHeight = GameScreen.rowHeight;
		originX = GameCore.centerX - width / 2;
	}

	private void drawOptions(Graphics g) {
		// Always two rows, so landOptions needs at least two entries.
		for (int i = 0; i < 2; i++) {
			if (!this.disabled && i == this.scrollPos) {
				GameCore.ui.drawHighlight(g, originX + 3
						* Scale.factor, i * this.rowHeight + 5, width - 6
						* Scale.factor, this.rowHeight);
			}
			GameCore.textRenderer.drawString(g, Strings.landOptions[i],
					originX + 10 + (this.scrollPos == i ? scrollOffset : 0),
					i * this.rowHeight + 5 + this.rowHeight / 2 - Scale.fontHeight / 2, 0);
		}
	}

	private void drawItems(Graphics g) {
		// coinSize is the width of the icon column: the icon is centred at coinSize/2 and the text
		// starts at coinSize. A 16-pixel coin gives 30, centred at 15.
		int coinSize = coinImage.getWidth() + 14;
		int size = this.items.size();
		for (int i = 0; i < size; i++) {
			if (i == this.scrollPos && !this.disabled) {
				if (LevelSelectScreen.isActive) {
					g.setColor(14328855);
					g.fillRect(originX, i * this.rowHeight, width
							- 3 * Scale.factor, this.rowHeight);
				} else {
					GameCore.ui.drawHighlight(g, originX + 6, i
							* this.rowHeight, width - 6 * Scale.factor,
							this.rowHeight);
				}
			}
			g.drawImage(coinImage, originX + coinSize / 2, i * this.rowHeight
					+ this.rowHeight / 2, 3);
		}
		// The text is drawn in a second pass, under a clip that leaves out the icon column the
		// first pass filled.
		for (int i = 0; i < size; i++) {
			UrlConfig url = (UrlConfig) this.items.elementAt(i);
			g.setClip(originX + coinSize - 3, GridCursor.anchorX, width - coinSize - 2,
					height - (LevelSelectScreen.isActive ? 0 : ScrollList.cursorKey + 2 * Scale.gap));
			GameCore.textRenderer.drawString(g, url.host, originX + coinSize,
					i * this.rowHeight + this.rowHeight / 2 - Scale.fontHeight / 2, 0);
		}
	}

	public final void update() {
		super.update();
		if (!LevelSelectScreen.isActive) {
			// Left or right keys, or a tap on the ScrollList header strip, switch between list and
			// summary. The tap is consumed so it does not also reach the list.
			if (GameCore.keyStates[4] || GameCore.keyStates[6]) {
				toggleMode();
			}
			if (GameCore.pointerPressed) {
				if (GameCore.hitTest(0, ScrollList.getInstance().originY,
						GameCore.screenWidth, ScrollList.cursorKey)) {
					GameCore.pointerPressed = false;
					toggleMode();
				}
			}
		}
	}

	private void toggleMode() {
		String mode;
		// Entering the summary drops the left command. Leaving it restores the label for the
		// current mode, and layout restores the commands.
		if (this.state == 0) {
			this.state = 1;
			this.leftCommand = null;
			mode = Strings.modeLabels[2];
		} else {
			if (this.mode == 1) {
				mode = Strings.modeLabels[1];
			} else {
				mode = Strings.modeLabels[0];
			}
			this.state = 0;
		}
		ScrollList.getInstance().setSelected(mode, this.state);
	}

	public final void onKey(int key) {
	}

	public final void layout() {
		if (parent != null) {
			parent.layout();
		}
		int textWidth;
		if (mode == 0) {
			// Mode 0 needs items to be non-null and scrollPos to be in range, otherwise elementAt
			// throws.
			UrlConfig url = (UrlConfig) this.items.elementAt(this.scrollPos);
			textWidth = GameCore.textRenderer.stringWidth(url.host);
		} else {
			textWidth = GameCore.textRenderer.stringWidth(Strings.landOptions[this.scrollPos]);
		}

		// Marquee scrolling for labels wider than the list
		if (textWidth > width - 20) {
			scrollOffset += scrollStep;
			if (scrollOffset <= -(textWidth - (width - 30))) {
				scrollStep = 1;
			}
			if (scrollOffset > 0) {
				scrollStep = -1;
			}
		} else {
			scrollOffset = 0;
		}

		// In list state, map 25 uses the center command and other maps use the left one. The
		// summary state has neither.
		if (this.state == 0) {
			if (GameMap.mapId != 25) {
				this.leftCommand = this.firstItem;
				this.centerCommand = null;
			} else {
				this.leftCommand = null;
				this.centerCommand = this.secondItem;
			}
		} else {
			this.leftCommand = null;
			this.centerCommand = null;
		}
	}

	public static void cinitclone() {
	}

	public static void clears() {
		// The next getInstance builds a new screen.
		instance = null;
	}

}
