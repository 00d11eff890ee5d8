package game2;

import game2.main.GameCore;

import java.util.Vector;

/**
 * The chat typing style setting. Mode -1 lists the three styles; any other mode stores its number
 * (0 Telex, 1 Vni, 2 Normal) under the setting's key.
 */
public final class ChoiceAction implements Callback {
    private final int mode;

    ChoiceAction(int mode) {
        this.mode = mode;
    }

    public final void run2() {
        if (this.mode == -1) {
            Vector items = new Vector();
            // Each entry stores its own position, so the list order must match the stored numbers
            // 0, 1 and 2.
            items.addElement(new MenuItem(FarmStrings.chatModeStrings[2], new ChoiceAction(0)));
            items.addElement(new MenuItem(FarmStrings.chatModeStrings[3], new ChoiceAction(1)));
            items.addElement(new MenuItem(FarmStrings.chatModeStrings[4], new ChoiceAction(2)));
            ScrollList2.getInstance().showList(items, 2);
            return;
        }
        // The mode is saved as text, so Vni is stored as "1".
        GameUtil2.saveString(FarmStrings.chatModeStrings[0], Integer.toString(this.mode));
        GameCore.showMessage(FarmStrings.chatModeStrings[5]);
    }
}
