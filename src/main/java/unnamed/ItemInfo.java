/*
 * Plain public fields describing one item entry, with no behaviour.
 */
package unnamed;

public final class ItemInfo {
    public byte typeId;
    public String label;
    public byte subtype;
    public boolean visible;
    public boolean enabled;
    public int count;
    public byte flags;
}
