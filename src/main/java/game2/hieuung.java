/*
 * Runs six kinds of falling particles with 25 of each, a timed white flash, two effect sprites
 * around the player, and a pet that trails the player. Every paint call refreshes the bounds and
 * then calls animate to move the particles. It next calls pet to draw the effects and pet, and
 * finally draws the particles and flash on top. The flags are flipped from hieuungx, while the pet
 * choice and player position are read from wapviphack1 statics. clears drops the instance, so the
 * next getInstance returns an object that needs up again.
 */
package game2;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Singleton for the weather particles and the companion pet. up() must run before paint, because
 * paint reads the sprites, images and lists that up() creates.
 */
public class hieuung {
    /**
     * Created lazily by getInstance and discarded by clears.
     */
    private static hieuung instance;

    /**
     * Bounds for spawning and wrapping particles, in pixels.
     */
    public int mw, mh;
    /**
     * Pet position, moved in 5 pixel steps toward the player position in pet.
     */
    public int xpet, ypet;

    // Weather effect toggles, switched from hieuungx
    public boolean showLeaves, showSnow, showFlowers, showMeteors, showRain, showFlash, showFireworks;

    // Animations drawn around the player's position
    public boolean showSetEffect, showBuildEffect;

    /**
     * Pet animation counter, wrapped to below 9 * frame in hPet.
     */
    public int sf;
    /**
     * Number of animation rows in the current pet image, 2 or 3, set at the start of every pet
     * call.
     */
    public int frame;
    /**
     * Effect frame counter cycling through 0 to 23.
     */
    public int fw;

    /**
     * Sprites are built from sheets in up, with the frame width and height passed there.
     */
    public Sprite leafSprite, snowSprite, flowerSprite, meteorSprite, rainSprite, fireworkSprite;
    public Sprite setSprite, buildSprite;

    public Vector leaves, snowflakes, flowers, meteors, rainDrops, fireworks;

    /**
     * Pet images, where pet number n uses index n - 1.
     */
    public Image[] imx;

    /**
     * Drawn after the pet, centred on xpet, with its bottom edge one pet row below ypet.
     */
    public Image bo;

    /**
     * Must exist before any rand call, so up creates it first.
     */
    public Random rd;

    /**
     * Start time of the current 15 second flash cycle.
     */
    public long tc;

    static {
        // Registers the class before the (empty) static reset.
        Static.regClass(58);
        cinitclone();
    }

    /**
     * Unsynchronized lazy creation. The returned object has no sprites or lists until up has run.
     */
    public static hieuung getInstance() {
        if (instance == null) {
            instance = new hieuung();
        }
        return instance;
    }

    public void up() {
        // Created before any particle is seeded, since rand reads it.
        this.rd = new Random();
        this.tc = currentTime();
        // These are only starting bounds. paint overwrites mw and mh from GameCore on every frame.
        this.mw = 240;
        this.mh = 320;
        // Each Sprite splits its sheet into frames of the given width and height, for example 16
        // by 10 for leaves.
        this.leafSprite = new Sprite(im("/GameHub/cobay.png"), 16, 10);
        this.snowSprite = new Sprite(im("/GameHub/tuyet.png"), 5, 5);
        this.flowerSprite = new Sprite(im("/GameHub/hoa.png"), 10, 10);
        this.meteorSprite = new Sprite(im("/GameHub/thienthach.png"), 20, 18);
        this.rainSprite = new Sprite(im("/GameHub/mua.png"), 15, 15);
        this.fireworkSprite = new Sprite(im("/GameHub/7mau.png"), 10, 10);
        this.buildSprite = new Sprite(im("/GameHub/xayda.png"), 65, 65);
        this.setSprite = new Sprite(im("/GameHub/set.png"), 30, 40);
        this.imx = new Image[]{
                im("/GameHub/pet1.png"),
                im("/GameHub/pet2.png"),
                im("/GameHub/pet3.png"),
                im("/GameHub/pet4.png"),
                im("/GameHub/pet5.png"),
                im("/GameHub/pet6.png"),
                im("/GameHub/pet7.png")
        };
        this.bo = im("/GameHub/bong.png");
        this.leaves = new Vector();
        this.snowflakes = new Vector();
        this.flowers = new Vector();
        this.meteors = new Vector();
        this.rainDrops = new Vector();
        this.fireworks = new Vector();
        // Each list gets exactly 25 particles, and paint and animate index 0 to 24, so the counts
        // must stay equal.
        for (int i = 0; i < 25; i++) {
            // x falls in 0..239 and y in -319..319, so some particles start above the top edge. vx
            // is in -2..2, vy is 1 or 2, and the frame counter is in 0..15.
            this.leaves.addElement(new hieuungs(rand(this.mw, true), rand(this.mh, false), rand(3, false), rand(2, true) + 1, rand(16, true)));
            this.snowflakes.addElement(new hieuungs(rand(this.mw, true), rand(this.mh, false), rand(3, false), rand(2, true) + 1, rand(3, true)));
            this.flowers.addElement(new hieuungs(rand(this.mw, true), rand(this.mh, false), rand(3, false), rand(2, true) + 1, rand(16, true)));
            // A speed of 7 or 8 is used for both vy and the negated vx, so meteors fall diagonally
            // to the left. Their y starts in the top half, 0..159.
            int meteorSpeed = rand(2, true) + 7;
            this.meteors.addElement(new hieuungs(rand(this.mw, true), rand(this.mh / 2, true), -meteorSpeed, meteorSpeed, rand(12, true)));
            int rainSpeed = rand(2, true) + 7;
            this.rainDrops.addElement(new hieuungs(rand(this.mw, true), rand(this.mh / 2, true), -rainSpeed, rainSpeed, rand(4, true)));
            this.fireworks.addElement(new hieuungs(rand(this.mw, true), rand(this.mh, false), rand(3, false), rand(2, true) + 1, rand(32, true)));
        }
    }

