/*
 * Plain holder of a grid position, a label, a count and a kind byte, with no behaviour.
 */
package game2;

public final class DataRecord {
    public short gridX;
    public short gridY;
    public String label;
    public int count;
    public byte kind;
}
