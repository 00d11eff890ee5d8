package unnamed;

import lib.Display;

import main.GameMidlet;
import main.MainScreen;

public final class SessionWatcher implements Runnable {
    public static boolean running = false;
    private static long lastTick = 0;
    private final String userName;
    private final String password;

    static {
        Static.regClass(71);
        cinitclone();
    }

    public SessionWatcher(String u, String p) {
        this.userName = u;
        this.password = p;
    }

    public final void start8() {
        if (running)
            return;
        LoginScreen.getInstance().userStore.set(this.userName);
        LoginScreen.getInstance().passwordStore.set(this.password);
        Display.getDisplay(GameMidlet.instance).setCurrent(MainScreen.screen);
        new Thread(this).start();
    }

    public final void run() {
        running = true;
        while (true) {
            if (!running)
                break;
            GameUtils.sleepMillis(1000);

            long diff = 0;
            if ((diff = System.currentTimeMillis() - lastTick) >= 30000L) {
                if (diff > 40000L) {
                    LoginScreen.getInstance().unload();
                    MainScreen.showLabel(Strings.messages[2]);

                    // wait up to 20 s for the state to drop to -1
                    long logoutStart = System.currentTimeMillis();
                    while (true) {
                        GameUtils.sleepMillis(100);
                        if (Display2.state == -1) {
                            running = false;
                            GameUtils.sleepMillis(1000);
                            new Settings(true).execute();
                            break;
                        }
                        if (System.currentTimeMillis() - logoutStart > 20000L) {
                            lastTick = System.currentTimeMillis();
                            break;
                        }
                    }
                } else {
                    // countdown of the seconds left before the 40 s limit
                    MainScreen.showLabel(new StringBuffer().append(Strings.messages[3]).append(40L - diff / 1000L).append(Strings.messages[4]).toString());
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
