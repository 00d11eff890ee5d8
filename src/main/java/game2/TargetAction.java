package game2;

public final class TargetAction implements Callback {

	private final ItemInfo target;

	TargetAction(final ItemInfo t) {
		this.target = t;
	}

	@Override
    public final void run2() {
		Client.getInstance().sendItem(this.target, 1);
	}
}
