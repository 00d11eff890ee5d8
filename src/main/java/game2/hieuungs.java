package game2;

/**
 * One weather particle of hieuung: its position, its speed per tick and its animation frame.
 */
public final class hieuungs {
    public int x;
    public int y;
    public int vx;
    public int vy;
    public int f;

    public hieuungs(int x, int y, int vx, int vy, int f) {
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
        this.f = f;
    }
}
