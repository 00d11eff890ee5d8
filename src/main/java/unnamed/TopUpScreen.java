/*
 * Shows a top-up panel over the world view. In mode 0 it lists PayOption entries, each with a coin
 * icon. In mode 1, chosen when Display2.screenId is 25, it shows two fixed menu rows and an amount
 * prompt. show calls prepare, which loads the coin image, picks the mode and caption, and sets up
 * the scrolling cursor; setEntries supplies the list later. handleCommand turns soft-key commands
 * into dialogs or server writes. update toggles a profile summary, and updateScroll scrolls long
 * labels sideways and reassigns the soft keys on each call.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;
import main.MainCanvas;

public final class TopUpScreen extends BaseScreen2 {
    public static TopUpScreen instance;                 //  cached singleton
    private Vector entries;                             //  list of pay options
    private int mode;                                   //  0 = payment list, 1 = amount input
    private int infoMode;                               //  0 = list, 1 = profile summary
    private BaseScreen2 subScreen;                      //  parent screen
    private MenuItem payMenu;
    private MenuItem cardMenu;
    private MenuItem cancelMenu;
    private Image coinImage;
    private int left;                                   //  panel left
    private int top;                                    //  list top
    private int width;
    private int height;
    private int rowHeight;
    /**
     * This is a horizontal shift, zero or negative, applied only to the selected label. scrollStep
     * is its per-call change of +1 or -1.
     */
    private int scrollOffset;
    private int scrollStep;

    static {
        Static.regClass(68);
        cinitclone();
    }

    /**
     * The screen is created lazily on first use. clears drops it, so the next call builds a fresh
     * one.
     */
    public static TopUpScreen getInstance() {
        if (instance == null) {
            instance = new TopUpScreen();
        }
        return instance;
    }

    public final void show(final BaseScreen2 screen) {
        // prepare runs first so that layout and mode are known before the selection is reset, the
        // soft keys are built and the base class enters the screen.
        this.prepare();
        this.infoMode = 0;
        this.selected = 0;
        this.subScreen = screen;
        this.buildMenus();
        super.onEnter();
    }

    public final void prepare() {
        // The coin image is loaded once, with the pack opened and closed around the lookup. It
        // stays cached until command 0 drops it, so the next prepare reloads it.
        if (this.coinImage == null) {
            ResourcePack.load(Localization.packPath);
            this.coinImage = ResourcePack.getImage("coin");
            ResourcePack.unload();
        }
        String caption;
        // Screen 25 switches to amount-input mode and sends request (0, 0) at once. Other screens
        // use the payment list.
        if (Display2.screenId == 25) {
            this.mode = 1;
            caption = Localization.infoLabels[1];
            ServerLink.getInstance().sendRequest(0, 0);
            MainCanvas.refresh();
        } else {
            caption = Localization.infoLabels[0];
            this.mode = 0;
        }
        // Width and height must be computed before they are passed to showMessage and used by
        // layoutRows.
        this.computeLayout2();
        Draw.getInstance().showMessage(caption, this.width, this.height, 2);
        if (MenuScreen.compact) {
            Draw.getInstance().top = 25 + barHeight + 1;
        }
        this.top = Draw.getInstance().top;
        // layoutRows returns at once while entries is still null, as on a first show before
        // setEntries.
        this.layoutRows();
    }

    public final void selectItem(final int newIndex, final boolean activate) {
        // Choosing the row that is already selected activates the centre soft key, or the left one
        // if there is no centre key. Base selection still runs afterwards.
        if (activate && this.selected == newIndex) {
            if (super.centerItem != null) {
                super.centerItem.activate();
            } else if (super.leftItem != null) {
                super.leftItem.activate();
            }
        }
        super.selectItem(newIndex, activate);
    }

    public final void handleCommand(final int command, final int param) {
        // Commands 0, 1 and 2 match the ids given to the cancel, pay and card items in buildMenus.
        // 100 is the id the input box is opened with below.
        switch (command) {
            case 0: {
                // Closing hides the cursor, returns to the parent screen and drops the cached
                // icon.
                MainCanvas.cursor.active = false;
                this.subScreen.onEnter();
                this.coinImage = null;
                break;
            }
            case 1:
            case 2: {
                // In list mode the selected entry's code decides the action. The checks run in
                // order: dialog marker, "napthe:", "ServerNap:", then the default server request.
                if (this.mode == 0) {
                    final PayOption entry = (PayOption) this.entries.elementAt(this.selected);
                    if (entry.code.indexOf(Localization.dialogCodeMarker) != -1) {
                        final String msg = MainCanvas.font.replace(entry.code, Localization.playerNameToken, ((Walker) GameMidlet.walker).label);
                        MainCanvas.showDialog(Localization.alertTitle, new MessageBox(msg));
                    } else if (entry.code.indexOf("napthe:") != -1) {
                        // The prefix runs through the end of the marker. For code "x napthe:20000"
                        // the prefix is "x napthe:", and what replace leaves of the code is used
                        // as the denomination.
                        final String token = entry.code.substring(0, entry.code.indexOf("napthe:") + "napthe:".length());
                        final String denomination = MainCanvas.font.replace(entry.code, token, "");
                        final String gateLabel = entry.label;
                        final TopUpScreen self = this;
                        // The two inputs use modes 0 and 1. They are handed to NapCallback with
                        // the denomination and read when Confirm is chosen.
                        final TextInput[] inputs = {new TextInput(), new TextInput()};
                        inputs[0].setMode(0);
                        inputs[1].setMode(1);
                        InputDialog.getInstance().show(inputs, gateLabel, Localization.napTitle, new MenuItem(Localization.confirmLabel, new NapCallback(self, denomination, inputs)));
                        // Making the dialog the active screen also makes paint stop before drawing
                        // this panel's own content.
                        MainCanvas.activeScreen = InputDialog.getInstance();
                    } else if (entry.code.indexOf("ServerNap:") != -1) {
                        final String token2 = entry.code.substring(0, entry.code.indexOf("ServerNap:") + "ServerNap:".length());
                        final String serial = MainCanvas.font.replace(entry.code, token2, "");
                        final BaseHandler cmd;
                        (cmd = ServerCommands.getInstance()).writeCommand((byte) 180);
                        cmd.writeString(serial);
                        cmd.flush();
                        MainCanvas.refresh();
                    } else {
                        MainCanvas.refresh();
                        final String selectedPay = entry.value;
                        final BaseHandler cmd;
                        (cmd = ServerRequests.getInstance()).writeCommand((byte) (-91));
                        cmd.writeString(selectedPay);
                        cmd.flush();
                    }
                    break;
                }
                // In mode 1, both commands open the numeric prompt instead.
                MainCanvas.inputBox.open(Localization.inputPrompt, 100, 1);
                break;
            }
            case 100: {
                try {
                    // Empty text is ignored, and text that fails to parse is swallowed by the
                    // catch. For text "20" with row 0 selected, the call is sendRequest(20, 1);
                    // any other row sends flag 0.
                    if (MainCanvas.inputBox.input.getText().equals("")) {
                        break;
                    }
                    final int amount = Integer.parseInt(MainCanvas.inputBox.input.getText());
                    ServerLink.getInstance().sendRequest(amount, (this.selected == 0) ? 1 : 0);
                    MainCanvas.refresh();
                    break;
                } catch (Exception e) {
                    break;
                }
            }
        }
    }

    public final void buildMenus() {
        // These command ids drive handleCommand. updateScroll later nulls the left or centre slot
        // depending on mode.
        this.payMenu = new MenuItem(Localization.infoLabels[0], 1);
        super.leftItem = this.payMenu;
        this.cardMenu = new MenuItem(Localization.cardLabel, 2);
        super.centerItem = this.cardMenu;
        this.cancelMenu = new MenuItem(Localization.cancelLabel, 0);
        super.rightItem = this.cancelMenu;
    }

    public TopUpScreen() {
        new Position(0, 1);
        this.scrollOffset = 0;
        // Starting at -1 makes an overlong label first move left.
        this.scrollStep = -1;
    }

    public final void paint(final Graphics gfx) {
        MainCanvas.drawWorld(gfx);
        // In compact layout a header panel shows balances[0] and balances[2]. Otherwise the parent
        // screen draws underneath.
        if (MenuScreen.compact) {
            MainCanvas.panel.drawBackground(gfx);
            MainCanvas.panel.drawPanel(gfx, Localization.panelTitle.toUpperCase(), new StringBuffer().append(GameMidlet.walker.balances[0]).append(Localization.coinUnit).toString(), new StringBuffer().append(GameMidlet.walker.balances[2]).append(Localization.goldUnit).toString());
        } else if (this.subScreen != null) {
            this.subScreen.paintContent(gfx);
        }
        // While the input dialog is active, only the background is drawn.
        if (InputDialog.instance != null && MainCanvas.activeScreen == InputDialog.instance) {
            return;
        }
        if (!MenuScreen.compact) {
            Draw.getInstance().draw(gfx);
            // The origin moves to just below the header, and the clip keeps drawing 5 px inside
            // each side of the panel.
            gfx.translate(0, this.top + Draw.headerHeight + margin);
            gfx.setClip(this.left + 5, 0, this.width - 10, Draw.getInstance().bottomY - Draw.headerHeight - 2 * margin);
        } else {
            gfx.translate(0, this.top);
            gfx.setClip(this.left + 5, 0, this.width - 10, this.height);
        }
        if (this.infoMode == 1) {
            // The profile view splits its height into six bands. For example, height 180,
            // headerHeight 20 and margin 4 give (180 - 20 + 8) / 6 = 28. Name, score, gold and
            // score text then sit at y = 14, 42, 70 and 98. Score and score text are mutually
            // exclusive, depending on statsHidden.
            final int rs = (this.height - Draw.headerHeight + 2 * margin) / 6;
            MainCanvas.labels.drawString(gfx, new StringBuffer().append(Localization.nameLabel).append(((Walker) GameMidlet.walker).label).toString(), this.left + this.width / 2, rs / 2, 2);
            if (!GameState.statsHidden) {
                MainCanvas.labels.drawString(gfx, new StringBuffer().append(Localization.scoreLabel).append(": ").append(GameMidlet.walker.score).toString(), this.left + this.width / 2, rs / 2 + rs, 2);
            }
            MainCanvas.labels.drawString(gfx, new StringBuffer().append(GameMidlet.walker.balances[2]).append(Localization.goldUnit).toString(), this.left + this.width / 2, rs / 2 + 2 * rs, 2);
            if (GameState.statsHidden) {
                MainCanvas.labels.drawString(gfx, Events.scoreText(), this.left + this.width / 2, rs / 2 + rs * 3, 2);
            }
        } else {
            // The list scrolls vertically by viewX, which is why the label clip in drawEntries
            // starts at viewX.
            gfx.translate(0, -CursorController.viewX);
            if (this.mode == 0) {
                this.drawEntries(gfx);
            } else {
                this.drawMenuItems(gfx);
            }
        }
        // The base soft keys are skipped only while a popup exists and the tutorial is active.
        if (MainCanvas.popup == null || !TutorialPanel.active) {
            super.paint(gfx);
        }
    }

    public final void setEntries(final Vector payOptions) {
        // Layout is computed before rows so that the cursor uses the current panel size. The
        // scroll resets for the new list.
        this.computeLayout2();
        this.entries = payOptions;
        this.layoutRows();
        this.scrollOffset = 0;
    }

    private void layoutRows() {
        if (this.entries == null) {
            return;
        }
        this.entries.size();
        int contentHeight = this.entries.size() * this.rowHeight;
        int visibleRows = this.entries.size();
        // On screen 25 the cursor is limited to the two rows that drawMenuItems paints, whatever
        // the entry count.
        if (Display2.screenId == 25) {
            contentHeight = 2 * this.rowHeight;
            visibleRows = 2;
        }
        // The viewport height is height minus header minus three margins. Outside compact layout
        // the top moves down by header plus margin.
        MainCanvas.cursor.setup(this.left, this.top + (MenuScreen.compact ? 0 : (Draw.headerHeight + margin)), this.width, this.rowHeight, this.width, contentHeight, this.width, this.height - (Draw.headerHeight + 2 * margin) - margin, visibleRows);
    }

    private void computeLayout2() {
        if (MenuScreen.compact) {
            // In compact layout the panel is 8 px wider than the screen and then centred. If
            // centerX is 120 and the screen is 240 wide, the panel is 248 wide and left is 120 -
            // 124 = -4.
            this.width = 8 + MainCanvas.screenWidth;
            this.height = MainCanvas.screenHeight - 25 - barHeight + 2 * margin;
        } else {
            this.width = Profile.getInstance().panelWidth;
            this.height = Profile.getInstance().panelHeight;
        }
        this.rowHeight = itemHeight;
        this.left = MainCanvas.centerX - this.width / 2;
    }

    private void drawMenuItems(final Graphics g) {
        // Exactly two rows are drawn, from menuItems[0] and [1]. Only the selected row gets the
        // scroll shift.
        for (int i = 0; i < 2; ++i) {
            if (!this.disabled && i == this.selected) {
                MainCanvas.panel.drawHighlight(g, this.left + 3 * scale, i * this.rowHeight + 5, this.width - 6 * scale, this.rowHeight);
            }
            // The text is centred in its row. Row 1 with rowHeight 30 and fontHeight 12 gives y =
            // 30 + 5 + 15 - 6 = 44.
            MainCanvas.font.drawString(g, Localization.menuItems[i], this.left + 10 + ((this.selected == i) ? this.scrollOffset : 0), i * this.rowHeight + 5 + this.rowHeight / 2 - fontHeight / 2, 0);
        }
    }

    private void drawEntries(final Graphics g) {
        // Each row reserves a slot 14 px wider than the icon. Anchor 3 is HCENTER | VCENTER, so a
        // 16 px icon centres at left + 15 and its label starts at left + 30.
        final int coinSlot = 14 + this.coinImage.getWidth();
        final int count = this.entries.size();
        for (int i = 0; i < count; ++i) {
            if (i == this.selected && !this.disabled) {
                if (MenuScreen.compact) {
                    g.setColor(14328855);
                    g.fillRect(this.left, i * this.rowHeight, this.width - 3 * scale, this.rowHeight);
                } else {
                    MainCanvas.panel.drawHighlight(g, this.left + 6, i * this.rowHeight, this.width - 6 * scale, this.rowHeight);
                }
            }
            g.drawImage(this.coinImage, this.left + coinSlot / 2, i * this.rowHeight + this.rowHeight / 2, 3);
        }
        // Labels are drawn in a second pass after all highlights and icons, clipped to the text
        // column so that long labels do not overlap the icon.
        for (int j = 0; j < count; ++j) {
            final PayOption opt = (PayOption) this.entries.elementAt(j);
            g.setClip(this.left + coinSlot - 3, CursorController.viewX, this.width - coinSlot - 2, this.height - (MenuScreen.compact ? 0 : (Draw.headerHeight + 2 * margin)));
            MainCanvas.font.drawString(g, opt.label, this.left + coinSlot, j * this.rowHeight + this.rowHeight / 2 - fontHeight / 2, 0);
        }
    }

    public final void update() {
        super.update();
        // The toggle works only outside compact layout. Keys 4 or 6, or a tap on the header strip,
        // switch views; the tap is consumed so it does not act twice.
        if (!MenuScreen.compact) {
            if (MainCanvas.keys[4] || MainCanvas.keys[6]) {
                this.toggleInfo();
            }
            if (MainCanvas.tapPending && MainCanvas.inside(0, Draw.getInstance().top, MainCanvas.screenWidth, Draw.headerHeight)) {
                MainCanvas.tapPending = false;
                this.toggleInfo();
            }
        }
    }

    private void toggleInfo() {
        String prompt;
        // The info view removes the left soft key. Leaving it restores the caption that matches
        // the mode.
        if (this.infoMode == 0) {
            this.infoMode = 1;
            super.leftItem = null;
            prompt = Localization.infoLabels[2];
        } else {
            if (this.mode == 1) {
                prompt = Localization.infoLabels[1];
            } else {
                prompt = Localization.infoLabels[0];
            }
            this.infoMode = 0;
        }
        Draw.getInstance().setPrompt(prompt, this.infoMode);
    }

    public final void onIdle(final int idleTicks) {
    }

    public final void updateScroll() {
        if (this.subScreen != null) {
            this.subScreen.updateScroll();
        }
        int labelWidth;
        if (this.mode == 0) {
            // In list mode this reads the selected entry, so entries must already be set.
            final PayOption cur = (PayOption) this.entries.elementAt(this.selected);
            labelWidth = MainCanvas.font.stringWidth(cur.label);
        } else {
            labelWidth = MainCanvas.font.stringWidth(Localization.menuItems[this.selected]);
        }
        // Labels too wide for the panel scroll back and forth.
        if (labelWidth > this.width - 20) {
            // With width 200 and a 250 px label, 250 > 180, so the offset falls by 1 per call
            // until it reaches -(250 - 170) = -80. It then rises until it passes 0, which is 1,
            // and turns back.
            this.scrollOffset += this.scrollStep;
            if (this.scrollOffset <= -(labelWidth - (this.width - 30))) {
                this.scrollStep = 1;
            }
            if (this.scrollOffset > 0) {
                this.scrollStep = -1;
            }
        } else {
            this.scrollOffset = 0;
        }
        // Soft keys are reassigned on every call: pay on the left for the list, card in the centre
        // on screen 25, and none in the info view. In list mode, a repeat selectItem therefore
        // reaches the left key.
        if (this.infoMode == 0) {
            if (Display2.screenId != 25) {
                super.leftItem = this.payMenu;
                super.centerItem = null;
            } else {
                super.leftItem = null;
                super.centerItem = this.cardMenu;
            }
        } else {
            super.centerItem = null;
            super.leftItem = null;
        }
    }

    public static void cinitclone() {
    }

    /**
     * Only the singleton is dropped. A new screen starts from field defaults.
     */
    public static void clears() {
        instance = null;
    }
}
