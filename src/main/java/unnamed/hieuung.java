/*
 * Draws optional weather-style particle layers and a pet that follows the character over the game
 * canvas. getInstance supplies the shared object, and up must be called once to load images,
 * create the Random and seed 25 particles for each of the six layers. On each paint where
 * wapviphack1.sEffect is on, the bounds are taken from the canvas and animate moves every
 * particle. pet then draws the set and build effects and the pet. After that, each enabled layer
 * draws its sprites, and the flash overlay comes last.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import main.MainCanvas;

/**
 * Singleton that keeps six particle effects of 25 particles each, plus the pet drawn next to the
 * character. paint and animate index 0..24 in every vector, so each vector must hold at least 25
 * elements.
 */
public class hieuung {

    /**
     * Bounds used for spawning and for the bottom edge that respawns particles.
     */
    public int mw;
    public int mh;
    public int xpet;
    public int ypet;
    /**
     * Advanced once per hPet call and wrapped at 9 * frame, so each pet row is held for nine drawn
     * frames.
     */
    public int sf;
    /**
     * Row count of the current pet sheet: 2 for pets 1 to 3, 3 for the others.
     */
    public int frame;
    public int fw;

    public boolean showCobay;
    public boolean showSnow;
    public boolean showFlower;
    public boolean showMeteor;
    public boolean showRain;
    public boolean flashEnabled;
    public boolean showRainbow;

    public boolean showSetFx;
    public boolean showBuildFx;
    public Sprite cobaySprite;
    public Sprite snowSprite;
    public Sprite flowerSprite;
    public Sprite meteorSprite;
    public Sprite rainSprite;
    public Sprite rainbowSprite;
    public Sprite setSprite;
    public Sprite buildSprite;
    public Vector cobayParticles;
    public Vector snowParticles;
    public Vector flowerParticles;
    public Vector meteorParticles;
    public Vector rainParticles;
    public Vector rainbowParticles;
    /**
     * Pet images for pet values 1 to 7, indexed by pet - 1; bo is the shadow drawn under the pet.
     */
    public Image[] imx;
    public Image bo;
    public Random rd;
    public long tc;
    private static hieuung instance;

    static {
        Static.regClass(58);
        cinitclone();
    }

    /**
     * Builds the instance lazily. clears() drops it, so the next call returns a fresh object. up()
     * must run before paint, because the sprites, vectors and rd stay null until then.
     */
    public static hieuung getInstance() {
        if (instance == null) {
            instance = new hieuung();
        }

        return instance;
    }

    public void up() {
        rd = new Random();
        tc = t();
        // These sizes only spread the first particles. paint replaces them with the canvas size on
        // every frame.
        mw = 240;
        mh = 320;
        cobaySprite = new Sprite(im("/GameHub/cobay.png"), 16, 10);
        snowSprite = new Sprite(im("/GameHub/tuyet.png"), 5, 5);
        flowerSprite = new Sprite(im("/GameHub/hoa.png"), 10, 10);
        meteorSprite = new Sprite(im("/GameHub/thienthach.png"), 20, 18);
        rainSprite = new Sprite(im("/GameHub/mua.png"), 15, 15);
        rainbowSprite = new Sprite(im("/GameHub/7mau.png"), 10, 10);
        buildSprite = new Sprite(im("/GameHub/xayda.png"), 65, 65);
        setSprite = new Sprite(im("/GameHub/set.png"), 30, 40);
        imx = new Image[]{
                im("/GameHub/pet1.png"), im("/GameHub/pet2.png"), im("/GameHub/pet3.png"), im("/GameHub/pet4.png"), im("/GameHub/pet5.png"),
                im("/GameHub/pet6.png"), im("/GameHub/pet7.png")
        };
        bo = im("/GameHub/bong.png");
        cobayParticles = new Vector();
        snowParticles = new Vector();
        flowerParticles = new Vector();
        meteorParticles = new Vector();
        rainParticles = new Vector();
        rainbowParticles = new Vector();

        int i = 0;
        while (i < 25) {
            // rand(n, true) gives 0..n-1 and rand(n, false) gives -(n-1)..n-1. These particles
            // therefore start between -319 and 319 vertically, drift sideways by -2..2 and fall 1
            // or 2 pixels per step.
            cobayParticles.addElement(new hieuungs(rand(mw, true), rand(mh, false), rand(3, false), rand(2, true) + 1, rand(16, true)));
            snowParticles.addElement(new hieuungs(rand(mw, true), rand(mh, false), rand(3, false), rand(2, true) + 1, rand(3, true)));
            flowerParticles.addElement(new hieuungs(rand(mw, true), rand(mh, false), rand(3, false), rand(2, true) + 1, rand(16, true)));
            int velocityMultiplier = rand(2, true) + 7;
            // Meteors and rain start in the top half with a speed of 7 or 8. vx is the negated
            // speed, so they move diagonally down and to the left.
            meteorParticles.addElement(new hieuungs(rand(mw, true), rand(mh / 2, true) , -velocityMultiplier, velocityMultiplier, rand(12, true)));
            int rainSpeed = rand(2, true) + 7;
            rainParticles.addElement(new hieuungs(rand(mw, true), rand(mh / 2, true), -rainSpeed, rainSpeed, rand(4, true)));
            // i grows before the rainbow particle is added, but the loop still runs 25 times, so
            // every vector ends with exactly 25 elements.
            i++;
            rainbowParticles.addElement(new hieuungs(rand(mw, true), rand(mh, false), rand(3, false), rand(2, true) + 1, rand( 32, true)));
        }
    }

