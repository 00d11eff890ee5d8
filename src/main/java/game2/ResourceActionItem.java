package game2;

/**
 * Uses the food item whose id is given at construction, as the utility menu's two food entries do.
 */
public final class ResourceActionItem implements Callback {
    private final int itemId;

    ResourceActionItem(int itemId) {
        this.itemId = itemId;
    }

    public final void run2() {
        CommandSender.getInstance().useItem((short) this.itemId);
    }
}
