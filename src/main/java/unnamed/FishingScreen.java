package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;
import main.MainCanvas;

public final class FishingScreen extends BaseScreen2 {

    private static FishingScreen instance;
    private MenuItem idleMenu;
    private MenuItem reelMenu;
    private MenuItem castMenu;
    public Image backgroundImage;
    public SpriteSheet caSprite;
    private FishingSession session = new FishingSession();
    private int hookX;
    private int hookY;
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

    public static FishingScreen getInstance() {
        if (instance == null) {
            return instance = new FishingScreen();
        }
        return instance;
    }

    public FishingScreen() {
        idleMenu = new MenuItem(ConfigStore.idleLabel, 0);
        castMenu = new MenuItem(ConfigStore.castLabel, 1);
        reelMenu = new MenuItem(ConfigStore.reelLabel, 2);
        currentMenu = idleMenu;
        ResourcePack.load(ConfigStore.packName);
        backgroundImage = ResourcePack.getImage("cucphao");
        caSprite = SpriteSheet.load("ca", 14 * Metrics.scale, 14 * Metrics.scale);
        ResourcePack.unload();
    }

    private void finishRound() {
        GameMidlet.player.update();
        if (GameMidlet.player.speed == 0) {
            GameMidlet.player.posX -= 18;
        } else {
            GameMidlet.player.posX += 18;
        }
        GameMidlet.player.posY -= 10;
        Camera.setEdgeMargin(MainCanvas.width / 10);
        Events.sessions.removeElement(session);
        Events.getInstance().tick();
    }

    @Override
    public final boolean onTap(int x, int y) {
        panelY = MainCanvas.height - MainCanvas.height / 4;
        if (panelY > MainCanvas.height - 70 * Metrics.scale) {
            panelY = MainCanvas.height - 70 * Metrics.scale;
        }
        panelX = 60;
        if (panelX < (MainCanvas.width - Display2.rows * 24) / 2 + 50 * Metrics.scale) {
            panelX = (MainCanvas.width - Display2.rows * 24) / 2 + 50 * Metrics.scale;
        }
        frameIndex = 0;
        int tileIndex = Display2.indexAt(x, y);
        if (Display2.tiles[tileIndex + 1] == 100 || Display2.tiles[tileIndex + 1] == 16 || Display2.tiles[tileIndex + 1] == 13) {
            GameMidlet.player.speed = 0;
            panelX = MainCanvas.width - panelX;
        } else {
            GameMidlet.player.speed = Walker.defaultSpeed;
        }
        GameMidlet.player.moveTo(x, y);
        BaseHandler handler = ScreenRouter.getInstance();
        handler.write((byte) 86);
        handler.flush();
        MainCanvas.flushUi();
        activeMenu = reelMenu;
        MainCanvas.refreshMenus();
        return true;
    }

    @Override
    public final void handleCommand(int cmd, int comm) {
        switch (cmd) {
            case 0:
                if (GameMidlet.player.state != 2 && GameMidlet.player.state != 13) {
                    Events.getInstance().tick();
                }
                BaseHandler handler = ScreenRouter.getInstance();
                handler.write((byte) 82);
                handler.flush();
                MainCanvas.flushUi();
                currentMenu = Events.getInstance().menu;
                this.screenPhase = Events.getInstance().phase;
                break;
            case 1:
                ScreenRouter.getInstance().goBack();
                MainCanvas.flushUi();
                break;
            case 2:
                finishRound();
                ScreenRouter.getInstance().goBack();
                break;
        }
    }

    @Override
    public final void update() {
        Events.getInstance().update();
        if (session.active && !session.finished) {
            if (frameIndex < keySequence.length && System.currentTimeMillis() - lastKeyTime < 0) {
                recordKey(0);
            }
            if (GameMidlet.player.state == 2) {
                waitTicks--;
                if (waitTicks < 0) {
                    waitTicks = 0;
                    session.setPhase(1);
                }
            }
        }
    }

