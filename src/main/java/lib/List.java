package lib;

/**
 * The MIDP List.
 */
public class List extends javax.microedition.lcdui.List {
    public List(String title, int listType) {
        super(title, listType);
    }
}
