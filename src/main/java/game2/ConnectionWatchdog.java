/*
 * Watches a session from a background thread: start8 puts the given account and password in the
 * login fields, shows the main screen and starts run. run wakes each second and measures the time
 * since lastTick. Between 30 and 40 seconds it shows a countdown; past 40 it clears the session,
 * then waits up to 20 seconds for GameMap.mapId to become -1, after which it stops and starts an
 * AutoPlayer, or restarts the clock if that wait runs out.
 */
package game2;

import lib.Display;

import game2.main.GameCore;
import game2.main.GameMidlet;

public final class ConnectionWatchdog implements Runnable {
    /**
     * Shared by every instance: start8 returns early while it is set, and clearing it ends the
     * loop.
     */
    public static boolean running = false;
    private static long lastTick = 0;
    private final String userName;
    private final String password;

    static {
        Static.regClass(71);
        cinitclone();
    }

    public ConnectionWatchdog(String u, String p) {
        this.userName = u;
        this.password = p;
    }

    public final void start8() {
        if (running)
            return;
        Session.getInstance().account.setText(this.userName);
        Session.getInstance().password.setText(this.password);
        Display.getDisplay(GameMidlet.midlet).setCurrent(GameCore.mainScreen);
        new Thread(this).start();
    }

    public final void run() {
        running = true;
        while (true) {
            if (!running)
                break;
            GameUtil.sleep(1000);

            long diff = 0;
            // The difference is stored in diff in the same test so both branches can use it.
            if ((diff = System.currentTimeMillis() - lastTick) >= 30000L) {
                if (diff > 40000L) {
                    Session.getInstance().clear();
                    GameCore.showStatus(FarmStrings.smartAutoStrings[2]);

                    // wait up to 20 s for the state to drop to -1
                    long logoutStart = System.currentTimeMillis();
                    while (true) {
                        GameUtil.sleep(100);
                        // A mapId of -1 is taken as the logout having finished.
                        if (GameMap.mapId == -1) {
                            running = false;
                            GameUtil.sleep(1000);
                            new AutoPlayer(true).run2();
                            break;
                        }
                        if (System.currentTimeMillis() - logoutStart > 20000L) {
                            // On timeout the clock restarts, so the next check comes 30 seconds
                            // later.
                            lastTick = System.currentTimeMillis();
                            break;
                        }
                    }
                } else {
                    // countdown of the seconds left before the 40 s limit
                    GameCore.showStatus(new StringBuffer().append(FarmStrings.smartAutoStrings[3]).append(40L - diff / 1000L).append(FarmStrings.smartAutoStrings[4]).toString());
                }
            }
        }
    }

    public static void cinitclone() {
        running = false;
        lastTick = 0L;
    }

    public static void clears() {
        running = false;
        lastTick = 0L;
    }
}
