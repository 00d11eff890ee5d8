package game2;

/**
 * A rectangle that travels: x and y move toward the target held in marginTop and marginRight.
 * PickScreen uses it for the score flyers: width is the score, height the quarter of the cell it
 * is drawn in, marginLeft the cell it belongs to.
 */
public final class Viewport {
    public int x;
    public int y;
    public int width;
    public int height;
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public boolean visible;
    public boolean dirty;

    public Viewport(int x, int y, int marginTop, int marginRight, int width, int height, int marginLeft, boolean visible) {
        this.x = x;
        this.y = y;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.width = width;
        this.height = height;
        this.marginLeft = marginLeft;
        this.visible = visible;
        this.dirty = false;
    }
}
