package game2;

/**
 * One prize of the lucky wheel. kind 1 is an item (itemId, name), 2 coins (count), 3 experience
 * (width), 4 gems (height). posX and posY are where WheelScreen shows it.
 */
public final class MapObjectData {
    public byte kind;
    public short itemId;
    public String name;
    public int count;
    public int width;
    public int height;
    public int posX;
    public int posY;
}
