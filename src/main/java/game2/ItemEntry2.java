/*
 * Holds one slot entry as three bytes (kind, flags and amount); the two-argument constructor
 * starts flags at zero.
 */
package game2;

public final class ItemEntry2 {
    public byte kind;
    public byte flags;
    public byte amount;

    public ItemEntry2(byte kind, byte amount) {
        this.kind = kind;
        this.flags = 0;
        this.amount = amount;
    }

    public ItemEntry2() {
    }
}
