/*
 * Crop subclass whose instances wander to random points near LandView's plot and, when alive, head
 * for the shared target2. Arriving within 20 by 15 pixels of target2 clears alive and reversed and
 * makes LandView use tool pendingId on this object. The static fields are shared by all instances.
 */
package game2;

public final class MapObject extends Crop {
    public static Point target2;
    public static Point lastTarget;
    public static byte instanceCount;
    public static byte defaultLevel;
    public static short pendingId;

    public final void pollMessage() {
        // Random wander target to the right of and below the plot corner, in 4-pixel steps.
        this.setTarget(LandView.plotBottomRight.x + 48 + (GameUtil2.randomInt((LandView.gridColumns - 2) * 6) << 2), LandView.plotBottomRight.y + 24 + (GameUtil2.randomInt(12) << 2));
    }

    public final void onStart() {
        this.target = new Point();
        // Dead objects start at a random point on the plot; live ones head for target2.
        if (!this.alive) {
            this.target = new Point(LandView.plotBottomRight.x + 12 + (GameUtil2.randomInt(LandView.gridColumns * 6) << 2), LandView.plotBottomRight.y + 12 + (GameUtil2.randomInt(18) << 2));
        } else {
            this.target = target2;
        }

    }

    public final void onFinish() {
        // A reversed dead object revives only while a tool id is pending (pendingId not -1).
        if (this.reversed && !this.alive) {
            if (MapObject.pendingId != -1) {
                this.alive = true;
            }

        }
    }

    public final void resetPosition() {
        super.resetPosition();
        if (this.alive) {
            if (GameUtil2.abs(target2.x - this.posX) < 20 && GameUtil2.abs(target2.y - this.posY) < 15) {
                this.alive = false;
                this.reversed = false;
                LandView.getInstance();
                LandView.useTool(pendingId, this.id);
            }
        }

        // Cooldown grows by 50 per type step above 50; type 52 gives 200.
        this.cooldown = 100 + 50 * (this.typeId - 50);
    }

    public MapObject(int actorType, byte turnDelta) {
        super(0, 0, actorType, turnDelta);
        ++instanceCount;
    }

    public MapObject() {
    }

    static {
        Static.regClass(56);
        cinitclone();
    }

    public static void cinitclone() {
        instanceCount = 0;

        defaultLevel = 5;

        pendingId = -1;
    }

    public static void clears() {
        target2 = null;
        lastTarget = null;
        instanceCount = 0;

        defaultLevel = 0;

        pendingId = 0;
    }
}
