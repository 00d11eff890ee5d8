package game2;

public final class ResetAction2 implements Callback {
    ResetAction2() {
    }

    /**
     * The auto player is stopped before disconnecting and resetting the inventory.
     */
    public final void run2() {
        // Stops the automated player if it is running.
        if (AutoPlayer.running) {
            (new AutoPlayer(false)).run2();
        }

        Controller.getInstance().stop();
        Inventory.reset();
        Session.getInstance().enter();
    }
}
