package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game2.main.GameMidlet;
import game2.main.GameCore;

public final class KeyEntryScreen extends GameScreen {

    private static KeyEntryScreen instance;
    private MenuItem idleMenu;
    private MenuItem reelMenu;
    private MenuItem castMenu;
    public Image cannonImage;
    public TileSet spriteSheet;
    private Whip session = new Whip();
    private Image[] frames;
    private int frameIndex = 0;
    private byte[] keySequence;
    private long lastKeyTime;
    private short pendingType;
    private int waitTicks;
    private int panelX;
    private int panelY;

    static {
        Static.regClass(47);
        cinitclone();
    }

    public static KeyEntryScreen getInstance() {
        if (instance == null) {
            return instance = new KeyEntryScreen();
        }
        return instance;
    }

    public KeyEntryScreen() {
        idleMenu = new MenuItem(Strings.idleLabel, 0);
        castMenu = new MenuItem(Strings.castLabel, 1);
        reelMenu = new MenuItem(Strings.reelLabel, 2);
        leftCommand = idleMenu;
        PackedResources.load(Strings.packName);
        cannonImage = PackedResources.loadImage("cucphao");
        spriteSheet = TileSet.load("ca", 14 * Scale.factor, 14 * Scale.factor);
        PackedResources.release();
        placePanel();
    }

    /**
     * The key hint panel, in screen coordinates: low on the screen, left of the middle (a cast
     * tapped towards the water, onTap, moves it to the other side).
     */
    private void placePanel() {
        panelY = GameCore.screenHeight - GameCore.screenHeight / 4;
        if (panelY > GameCore.screenHeight - 70 * Scale.factor) {
            panelY = GameCore.screenHeight - 70 * Scale.factor;
        }
        panelX = 60;
        if (panelX < (GameCore.screenWidth - GameMap.rows * 24) / 2 + 50 * Scale.factor) {
            panelX = (GameCore.screenWidth - GameMap.rows * 24) / 2 + 50 * Scale.factor;
        }
    }

    private void finishRound() {
        GameMidlet.player.update();
        if (GameMidlet.player.speed == 0) {
            GameMidlet.player.posX -= 18;
        } else {
            GameMidlet.player.posX += 18;
        }
        GameMidlet.player.posY -= 10;
        Camera.setShakeOffset(GameCore.screenWidth / 10);
        Inventory.effects.removeElement(session);
        Inventory.getInstance().tick();
    }

    public final boolean onTap(int x, int y) {
        placePanel();
        frameIndex = 0;
        int tileIndex = GameMap.tileIndexAt(x, y);
        if (GameMap.tiles[tileIndex + 1] == 100 || GameMap.tiles[tileIndex + 1] == 16 || GameMap.tiles[tileIndex + 1] == 13) {
            GameMidlet.player.speed = 0;
            panelX = GameCore.screenWidth - panelX;
        } else {
            GameMidlet.player.speed = MovingActor.defaultSpeed;
        }
        GameMidlet.player.setTarget(x, y);
        PacketSender2 handler = CommandSender.getInstance();
        handler.open((byte) 86);
        handler.send();
        GameCore.closeAll();
        centerCommand = reelMenu;
        GameCore.refresh();
        return true;
    }

    @Override
    public final void handleCommand(int cmd, int comm) {
        switch (cmd) {
            case 0:
                if (GameMidlet.player.kind != 2 && GameMidlet.player.kind != 13) {
                    Inventory.getInstance().tick();
                }
                PacketSender2 handler = CommandSender.getInstance();
                handler.open((byte) 82);
                handler.send();
                GameCore.closeAll();
                leftCommand = Inventory.getInstance().leftCommand;
                this.rightCommand = Inventory.getInstance().rightCommand;
                break;
            case 1:
                CommandSender.getInstance().goBack();
                GameCore.closeAll();
                break;
            case 2:
                finishRound();
                CommandSender.getInstance().goBack();
                break;
        }
    }

    @Override
    public final void layout() {
        Inventory.getInstance().layout();
        Inventory.getInstance().step();
        if (session.isAttacking && !session.isHeld) {
            if (frameIndex < keySequence.length && System.currentTimeMillis() - lastKeyTime < 0) {
                recordKey(0);
            }
            if (GameMidlet.player.kind == 2) {
                waitTicks--;
                if (waitTicks < 0) {
                    waitTicks = 0;
                    session.aimAt(1);
                }
            }
        }
    }

