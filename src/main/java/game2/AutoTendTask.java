package game2;

/**
 * Sends a request for every crop below 100 in a background thread, repeating
 * while the pending flag stays set, then shows the result message.
 */
public final class AutoTendTask implements Callback, Runnable {
    private static boolean running = false;

    AutoTendTask() {
    }

    @Override
    public final void run2() {
        if (running) {
            return;
        }
        running = true;
        new Thread(this).start();
    }

    @Override
    public final void run() {
        try {
            // Land id and crop count are read once, so the crop list must not shrink while this runs
            // or elementAt throws.
            int landId = LandView.currentLandId;
            int cropCount = LandView.entities.size();
            boolean sent = false;

            GameUtil.tryUseItem(122, cropCount, 1);

            // Exits only when Flags.pending is false after a full pass: no crop is below 100.
            while (true) {
                for (int i = 0; i < cropCount; i++) {
                    Crop crop = (Crop) LandView.entities.elementAt(i);
                    if (crop.progress < 100) {
                        Flags.pending = true;
                        Client.getInstance().sendPlotAction(landId, crop.id, 122);
                        sent = true;
                    }
                }
                if (!Flags.pending) {
                    break;
                }

                // Waits up to 20 seconds for the answer (65), which clears the flag.
                long start = System.currentTimeMillis();
                while (Flags.pending && System.currentTimeMillis() - start < 20000L) {
                    GameUtil.sleep(10);
                }

                GameUtil.tryUseItem(122, cropCount, 1);
            }

            // sent is true if any pass sent at least one request.
            if (sent) {
                game2.main.GameCore.showMessage(FarmStrings.healMessages[0][4]);
            } else {
                game2.main.GameCore.showMessage(FarmStrings.healMessages[0][5]);
            }
        } finally {
            running = false;
        }
    }

    static {
        Static.regClass(1);
        cinitclone();
    }

    public static void cinitclone() {
        running = false;
    }

    public static void clears() {
        running = false;
    }
}
