package game2;

import java.util.Enumeration;

import game2.main.GameCore;
import game2.main.GameMidlet;

public final class MessageFilter {

    public static int messageCount = 0;
    public static int joinCount = 0;
    public static int leaveCount = 0;
    public static int skipCount = 0;
    public static String playerName = "";
    private static boolean waitingForMenu = false;

    static {
        Static.regClass(131);
        cinitclone();
    }

    // Returns true when the message is consumed here.
    public static boolean filterMessage(String msg) {
        if (GameMap.mapId == 24) {
            // On screen 24 this message is swallowed only while a battle turn, item menu or skill
            // menu is active. Otherwise it falls through to the later checks.
            if ((SyncTask.running || LoadState.loaded || FieldMenu.loaded) && msg.equals(LabelStrings.getLabel12())) {
                return true;
            }

            // The two matches clear different pending flags: getLabel15() clears the first,
            // getLabel16() the second.
            boolean isMatch = msg.equals(LabelStrings.getLabel15());
            boolean alt16 = msg.equals(LabelStrings.getLabel16());
            if (isMatch || alt16) {
                if (isMatch) {
                    ResponseWaiter.waitingFirst = false;
                }

                if (alt16) {
                    ResponseWaiter.waitingSecond = false;
                }

                return true;
            }
        }

        if (GameMap.mapId == 23 && AutoAction.running) {
            if (msg.indexOf(LabelStrings.getLabel18()) != -1 || msg.indexOf(LabelStrings.getLabel19()) != -1 || msg.indexOf(LabelStrings.getLabel20()) != -1) {
                return true;
            }

            // These messages stop the task loop but return false, so they still reach normal
            // handling.
            if (msg.indexOf(LabelStrings.getLabel21()) != -1 || msg.indexOf(LabelStrings.getLabel22()) != -1 || msg.indexOf(LabelStrings.getLabel26()) != -1 || msg.indexOf(LabelStrings.getLabel24()) != -1) {
                AutoAction.running = false;
                return false;
            }
        }

        if (RemoteValueLoader.ready && (GameMap.mapId == 14 || GameMap.mapId == 15 || GameMap.mapId == 16)) {
            if (msg.equals(LabelStrings.getLabel13()))  {
                ShopPacketSender.getInstance().sendMoveItem(448, 1);
                // Arms a two-step match: the next getLabel12() message on these screens is
                // treated as the reply. The flag stays set across screen changes until that
                // message arrives or the state is reset.
                waitingForMenu = true;
                return true;
            }

            if (waitingForMenu && msg.equals(LabelStrings.getLabel12())) {
                waitingForMenu = false;
                ++MessageFilter.leaveCount;
                KeyEntryScreen.getInstance().removePlayer(GameMidlet.player.id);
                KeyEntryScreen.getInstance().handleCommand(0, 0);
                return true;
            }

            // The length check guards substring(0, 11), which needs at least 11 characters.
            if (msg.length() > 10 && msg.substring(0, 11).equals(LabelStrings.getLabel14())) {
                ++MessageFilter.joinCount;
                if (RemoteValueLoader.loading && !RemoteValueLoader.pendingValues.isEmpty()) {
                    Enumeration keys = RemoteValueLoader.pendingValues.keys();

                    Integer key;
                    while (keys.hasMoreElements()) {
                        key = (Integer) keys.nextElement();
                        // Values already loaded are pruned first, so a fetch starts only if some
                        // keys are still missing.
                        if (RemoteValueLoader.values.containsKey(key)) {
                            RemoteValueLoader.pendingValues.remove(key);
                        }
                    }

                    if (!RemoteValueLoader.pendingValues.isEmpty()) {
                        new RemoteValueLoader(true).run2();
                    }
                }
                return true;
            }
        }

        return false;
    }

    // Handles a positive value addressed to the local player.
    public static void report(int _id, int _val) {
        // Ignored unless the id is the local player's and the value is positive. Zero and negative
        // values do nothing.
        if (_id == GameMidlet.player.id && _val > 0) {
            KeyEntryScreen.getInstance().handleCommand(0, 0);
            if (!RemoteValueLoader.ready) {
                GameCore.showStatus(FarmStrings.autoFishStrings[2]);
            } else {
                ActionSender.getInstance().sendRequest(9, (byte) 0, 1);
            }
        }
    }

    // Applies a value to an entry; entries of other kinds are dropped from the queue.
    public static boolean filter(KeyEntryScreen screen, Whip entry, int value, short code) {
        // Returns false only for a null entry or a code other than -1. Removing an entry still
        // counts as handled and returns true.
        if (entry == null || code != -1) {
            return false;
        }

        int kind;
        if ((kind = entry.owner.kind) != 2 && kind != 13) {
            Inventory.effects.removeElement(entry);
        } else {
            entry.targetId = value;
            entry.isHeld = true;
            entry.aimAt(0);
            // The screen command fires only for the local player's own entry.
            if (entry.owner.id == GameMidlet.player.id) {
                screen.handleCommand(1, 0);
            }
        }
        return true;
    }

    // Resets the static state.
    public static void cinitclone() {
        messageCount = 0;
        joinCount = 0;
        leaveCount = 0;
        skipCount = 0;
        playerName = "";
        waitingForMenu = false;
    }

    // Resets the static state.
    public static void clears() {
        messageCount = 0;
        joinCount = 0;
        leaveCount = 0;
        skipCount = 0;
        playerName = null;
        waitingForMenu = false;
    }
}
