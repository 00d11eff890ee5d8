package unnamed;

import java.util.Enumeration;

import main.GameMidlet;
import main.MainCanvas;

public final class MessageFilter {

    public static int state = 0;
    public static int retryCount = 0;
    public static int reconnects = 0;
    public static int errorCount = 0;
    private static boolean waitingForMenu = false;

    static {
        Static.regClass(131);
        cinitclone();
    }

    // Returns true when the message is consumed here.
    public static boolean handleMessage(String msg) {
        if (Display2.screenId == 24) {
            // On screen 24 this message is swallowed only while a battle turn, item menu or skill
            // menu is active. Otherwise it falls through to the later checks.
            if ((BattleTurnThread.running || ItemMenu.active || SkillMenu.active) && msg.equals(StringTable.getKeyTwelve())) {
                return true;
            }

            // The two matches clear different pending flags: getKeySixteen() clears the first,
            // getKeyFifteen() the second.
            boolean isMatch = msg.equals(StringTable.getKeySixteen());
            boolean alt16 = msg.equals(StringTable.getKeyFifteen());
            if (isMatch || alt16) {
                if (isMatch) {
                    Flags.firstRequestPending = false;
                }

                if (alt16) {
                    Flags.secondRequestPending = false;
                }

                return true;
            }
        }

        if (Display2.screenId == 23 && TaskRunner.running) {
            if (msg.indexOf(StringTable.getKeySeventeen()) != -1 || msg.indexOf(StringTable.getKeyEighteen()) != -1 || msg.indexOf(StringTable.getKeyNineteen()) != -1) {
                return true;
            }

            // These messages stop the task loop but return false, so they still reach normal
            // handling.
            if (msg.indexOf(StringTable.getKeyTwenty()) != -1 || msg.indexOf(StringTable.getKeyTwentyOne()) != -1 || msg.indexOf(StringTable.getKeyTwentyTwo()) != -1 || msg.indexOf(StringTable.getKeyTwentyThree()) != -1) {
                TaskRunner.running = false;
                return false;
            }
        }

        if (RemoteValueLoader.enabled && (Display2.screenId == 14 || Display2.screenId == 15 || Display2.screenId == 16)) {
            if (msg.equals(StringTable.getKeyThirteen()))  {
                ServerCommands.getInstance().sendShortByte(448, 1);
                // Arms a two-step match: the next getKeyTwelve() message on these screens is
                // treated as the reply. The flag stays set across screen changes until that
                // message arrives or the state is reset.
                waitingForMenu = true;
                return true;
            }

            if (waitingForMenu && msg.equals(StringTable.getKeyTwelve())) {
                waitingForMenu = false;
                ++MessageFilter.reconnects;
                FishingScreen.getInstance().removePlayer(GameMidlet.player.playerId);
                FishingScreen.getInstance().handleCommand(0, 0);
                return true;
            }

            // The length check guards substring(0, 11), which needs at least 11 characters.
            if (msg.length() > 10 && msg.substring(0, 11).equals(StringTable.getKeyFourteen())) {
                ++MessageFilter.retryCount;
                if (RemoteValueLoader.fetchMissing && !RemoteValueLoader.pendingValues.isEmpty()) {
                    Enumeration keys = RemoteValueLoader.pendingValues.keys();

                    Integer key;
                    while (keys.hasMoreElements()) {
                        key = (Integer) keys.nextElement();
                        // Values already loaded are pruned first, so a fetch starts only if some
                        // keys are still missing.
                        if (RemoteValueLoader.loadedValues.containsKey(key)) {
                            RemoteValueLoader.pendingValues.remove(key);
                        }
                    }

                    if (!RemoteValueLoader.pendingValues.isEmpty()) {
                        new FetchTask().performAction();
                    }
                }
                return true;
            }
        }

        return false;
    }

    // Handles a positive value addressed to the local player.
    public static void onSelect(int _id, int _val) {
        // Ignored unless the id is the local player's and the value is positive. Zero and negative
        // values do nothing.
        if (_id == GameMidlet.player.playerId && _val > 0) {
            InviteScreen.getInstance().handleCommand(0, 0);
            if (!RemoteValueLoader.enabled) {
                MainCanvas.showStatus(FarmStrings.logoutLabel[2]);
            } else {
                ServerRequests.getInstance().sendRequest(9, (byte) 0, 1);
            }
        }
    }

    // Applies a value to an entry; entries of other kinds are dropped from the queue.
    public static boolean applyResult(FishingScreen screen, ResultEntry entry, int value, short code) {
        // Returns false only for a null entry or a code other than -1. Removing an entry still
        // counts as handled and returns true.
        if (entry == null || code != -1) {
            return false;
        }

        int kind;
        if ((kind = entry.info.kind) != 2 && kind != 13) {
            Events.queue.removeElement(entry);
        } else {
            entry.value = value;
            entry.active = true;
            entry.refresh(0);
            // The screen command fires only for the local player's own entry.
            if (entry.info.playerId == GameMidlet.player.playerId) {
                screen.handleCommand(1, 0);
            }
        }
        return true;
    }

    // Resets the static state.
    public static void cinitclone() {
        state = 0;
        retryCount = 0;
        reconnects = 0;
        errorCount = 0;
        waitingForMenu = false;
    }

    // Resets the static state.
    public static void clears() {
        state = 0;
        retryCount = 0;
        reconnects = 0;
        errorCount = 0;
        waitingForMenu = false;
    }
}
