package unnamed;

import java.util.Vector;

import main.MainCanvas;

public final class TaskRunner implements Action, Runnable {

    private final int option;
    private final boolean fromMenu;
    public static boolean running = false;
    public static int pageNumber = 0;
    private static int mode = -1;

    static {
        Static.regClass(116);
        cinitclone();
    }

    public TaskRunner(boolean fromMenu, int option) {
        this.fromMenu = fromMenu;
        this.option = option;
    }

    /**
     * Options 9 and 10 map to long labels 0 and 1, and options 0 to 8 map to labels 2 to 10. This
     * keeps each long label aligned with the short label shown at the same menu position.
     */
    private static String getLabel() {
        String label = null;

        switch (mode) {
            case 0 -> label = text.buyOptionsLong[2];
            case 1 -> label = text.buyOptionsLong[3];
            case 2 -> label = text.buyOptionsLong[4];
            case 3 -> label = text.buyOptionsLong[5];
            case 4 -> label = text.buyOptionsLong[6];
            case 5 -> label = text.buyOptionsLong[7];
            case 6 -> label = text.buyOptionsLong[8];
            case 7 -> label = text.buyOptionsLong[9];
            case 8 -> label = text.buyOptionsLong[10];
            case 9 -> label = text.buyOptionsLong[0];
            case 10 -> label = text.buyOptionsLong[1];
            default -> label = text.defaultBuyOption;
        }

        return label;
    }

    public final void performAction() {
        // Only menu-created runners keep the loop alive. The confirm action built below uses
        // fromMenu false, so choosing it stops the running loop and then shows the option list
        // again.
        if (!this.fromMenu) {
            running = false;
        }

        if (running) {
            MenuBuilder.openMenu(FarmStrings.autoJewelMessages[11],
                    FarmStrings.autoJewelMessages[12] + getLabel() + FarmStrings.autoJewelMessages[13],
                    new TaskRunner(false, -1)
            );
        } else if (this.option == -1) {
            Vector vector = new Vector();
            vector.addElement(new MenuItem(text.buyOptionsShort[0], new TaskRunner(true, 9)));
            vector.addElement(new MenuItem(text.buyOptionsShort[1], new TaskRunner(true, 10)));
            vector.addElement(new MenuItem(text.buyOptionsShort[2], new TaskRunner(true, 0)));
            vector.addElement(new MenuItem(text.buyOptionsShort[3], new TaskRunner(true, 1)));
            vector.addElement(new MenuItem(text.buyOptionsShort[4], new TaskRunner(true, 2)));
            vector.addElement(new MenuItem(text.buyOptionsShort[5], new TaskRunner(true, 3)));
            vector.addElement(new MenuItem(text.buyOptionsShort[6], new TaskRunner(true, 4)));
            vector.addElement(new MenuItem(text.buyOptionsShort[7], new TaskRunner(true, 5)));
            vector.addElement(new MenuItem(text.buyOptionsShort[8], new TaskRunner(true, 6)));
            vector.addElement(new MenuItem(text.buyOptionsShort[9], new TaskRunner(true, 7)));
            vector.addElement(new MenuItem(text.buyOptionsShort[10], new TaskRunner(true, 8)));
            ScrollMenu.getInstance().showList(vector, 2);
        } else {
            // The static mode drives the label, while run() sends this.option. The two match only
            // because they are set together here.
            mode = this.option;
            new Thread(this).start();
        }
    }

    public final void run() {
        MainCanvas.showStatus(FarmStrings.autoJewelMessages[23] + getLabel() + FarmStrings.autoJewelMessages[24]);

        running = true;
        int sentCount = 0;

        while (running) {
            // Leaving screen 23 clears the flag, but the current iteration still sends one more
            // request before the loop exits.
            if (Display2.screenId != 23) {
                running = false;
            }

            GameSender.getInstance().sendValues(pageNumber, 0, this.option);

            ++sentCount;
            // After every SpeedSettingsForm.speed sends, the loop collects garbage and pauses 1.5
            // s. With a speed of 1 or less, it pauses after every single send.
            if (sentCount >= SpeedSettingsForm.speed) {
                sentCount = 0;
                Runtime.getRuntime().gc();
                GameUtils.sleepMillis(1500);
            }
        }

    }

    public static void cinitclone() {
        running = false;
        pageNumber = 0;
        mode = -1;
    }

    public static void clears() {
        running = false;
        pageNumber = 0;
        // Unlike cinitclone(), this sets mode to 0, so getLabel() then returns buyOptionsLong[2]
        // instead of the default label.
        mode = 0;
    }
}