    public void paint(Graphics graphics) {
        if (!wapviphack1.sEffect) {
            return;
        } else {
            mw = MainCanvas.canvasWidth;
            mh = MainCanvas.canvasHeight;

            // A width at or below minWidth is widened by 100, so spawn x values can reach past the
            // canvas edge; a height below minHeight is raised to it.
            if (mw <= MainCanvas.minWidth) {
                mw = MainCanvas.minWidth + 100;
            }

            if (mh < MainCanvas.minHeight) {
                mh = MainCanvas.minHeight;
            }

            // Motion is updated before drawing, so hidden layers keep moving and appear mid-flight
            // when they are switched on.
            this.animate();
            pet(graphics);
            for (int u = 0; u < 25; u++) {
                if (showCobay) {

                    hieuungs cobayParticle = (hieuungs) cobayParticles.elementAt(u);
                    // f runs 0..15 here, so f / 4 picks frames 0 to 3, each held for four steps;
                    // meteors cycle 0..11 for frames 0 to 2, and rainbow cycles 0..31 for frames 0
                    // to 7.
                    cobaySprite.setFrame(cobayParticle.f / 4);
                    // Draw positions are shifted by minHeight minus canvasHeight; with minHeight
                    // 320 and canvasHeight 300, every particle is drawn 20 pixels higher.
                    cobaySprite.setPosition(cobayParticle.x, cobayParticle.y - (MainCanvas.minHeight - MainCanvas.canvasHeight));
                    cobaySprite.paint(graphics);
                }

                if (showSnow) {
                    hieuungs snowParticle;
                    // Snow and rain use f directly, and animate never advances it, so such a
                    // particle keeps one frame until it respawns.
                    snowSprite.setFrame((snowParticle = (hieuungs) snowParticles.elementAt(u)).f);
                    snowSprite.setPosition(snowParticle.x, snowParticle.y - (MainCanvas.minHeight - MainCanvas.canvasHeight));
                    snowSprite.paint(graphics);
                }

                if (showFlower) {
                    hieuungs flowerParticle = (hieuungs) flowerParticles.elementAt(u);
                    flowerSprite.setFrame(flowerParticle.f / 4);
                    flowerSprite.setPosition(flowerParticle.x, flowerParticle.y - (MainCanvas.minHeight - MainCanvas.canvasHeight));
                    flowerSprite.paint(graphics);
                }

                if (showMeteor) {
                    hieuungs meteorParticle = (hieuungs) meteorParticles.elementAt(u);
                    meteorSprite.setFrame(meteorParticle.f / 4);
                    meteorSprite.setPosition(meteorParticle.x, meteorParticle.y - (MainCanvas.minHeight - MainCanvas.canvasHeight));
                    meteorSprite.paint(graphics);
                }

                if (showRain) {
                    hieuungs rainParticle;
                    rainSprite.setFrame((rainParticle = (hieuungs) rainParticles.elementAt(u)).f);
                    rainSprite.setPosition(rainParticle.x, rainParticle.y - (MainCanvas.minHeight - MainCanvas.canvasHeight));
                    rainSprite.paint(graphics);
                }

                if (showRainbow) {
                    hieuungs rainbowParticle = (hieuungs) rainbowParticles.elementAt(u);
                    rainbowSprite.setFrame(rainbowParticle.f / 4);
                    rainbowSprite.setPosition(rainbowParticle.x, rainbowParticle.y - (MainCanvas.minHeight - MainCanvas.canvasHeight));
                    rainbowSprite.paint(graphics);
                }
            }

            if (flashEnabled) {
                // short white flashes repeating in a 15-second cycle
                if (t() - tc > 4000L && t() - tc < 4100L || t() - tc > 4300L && t() - tc < 4800L || t() - tc > 5000L && t() - tc < 5200L) {
                    graphics.setColor(0xffffff);
                    graphics.fillRect(0, -(MainCanvas.minHeight - MainCanvas.canvasHeight), mw, mh);
                }

                if (t() - tc > 15000L) {
                    tc = t();
                }
            }

        }
    }

