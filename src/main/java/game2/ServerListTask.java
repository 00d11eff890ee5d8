/*
 * Turns each placed item from LandView into an ItemButton labelled "name(count)" that runs a
 * RetryTask for that entry, and shows them all in a popup. With no placed items it opens a message
 * menu that leads to BuildMenuAction instead.
 */
package game2;

public final class ServerListTask implements Callback
{
    ServerListTask()
    {
    }

    public final void run2()
    {
        java.util.Vector buttons = new java.util.Vector();
        java.util.Vector placedItems = LandView.getPlacedItems();
        int count = placedItems.size();

        for (int j = 0; j < count; j++)
        {
            ItemEntry3 entry = (ItemEntry3)placedItems.elementAt(j);
            buttons.addElement(new ItemButton((new StringBuffer()).append(entry.itemName).append("(").append(entry.itemCount).append(")").toString(), new RetryTask(entry), entry));
        }

        if (buttons.size() > 0)
        {
            LandView.showPopup(buttons);
        } else
        {
            MenuBuilder2.showMenu(FarmStrings.dialogButtons[2], FarmStrings.noSeedMessages[0], new BuildMenuAction());
        }
    }
}