    /**
     * When sEffect is false it returns at once, so particles, pet and flash all freeze and nothing
     * is drawn.
     */
    public void paint(Graphics graphics) {
        if (!wapviphack1.sEffect) {
            return;
        }

        this.mw = game2.main.GameCore.screenWidth;
        this.mh = game2.main.GameCore.screenHeight;
        // mw was just set to screenWidth, so this test holds and mw becomes screenWidth + 100. For
        // example, 240 becomes 340, which lets particles spawn past the right edge.
        if (this.mw <= game2.main.GameCore.screenWidth) {
            this.mw = game2.main.GameCore.screenWidth + 100;
        }

        // mh is raised to the canvas height when the canvas is taller than the screen.
        if (this.mh < game2.main.GameCore.canvasHeight) {
            this.mh = game2.main.GameCore.canvasHeight;
        }

        // Movement happens before drawing. The pet and player effects are drawn first, so the
        // particles cover them.
        this.animate();
        this.pet(graphics);

        for (int i = 0; i < 25; ++i) {
            hieuungs particle;
            if (this.showLeaves) {
                particle = (hieuungs) this.leaves.elementAt(i);
                // The leaf counter runs 0..15, so f / 4 gives frames 0..3.
                this.leafSprite.setFrame(particle.f / 4);
                // Subtracting the canvas-minus-screen height shifts every particle up. For
                // example, a 360 pixel canvas with a 320 pixel screen draws them 40 pixels higher.
                this.leafSprite.setPosition(particle.x, particle.y - (game2.main.GameCore.canvasHeight - game2.main.GameCore.screenHeight));
                this.leafSprite.paint(graphics);
            }

            if (this.showSnow) {
                particle = (hieuungs) this.snowflakes.elementAt(i);
                // Snow uses f directly as its frame (0..2), because animate never advances a
                // snowflake's counter.
                this.snowSprite.setFrame(particle.f);
                this.snowSprite.setPosition(particle.x, particle.y - (game2.main.GameCore.canvasHeight - game2.main.GameCore.screenHeight));
                this.snowSprite.paint(graphics);
            }

            if (this.showFlowers) {
                particle = (hieuungs) this.flowers.elementAt(i);
                this.flowerSprite.setFrame(particle.f / 4);
                this.flowerSprite.setPosition(particle.x, particle.y - (game2.main.GameCore.canvasHeight - game2.main.GameCore.screenHeight));
                this.flowerSprite.paint(graphics);
            }

            if (this.showMeteors) {
                particle = (hieuungs) this.meteors.elementAt(i);
                // The meteor counter runs 0..11, giving frames 0..2.
                this.meteorSprite.setFrame(particle.f / 4);
                this.meteorSprite.setPosition(particle.x, particle.y - (game2.main.GameCore.canvasHeight - game2.main.GameCore.screenHeight));
                this.meteorSprite.paint(graphics);
            }

            if (this.showRain) {
                particle = (hieuungs) this.rainDrops.elementAt(i);
                // Rain uses f directly as its frame (0..3), because animate never advances a
                // raindrop's counter.
                this.rainSprite.setFrame(particle.f);
                this.rainSprite.setPosition(particle.x, particle.y - (game2.main.GameCore.canvasHeight - game2.main.GameCore.screenHeight));
                this.rainSprite.paint(graphics);
            }

            if (this.showFireworks) {
                particle = (hieuungs) this.fireworks.elementAt(i);
                // The firework counter runs 0..31, giving frames 0..7.
                this.fireworkSprite.setFrame(particle.f / 4);
                this.fireworkSprite.setPosition(particle.x, particle.y - (game2.main.GameCore.canvasHeight - game2.main.GameCore.screenHeight));
                this.fireworkSprite.paint(graphics);
            }
        }

        // tc only advances while the flash is on. After re-enabling, a stale tc more than 15000 ms
        // old makes the first frame start a new cycle, and no flash shows on that frame.
        if (this.showFlash) {
            // White flashes at fixed moments of each 15 second cycle
            if (currentTime() - this.tc > 4000L && currentTime() - this.tc < 4100L
                    || currentTime() - this.tc > 4300L && currentTime() - this.tc < 4800L
                    || currentTime() - this.tc > 5000L && currentTime() - this.tc < 5200L) {
                // 16777215 is 0xFFFFFF. The screen turns white 4.0–4.1 s, 4.3–4.8 s and 5.0–5.2 s
                // into the cycle.
                graphics.setColor(16777215);
                // The rectangle starts at the same upward offset used for the particles and covers
                // mw by mh.
                graphics.fillRect(0, -(game2.main.GameCore.canvasHeight - game2.main.GameCore.screenHeight), this.mw, this.mh);
            }

            if (currentTime() - this.tc > 15000L) {
                this.tc = currentTime();
            }
        }

    }

