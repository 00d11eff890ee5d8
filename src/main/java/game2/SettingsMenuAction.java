package game2;

import java.util.Vector;

/**
 * The Auto chat menu: start or stop AutoChatter, and the entry that sets the chat text.
 */
public final class SettingsMenuAction implements Callback {
    SettingsMenuAction() {
    }

    public final void run2() {
        Vector items = new Vector();
        // Only one of start and stop is offered, picked from AutoChatter.running when the menu is
        // built.
        if (!AutoChatter.running) {
            items.addElement(new MenuItem(FarmStrings.dialogButtons[5], new AutoChatter(true)));
        } else {
            items.addElement(new MenuItem(FarmStrings.dialogButtons[6], new AutoChatter(false)));
        }

        items.addElement(new MenuItem(FarmStrings.autoChatStrings[0][1], new OptionMenuBuilder()));
        ScrollList2.getInstance().showList(items, 2);
    }
}
