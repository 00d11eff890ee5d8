/*
 * Plain data holder whose public fields hold a menu item's position, size, cost, value, label,
 * price, kind and entries Vector.
 */
package game2;

import java.util.Vector;

public final class MenuItemData 
{
    
    public short posX;
    public short posY;
    public short sizeX;
    public short sizeY;
    
    public short cost;
    public short value;

    
    public String label;
    public Vector entries;
    public int price;

    public byte kind;
    
    

    
}
