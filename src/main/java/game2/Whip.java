/*
 * Simulates a chain of points that starts at one of two hand positions of its owning Player2 and
 * has its free end thrown in an arc, and draws it as lines with an image, expanding rings and,
 * when a target is held, a blinking icon. attachTo computes the hand points and starts a timer
 * that flips the owner's kind between 2 and 13; when that runs out, advance collapses the chain
 * onto a hand and update starts shortening its links. update moves the world points in segments,
 * then mirrors them into screenSegments, which is all paint reads, so update must run before paint
 * each frame.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import javax.microedition.lcdui.Graphics;

public final class Whip {
    /**
     * Ring colors indexed by GameMap.paletteIndex in paint; there are two entries, so that index
     * must be 0 or 1.
     */
    public static int[] colors;

    /**
     * Wiggle clock and countdown used in update while a released, settled chain has a positive
     * targetId; wiggleRange is re-rolled from GameUtil2.randomInt(20) whenever that case does not
     * apply.
     */
    private int wiggleTimer = 0;
    private int wiggleRange = 0;

    static {
        Static.regClass(128);
        cinitclone();
    }

    /**
     * Also run by the static initializer; defaultSpeed is the link length that advance restores.
     */
    public static void cinitclone() {
        defaultSpeed = 10;
        colors = new int[] { 12577266, 10341591 };
    }


    private static int defaultSpeed;
    /**
     * 1 when the owner's direction is 0, else -1; multiplies each point's x offset from the owner
     * when screen points are mirrored.
     */
    private int direction = 1;
    public byte segmentCount;
    public Player2 owner;
    /**
     * World positions of the chain: index 0 sits on a hand point and segmentCount-1 is the free
     * end.
     */
    Point[] segments;
    /**
     * Mirrored drawing positions written at the end of update; paint reads only these.
     */
    Point[] screenSegments;
    /**
     * Two hand positions computed by attachTo; aimAt and advance copy one of them into the chain.
     */
    private Point[] headPoints;
    private int tickCount = 0;
    /**
     * Target link length: update shortens any link longer than speed+1 down to speed.
     */
    int speed;
    private int verticalSpeed;
    /**
     * 0 while links are still being shortened, 1 once a whole pass moves none; when 1 it also cuts
     * the update and paint loops short by one point.
     */
    int state;
    /**
     * -1 when idle; attachTo sets it to 0, then update counts it up and flips the owner's kind
     * until it passes 16.
     */
    int attackTimer;
    private int restDelay;
    private int animFrame;
    int targetId;
    private int moveDelay;
    boolean isAttacking;
    boolean isHeld;
    boolean isPending;
    private boolean isReleased;
    /**
     * Two expanding rings: x and y are the centre, z the current size, which wraps to 0 past
     * restDelay.
     */
    private Point[] pulses;
    /**
     * anchor.z: -1 means the anchor must be taken from the free end, 0 means drifting, -2 is set
     * once a held chain has gone straight.
     */
    private Point anchor;
    /**
     * aimTarget is where the free end drifts to; aimPoint is its current position, stepped one
     * pixel per axis toward aimTarget.
     */
    private Point aimTarget;
    private Point aimPoint;

    {
        this.speed = Whip.defaultSpeed;
        this.verticalSpeed = -8;
        this.state = 0;
        this.attackTimer = -1;
        this.restDelay = 25;
        this.animFrame = 0;
        this.targetId = -1;
        this.isAttacking = false;
        this.isHeld = false;
        this.isPending = false;
        this.isReleased = false;
    }

    public Whip() {
        // 7 plus GameUtil2.randomInt(4); this fixes the lengths of segments and screenSegments for
        // the object's life.
        this.segmentCount = (byte) (7 + GameUtil2.randomInt(4));
        this.pulses = new Point[2];
        for (int i = 0; i < 2; ++i) {
            // Both rings start with x -10, which update treats as never placed; z values 0 and 15
            // stagger their sizes.
            this.pulses[i] = new Point(-10, 0, i * 15);
        }
        this.headPoints = new Point[2];
        this.headPoints[0] = new Point();
        this.headPoints[1] = new Point();
        this.segments = new Point[this.segmentCount];
        this.screenSegments = new Point[this.segmentCount];
        for (int i = 0; i < this.segmentCount; ++i) {
            this.segments[i] = new Point();
            this.screenSegments[i] = new Point();
        }
        // z -1 makes update take the anchor from the free end the first time the chain settles.
        this.anchor = new Point(0, 0, -1);
        this.aimTarget = new Point(0, 0, -1);
        this.aimPoint = new Point();
    }

    public final void reset() {
        this.tickCount = 0;
        this.state = 0;
        // Initial vertical step of the free end: negative moves it up, and update adds 1 per tick,
        // so -12 rises 12, then 11, and so on before falling.
        this.verticalSpeed = -(10 + GameUtil2.randomInt(4));
        this.attackTimer = -1;
        this.isAttacking = false;
        this.isHeld = false;
        this.isReleased = false;
    }

    public final void attachTo(Player2 player) {
        this.owner = player;
        if (player.direction == 0) {
            this.direction = 1;
        } else {
            this.direction = -1;
        }
        this.reset();
        Player2 wearer = player;
        Whip whip = this;
        // targetId 0 and attackTimer 0 start the kind-flipping phase in update; paint draws
        // nothing until it ends.
        whip.targetId = 0;
        whip.attackTimer = 0;
        // When layer is non-negative the drawable is replaced by Globals.getItem(layer); the
        // result is cast to SpriteFrame2, so any other type throws ClassCastException here.
        Drawable2 drawable = Globals.findDrawable(wearer.spriteId, 70);
        if (drawable.layer >= 0) {
            drawable = Globals.getItem(drawable.layer);
        }
        SpriteFrame2 frame = (SpriteFrame2) drawable;
        SpriteFrame4 leftPart = Globals.frames[frame.tileIds[3]];
        SpriteFrame4 rightPart = Globals.frames[frame.tileIds[14]];
        // Hand x is posX plus (part offset + part srcH) times Scale.factor; for example offset 4,
        // srcH 6 and factor 2 give posX+20.
        int baseX = wearer.posX;
        int baseY = wearer.posY + wearer.offsetY;
        // hand positions taken from parts 3 and 14 of the wearer's frame
        whip.headPoints[0].x = baseX + frame.offsetX[3] * Scale.factor + leftPart.srcH * Scale.factor;
        // Hand y is raised by 5*(Scale.factor-1): 0 at factor 1, 5 at factor 2.
        whip.headPoints[0].y = baseY + frame.offsetY[3] * Scale.factor - 5 * (Scale.factor - 1);
        whip.headPoints[1].x = baseX + frame.offsetX[14] * Scale.factor + rightPart.srcH * Scale.factor;
        whip.headPoints[1].y = baseY + frame.offsetY[14] * Scale.factor - 5 * (Scale.factor - 1);
        whip.anchor.z = -1;
        // Only for the local player are the inventory reset and switched to mode 13.
        if(player.id == GameMidlet.player.id) {
            Inventory.reset();
            Inventory.setMode((byte) 13);
        }
    }

    public final void advance() {
        // A non-zero tickCount is what lets update run the link passes; reset sets it back to 0.
        ++this.tickCount;
        this.speed = defaultSpeed;
        for (int i = 0; i < this.segmentCount; ++i) {
            // Every point starts on hand point 1, so all links begin at length 0 and the free-end
            // arc in update is what first stretches them.
            this.segments[i].x = this.headPoints[1].x;
            this.segments[i].y = this.headPoints[1].y;
        }
    }

    public final void aimAt(int n) {
        // Only point 0 moves to hand n, and the owner's kind becomes 13 for hand 1 and 2
        // otherwise; the rest follows through the link passes in update.
        this.segments[0].x = this.headPoints[n].x;
        this.segments[0].y = this.headPoints[n].y;
        if (n == 1) {
            this.owner.kind = 13;
            return;
        }
        this.owner.kind = 2;
    }

    public final void update() {
        // Nothing is simulated before an owner is set, which paint also dereferences.
        if (this.owner == null) {
            return;
        }
        ++this.animFrame;
        // animFrame runs 0 to 5, so animFrame/3 in paint picks sprite frame 0 or 1.
        if (this.animFrame >= 6) {
            this.animFrame = 0;
        }
        Whip self = this;
        if (self.tickCount != 0) {
            // Settled chain: points 1 to segmentCount-3 sag 6 down each tick and the link pass
            // below pulls them back, keeping a hanging curve.
            if (self.state == 1) {
                int seg = 1;
                while (seg < self.segmentCount - 2) {
                    self.segments[seg].y += 6;
                    seg++;
                }
                Whip current = this;
                // Wiggle cycle while released with a target: tick 1 shifts points 1 onward 6 left,
                // ticks 5 to 7 shift them 6 right, and after tick 14 wiggleRange counts down
                // before the cycle restarts.
                if ((self.isReleased) && (current.targetId > 0)) {
                    current.wiggleTimer++;
                    if (current.wiggleTimer < 2) {
                        int s = 1;
                        while (s < current.segmentCount) {
                            current.segments[s].x -= 6;
                            s++;
                        }
                    } else if ((current.wiggleTimer > 4) && (current.wiggleTimer < 8)) {
                        int s = 1;
                        while (s < current.segmentCount) {
                            current.segments[s].x += 6;
                            s++;
                        }
                    } else if (current.wiggleTimer > 14) {
                        current.wiggleRange--;
                        if (current.wiggleRange < 0) {
                            current.wiggleTimer = 0;
                            current.wiggleRange = GameUtil2.randomInt(20);
                        }
                    }
                } else {
                    current.wiggleRange = GameUtil2.randomInt(20);
                }
                // On the first settled tick speed drops from the default to 7, tightening the
                // links; after that the speed lowered by the attack code is kept.
                if (self.speed == Whip.defaultSpeed) {
                    self.speed = 7;
                }
            }
            int moved = 0;
            int limit = self.segmentCount - 1;
            int updateHead = 1;
            // When held, updateHead 0 keeps the loop bound at segmentCount so the free end is
            // pulled too; when not held and settled the bound drops by one, leaving the free end
            // to the drift code below.
            if (self.isHeld) {
                updateHead = 0;
            }
            // pull each segment toward the one before it
            int idx = 1;
            while (idx < self.segmentCount - (self.state * updateHead)) {
                int dist = GameUtil2.distance(self.segments[idx].x, self.segments[idx].y, self.segments[idx - 1].x, self.segments[idx
                        - 1].y);
                // A link longer than speed+1 is shortened to speed by moving the later point along
                // the angle, e.g. length 25 at speed 10 moves it 15; cos and sin are scaled by
                // 1024, hence the shift by 10, and y is negated for atan2 and back again.
                if ((dist) > (self.speed + 1)) {
                    moved = 1;
                    dist -= self.speed;
                    int angle = GameUtil2.atan2(self.segments[idx - 1].x - self.segments[idx].x, -(self.segments[idx - 1].y - self.segments[idx]
                            .y));
                    int dX = ((dist * GameUtil2.cos(GameUtil2.normalizeAngle(angle))) >> 10);
                    int dY = -(dist * GameUtil2.sin(GameUtil2.normalizeAngle(angle))) >> 10;
                    self.segments[idx].x += dX;
                    self.segments[idx].y += dY;
                }
                idx++;
            }
            // While the free end is above the owner's feet plus 5 it moves 10 right and by
            // verticalSpeed, which grows by 1 each tick, giving an arc.
            if (self.segments[limit].y < self.owner.posY + self.owner.offsetY + 5) {
                self.segments[limit].x += 10;
                self.segments[limit].y += self.verticalSpeed;
                self.verticalSpeed++;
            }
            // The backward pass pulls points toward their successors; point 0 is moved by neither
            // pass, so it stays on the hand.
            if (!(self.isHeld)) {
                // pull each segment toward the one after it
                int back = limit - 1;
                while (back > 0) {
                    int gap = GameUtil2.distance(self.segments[back].x, self.segments[back].y, self.segments[back + 1].x, self.segments[back
                            + 1].y);
                    if (gap > (self.speed + 1)) {
                        moved = 1;
                        int dir = GameUtil2.atan2(self.segments[back + 1].x - self.segments[back].x, -(self.segments[back + 1].y - self.segments[back]
                                .y));
                        int excess = gap - self.speed;
                        int stepX = ((excess * GameUtil2.cos(GameUtil2.normalizeAngle(dir))) >> 10);
                        int stepY = -(excess * GameUtil2.sin(GameUtil2.normalizeAngle(dir))) >> 10;
                        self.segments[back].x += stepX;
                        self.segments[back].y += stepY;
                    }
                    back += -1;
                }
            }
            // A pass where no link exceeds speed+1 settles the chain; only reset sets state back
            // to 0.
            if (moved == 0) {
                self.state = 1;
            }
        }
        // Every 4th frame the owner's kind flips between 2 and 13; once the count exceeds 16 on a
        // flip to 13, advance starts the chain and the timer stops.
        if (self.attackTimer != -1) {
            self.attackTimer++;
            if ((GameCore.frameCount % 4) == 2) {
                if (self.owner.kind == 2) {
                    self.owner.kind = 13;
                    if (self.attackTimer > 16) {
                        self.advance();
                        self.attackTimer = -1;
                    }
                } else {
                    self.owner.kind = 2;
                }
            }
        }
        if (self.isAttacking) {
            // While attacking, speed drops by 1 every 6th frame down to 4, tightening the links.
            if ((self.speed > 4) && ((GameCore.frameCount % 6) == 3)) {
                self.speed--;
            }
            // Owners other than the local player, when not held, switch hands here every 6th
            // frame, since aimAt(1) sets kind 13 and aimAt(0) sets kind 2.
            if (!(self.isHeld) && ((GameCore.frameCount % 6) == 3) && (self.owner != GameMidlet.player)) {
                if (self.owner.kind == 2) {
                    self.aimAt(1);
                } else {
                    self.aimAt(0);
                }
            }
            // A held chain, once speed reaches 4, is set to 2 and checked: if no neighbouring pair
            // differs in x by more than 1, it is marked released and anchor.z becomes -2, only
            // once.
            if (self.isHeld) {
                if (self.speed <= 4) {
                    self.speed = 2;
                    int looseCount = 0;
                    if (!(self.isReleased)) {
                        int pos = 0;
                        while (pos < self.segmentCount - 1) {
                            Point point = self.segments[pos];
                            if (GameUtil2.abs(self.segments[pos + 1].x - point.x) > 1) {
                                looseCount++;
                            }
                            pos++;
                        }
                    }
                    if ((looseCount == 0) && !(self.isReleased)) {
                        self.anchor.z = -2;
                        self.isReleased = true;
                    }
                }
            }
        }
        // A pending attach waits until the owner's kind is 2 or 13.
        if (self.isPending) {
            if ((self.owner.kind == 2) || (self.owner.kind == 13)) {
                self.attachTo(self.owner);
                self.isPending = false;
            }
        }
        // Each ring restarts at the point before the free end when its size is 0 or it was never
        // placed; it grows by 1 per tick, 2 while attacking, and wraps past 25, or 35 while
        // attacking.
        if (self.state != 0) {
            int p = 0;
            while (p < 2) {
                if ((self.pulses[p].z == 0) || (self.pulses[p].x == -10)) {
                    self.pulses[p].x = self.screenSegments[self.segmentCount - 2].x;
                    self.pulses[p].y = self.screenSegments[self.segmentCount - 2].y;
                }
                if (self.isAttacking) {
                    self.pulses[p].z += 2;
                } else {
                    self.pulses[p].z++;
                }
                if (self.pulses[p].z > (self.restDelay + ((self.isAttacking) ? 10 : 0))) {
                    self.pulses[p].z = 0;
                }
                p++;
            }
        }
        // Idle drift of the free end, only when settled and not held; the first time (anchor.z -1)
        // anchor, aimTarget and aimPoint all take the free end's position.
        if (!(self.isHeld) && (self.state == 1)) {
            if (self.anchor.z == -1) {
                Point anchorRef = self.anchor;
                Point targetRef = self.aimTarget;
                Point aimRef = self.aimPoint;
                int value = self.segments[self.segmentCount - 1].x;
                aimRef.x = value;
                targetRef.x = value;
                anchorRef.x = value;
                anchorRef = self.anchor;
                targetRef = self.aimTarget;
                aimRef = self.aimPoint;
                value = self.segments[self.segmentCount - 1].y;
                aimRef.y = value;
                targetRef.y = value;
                anchorRef.y = value;
                self.anchor.z = 0;
                self.moveDelay = -1;
            }
            // Differences are taken before stepping, so a new target is picked one call after
            // aimPoint arrives.
            int diffX = self.aimPoint.x - self.aimTarget.x;
            int diffY = self.aimPoint.y - self.aimTarget.y;
            if (self.moveDelay > 0) {
                self.moveDelay--;
            }
            // On odd frames, once moveDelay has run out or while attacking, aimPoint steps one
            // pixel per axis toward aimTarget and the free end is set to it.
            if (((self.moveDelay <= 0) || (self.isAttacking)) && ((GameCore.frameCount % 2) == 1)) {
                if ((GameUtil2.abs(diffX)) > 0) {
                    if (diffX > 0) {
                        self.aimPoint.x--;
                    } else {
                        self.aimPoint.x++;
                    }
                    self.segments[self.segmentCount - 1].x = self.aimPoint.x;
                }
                if ((GameUtil2.abs(diffY)) > 0) {
                    if (diffY > 0) {
                        self.aimPoint.y--;
                    } else {
                        self.aimPoint.y++;
                    }
                    self.segments[self.segmentCount - 1].y = self.aimPoint.y;
                }
            }
            // On arrival the end waits 50 plus GameUtil2.randomInt(100) ticks, then heads for
            // anchor.x + 10 - randomInt(20), anchor.y + randomInt(6).
            if ((GameUtil2.abs(diffX) <= 0) && ((GameUtil2.abs(diffY)) <= 0)) {
                self.moveDelay = 50 + GameUtil2.randomInt(100);
                self.aimTarget.x = self.anchor.x + 10 - GameUtil2.randomInt(20);
                self.aimTarget.y = self.anchor.y + GameUtil2.randomInt(6);
            }
        }
        // Re-read every update so the mirroring follows the owner turning.
        if (self.owner.direction == 0) {
            self.direction = 1;
        } else {
            self.direction = -1;
        }
        // mirror the segments around the owner for drawing
        int i = 0;
        // Screen x is owner.posX*Scale.factor + direction*(x - owner.posX), e.g. posX 100, point
        // 112, direction -1 and factor 1 give 88; the point before the free end, where the image
        // and rings sit, is only rewritten when that changes by more than 1.
        while (i < this.segmentCount) {
            int tmp = this.segments[i].x - this.owner.posX;
            if (i != this.segmentCount - 2 || GameUtil2.abs(this.screenSegments[i].x
                    - (this.owner.posX + this.direction * tmp)) > 1) {
                this.screenSegments[i].x = this.owner.posX * Scale.factor + this.direction * tmp;
            }
            this.screenSegments[i].y = this.segments[i].y;
            i++;
        }
    }

    public final void paint(Graphics g) {
        // Nothing is drawn while an attach is pending or the attach timer runs.
        if (!(this.isPending)) {
            if (this.attackTimer != -1) {
                return;
            } else {
                // With Scale.factor above 1 drawing is shifted down by owner.posY, and the same
                // condition at the end undoes it so the translation stays paired.
                if (Scale.factor > 1) {
                    g.translate(0, this.owner.posY);
                }
                // Rings are drawn only once the chain has settled, when not held, and when ring 0
                // is inside the camera's horizontal window.
                if (this.state != 0 && !(this.isHeld) && this.pulses[0].x > 0 && (this.pulses[0].x > Camera
                        .getInstance().scrollX)
                        && (this.pulses[0].x < (Camera.getInstance().scrollX + GameCore.screenWidth))) {
                    g.setColor(Whip.colors[GameMap.paletteIndex]);
                    int i = 0;
                    while (i < 2) {
                        // Each ring is a fully rounded rect z wide and z/2 high centred on its
                        // point; for example z 20 gives a 20 by 10 oval at x-10, y-5.
                        g.drawRoundRect(this.pulses[i].x - (this.pulses[i].z / 2),
                                this.pulses[i].y - (this.pulses[i].z / 4), this.pulses[i].z, this.pulses[i].z / 2,
                                this.pulses[i].z, this.pulses[i].z);
                        ++i;
                    }
                }
                g.setColor(8685448);
                // The chain is drawn when its first or its last screen point lies inside the
                // camera window.
                if ((this.screenSegments[0].x > Camera.getInstance().scrollX && this.screenSegments[0].x < (Camera.getInstance().scrollX + GameCore.screenWidth))
                        || this.screenSegments[this.segmentCount - 1].x > Camera.getInstance().scrollX
                        && this.screenSegments[this.segmentCount - 1].x < Camera.getInstance().scrollX + GameCore.screenWidth) {
                    // When settled the last link is not drawn, and links ending 20 or more below
                    // the owner's feet are skipped.
                    for (int i = 0; i < this.segmentCount - 1 - this.state; ++i) {
                        if (this.screenSegments[i + 1].y >= this.owner.posY + this.owner.offsetY + 20) {
                            continue;
                        }
                        g.drawLine(this.screenSegments[i].x, this.screenSegments[i].y, this.screenSegments[i
                                                                                                           + 1].x, this.screenSegments[i + 1].y);
                    }
                    // While the chain is in flight, a 2 by 2 box marks the free end if it is above
                    // the owner's feet plus 10.
                    if (this.state == 0
                            && this.screenSegments[this.segmentCount - 1].y < this.owner.posY
                            + this.owner.offsetY + 10) {
                        ScrollList.fillBox(this.screenSegments[this.segmentCount - 1].x,
                                this.screenSegments[this.segmentCount - 1].y, 2, 2, 0,
                                g);
                    }
                    // Anchor 3 is HCENTER|VCENTER in Graphics, so the image is centred on the
                    // point before the free end.
                    g.drawImage(KeyEntryScreen.getInstance().cannonImage, this.screenSegments[this.segmentCount - 2].x,
                            this.screenSegments[this.segmentCount - 2].y, 3);
                    // When held with a positive targetId, sprite frame 0 or 1 is drawn beside the
                    // image, and the target's item icon above the owner on frames where frameCount
                    // % 10 is 6 to 9.
                    if (this.isHeld && (this.targetId > 0)) {
                        KeyEntryScreen.getInstance().spriteSheet.drawFrame(0 + this.animFrame / 3, this.screenSegments[this.segmentCount - 2].x + 2,
                                this.screenSegments[this.segmentCount
                                                     - 2].y + 4, 0, 24, g);
                        if (GameCore.frameCount % 10 > 5) {
                            Drawable2 icon = (DefaultScreen) Globals.getItem((short) this.targetId);
                            if (icon != null) {
                                icon.drawSprite(g, this.owner.posX * Scale.factor, this.owner.posY - 55 * Scale.factor, 3);
                            }
                        }
                    }
                }
                if (Scale.factor > 1) {
                    g.translate(0, -this.owner.posY);
                }
            }
        }
    }

    /**
     * After this, new Whips start with speed 0 and paint's color lookup fails until cinitclone
     * runs again.
     */
    public static void clears() {
        defaultSpeed = 0;
        colors = null;
    }
}
