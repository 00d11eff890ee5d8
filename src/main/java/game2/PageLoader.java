package game2;

import game2.main.GameCore;

/**
 * Logs in again with one saved account for Smart Auto. running stays set while the login is
 * pending, and stopping Smart Auto clears it.
 */
public final class PageLoader implements Runnable {
    public static boolean running;
    private final String username;
    private final String password;

    public PageLoader(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public final void show() {
        running = true;
        GameCore.showStatus(FarmStrings.smartAutoStrings[2]);
        new Thread(this).start();
    }

    public final void run() {
        // A stop that came in before the thread ran cancels the login.
        if (!running) {
            return;
        }
        Session.getInstance().account.setText(this.username);
        Session.getInstance().password.setText(this.password);
        Session.getInstance().begin();
        running = false;
    }
}
