package game2;

import game2.main.GameMidlet;

public final class IndexedAction implements Callback {

	private final int index;

	IndexedAction(final Inventory inventory, final int v) {
		this.index = v;
	}

	@Override
    public final void run2() {
		if (GameMidlet.midlet.connectionState != 2)
			Inventory.useSlot(Inventory.slotTable[this.index]);
	}
}
