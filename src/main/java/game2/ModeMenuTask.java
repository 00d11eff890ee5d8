/*
 * Builds a two-entry list. The first entry depends on AutoPlayer.running: when idle it carries id
 * 21, otherwise it runs a new AutoPlayer(false). The second opens FarmSettingsForm. ScrollList2
 * then shows both.
 */
package game2;

// Menu bật/tắt chế độ tự động
public final class ModeMenuTask implements Callback
{
    ModeMenuTask()
    {
    }

    public final void run2()
    {
        java.util.Vector items = new java.util.Vector();
        if (!AutoPlayer.running) {
            items.addElement(new MenuItem(FarmStrings.dialogButtons[5], 21));
        } else {
            items.addElement(new MenuItem(FarmStrings.dialogButtons[6], new AutoPlayer(false)));
        }
        items.addElement(new MenuItem(FarmStrings.autoMenuStrings[16], new FarmSettingsForm()));
        ScrollList2.getInstance().showList(items, 2);
    }
}