    @Override
    public final void onIdle(int a, int b) {
    }

    @Override
    public final void onKeyPressed(int key) {
        if (session.active && !session.finished) {
            switch (key) {
                case 50:
                case 52:
                case 54:
                case 56:
                    MainCanvas.keysHeld[key - 48] = true;
                default:
            }
        } else {
            Events.getInstance().onKey(key);
        }
    }

    @Override
    public final void pollKeys() {
        if (session.active && !session.finished) {
            // Keypad 2/4/6/8 give direction codes 2/1/3/4.
            if (MainCanvas.isKeyHeld(2)) {
                recordKey(2);
            } else if (MainCanvas.isKeyHeld(4)) {
                recordKey(1);
            } else if (MainCanvas.isKeyHeld(6)) {
                recordKey(3);
            } else if (MainCanvas.isKeyHeld(8)) {
                recordKey(4);
            }
        }
        super.pollKeys();
    }

    public final void recordKey(int key) {
        lastKeyTime = System.currentTimeMillis();
        if (frameIndex < keySequence.length) {
            keySequence[frameIndex] = (byte) key;
            RemoteValueLoader.store(frameIndex, key);
        }
        frameIndex++;
        if (GameMidlet.player.state != 2) {
            session.setPhase(0);
            waitTicks = 2;
        }
        if (frameIndex >= keySequence.length) {
            session.setPhase(0);
            session.finished = true;
            ScreenRouter.getInstance().sendKeys(keySequence);
            MainCanvas.flushUi();
        }
    }

    @Override
    public final void render(Graphics graphics) {
        Events.getInstance().render(graphics);
        MainCanvas.textRenderer.drawText(graphics, new StringBuffer().append(ConfigStore.boughtLabel).append(MessageFilter.playerName).toString(), 2, 0, 0);
        MainCanvas.textRenderer.drawText(graphics, new StringBuffer().append("Số mồi đã mua: ").append(wapviphack1.sMoi).toString(), 2, 15, 0);
        if (session.active && !session.finished && pendingType != -1) {
            Graphics canvasGraphics = graphics;
            FishingScreen self = this;
            MainCanvas.paintMap(canvasGraphics);
            canvasGraphics.translate(-Camera.getInstance().scrollX, -Camera.getInstance().scrollY);
            if (RemoteValueLoader.fetching) {
                MainCanvas.textRenderer.drawText(canvasGraphics, FarmStrings.waitMessage, self.hookX, self.hookY * Metrics.scale, 0);
            } else {
                canvasGraphics.setColor(8575990);
                if (self.frames != null && self.frameIndex < self.frames.length) {
                    if (System.currentTimeMillis() - self.lastKeyTime > 50L) {
                        canvasGraphics.setColor(1423411);
                    } else {
                        canvasGraphics.setColor(15612731);
                    }
                    canvasGraphics.fillRoundRect(self.hookX - 1, self.hookY * Metrics.scale - 1, self.frames[self.frameIndex].getWidth() + 2, self.frames[self.frameIndex].getHeight() + 2, 5, 5);
                    canvasGraphics.drawImage(self.frames[self.frameIndex], self.hookX, self.hookY * Metrics.scale, 0);
                }
            }
        }
        super.render(graphics);
    }

    @Override
    public final void addPlayer(int id) {
        Player2 found;
        if ((found = Display2.findPlayer(id)) == null) {
            return;
        }
        Player2 player = found;
        FishingScreen self = this;
        FishingSession existing;
        if ((existing = findSession(player.id)) != null) {
            Events.sessions.removeElement(existing);
        }
        FishingSession fresh = new FishingSession();
        if (player.id == GameMidlet.player.id) {
            MainCanvas.resetView();
            self.session = fresh;
        } else {
            fresh = new FishingSession();
        }
        Events.sessions.addElement(fresh);
        if (player.state != 2) {
            if (player.id != GameMidlet.player.id) {
                fresh.owner = player;
                fresh.remote = true;
            }
        } else {
            fresh.begin(player);
        }
    }

