package game2;

public final class RefreshCallback implements Callback {
	RefreshCallback() {
	}

	public final void run2() {
		ScreenRouter.getInstance().navigate(Events.firstEvent, Events.secondEvent);
	}
}
