/*
 * Refreshes the owning panel when run, but only while Panel.isActive reports it active; otherwise
 * nothing happens.
 */
package game2;

public final class GuardedAction implements Callback {
    private Panel owner;

    GuardedAction(Panel owner) {
        this.owner = owner;
    }

    public final void run2() {
        if (Panel.isActive(this.owner)) {
            this.owner.refresh();
        }
    }
}
