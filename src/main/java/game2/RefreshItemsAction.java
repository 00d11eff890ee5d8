/*
 * Callback that calls Inventory.refreshItems; the constructor ignores the Inventory it is given.
 */
package game2;

public final class RefreshItemsAction implements Callback 
{
	RefreshItemsAction(Inventory inventory) {
	}

	public final void run2() {
		Inventory.refreshItems();
	}

}
