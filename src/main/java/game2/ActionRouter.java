package game2;

import game2.main.GameCore;

/**
 * GameCore.actionRouter: the choice made in a ScrollList2 list (an entry with neither handler nor
 * callback) goes to the onActionButton of the screen that opened the list, the current screen.
 * Soft-key commands go through GameCore.route to handleCommand instead.
 */
public final class ActionRouter {
    public void route(int id, int arg) {
        if (GameCore.currentScreen != null) {
            GameCore.currentScreen.onActionButton(id, arg);
        }
    }
}
