/*
 * A Crop subclass whose instances share static state: each construction with an id adds to
 * activeCount, and selectedIndex (-1 for none) together with the shared cursor decides where they
 * go. While alive, chooseTarget sends the pet to cursor in moveState 2, and resetPosition, once
 * within 18 of the cursor, clears alive and calls the land view's useTool with selectedIndex and
 * the pet's id. Otherwise it wanders to random points.
 */
package game2;

public final class Pet extends Crop {

    public static Point cursor;
    public static byte activeCount;
    public static short selectedIndex;

    static {
        Static.regClass(149);
        cinitclone();
    }

    public static void cinitclone() {
        activeCount = 0;
        selectedIndex = -1;
    }

    public Pet() {}

    public Pet(int id, byte slotIndex) {
        super(0, 0, id, slotIndex);
        activeCount++;
    }

    @Override
    public final void pollMessage() {
        // x is (extraColumns+3)*24 plus a multiple of 4 from GameUtil2.randomInt; y is 48 plus
        // four times a random value below 30.
        setTarget((LandView.extraColumns + 3) * 24 + (GameUtil2.randomInt((GameMap.columns - LandView.extraRows - LandView.extraColumns - 5) * 6) << 2), 48 + (GameUtil2.randomInt(30) << 2));
    }

    @Override
    public final void onFinish() {
        // With no selection the pet is never alive.
        if (selectedIndex == -1) {
            alive = false;
            return;
        }
        if (reversed && !alive) {
            alive = true;
        }
    }

    @Override
    public final void onStart() {
        target = new Point();
        chooseTarget();
    }

    @Override
    public final void chooseTarget() {
        if (alive) {
            moveState = 2;
            target = cursor;
            return;
        }
        target = new Point(288 + (GameUtil2.randomInt(126) << 2), 24 + (GameUtil2.randomInt(36) << 2));
    }

    @Override
    public final void resetPosition() {
        if (!alive && GameUtil2.randomBit() == 0) {
            cooldown = 200;
        }
        if (alive && GameUtil2.distance(cursor.x, cursor.y, posX, posY) < 18) {
            alive = false;
            reversed = false;
            cooldown = 200;
            LandView.getInstance().useTool(selectedIndex, id);
        }
        super.resetPosition();
    }

    public static void clears() {
        cursor = null;
        activeCount = 0;
        selectedIndex = 0;
    }
}