    public final void animate() {
        for (int u = 0; u < 25; u++) {
            hieuungs cobayParticle;
            // Only passing the bottom bound respawns a particle, at the top with a fresh x, frame
            // and velocity. Sideways drift is never corrected, so a particle that leaves the left
            // or right edge stays unseen until it falls past mh.
            if (((cobayParticle = (hieuungs) cobayParticles.elementAt(u)).y > mh)) {
                cobayParticle.y = 0;
                cobayParticle.x = rand(mw, true);
                cobayParticle.f = rand(16, true);
                cobayParticle.vx = rand(3, false);
                cobayParticle.vy = rand(2, true) + 1;
            }

            cobayParticle.y += cobayParticle.vy;
            cobayParticle.x += cobayParticle.vx;
            cobayParticle.f++;

            if (cobayParticle.f >= 16) {
                cobayParticle.f = 0;
            }

            hieuungs snowParticle;
            if (((snowParticle = (hieuungs) snowParticles.elementAt(u)).y > mh)) {
                snowParticle.y = 0;
                snowParticle.x = rand(mw, true);
                snowParticle.f = rand(3, true);
                snowParticle.vx = rand(3, false);
                snowParticle.vy = rand(2, true) + 1;
            }

            snowParticle.y += snowParticle.vy;
            snowParticle.x += snowParticle.vx;
            hieuungs flowerParticle;
            if (((flowerParticle = (hieuungs) flowerParticles.elementAt(u)).y > mh)) {
                flowerParticle.y = 0;
                flowerParticle.x = rand(mw, true);
                flowerParticle.f = rand(16, true);
                flowerParticle.vx = rand(3, false);
                flowerParticle.vy = rand(2, true) + 1;
            }

            flowerParticle.y += flowerParticle.vy;
            flowerParticle.x += flowerParticle.vx;
            flowerParticle.f++;

            if (flowerParticle.f >= 16) {
                flowerParticle.f = 0;
            }

            hieuungs meteorParticle;
            if (((meteorParticle = (hieuungs) meteorParticles.elementAt(u)).y > mh)) {
                meteorParticle.y = 0;
                meteorParticle.x = rand(mw, true);
                meteorParticle.f = rand(12, true);
                meteorParticle.vy = rand(2, true) + 7;
                meteorParticle.vx = -meteorParticle.vy;
            }

            meteorParticle.y += meteorParticle.vy;
            meteorParticle.x += meteorParticle.vx;
            meteorParticle.f++;

            if (meteorParticle.f >= 12) {
                meteorParticle.f = 0;
            }

            hieuungs rainParticle;
            if (((rainParticle = (hieuungs) rainParticles.elementAt(u)).y > mh)) {
                rainParticle.y = 0;
                rainParticle.x = rand(mw, true);
                rainParticle.f = rand(4, true);
                rainParticle.vy = rand(2, true) + 7;
                rainParticle.vx = -rainParticle.vy;
            }

            rainParticle.y += rainParticle.vy;
            rainParticle.x += rainParticle.vx;
            hieuungs rainbowParticle;
            if (((rainbowParticle = (hieuungs) rainbowParticles.elementAt(u)).y > mh)) {
                rainbowParticle.y = 0;
                rainbowParticle.x = rand(mw, true);
                rainbowParticle.f = rand(32, true);
                rainbowParticle.vx = rand(3, false);
                rainbowParticle.vy = rand(2, true) + 1;
            }

            rainbowParticle.y += rainbowParticle.vy;
            rainbowParticle.x += rainbowParticle.vx;
            rainbowParticle.f++;

            if (rainbowParticle.f >= 32) {
                rainbowParticle.f = 0;
            }
        }
    }

