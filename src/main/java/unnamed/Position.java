/*
 * Mutable grid point with optional z, plus flags defaulting to 0 and linkIndex defaulting to -1;
 * constructors leave unset fields at those defaults.
 */
package unnamed;

public final class Position {
    public int x;
    public int y;
    public int z;
    public short flags = 0;
    public short linkIndex = -1;

    public Position() {
        x = 0;
        y = 0;
    }

    public Position(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Position(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
