/*
 * Animates a creature and places its targets. Each update advances an expanding ellipse effect
 * anchored beside the creature, takes the sprite frame from item data, and runs a random blink
 * that swaps frames and sets a negative yOffset. It then hands off to the base update. Targets sit
 * on a 24-pixel grid measured from the land plot's corner. tryMove turns a step direction into
 * velocity unless the destination is blocked, and pickRandomTile samples one worker sprite and
 * keeps it only if it is free.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class Creature extends Actor2 {
    /**
     * Set to 5 by the static initializer through cinitclone and reset to 0 by clears.
     */
    public static int count;
    /**
     * x and y hold the effect's origin and z its age in ticks; x starts at -10, which update
     * treats as not yet placed.
     */
    private Point eyeSprite;
    /**
     * Counts down from 8 while a blink runs; zero or less means no blink is active.
     */
    private byte blinkTimer;

    public static void cinitclone() {
        count = 5;
    }

    public Creature(int id, byte variant) {
        super(id, variant);
        blinkTimer = 0;
        idleTime = 0;
        typeIndex = 1;
        kind = 7;
        eyeSprite = new Point(-10, 0, GameUtil2.randomInt(8));
    }

    public final void update() {
        // Move the effect origin next to the creature when it restarts
        if (eyeSprite.z == 6 || eyeSprite.x == -10) {
            // The origin sits 3 pixels right of posX only when aniState is 2 and direction is 0,
            // otherwise 3 pixels left, and always 2 below posY.
            eyeSprite.x = posX + (aniState == 2 && direction == 0 ? 3 : -3);
            eyeSprite.y = posY + 2;
        }
        eyeSprite.z++;
        // Age wraps to 0 once it exceeds 17 * (3 - aniState), e.g. 51 ticks at aniState 0 and 17
        // at aniState 2, and is held at 0 while blinking, so paint shows the ring only in the
        // first 16 ticks of each cycle.
        if (eyeSprite.z > 17 * (3 - aniState) || blinkTimer > 0) {
            eyeSprite.z = 0;
        }

        // The base frame comes from the item's card table indexed by moveState and offsetY; a
        // running blink overrides it below.
        frame = GameData.getItemInfo(typeId).cards[moveState][offsetY];

        // Random blink
        if (GameUtil2.randomInt(100) == 2 && blinkTimer <= 0 && moveState == 0) {
            blinkTimer = 8;
        }
        if (blinkTimer > 0) {
            // Frame uses the timer before the decrement, yOffset the value after: at 8 the frame
            // is 2 and yOffset ends as -(5 + (4 - 7 % 4)) = -6; at 5 the frame is 3 and yOffset
            // -9; at 1 the frame is 4 and yOffset -5.
            frame = (byte)(2 - blinkTimer / 3 + 2);
            blinkTimer--;
            yOffset = blinkTimer;
            if (yOffset >= 4) {
                yOffset = (byte)(4 - (blinkTimer % 4));
            }
            yOffset = (byte)(5 + (yOffset));
            yOffset = (byte)(-(yOffset));
        } else {
            yOffset = 0;
        }

        // Runs last so the base class sees the frame and yOffset chosen above.
        super.update();
    }

    public final void paint(Graphics g) {
        super.paint(g);
        // Draw the growing ellipse effect
        if (eyeSprite.z < 16) {
            g.setColor(Whip.colors[GameMap.paletteIndex]);
            // The ellipse is z wide and z/2 tall, centred on the origin, and every value is scaled
            // by DrawableBase.drawLayer.
            g.drawRoundRect(
                (eyeSprite.x - eyeSprite.z / 2) * DrawableBase.drawLayer,
                (eyeSprite.y - eyeSprite.z / 4) * DrawableBase.drawLayer,
                eyeSprite.z * DrawableBase.drawLayer,
                eyeSprite.z / 2 * DrawableBase.drawLayer,
                eyeSprite.z * DrawableBase.drawLayer,
                eyeSprite.z * DrawableBase.drawLayer
            );
        }
    }

    public final void initPosition() {
        target = new Point();
        // Column is a random multiple of 24 from the plot's left edge; row is 12 below the top
        // edge plus a random multiple of 24.
        int startX = LandView.plotTopLeft.x + GameUtil2.randomInt(LandView.gridRows - 1) * 24;
        // Position, targetX/targetY and target all receive the same point, so the creature starts
        // on its own target.
        target.x = startX;
        targetX = startX;
        posX = startX;
        int startY = LandView.plotTopLeft.y + 12 + GameUtil2.randomInt(2) * 24;
        target.y = startY;
        targetY = startY;
        posY = startY;
        new StringBuffer("777777777777777777777: ").append(posX).append("   ").append(posY).toString();
    }

    public final void spawnAtRandom() {
        // Only target is replaced and posX/posY are left as they are; x is offset by 30 here, and
        // the column range is one smaller than in initPosition.
        target = new Point(
            30 + LandView.plotTopLeft.x + GameUtil2.randomInt(LandView.gridRows - 2) * 24,
            12 + LandView.plotTopLeft.y + GameUtil2.randomInt(2) * 24
        );
    }

    public final void moveNear(Point point) {
        // Each axis gets point minus 10 plus a random amount drawn from 20.
        target = new Point(
            point.x - 10 + GameUtil2.randomInt(20),
            point.y - 10 + GameUtil2.randomInt(20)
        );
    }

    public final boolean tryMove(int dx, int dy) {
        // True means no movement was started: moveState -1 or any value besides 0 and 1 zeroes
        // velocity.
        if (moveState == -1) {
            velocityX = 0;
            velocityY = 0;
            return true;
        } else if (moveState != 0 && moveState != 1) {
            velocityX = 0;
            velocityY = 0;
            return true;
        }
        moveState = 1;
        // Blocking is tested one step from targetX/targetY, not from the current posX/posY.
        if (!GameMap.isBlocked(targetX + dx, targetY + dy)) {
            // An axis with a zero step keeps whatever velocity it already had.
            if (dx != 0) {
                if (dx > 0) velocityX = speed;
                else velocityX = -speed;
            }
            if (dy != 0) {
                if (dy > 0) velocityY = speed;
                else velocityY = -speed;
            }
            return false;
        }
        velocityX = 0;
        velocityY = 0;
        return true;
    }

    public final Actor pickRandomTile() {
        // The list is chosen by typeIndex, which the constructor sets to 1.
        Actor tile = (Actor)LandView.workerSprites[super.typeIndex].elementAt(
            GameUtil2.randomInt(LandView.workerSprites[super.typeIndex].size())
        );
        // Makes one draw per call and returns null if that sprite's position is blocked or its
        // state is not 0.
        return (!GameMap.isBlocked(tile.posX, tile.posY) && tile.state == 0) ? tile : null;
    }

    public static void clears() {
        count = 0;
    }

    static {
        Static.regClass(87);
        cinitclone();
    }
}