    public Image im(String path) {
        Image image = null;
        // A missing or unreadable resource yields null instead of an exception.
        try {
            image = Image.createImage(path);
        } catch (Exception e) {
        }
        return image;
    }

    public int rand(int maxValue, boolean absolute) {
        // Java's % keeps the sign of nextInt, so the result lies in -(maxValue-1)..maxValue-1, and
        // absolute folds it to 0..maxValue-1. rd stays null until up runs, and maxValue must not
        // be 0.
        int randInt = rd.nextInt() % maxValue;
        if (absolute) {
            randInt = Math.abs(randInt);
        }
        return randInt;
    }

    public static long t() {
        return System.currentTimeMillis();
    }

    public void pet(Graphics graphics) {
        if ((wapviphack1.pet == 1) || (wapviphack1.pet == 2) || (wapviphack1.pet == 3)) {
            frame = 2;
        } else {
            frame = 3;
        }

        // In states 24 and -1 nothing is drawn, but the follow steps below still run, so the pet
        // keeps pace with the character.
        if (GameState.state != 24 && GameState.state != -1) {
            // fw cycles 0..23, so the set effect shows frames 0 to 2 for eight steps each and the
            // build effect shows frames 0 to 3 for six steps each.
            fw = ++fw % 24;
            if (showSetFx) {
                setSprite.setFrame(fw / 8);
                setSprite.setPosition(wapviphack1.nvx - 20, wapviphack1.nvy + 20);
                setSprite.paint(graphics);
            }

            if (showBuildFx) {
                buildSprite.setFrame(fw / 6);
                buildSprite.setPosition(wapviphack1.nvx - 40, wapviphack1.nvy - 10);
                buildSprite.paint(graphics);
            }

            if (wapviphack1.pet != 0) {
                // Copies one row of the pet sheet: the full image width, a height of image height
                // / frame, and a top at the y that hPet returns. The row is mirrored when trPet
                // returns 2 and centred on (xpet, ypet) by anchor 3. The shadow is then drawn
                // bottom-centred (anchor 33) one row height below that centre.
                graphics.drawRegion(imPet(), 0, hPet(), xPet(), yPet(), trPet(), xpet, ypet, 3);
                graphics.drawImage(bo, xpet, ypet + yPet(), 33);
            }
        }

        // the pet follows the character
        if (wapviphack1.nvx - xpet > 50) {
            xpet += 5;
        }

        if (wapviphack1.nvx - xpet < -50) {
            xpet += -5;
        }

        if (wapviphack1.nvy - ypet > 10) {
            ypet += 5;
        }

        if (wapviphack1.nvy - ypet < -40) {
            ypet += -5;
        }

    }

    public Image imPet() {
        return imx[wapviphack1.pet - 1];
    }

    public int hPet() {
        // With frame 3, sf runs 0 to 26 and sf / 9 picks row 0, 1 or 2, and the result is that
        // row's top y. The counter advances only while the pet is drawn.
        sf++;
        sf %= 9 * frame;
        return (sf / 9) * yPet();
    }

    public int xPet() {
        return imPet().getWidth();
    }

    public int yPet() {
        return imPet().getHeight() / frame;
    }

    public int trPet() {
        // 0 is TRANS_NONE and 2 is TRANS_MIRROR, so the pet is drawn unmirrored while the
        // character is to its right and mirrored otherwise, including when both x values are
        // equal.
        if (wapviphack1.nvx - xpet > 0) {
            return 0;
        } else {
            return 2;
        }
    }

    public static void cinitclone() {
    }

    /**
     * Drops the singleton so the next getInstance builds a new object, which needs up again before
     * it can paint.
     */
    public static void clears() {
        instance = null;
    }
}
