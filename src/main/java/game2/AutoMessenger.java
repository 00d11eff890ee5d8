/*
 * Sends chat lines from a background thread, one per minute, cycling through a list. run2 starts
 * the thread when enabled and not already running, or clears the shared running flag to stop it;
 * the loop ends once that flag is false or another thread is stored in loop.
 */
package game2;

public final class AutoMessenger implements Callback, Runnable {
  private static boolean running;
  private static volatile Thread loop;
  private final boolean enabled;

  public AutoMessenger(boolean enabled) {
    this.enabled = enabled;
  }

  public final void run2() {
    if (!this.enabled) {
      running = false;
    } else {
      if (running) {
        return;
      }

      running = true;
      (loop = new Thread(this)).start();
    }

  }

  public final void run() {
    String msg = GameUtil2.loadString(FarmStrings.autoChatStrings[0][0].toLowerCase());
    // A stored, non-empty string takes priority over the default text; either is split on the
    // literal "/n".
    String[] messages = msg != null && msg.length() > 0 ? GameUtil.split(msg, "/n") : GameUtil.split(FarmStrings.autoChatStrings[0][5], "/n");
    int i = 0;

    while(running && loop == Thread.currentThread()) {
      // While AutoChatter is running, no line is sent and i keeps its place.
      if (!AutoChatter.running) {
        // Wraps back to the first line after the last.
        if (i >= messages.length) {
          i = 0;
        }

        CommandSender.getInstance().showText(messages[i]);
        ++i;
      }

      GameUtil.sleep( (long)(60L * 1000L));
    }

  }

  public static void cinitclone() {
    running = false;
    return;
  }

  public static void clears() {
    running = false;
    return;
  }

  static {
    Static.regClass( (int)103);
    cinitclone();
  }
}