    @Override
    public final void startRemoteRound(int playerId, int itemId, short type, byte[][] keys) {
        FishingSession found;
        FishingSession session;
        if (MessageFilter.filter(this, session = found = findSession(playerId), itemId, type)) {
            return;
        }
        if (found == null || session.stage == 0) {
            return;
        }
        if (session.owner.state != 13 && session.owner.state != 2 || session.active) {
            return;
        }
        session.active = true;
        session.setPhase(0);
        session.owner.state = 2;
        session.itemId = itemId;
        if (type != -1) {
            MainCanvas.spawnEffect(ConfigStore.buySuccess, session.owner.posX, session.owner.posY - 60, 1, -1);
        }
        if (playerId == GameMidlet.player.id) {
            lastKeyTime = System.currentTimeMillis();
            frameIndex = 0;
            this.waitTicks = 2;
            this.frames = new Image[keys.length];
            keySequence = new byte[keys.length];
            for (int i1 = 0; i1 < frames.length; i1++) {
                this.frames[i1] = Storage.decodeImage(keys[i1]);
            }
            this.pendingType = type;
            this.hookX = this.session.segments[this.session.segmentCount - 2].x;
            this.hookY = this.session.segments[this.session.segmentCount - 2].y - 30;
            RemoteValueLoader.setKeys(keys);
            if (type == -1) {
                recordKey(0);
            }
        }
    }

    @Override
    public final void finishRemoteRound(int playerId, int result) {
        FishingSession session;
        if ((session = findSession(playerId)) == null) {
            return;
        }
        if (session.owner.state != 2 && session.owner.state != 13) {
            Events.sessions.removeElement(session);
            return;
        }
        if (result < 0) {
            MainCanvas.spawnEffect(ConfigStore.buyFailed, session.owner.posX, session.owner.posY - 60, 1, -1);
        }
        MessageFilter.report(playerId, result);
        session.itemId = result;
        session.finished = true;
        session.setPhase(0);
        if (session.owner.id == GameMidlet.player.id) {
            activeMenu = castMenu;
            MainCanvas.resetView();
            this.handleCommand(1, 0);
        }
    }

    public static FishingSession findSession(int playerId) {
        for (int i1 = 0; i1 < Events.sessions.size(); i1++) {
            FishingSession session;
            if ((session = (FishingSession) Events.sessions.elementAt(i1)).owner.id == playerId) {
                return session;
            }
        }
        return null;
    }

    @Override
    public final void removePlayer(int id) {
        FishingSession session = findSession(id);
        if (id == GameMidlet.player.id) {
            currentMenu = idleMenu;
            activeMenu = reelMenu;
            MainCanvas.resetView();
            if (session != null) {
                handleCommand(0, 0);
            }
        }
        if (session != null) {
            ItemTemplate info;
            if (session.itemId > 0 && (info = (FishTemplate) AccountStore.find((short) session.itemId)) != null) {
                IconRegion spec;
                Image image = Image.createImage(AccountStore.find((int) (spec = AccountStore.values[info.iconId]).sourceId).backgroundImage, spec.x * Metrics.scale, spec.y * Metrics.scale, spec.width * Metrics.scale, spec.height * Metrics.scale, 0);
                MainCanvas.spawnEffect(1, session.owner.posX, session.owner.posY + session.owner.offsetY - 50, image, -1);
            }
            Events.sessions.removeElement(session);
        }
    }

    @Override
    public final void onConnectResult(boolean ok, String message) {
        if (ok) {
            session.reset();
            currentMenu = idleMenu;
            tick();
            Camera.setEdgeMargin(MainCanvas.width / 3);
            MainCanvas.resetView();
            this.handleCommand(0, 0);
        } else {
            MainCanvas.showAlert(message, 0, this);
        }
    }

    @Override
    public final void handleEvent(int event) {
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
