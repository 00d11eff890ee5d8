/*
 * Holder of an id, a kind and a text; one constructor sets only id.
 */
package game2;

public final class Record
{
    public short id;
    public byte kind;
    public String text;

    public Record()
    {
    }

    public Record(short id)
    {
        this.id = id;
    }
}
