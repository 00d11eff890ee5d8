/*
 * Menu callback that passes its fixed URL to GameMidlet.openUrl each time it runs.
 */
package game2;

import game2.main.GameMidlet;

public final class LaunchUrlAction implements Callback {
    private final String url;

    public LaunchUrlAction(String url) {
        this.url = url;
    }

    @Override
    public final void run2() {
        GameMidlet.openUrl(url);
    }
}
