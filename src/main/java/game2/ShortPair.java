/*
 * Mutable pair of short x and y values, both starting at zero.
 */
package game2;

public final class ShortPair
{
    public short x;
    public short y;
}
