package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

/**
 * Toggle action. The enabled flag picks whether run2 stops the shared loop or starts a worker
 * thread; running is static, so the loop flag is shared by every instance.
 */
public final class AutoChatter implements Callback, Runnable {
    public static boolean running;
    private static volatile Thread loop;
    public static int intervalSeconds;
    private String[] messages;
    private final boolean enabled;
    public static String chatName;

    public AutoChatter(boolean enabled) {
        this.enabled = enabled;
    }

    public static void sendAlert(String message) {
        GameMidlet.player.bubble = new SpeechBubble(100, message, (byte) 1);
        GameMidlet.player.bubble.setPosition(GameMidlet.player.posX,
                GameMidlet.player.posY - 45);
    }

    /**
     * Zero or negative values are ignored, so the interval keeps its previous value (5 by
     * default).
     */
    public static void setIntervalSeconds(int seconds) {
        if (seconds > 0) {
            AutoChatter.intervalSeconds = seconds;
        }
    }

    public final void run2() {
        if (!this.enabled) {
            running = false;
            GameCore.showStatus(FarmStrings.autoChatStrings[0][7]);
            return;
        }

        // A loop that is already running is left alone.
        if (running) {
            return;
        }

        running = true;
        (loop = new Thread(this)).start();
        GameCore.showStatus(FarmStrings.autoChatStrings[0][6]);
    }

    /**
     * The loop checks running once per message, so a stop takes effect only after the current
     * sleep ends.
     */
    public final void run() {
        // A stored, non-empty list under chatName takes precedence over the built-in list. The
        // separator is the two characters "/n", not a newline.
        String chatList = GameUtil2.loadString(chatName);

        if (chatList != null && chatList.length() > 0) {
            messages = GameUtil.split(chatList, "/n");
        } else {
            messages = GameUtil.split(FarmStrings.autoChatStrings[0][5], "/n");
        }

        int index = 0;

        while (running && loop == Thread.currentThread()) {
            // Wrapping to 0 makes the messages repeat in order forever.
            if (index >= messages.length) {
                index = 0;
            }

            if (GameCore.currentScreen == GameScreen2.current) {
                GameScreen2.current.onResult(messages[index]);
            } else {
                CommandSender.getInstance().showText(messages[index]);
            }

            index++;
            // The interval is re-read on every pass, so a change applies from the next wait; 5
            // gives 5000 ms.
            GameUtil.sleep(intervalSeconds * 1000);
        }
    }

    static {
        Static.regClass(90);
        cinitclone();
    }

    public static void cinitclone() {
        running = false;
        intervalSeconds = 5;
        chatName = FarmStrings.autoChatStrings[0][0].toLowerCase();
    }

    public static void clears() {
        running = false;
        intervalSeconds = 0;
        chatName = null;
    }
}
