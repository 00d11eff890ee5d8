/*
 * Mutable rectangle; the constructor sets x, y, width and height and leaves index at zero.
 */
package game2;

public final class Rect
{
    public int y;
    public int width;
    public int height;
    public int x;
    public int index;

    public Rect(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
