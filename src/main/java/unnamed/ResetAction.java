/*
 * Returns the map to idle: clears busy and the pending menu, resumes camera follow, restores the
 * main menu, and resets events and game state.
 */
package unnamed;

import main.MainCanvas;

public final class ResetAction implements Action {
    ResetAction() {
    }

    @Override
    public final void performAction() {
        MainCanvas.busy = false;
        MainCanvas.pendingMenu = null;
        Camera.followPaused = false;
        ((Metrics)MapScreen.getInstance()).menu = MapScreen.getInstance().mainMenu;
        Events.getInstance().clear();
        GameState.getInstance().reset();
    }
}