    /**
     * For each of the 25 slots in every list, a particle below mh respawns at the top with fresh
     * random x, frame and speeds, then moves by vx and vy. Leaves, flowers, meteors and fireworks
     * also advance and wrap their frame counters.
     */
    public final void animate() {
        for (int i = 0; i < 25; ++i) {
            hieuungs leaf = (hieuungs) this.leaves.elementAt(i);
            if (leaf.y > this.mh) {
                // y is reset to 0 before the step is added, so a respawned particle first appears
                // at y = vy.
                leaf.y = 0;
                leaf.x = rand(this.mw, true);
                leaf.f = rand(16, true);
                leaf.vx = rand(3, false);
                leaf.vy = rand(2, true) + 1;
            }

            leaf.y += leaf.vy;
            leaf.x += leaf.vx;
            ++leaf.f;
            // The wrap limit must match the frame count times 4 used in paint.
            if (leaf.f >= 16) {
                leaf.f = 0;
            }

            hieuungs snow = (hieuungs) this.snowflakes.elementAt(i);
            if (snow.y > this.mh) {
                snow.y = 0;
                snow.x = rand(this.mw, true);
                // Snow's frame is chosen only here and at seeding, so each flake keeps one frame
                // until it respawns.
                snow.f = rand(3, true);
                snow.vx = rand(3, false);
                snow.vy = rand(2, true) + 1;
            }

            snow.y += snow.vy;
            snow.x += snow.vx;
            hieuungs flower = (hieuungs) this.flowers.elementAt(i);
            if (flower.y > this.mh) {
                flower.y = 0;
                flower.x = rand(this.mw, true);
                flower.f = rand(16, true);
                flower.vx = rand(3, false);
                flower.vy = rand(2, true) + 1;
            }

            flower.y += flower.vy;
            flower.x += flower.vx;
            ++flower.f;
            if (flower.f >= 16) {
                flower.f = 0;
            }

            hieuungs meteor = (hieuungs) this.meteors.elementAt(i);
            if (meteor.y > this.mh) {
                meteor.y = 0;
                meteor.x = rand(this.mw, true);
                meteor.f = rand(12, true);
                meteor.vy = rand(2, true) + 7;
                // Meteors and rain keep vx = -vy on respawn, matching how up seeds them.
                meteor.vx = -meteor.vy;
            }

            meteor.y += meteor.vy;
            meteor.x += meteor.vx;
            ++meteor.f;
            if (meteor.f >= 12) {
                meteor.f = 0;
            }

            hieuungs rain = (hieuungs) this.rainDrops.elementAt(i);
            if (rain.y > this.mh) {
                rain.y = 0;
                rain.x = rand(this.mw, true);
                rain.f = rand(4, true);
                rain.vy = rand(2, true) + 7;
                rain.vx = -rain.vy;
            }

            rain.y += rain.vy;
            rain.x += rain.vx;
            hieuungs firework = (hieuungs) this.fireworks.elementAt(i);
            if (firework.y > this.mh) {
                firework.y = 0;
                firework.x = rand(this.mw, true);
                firework.f = rand(32, true);
                firework.vx = rand(3, false);
                firework.vy = rand(2, true) + 1;
            }

            firework.y += firework.vy;
            firework.x += firework.vx;
            ++firework.f;
            if (firework.f >= 32) {
                firework.f = 0;
            }
        }

    }

