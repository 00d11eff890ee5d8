package game2;

import game2.main.GameCore;

import javax.microedition.lcdui.Graphics;

/**
 * The backdrop behind the map and the menus: a sky in the colour of the loaded scene with clouds
 * drifting across it. paintBack draws the sky and the map with its actors, paintFront the clouds
 * in front of them; the screens that draw their own players over it (the tables, the pet race)
 * take the sky alone (paintSky).
 */
public final class SceneView {
    private static final int[] SKY = { 0x8ED6F5, 0x6CB8E8, 0xF5C28E, 0x2B3A67 };

    private int sceneId;
    private int tick;
    private final int[] cloudX = new int[4];
    private final int[] cloudY = new int[4];

    public SceneView() {
        init();
    }

    /** Restarts the clouds from their first places. */
    public final void init() {
        this.tick = 0;
        for (int i = 0; i < this.cloudX.length; i++) {
            this.cloudX[i] = i * 73 % 240;
            this.cloudY[i] = 10 + i * 23 % 60;
        }
    }

    /**
     * Selects the scene whose sky is drawn; the scene is the map the player is in from now on
     * (GameMap.mapId: GameFlow reads 57 back after loading 57 + n, the house is 68 + its type).
     */
    public final void load(int sceneId) {
        this.sceneId = sceneId;
        GameMap.mapId = sceneId;
        init();
    }

    /** Moves the clouds one step. */
    public final void update() {
        this.tick++;
        if (this.tick % 3 == 0) {
            for (int i = 0; i < this.cloudX.length; i++) {
                this.cloudX[i]++;
                if (this.cloudX[i] > GameCore.screenWidth + 40) {
                    this.cloudX[i] = -40;
                }
            }
        }
    }

    /**
     * The sky, then the map the player is in: its tiles and, by depth, its objects and actors.
     * The Graphics is left in map coordinates (translated by the camera's scroll), where the map
     * screens go on drawing their cursors; GameCore.resetGraphics puts it back.
     */
    public final void paintBack(Graphics g) {
        paintSky(g);
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        if (GameMap.mapId == -1) {
            g.translate(-Camera.getInstance().scrollX, -Camera.getInstance().scrollY);
            return;
        }
        GameMap.paintMap(g);
    }

    /** The sky alone, over the whole screen whatever translation the Graphics has. */
    public final void paintSky(Graphics g) {
        g.setColor(SKY[(this.sceneId < 0 ? -this.sceneId : this.sceneId) % SKY.length]);
        g.fillRect(-g.getTranslateX(), -g.getTranslateY(), GameCore.screenWidth, GameCore.canvasHeight);
    }

    public final void paintFront(Graphics g) {
        int left = -g.getTranslateX();
        int top = -g.getTranslateY();
        g.setColor(0xFFFFFF);
        for (int i = 0; i < this.cloudX.length; i++) {
            g.fillArc(left + this.cloudX[i], top + this.cloudY[i], 30 * Scale.factor, 12 * Scale.factor, 0, 360);
        }
    }

    /** The sky and its clouds as a still backdrop behind a menu. */
    public final void paintOverlay(Graphics g) {
        paintSky(g);
        paintFront(g);
    }
}
