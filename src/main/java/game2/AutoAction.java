package game2;

import java.util.Vector;

import game2.main.GameCore;

public final class AutoAction implements Callback, Runnable {

    private final int option;
    private final boolean fromMenu;
    public static boolean running = false;
    public static int counter = 0;
    private static int mode = -1;

    static {
        Static.regClass(116);
        cinitclone();
    }

    public AutoAction(boolean fromMenu, int option) {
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
            case 0: label = text.shopItemHints[2]; break;
            case 1: label = text.shopItemHints[3]; break;
            case 2: label = text.shopItemHints[4]; break;
            case 3: label = text.shopItemHints[5]; break;
            case 4: label = text.shopItemHints[6]; break;
            case 5: label = text.shopItemHints[7]; break;
            case 6: label = text.shopItemHints[8]; break;
            case 7: label = text.shopItemHints[9]; break;
            case 8: label = text.shopItemHints[10]; break;
            case 9: label = text.shopItemHints[0]; break;
            case 10: label = text.shopItemHints[1]; break;
            default: label = text.errorMessage;
        }

        return label;
    }

    public final void run2() {
        // Only menu-created runners keep the loop alive. The confirm action built below uses
        // fromMenu false, so choosing it stops the running loop and then shows the option list
        // again.
        if (!this.fromMenu) {
            running = false;
        }

        if (running) {
            MenuBuilder2.showMenu(FarmStrings.autoJewelStrings[11],
                    FarmStrings.autoJewelStrings[12] + getLabel() + FarmStrings.autoJewelStrings[13],
                    new AutoAction(false, -1)
            );
        } else if (this.option == -1) {
            Vector vector = new Vector();
            vector.addElement(new MenuItem(text.shopItemNames[0], new AutoAction(true, 9)));
            vector.addElement(new MenuItem(text.shopItemNames[1], new AutoAction(true, 10)));
            vector.addElement(new MenuItem(text.shopItemNames[2], new AutoAction(true, 0)));
            vector.addElement(new MenuItem(text.shopItemNames[3], new AutoAction(true, 1)));
            vector.addElement(new MenuItem(text.shopItemNames[4], new AutoAction(true, 2)));
            vector.addElement(new MenuItem(text.shopItemNames[5], new AutoAction(true, 3)));
            vector.addElement(new MenuItem(text.shopItemNames[6], new AutoAction(true, 4)));
            vector.addElement(new MenuItem(text.shopItemNames[7], new AutoAction(true, 5)));
            vector.addElement(new MenuItem(text.shopItemNames[8], new AutoAction(true, 6)));
            vector.addElement(new MenuItem(text.shopItemNames[9], new AutoAction(true, 7)));
            vector.addElement(new MenuItem(text.shopItemNames[10], new AutoAction(true, 8)));
            ScrollList2.getInstance().showList(vector, 2);
        } else {
            // The static mode drives the label, while run() sends this.option. The two match only
            // because they are set together here.
            mode = this.option;
            new Thread(this).start();
        }
    }

    public final void run() {
        GameCore.showMessage(FarmStrings.autoJewelStrings[23] + getLabel() + FarmStrings.autoJewelStrings[24]);

        running = true;
        int sentCount = 0;

        while (running) {
            // Leaving screen 23 clears the flag, but the current iteration still sends one more
            // request before the loop exits.
            if (GameMap.mapId != 23) {
                running = false;
            }

            CommandSender.getInstance().sendAction(counter, 0, this.option);

            ++sentCount;
            // After every iT.td sends, the loop collects garbage and pauses 1.5
            // s. With a speed of 1 or less, it pauses after every single send.
            if (sentCount >= iT.td) {
                sentCount = 0;
                Runtime.getRuntime().gc();
                GameUtil.sleep(1500);
            }
        }

    }

    public static void cinitclone() {
        running = false;
        counter = 0;
        mode = -1;
    }

    public static void clears() {
        running = false;
        counter = 0;
        // Unlike cinitclone(), this sets mode to 0, so getLabel() then returns shopItemHints[2]
        // instead of the default label.
        mode = 0;
    }
}