    /**
     * Returns null when Image.createImage throws, for example for a missing resource.
     */
    public Image im(String path) {
        Image image = null;

        try {
            image = Image.createImage(path);
        } catch (Exception e) {
        }

        return image;
    }

    /**
     * nextInt() % bound lies in -(bound - 1)..bound - 1, and Math.abs folds that to 0..bound - 1.
     * So rand(3, false) gives -2..2, and rand(2, true) + 1 gives 1 or 2. A bound of 0 throws
     * ArithmeticException.
     */
    public int rand(int bound, boolean positive) {
        int value = this.rd.nextInt() % bound;
        return positive ? Math.abs(value) : value;
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public void pet(Graphics graphics) {
        // Pets 1 to 3 have two animation rows, the others three
        if (wapviphack1.pet != 1 && wapviphack1.pet != 2 && wapviphack1.pet != 3) {
            this.frame = 3;
        } else {
            this.frame = 2;
        }

        // Effects and pet are drawn only when the map id is neither 24 nor -1. The following steps
        // further down still run on every call.
        if (GameMap.mapId != 24 && GameMap.mapId != -1) {
            ++this.fw;
            this.fw %= 24;
            if (this.showSetEffect) {
                // fw in 0..23 gives the set sprite frames 0..2, while fw / 6 gives the build
                // sprite frames 0..3.
                this.setSprite.setFrame(this.fw / 8);
                this.setSprite.setPosition(wapviphack1.nvx - 20, wapviphack1.nvy + 20);
                this.setSprite.paint(graphics);
            }

            if (this.showBuildEffect) {
                this.buildSprite.setFrame(this.fw / 6);
                this.buildSprite.setPosition(wapviphack1.nvx - 40, wapviphack1.nvy - 10);
                this.buildSprite.paint(graphics);
            }

            if (wapviphack1.pet != 0) {
                // Copies one row of the pet sheet, full image width and one row high, starting at
                // the offset from hPet. It is mirrored by trPet and drawn centred on the pet
                // position, since anchor 3 is HCENTER | VCENTER. hPet advances the counter, so it
                // must be called once per frame.
                graphics.drawRegion(this.imPet(), 0, this.hPet(), this.xPet(), this.yPet(), this.trPet(), this.xpet, this.ypet, 3);
                graphics.drawImage(this.bo, this.xpet, this.ypet + this.yPet(), 33);
            }
        }

        // The pet follows the player once it falls too far behind
        if (wapviphack1.nvx - this.xpet > 50) {
            this.xpet += 5;
        }

        if (wapviphack1.nvx - this.xpet < -50) {
            this.xpet -= 5;
        }

        if (wapviphack1.nvy - this.ypet > 10) {
            this.ypet += 5;
        }

        if (wapviphack1.nvy - this.ypet < -40) {
            this.ypet -= 5;
        }

    }

    /**
     * Pet numbers 1..7 map to imx[0..6]. Here it is only called from pet after the pet != 0 check.
     */
    public Image imPet() {
        return this.imx[wapviphack1.pet - 1];
    }

    /**
     * Each row is held for 9 calls. With frame = 3, sf cycles 0..26 and the result steps through
     * 0, 1 and 2 row heights. With frame = 2, sf wraps at 18.
     */
    public int hPet() {
        ++this.sf;
        this.sf %= 9 * this.frame;
        return this.sf / 9 * this.yPet();
    }

    public int xPet() {
        return this.imPet().getWidth();
    }

    public int yPet() {
        // Row height is the image height split evenly into frame rows.
        return this.imPet().getHeight() / this.frame;
    }

    public int trPet() {
        // Returns 0 (Sprite.TRANS_NONE) while the player is to the right of the pet, and otherwise
        // 2 (Sprite.TRANS_MIRROR), so the pet faces the player.
        return wapviphack1.nvx - this.xpet > 0 ? 0 : 2;
    }

    public static void cinitclone() {
    }

    public static void clears() {
        // The next getInstance builds a fresh object, which stays unusable for paint until up runs
        // again.
        instance = null;
    }
}