    public final void onIdle(int a, int b) {
    }

    @Override
    public final void onKey(int key) {
        if (session.isAttacking && !session.isHeld) {
            switch (key) {
                case 50:
                case 52:
                case 54:
                case 56:
                    GameCore.keyStates[key - 48] = true;
                default:
            }
        } else {
            Inventory.getInstance().onKey(key);
        }
    }

    @Override
    public final void update() {
        // A tap on the map (not a drag) casts there; map pixels are the screen's plus the scroll.
        if (GameCore.pointerReleased && GameUtil2.abs(GameCore.getDragX()) < 10 && GameUtil2.abs(GameCore.getDragY()) < 10
                && !session.isAttacking) {
            GameCore.pointerReleased = false;
            onTap((GameCore.pointerX + Camera.getInstance().scrollX) / Scale.factor, (GameCore.pointerY + Camera.getInstance().scrollY) / Scale.factor);
        }
        if (session.isAttacking && !session.isHeld) {
            // Keypad 2/4/6/8 give direction codes 2/1/3/4.
            if (GameCore.isKeyPressed(2)) {
                recordKey(2);
            } else if (GameCore.isKeyPressed(4)) {
                recordKey(1);
            } else if (GameCore.isKeyPressed(6)) {
                recordKey(3);
            } else if (GameCore.isKeyPressed(8)) {
                recordKey(4);
            }
        }
        super.update();
    }

    public final void recordKey(int key) {
        lastKeyTime = System.currentTimeMillis();
        if (frameIndex < keySequence.length) {
            keySequence[frameIndex] = (byte) key;
            RemoteValueLoader.store(frameIndex, key);
        }
        frameIndex++;
        if (GameMidlet.player.kind != 2) {
            session.aimAt(0);
            waitTicks = 2;
        }
        if (frameIndex >= keySequence.length) {
            session.aimAt(0);
            session.isHeld = true;
            CommandSender.getInstance().sendKeys(keySequence);
            GameCore.closeAll();
        }
    }

    @Override
    public final void paint(Graphics graphics) {
        Inventory.getInstance().paintOverlay(graphics);
        GameCore.textRenderer.drawString(graphics, new StringBuffer().append(Strings.boughtLabel).append(MessageFilter.playerName).toString(), 2, 0, 0);
        GameCore.textRenderer.drawString(graphics, new StringBuffer().append("Số mồi đã mua: ").append(wapviphack1.sMoi).toString(), 2, 15, 0);
        if (session.isAttacking && !session.isHeld && pendingType != -1) {
            Graphics canvasGraphics = graphics;
            KeyEntryScreen self = this;
            // The hints are drawn in the panel, in screen coordinates: the line's end can be past
            // the screen's edge, and the soft keys painted after them must not be scrolled.
            GameCore.resetGraphics(canvasGraphics);
            if (RemoteValueLoader.fetching) {
                GameCore.textRenderer.drawString(canvasGraphics, FarmStrings.waitText, self.panelX, self.panelY, 0);
            } else {
                canvasGraphics.setColor(8575990);
                if (self.frames != null && self.frameIndex < self.frames.length) {
                    if (System.currentTimeMillis() - self.lastKeyTime > 50L) {
                        canvasGraphics.setColor(1423411);
                    } else {
                        canvasGraphics.setColor(15612731);
                    }
                    canvasGraphics.fillRoundRect(self.panelX - 1, self.panelY - 1, self.frames[self.frameIndex].getWidth() + 2, self.frames[self.frameIndex].getHeight() + 2, 5, 5);
                    canvasGraphics.drawImage(self.frames[self.frameIndex], self.panelX, self.panelY, 0);
                }
            }
        }
        super.paint(graphics);
    }

    /** The map under the menus and lists opened over the fishing spot (GameMenu.paint). */
    public final void paintOverlay(Graphics graphics) {
        Inventory.getInstance().paintOverlay(graphics);
    }

