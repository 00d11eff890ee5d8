package game2;

// Callback that hands its item to LandView.useItem
public final class MenuAction implements Callback {
    private LandView menu;
    private final ItemEntry3 action;
    MenuAction(LandView menu, ItemEntry3 action) { this.menu = menu; this.action = action; }
    /**
     * Always passes 1 as the second argument.
     */
    public final void run2() { menu.spawnWorkers(action, 1); }
}
