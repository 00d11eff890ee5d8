package game2;

import game2.main.GameCore;

/**
 * The floating numbers and texts of the card tables.
 */
public final class TableEffects {

    /**
     * Drops every floating label still on screen, so a new round or turn starts clean.
     */
    public static void reset() {
        // removeAllElements empties the shared vector in place, so every holder of it sees it
        // empty.
        GameCore.floatingLabels.removeAllElements();
    }
}
