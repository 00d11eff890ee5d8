package game2;

import game2.main.GameCore;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The pet race. Six creatures run the scripts PacketHandler2 hands in; before the start the player
 * picks one with left and right and bets on it with fire. One shared instance.
 */
public final class BattleScreen extends GameScreen implements Callback {
    public static BattleScreen instance;
    /**
     * Sprite row per moveState (0 idle, 1 running, 2 standing on a zero step) and per offsetY tick.
     */
    public static byte[][] frameTable;
    public static Image flashImage;
    public static Image hitImage;
    public static Image[] stageImages;
    public static Image[] hitEffectImages;

    public Creature2[] creatures;
    public short countdown;
    public long startTime;
    public BattleResult result;
    public byte selectedIndex = -1;
    /**
     * The creatures hold still while this is above 0: the tenths of a second left before the start.
     */
    public int pauseTicks;
    /**
     * The next finishing place; each creature takes one when its script ends.
     */
    public byte finishCount;
    /**
     * Bets are drawn beside the creatures only while betting is open.
     */
    public boolean showDamage;
    private short round;
    private String message;

    static {
        Static.regClass(54);
        cinitclone();
    }

    public static void cinitclone() {
        frameTable = new byte[][] {
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2},
            {4, 4, 4, 4, 4, 4, 0, 0, 0, 0, 0, 0}
        };
    }

    public static BattleScreen getInstance() {
        if (instance == null) {
            instance = new BattleScreen();
        }
        return instance;
    }

    public BattleScreen() {
        this.leftCommand = new MenuItem("Menu", 2, this);
        this.centerCommand = new MenuItem("Đặt cược", 0, this);
        this.rightCommand = new MenuItem(Strings.backLabel, 1, this);
        if (flashImage == null) {
            PackedResources.load(Strings.packName);
            flashImage = PackedResources.loadImage("rf");
            hitImage = PackedResources.loadImage("rh");
            stageImages = new Image[3];
            for (int i = 0; i < stageImages.length; i++) {
                stageImages[i] = PackedResources.loadImage("rs" + i);
            }
            hitEffectImages = new Image[5];
            for (int i = 0; i < hitEffectImages.length; i++) {
                hitEffectImages[i] = PackedResources.loadImage("re" + i);
            }
            PackedResources.release();
        }
    }

    /**
     * A snapshot (no scripts yet) opens the betting; otherwise the scripts run once countdown
     * seconds from startTime have passed. With keep set, the creatures already held stay and only
     * their scripts were replaced.
     */
    public final void loadCreatures(Creature2[] list, short round, boolean keep, boolean snapshot) {
        this.round = round;
        if (!keep) {
            this.creatures = list;
            this.finishCount = 0;
            this.result = null;
            // One lane per creature, all on the start line.
            for (int i = 0; i < this.creatures.length; i++) {
                this.creatures[i].posX = GameMap.tileSize;
                this.creatures[i].posY = GameMap.tileSize * (i + 2);
            }
        } else {
            for (int i = 0; i < this.creatures.length; i++) {
                this.creatures[i].stepIndex = 0;
            }
        }
        this.showDamage = snapshot;
        if (snapshot) {
            this.countdown = 0;
            this.pauseTicks = 0;
        }
        if (this.selectedIndex < 0 || this.selectedIndex >= this.creatures.length) {
            this.selectedIndex = 0;
        }
        Camera.getInstance().target = this.creatures[this.selectedIndex];
        if (GameCore.currentScreen != this) {
            show();
        }
    }

    /**
     * A floating text of the race, such as a creature's boost or fall.
     */
    public final void addEvent(short x, String text, short y, byte amount, byte fontType, byte delay) {
        GameCore.floatingLabels.addElement(new FloatingLabel(x, y, text, amount, fontType, delay));
    }

    public final void showMessage(String text) {
        this.message = text;
    }

    public final void layout() {
        if (this.creatures == null) {
            return;
        }
        // The scripts wait for the countdown measured from startTime.
        if (this.countdown > 0) {
            long left = this.countdown * 1000L - (System.currentTimeMillis() - this.startTime);
            this.pauseTicks = left > 0L ? (int) (left / 100L) + 1 : 0;
        }
        for (int i = 0; i < this.creatures.length; i++) {
            if (this.creatures[i] != null) {
                this.creatures[i].update();
            }
        }
        Creature2 followed = this.creatures[this.selectedIndex];
        Camera camera = Camera.getInstance();
        camera.target = followed;
        camera.targetX = followed.posX * DrawableBase.drawLayer - GameCore.centerX;
        if (camera.targetX < 0) {
            camera.targetX = 0;
        }
        camera.smoothScroll();
    }

    /**
     * Left and right pick the creature to bet on while betting is open.
     */
    public final void update() {
        if (this.creatures != null && this.showDamage) {
            if (GameCore.isKeyPressed(4) && this.selectedIndex > 0) {
                this.selectedIndex--;
            } else if (GameCore.isKeyPressed(6) && this.selectedIndex < this.creatures.length - 1) {
                this.selectedIndex++;
            }
        }
        super.update();
    }

    /**
     * 0 asks for the bet on the selected creature while betting is open, 1 leaves the race, 2
     * opens the race's menu: the automation that bets on the runners (wapviphack1.mpet).
     */
    public final void onCommand(int id) {
        if (id == 0 && this.creatures != null && this.showDamage) {
            GameCore.messageBox.showWithAction("Đặt cược:", this, 1);
        } else if (id == 1) {
            leave();
        } else if (id == 2) {
            Vector items = new Vector();
            wapviphack1.getInstance().mpet(items);
            ScrollList2.getInstance().showList(items, 0);
        }
    }

    /**
     * The answer of the bet prompt: a positive amount goes on the selected creature.
     */
    public final void run2() {
        try {
            int amount = Integer.parseInt(GameCore.messageBox.panel.getText());
            if (amount > 0) {
                ActionSender.getInstance().betOnPet(this.creatures[this.selectedIndex].id, amount);
            }
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Back to the world, the way the game picker leaves.
     */
    private void leave() {
        PacketSender2 sender = ActionSender.getInstance();
        sender.open((byte) -96);
        sender.send();
        GameCore.closeAll();
    }

    public final void hide() {
        leave();
    }

    public final void paint(Graphics g) {
        GameCore.resetGraphics(g);
        GameCore.background.paintSky(g);
        if (this.creatures != null) {
            g.translate(-Camera.getInstance().scrollX, 0);
            for (int i = 0; i < this.creatures.length; i++) {
                if (this.creatures[i] != null) {
                    this.creatures[i].paint(g);
                }
            }
            g.translate(Camera.getInstance().scrollX, 0);
        }
        int y = Scale.fontHeight;
        GameCore.smallFont.drawString(g, new StringBuffer().append("Vòng ").append(this.round).toString(), GameCore.centerX, y, 2);
        if (this.pauseTicks > 0) {
            GameCore.smallFont.drawString(g, String.valueOf(this.pauseTicks / 10 + 1), GameCore.centerX, y + Scale.lineHeight, 2);
        }
        if (this.message != null) {
            GameCore.smallFont.drawString(g, this.message, GameCore.centerX, GameCore.screenHeight - 2 * Scale.lineHeight, 2);
        }
        if (this.result != null) {
            int top = GameCore.centerY - 2 * Scale.lineHeight;
            GameCore.smallFont.drawString(g, this.result.title, GameCore.centerX, top, 2);
            GameCore.smallFont.drawString(g, String.valueOf(this.result.score), GameCore.centerX, top + Scale.lineHeight, 2);
            GameCore.smallFont.drawString(g, new StringBuffer("+").append(this.result.reward).append(" +").append(this.result.bonus).toString(), GameCore.centerX, top + 2 * Scale.lineHeight, 2);
            GameCore.smallFont.drawString(g, String.valueOf(this.result.total), GameCore.centerX, top + 3 * Scale.lineHeight, 2);
        }
        super.paint(g);
    }

    public static void clears() {
        instance = null;
        frameTable = null;
        flashImage = null;
        hitImage = null;
        stageImages = null;
        hitEffectImages = null;
    }
}
