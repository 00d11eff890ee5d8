package game2;

import game2.main.GameCore;

/**
 * Starts the program once per test JVM the way its host does: MicroEmulator runs
 * game2.main.GameMidlet without a window, from the .jad at the project's root, with the test's own
 * class loader, so that tests see the program's classes and their state. The stand-in game
 * server of stubs/ is started first, on a free port that a copy of the .jad names, with the
 * accounts an and binh (password 123456).
 */
public final class Emulator {
    public interface Condition {
        boolean holds();
    }

    private static boolean started;
    public static int port;

    private Emulator() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        // This is set before any work, so a start that threw is not tried again in this JVM and
        // every later call returns at once.
        started = true;
        String jad;
        try {
            java.net.ServerSocket probe = new java.net.ServerSocket(0);
            port = probe.getLocalPort();
            // The probe is closed so that the server can bind the port it found.
            probe.close();
            java.io.File copy = java.io.File.createTempFile("game2", ".jad");
            copy.deleteOnExit();
            String text = new String(java.nio.file.Files.readAllBytes(new java.io.File("game2.jad").toPath()), "UTF-8");
            // Every ":19129" in the .jad becomes the port found, e.g. ":19129" becomes ":50123";
            // the file at the root is left as it was.
            java.nio.file.Files.write(copy.toPath(), text.replace(":19129", ":" + port).getBytes("UTF-8"));
            jad = copy.getPath();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        Thread server = new Thread(new Runnable() {
            public void run() {
                try {
                    gameserver.GameServer.main(new String[] {String.valueOf(port), "an:123456", "binh:123456"});
                } catch (java.io.IOException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // A daemon thread, so that the server does not keep the JVM alive after the tests.
        server.setDaemon(true);
        server.start();
        org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "game2.main.GameMidlet",
                "--propertiesjad", jad});
        if (!waitFor(new Condition() {
            public boolean holds() {
                return GameCore.currentScreen != null;
            }
        }, 10000)) {
            throw new IllegalStateException("the MIDlet did not start");
        }
    }

    /**
     * Runs r on the event thread, where the program's own keys and commands run, and waits until
     * it has run; what it throws is thrown here.
     */
    public static void onEventThread(final Runnable r) {
        final Throwable[] thrown = new Throwable[1];
        // done is written and read under its own lock, and thrown[0] is set before that lock is
        // taken, so the polling thread sees whatever the event thread stored.
        final boolean[] done = new boolean[1];
        javax.microedition.lcdui.Display.getDisplay(game2.main.GameMidlet.midlet).callSerially(new Runnable() {
            public void run() {
                try {
                    r.run();
                } catch (Throwable t) {
                    thrown[0] = t;
                } finally {
                    synchronized (done) {
                        done[0] = true;
                    }
                }
            }
        });
        if (!waitFor(new Condition() {
            public boolean holds() {
                synchronized (done) {
                    return done[0];
                }
            }
        }, 5000)) {
            throw new AssertionError("the event thread did not run it");
        }
        // Errors, assertion failures among them, and unchecked exceptions are thrown as they are,
        // so a failed assert inside r fails the test with its own message; a checked one is
        // wrapped.
        if (thrown[0] instanceof Error) {
            throw (Error) thrown[0];
        }
        if (thrown[0] instanceof RuntimeException) {
            throw (RuntimeException) thrown[0];
        }
        if (thrown[0] != null) {
            throw new RuntimeException(thrown[0]);
        }
    }

    /** Presses and lets go of a key, and waits until a frame has taken it. */
    public static void press(int keyCode) {
        final int frame = GameCore.frameCount;
        GameCore.mainScreen.pressKey(keyCode);
        GameCore.mainScreen.releaseKey(keyCode);
        if (!waitFor(new Condition() {
            public boolean holds() {
                // This waits for two frames past the one read before the press, e.g. from 40 to
                // 42, so that a whole frame has run with the key.
                return GameCore.frameCount > frame + 1;
            }
        }, 5000)) {
            throw new AssertionError("no frame took the key " + keyCode);
        }
    }

    /**
     * Touches the screen at (x, y) as a finger does: the canvas's pointer goes down, stays for a
     * few frames and goes up at the same place; then waits until a frame has taken it.
     */
    public static void tap(int x, int y) {
        GameCore.mainScreen.pointerPressed(x, y);
        final int frame = GameCore.frameCount;
        // The result of this wait is not checked: the pointer goes up after at most this wait, and
        // only the second wait can fail the tap.
        waitFor(new Condition() {
            public boolean holds() {
                return GameCore.frameCount > frame + 2;
            }
        }, 5000);
        GameCore.mainScreen.pointerReleased(x, y);
        final int released = GameCore.frameCount;
        if (!waitFor(new Condition() {
            public boolean holds() {
                return GameCore.frameCount > released + 1;
            }
        }, 5000)) {
            throw new AssertionError("no frame took the tap at " + x + "," + y);
        }
    }

    /**
     * Starts the program if needed and logs in through its own login screen (see loginScreen):
     * the two fields are filled and its login command (the left soft key) runs on the event
     * thread; then waits until the city hub (BoardScreen) is shown.
     */
    public static void login(final String account, final String password) {
        final Session session = loginScreen();
        // This is queued without waiting; only the wait for the hub below shows that it ran.
        javax.microedition.lcdui.Display.getDisplay(game2.main.GameMidlet.midlet).callSerially(new Runnable() {
            public void run() {
                session.account.setText(account);
                session.password.setText(password);
                session.onCommand(0);
            }
        });
        if (!waitFor(new Condition() {
            public boolean holds() {
                // Without the null check, a hub not yet made would match a current screen that is
                // still null.
                return BoardScreen.instance != null && GameCore.currentScreen == BoardScreen.instance;
            }
        }, 15000)) {
            throw new IllegalStateException("the city hub was not shown after the login of " + account);
        }
    }

    /**
     * Starts the program if needed and waits for its login screen (Session) with no connection
     * open. A start that logged in by itself with the account an earlier run saved is let finish
     * and then left, so that the screen is the login screen again.
     */
    static Session loginScreen() {
        start();
        if (!waitFor(new Condition() {
            public boolean holds() {
                return GameCore.currentScreen instanceof Session;
            }
        }, 15000)) {
            throw new IllegalStateException("the login screen was not shown");
        }
        final Session session = (Session) GameCore.currentScreen;
        final NetworkClient network = NetworkClient.getInstance();
        if (network.connected || network.connecting) {
            waitFor(new Condition() {
                public boolean holds() {
                    // This reads as "the hub is shown, or the client is neither connected nor
                    // connecting", since && binds before ||.
                    return GameCore.currentScreen == BoardScreen.instance || !network.connected && !network.connecting;
                }
            }, 15000);
            // This is queued without waiting; the wait below, whose result is not checked, lets
            // the session screen come back with the connection closed.
            javax.microedition.lcdui.Display.getDisplay(game2.main.GameMidlet.midlet).callSerially(new Runnable() {
                public void run() {
                    Controller.getInstance().stop();
                    GameCore.closeAll();
                    session.enter();
                }
            });
            waitFor(new Condition() {
                public boolean holds() {
                    return GameCore.currentScreen == session && !network.connected;
                }
            }, 5000);
        }
        return session;
    }

    /**
     * Polls the condition every 20 ms until it holds or the time is up. The time given is doubled,
     * so that a slow machine still passes; a condition that holds returns at once.
     */
    public static boolean waitFor(Condition condition, long millis) {
        // The time given is doubled, so a wait of 5000 ms polls for up to 10 s. The condition is
        // asked once more after the end, so a change that comes during the last sleep still
        // counts. An interrupt ends the wait as false.
        long end = System.currentTimeMillis() + 2 * millis;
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
