package game2;

import game2.main.GameCore;

/**
 * Starts the program once per test JVM the way its host does: MicroEmulator runs
 * game2.main.GameMidlet without a window, from the .jad at the project's root, with the test's own
 * class loader, so that tests see the program's classes and their state. The stand-in game
 * server of stubs/ is started first, on the port the .jad names.
 */
public final class Emulator {
    public interface Condition {
        boolean holds();
    }

    private static boolean started;

    private Emulator() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        Thread server = new Thread(new Runnable() {
            public void run() {
                try {
                    gameserver.GameServer.main(new String[] {"19129", "an:123456", "binh:123456"});
                } catch (java.io.IOException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        server.setDaemon(true);
        server.start();
        org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "game2.main.GameMidlet",
                "--propertiesjad", "game2.jad"});
        if (!waitFor(new Condition() {
            public boolean holds() {
                return GameCore.currentScreen != null;
            }
        }, 10000)) {
            throw new IllegalStateException("the MIDlet did not start");
        }
    }

    /** Polls the condition every 20 ms until it holds or the time is up. */
    public static boolean waitFor(Condition condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (condition.holds()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.holds();
    }
}
