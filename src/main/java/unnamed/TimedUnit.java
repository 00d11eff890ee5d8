/*
 * A wandering, timed map unit that draws its sprite frame, a health bar and a countdown, and
 * drifts toward targets. Each update advances a 12-step animation, idles while waitTicks runs
 * down, then calls prepareTarget, aims with aimAtTarget and walks with moveStep until
 * resetMovement returns it to idle. paint skips units outside the scroll window and drawOverlay
 * draws at a given point. Both cache the frame height in timer and finish with drawTimerBar.
 * Image, frame table, duration and move type all come from UnitData by typeCode, and level picks
 * the image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import main.MainCanvas;

public class TimedUnit extends Walker {

    /**
     * Indexes unitType.imageIds and widens both bars by 5 units per level.
     */
    public int level = 0;
    /**
     * While above zero, each update decrements it and returns early, skipping prepareTarget and
     * super.update.
     */
    public int waitTicks;
    public boolean isDisabled = false;
    /**
     * Compared against the type's duration times 60 to choose between the normal countdown and the
     * day countdown.
     */
    public int elapsedTime;
    /**
     * Expected 0 to 100, since the fill width is healthPercent scaled by the bar width and divided
     * by 100.
     */
    public int healthPercent;
    public boolean isActive;
    public boolean[] sideIcons = new boolean[2];
    public byte typeCode;
    public byte yOffset;
    /**
     * Only refreshed from the frame table when state is not 7, so in state 7 the last frame stays
     * shown.
     */
    public byte frameIndex;
    public Position target;
    public int spareCounter = 0;
    /**
     * Distance from the walk origin at which moveStep ends the walk.
     */
    public int targetDistance;
    public int targetAngle;
    /**
     * Serves as the number of steps taken along the current ray, not only as a failure count;
     * resetMovement zeroes it.
     */
    public int stuckCount;
    public boolean isCoolingDown = false;
    public int cooldownStart = 0;

    public TimedUnit() {
        super.state = 2;
    }

    public void showNextMessage() {

    }

    /**
     * Starts with zero transform and idle move state, and begins at a random animation frame,
     * which staggers animation between units.
     */
    public TimedUnit(int worldX, int worldY, int slot, byte typeCode) {
        super.label = UnitData.getType(typeCode).name;
        super.state = 2;
        this.setTarget(0, 0);
        this.initialSpeed = 0;
        this.moveState = 0;
        this.slot = slot;

        level = 0;
        super.speed = 4;
        this.stepY = super.speed;
        this.stepSize = 1;
        this.typeCode = typeCode;
        this.animFrame = MathUtil.random(12);
    }

    public void paint(Graphics g) {
        // Cull with a 30-pixel horizontal margin, and draw nothing while the current screen is the
        // Session instance.
        if (this.posX * Widget.defaultLayer + 30 >= Camera.getInstance().scrollX
                && this.posX * Widget.defaultLayer - 30 <= Camera.getInstance().scrollX + MainCanvas.screenWidth
                && MainCanvas.currentScreen != Session.getInstance()) {
            UnitType unitType = UnitData.getType(this.typeCode);
            ImageRegion region = FrameLoader.getRegion(unitType.imageIds[this.level]);
            if (region.status != -1) {
                // timer is reused as the cached frame height: image height divided by frameCount,
                // computed once and then reused.
                if (this.timer == 0) this.timer = (short)(region.height / unitType.frameCount);
                if (super.state != 7) this.frameIndex = unitType.frames[this.moveState][this.animFrame];
                // initialSpeed is passed as the drawRegion transform, so 0 draws unmirrored.
                // Anchor 33 is HCENTER|BOTTOM and 17 is HCENTER|TOP.
                g.drawRegion(region.image,
                        0,
                        this.frameIndex * this.timer,
                        region.width,
                        this.timer,
                        this.initialSpeed,
                        this.posX * Widget.defaultLayer,
                        this.posY * Widget.defaultLayer + this.yOffset - (unitType.moveType == 4 ? this.timer / 3 << 1 : 0),
                        unitType.moveType != 4 ? 33 : 17);

                super.paint(g);

                this.drawTimerBar(g, this.timer + 2, this.posX * Widget.defaultLayer, this.posY * Widget.defaultLayer);
            }
        }
    }

    public final void drawOverlay(Graphics g, int x, int y, boolean flag) {
        UnitType unitType = UnitData.getType(this.typeCode);
        ImageRegion region = FrameLoader.getRegion(unitType.imageIds[this.level]);
        if (region.status != -1) {
            if (this.timer == 0) this.timer = (short)(region.height / unitType.frameCount);
            if (super.state != 7) this.frameIndex = unitType.frames[this.moveState][this.animFrame];
            g.drawRegion(region.image,
                    0,
                    this.frameIndex * this.timer,
                    region.width,
                    this.timer,
                    this.initialSpeed,
                    x,
                    y + this.yOffset,
                    unitType.moveType != 4 ? 33 : 17);

            this.drawTimerBar(g, this.timer + 2, x, y);
        }
    }

    private void drawTimerBar(Graphics g, int offset, int centerX, int y) {  // Vẽ thanh trạng thái và đồng hồ đếm ngược
        int lifeDays;
        String timeText;
        // For duration 10 and elapsedTime 125, remaining is 475, shown as "7:55".
        int remaining = (UnitData.getType(this.typeCode).duration * 60) - this.elapsedTime;
        int barExtra = this.level * 5;
        if (this.elapsedTime > UnitData.getType(this.typeCode).duration * 60) {
            Draw.fillRect(centerX - Widget.defaultLayer * (22 + barExtra) / 2, y - Widget.defaultLayer * (18 + this.yOffset) - offset, Widget.defaultLayer * (22 + barExtra), Widget.defaultLayer * 4, 1, g);
            // Integer division happens before scaling, e.g. level 1 and health 50 give 50*25/100 =
            // 12, times defaultLayer.
            Draw.fillRect(centerX - Widget.defaultLayer * (20 + barExtra) / 2, y - Widget.defaultLayer * (17 + this.yOffset) - offset, this.healthPercent * (20 + barExtra) / 100 * Widget.defaultLayer, Widget.defaultLayer * 2, 65280, g);
            // Only type codes 50 to 56 get a second countdown, and every other code skips the
            // text.
            switch (this.typeCode) {
                case 50:
                case 56: {
                    lifeDays = 7;
                    break;
                } case 51:
                case 54: {
                    lifeDays = 0x1E;
                    break;
                } case 52: {
                    lifeDays = 20;
                    break;
                } case 53: {
                    lifeDays = 15;
                    break;
                } case 55: {
                    lifeDays = 10;
                    break;
                } default: {
                    lifeDays = -1;
                    break;
                }
            }
            if (lifeDays != -1) {
                int minutesLeft;
                // For 7 days and elapsedTime 2000, minutesLeft is 8080, which is above 1440, so it
                // shows 8080/1440+1 = 6 days. Below that it shows hours:minutes without zero
                // padding, e.g. 125 gives "-2:5".
                if ((minutesLeft = lifeDays * 24 * 60 - this.elapsedTime) > 1440) {
                    timeText = "-" + (minutesLeft / 1440 + 1) + " ngay";
                } else {
                    timeText = "-" + minutesLeft / 60 + ":" + (minutesLeft - minutesLeft / 60 * 60);
                }
                MainCanvas.font.drawString(g, timeText, centerX, y - Widget.defaultLayer * (13 + this.yOffset) - offset, 2);
            }
        } else {
            Draw.fillRect(centerX - Widget.defaultLayer * (22 + barExtra) / 2, y - Widget.defaultLayer * (18 + this.yOffset) - offset, Widget.defaultLayer
                    * (22 + barExtra), Widget.defaultLayer * 4, 1, g);
            Draw.fillRect(centerX - Widget.defaultLayer * (20 + barExtra) / 2, y - Widget.defaultLayer * (17 + this.yOffset) - offset,
                    this.healthPercent * (20 + barExtra) / 100 * Widget.defaultLayer, Widget.defaultLayer * 2, 65280, g);
            MainCanvas.font.drawString(g, remaining / 60 + ":" + (remaining - remaining / 60 * 60), centerX, y - Widget.defaultLayer * (13 + this.yOffset) - offset,
                    2);
        }
        // In state 7 the icons use a fixed offset of 10 instead of the frame-based one.
        if (super.state == 7) offset = 10;
        if (this.sideIcons[0]) GameState.statusIcons.drawFrame(0, centerX - 10 * Widget.defaultLayer, y - Widget.defaultLayer * (22 + this.yOffset) - offset, 0, 3, g);
        if (this.sideIcons[1]) {
            GameState.statusIcons.drawFrame(1, centerX + 10 * Widget.defaultLayer, y - Widget.defaultLayer * (22 + this.yOffset) - offset, 0, 3, g);
        }
    }

    public void update() {
        if (this.isCoolingDown) {
            // While cooling down nothing else updates, until MainCanvas.getTime has moved more
            // than 10 past cooldownStart.
            if (MainCanvas.getTime() - this.cooldownStart > 10) this.isCoolingDown = false;
        } else {
            if (++this.animFrame >= 12) this.animFrame = 0;
            this.updateFrame();
            if (this.moveState != 1) {
                if (this.animFrame == 0) {
                    // The random bound grows by 5 per type code above 50, e.g. 52 gives 15. Only a
                    // roll of 2 is kept, and it picks a random transform. A kept 2 lasts only
                    // while waitTicks keeps returning early, because moveState is set to 1 further
                    // down.
                    this.moveState = (byte)MathUtil.random(5 + (this.typeCode - 50) * 5);
                    if (this.moveState != 2) {
                        this.moveState = 0;
                    } else {
                        this.initialSpeed = (byte)MathUtil.randomRange(0, Walker.defaultSpeed);
                    }
                }
                if (this.waitTicks > 0) {
                    --this.waitTicks;
                    return;
                }
                // target must be non-null by this point, as it is dereferenced right after.
                // pickRandomTarget is one way to set it.
                this.prepareTarget();
                // Faces unmirrored when the target is to the right, otherwise uses
                // Walker.defaultSpeed as the transform.
                if (this.target.x > this.posX) {
                    this.initialSpeed = 0;
                } else {
                    this.initialSpeed = Walker.defaultSpeed;
                }
                this.aimAtTarget();
                this.moveState = 1;
            } else {
                this.moveStep();
            }
            super.update();
        }
    }

    public void prepareTarget() {
    }

    public void updateFrame() {
    }

    public void moveStep() {
        // The position is origin plus stuckCount steps along targetAngle, with trig values shifted
        // right by 10. dy is negated to undo the flipped y in aimAtTarget.
        int dx = this.stepSize * (this.stuckCount * MathUtil.cos(MathUtil.wrapAngle(this.targetAngle)) >> 10);
        int dy = -this.stepSize * this.stuckCount * MathUtil.sin(MathUtil.wrapAngle(this.targetAngle)) >> 10;
        // When tryMove reports true, the walk ends here. If tryWallMove also agrees, stepX and
        // stepY are applied first.
        if (this.tryMove(dx, dy)) {
            if (this.tryWallMove(dx, dy)) {
                this.posX += this.stepX;
                this.posY += this.stepY;
            }
            this.resetMovement();
        } else {
            this.posX = this.targetX + dx;
            this.posY = this.targetY + dy;
            int dist = MathUtil.distance(this.targetX, this.targetY, this.posX, this.posY);
            ++this.stuckCount;
            // Once the walked distance from the origin exceeds targetDistance, the unit stops and
            // returns to idle.
            if (dist > this.targetDistance) {
                this.resetMovement();
            }
        }
    }

    public void aimAtTarget() {
        this.targetDistance = MathUtil.distance(this.posX, this.posY, this.target.x, this.target.y);
        // The y difference is negated so the angle is measured with y pointing up, matching the
        // minus sign in moveStep.
        this.targetAngle = MathUtil.angle(this.target.x - this.posX, -(this.target.y - this.posY));
    }

    public void pickRandomTarget() {
        // Both coordinates are multiples of 4, because the random cell is shifted left by 2.
        this.target = new Position(MathUtil.random(Display2.columns * 6) << 2, MathUtil.random(Display2.rows * 6) << 2);
    }

    /**
     * Makes the current position the origin of the next walk and sets idle state, so the next
     * update goes through the idle branch.
     */
    public void resetMovement() {
        this.moveState = 0;
        this.targetX = this.posX;
        this.targetY = this.posY;
        this.stepX = 0;
        this.stepY = 0;
        this.stuckCount = 0;
    }

}