    public final void addPlayer(int id) {
        Player2 found;
        if ((found = GameMap.findActor(id)) == null) {
            return;
        }
        Player2 player = found;
        KeyEntryScreen self = this;
        Whip existing;
        if ((existing = findSession(player.id)) != null) {
            Inventory.effects.removeElement(existing);
        }
        Whip fresh = new Whip();
        if (player.id == GameMidlet.player.id) {
            GameCore.closeAll();
            self.session = fresh;
        } else {
            fresh = new Whip();
        }
        Inventory.effects.addElement(fresh);
        if (player.kind != 2) {
            if (player.id != GameMidlet.player.id) {
                fresh.owner = player;
                fresh.isPending = true;
            }
        } else {
            fresh.attachTo(player);
        }
    }

    public final void onRoundStart(int playerId, int itemId, short type, byte[][] keys) {
        Whip found;
        Whip session;
        if (MessageFilter.filter(this, session = found = findSession(playerId), itemId, type)) {
            return;
        }
        if (found == null || session.state == 0) {
            return;
        }
        if (session.owner.kind != 13 && session.owner.kind != 2 || session.isAttacking) {
            return;
        }
        session.isAttacking = true;
        session.aimAt(0);
        session.owner.kind = 2;
        session.targetId = itemId;
        if (type != -1) {
            GameCore.showMessage(Strings.buySuccess, session.owner.posX, session.owner.posY - 60, 1, -1);
        }
        if (playerId == GameMidlet.player.id) {
            lastKeyTime = System.currentTimeMillis();
            frameIndex = 0;
            this.waitTicks = 2;
            this.frames = new Image[keys.length];
            keySequence = new byte[keys.length];
            for (int i1 = 0; i1 < frames.length; i1++) {
                this.frames[i1] = GameUtil2.createImage(keys[i1]);
            }
            this.pendingType = type;
            RemoteValueLoader.setKeys(keys);
            if (type == -1) {
                recordKey(0);
            }
        }
    }

    public final void onResult(int playerId, int result) {
        Whip session;
        if ((session = findSession(playerId)) == null) {
            return;
        }
        if (session.owner.kind != 2 && session.owner.kind != 13) {
            Inventory.effects.removeElement(session);
            return;
        }
        if (result < 0) {
            GameCore.showMessage(Strings.buyFailed, session.owner.posX, session.owner.posY - 60, 1, -1);
        }
        MessageFilter.report(playerId, result);
        session.targetId = result;
        session.isHeld = true;
        session.aimAt(0);
        if (session.owner.id == GameMidlet.player.id) {
            centerCommand = castMenu;
            GameCore.closeAll();
            this.handleCommand(1, 0);
        }
    }

    public static Whip findSession(int playerId) {
        for (int i1 = 0; i1 < Inventory.effects.size(); i1++) {
            Whip session;
            if ((session = (Whip) Inventory.effects.elementAt(i1)).owner.id == playerId) {
                return session;
            }
        }
        return null;
    }

    public final void removePlayer(int id) {
        Whip session = findSession(id);
        if (id == GameMidlet.player.id) {
            leftCommand = idleMenu;
            centerCommand = reelMenu;
            GameCore.closeAll();
            if (session != null) {
                handleCommand(0, 0);
            } else {
                // No line of the player's is left in the map (Inventory.enterMap): the bite it
                // waited for ends too.
                this.session.reset();
            }
        }
        if (session != null) {
            Drawable2 info;
            if (session.targetId > 0 && (info = (Drawable2) Globals.getItem((short) session.targetId)) != null) {
                SpriteFrame4 spec;
                Image image = Image.createImage(Globals.getSprite((int) (spec = Globals.frames[info.regionIndex]).srcId).image, spec.srcY * Scale.factor, spec.srcW * Scale.factor, spec.srcH * Scale.factor, spec.padding * Scale.factor, 0);
                GameCore.flyImage(1, session.owner.posX, session.owner.posY + session.owner.offsetY - 50, image, -1);
            }
            Inventory.effects.removeElement(session);
        }
    }

    public final void onLoginResult(boolean ok, String message) {
        if (ok) {
            session.reset();
            leftCommand = idleMenu;
            layout();
            Camera.setShakeOffset(GameCore.screenWidth / 3);
            GameCore.closeAll();
            this.handleCommand(0, 0);
        } else {
            GameCore.showConfirm(message, 0, this);
        }
    }

    public final void onCommand(int event) {
        switch (event) {
            case 0:
                finishRound();
                break;
            default:
        }
    }

    public static void cinitclone() {}

    public static void clears() {
        instance = null;
    }
}
