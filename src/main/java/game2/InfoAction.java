package game2;

import game2.main.GameCore;

/**
 * Shows the tool's own information line.
 */
public final class InfoAction implements Callback {
    /**
     * The text is taken from MenuBuilder2.getInfo each time this runs.
     */
    public final void run2() {
        GameCore.showMessage(MenuBuilder2.getInfo());
    }
}
