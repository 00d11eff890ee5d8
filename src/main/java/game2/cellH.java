package game2;

/**
 * A map entity that leads to another cell; GameMenu sends the player to cellId when it is the
 * current entity.
 */
public class cellH extends DrawableBase {
    public int cellId;

    public cellH() {
        super.drawFlags = 5;
    }
}
