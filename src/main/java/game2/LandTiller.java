package game2;

import java.util.Vector;

/**
 * Tills every plot after confirmation, clearing any building on it,
 * then offers to sow seeds.
 */
public final class LandTiller implements Callback, Runnable {
    /**
     * False shows a confirmation dialog that schedules a confirmed instance. True runs the work on
     * its own thread.
     */
    private final boolean confirmed;

    public LandTiller(boolean confirmed) {
        this.confirmed = confirmed;
    }

    @Override
    public final void run2() {
        if (!confirmed) {
            MenuBuilder2.showMenu(FarmStrings.dialogButtons[0],
                    "Bạn có chắc muốn làm đất?\n(Cây cũ sẽ bị phá nếu có)",
                    new LandTiller(true));
        } else {
            new Thread(this).start();
        }
    }

    @Override
    public final void run() {
        int landId = LandView.currentLandId;
        Vector plots = LandView.plots;

        for (int i = 0; i < plots.size(); i++) {
            ConstructionMarker plot = (ConstructionMarker) plots.elementAt(i);
            // Pick the tile for the plot by its level and write it into the map
            if (plot.soilType == 2) {
                plot.tileCode = 120;
            } else {
                plot.tileCode = 34;
            }
            GameMap.tiles[plot.tileY * GameMap.columns + plot.tileX] = (short) plot.tileCode;

            // Remove any building on this plot
            if (plot.cropId != -1) {
                // A request is sent only for a plot with a building, using the plot index and -1.
                // The local id is reset either way.
                Client.getInstance().setBuilding(landId, i, -1);
            }
            plot.cropId = -1;
        }

        // Show follow-up dialog
        MenuBuilder2.showMenu(FarmStrings.dialogButtons[0],
                "Đã làm đất xong! Gieo hạt luôn?",
                new ServerListTask());
    }
}
