package game2;

import game2.main.GameCore;

/**
 * Changes the zone of the current map. The first run asks for the zone number; the instance the
 * box calls back reads it and sends the change.
 */
public final class SimpleAction implements Callback {
    /**
     * False on the first run, which asks. Only the private constructor sets true, for the box's
     * callback.
     */
    private final boolean read;

    SimpleAction() {
        this.read = false;
    }

    private SimpleAction(boolean read) {
        this.read = read;
    }

    public final void run2() {
        if (!this.read) {
            GameCore.messageBox.showWithAction(FarmStrings.changeZoneLabel, new SimpleAction(true), 1);
            return;
        }
        String text = GameCore.messageBox.panel.getText();
        // An empty answer sends nothing and leaves the box open.
        if (text.equals("")) {
            return;
        }
        // The text is already read, so the box can close before the command goes out.
        GameCore.closeDialog();
        CommandSender.getInstance().sendCommand(GameMap.mapId, Integer.parseInt(text));
    }
}
