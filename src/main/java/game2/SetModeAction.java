/*
 * Callback that calls LandView.applyAction with mode 1 on the selected action target, for its
 * owner.
 */
package game2;

public final class SetModeAction implements Callback {

    private LandView owner;

    SetModeAction(LandView owner) {
        this.owner = owner;
    }

    public final void run2() {
        LandView.applyAction(owner, (byte) 1, LandView.selectedActionTarget);
    }

}
