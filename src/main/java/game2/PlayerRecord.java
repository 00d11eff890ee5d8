/*
 * Plain data holder for a player's id, name, four text fields and an item Vector.
 */
package game2;

import java.util.Vector;

public final class PlayerRecord {
    public int id;
    public String name;
    public String title;
    public String subtitle;
    public String description;
    public String footer;
    public Vector items;
}
