/*
 * A Callback whose run2 has CommandSender navigate using the two events held by Inventory.
 */
package game2;

public final class RefreshCallback implements Callback {
	RefreshCallback() {
	}

	public final void run2() {
		CommandSender.getInstance().navigate(Inventory.firstEvent, Inventory.secondEvent);
	}
}
