package game2;

import java.util.Vector;

/**
 * The options command of a loaded list: one entry per option label, each sending that option's
 * id for the row selected when the menu opens.
 */
public final class OptionsAction2 implements Callback {
    private final FriendList list;
    private final String[] labels;
    private final int code;
    private final byte type;
    private final byte[] actionIds;
    /**
     * The selected row, read by the entries when they send.
     */
    public Player2 owner;

    OptionsAction2(FriendList list, String cacheKey, String[] labels, int code, byte type, byte[] actionIds) {
        this.list = list;
        this.labels = labels;
        this.code = code;
        this.type = type;
        this.actionIds = actionIds;
    }

    public final void run2() {
        this.owner = (Player2) FriendList.entries.elementAt(this.list.selectedIndex);
        Vector items = new Vector();
        for (int i = 0; i < this.labels.length; i++) {
            items.addElement(new MenuItem(this.labels[i], new DelayedEntryAction(this, this.code, this.type, this.actionIds, i)));
        }
        ScrollList2.getInstance().showList(items, 0);
    }
}
