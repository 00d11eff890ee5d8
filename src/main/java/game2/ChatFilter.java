package game2;

public class ChatFilter {
  public static String filterToken;
  public static boolean enabled;
  public static boolean threadStarted;

  static {
    Static.regClass(10);
    cinitclone();
  }

  public static void cinitclone()
  {
    filterToken = null;

    enabled = false;
    threadStarted = false;
  }

  public static void filter(String sender, String message)
  {
    if (!threadStarted) {
      threadStarted = true;
      Thread t = new Thread(new IdleLoop());
      t.start();
    }
    String send;
    if ((enabled) && (sender.startsWith(filterToken)) && (sender.endsWith(filterToken))) {
      if (message.indexOf(taigame0dtxt.chatLabels[6]) == -1) {
        send = message;
        if (message.length() > 40) {
          send = send.substring(0, 40);
        }

        CommandSender.getInstance().showText(send);
      }
      else {
        String trim = message.substring(message.indexOf(taigame0dtxt.chatLabels[6]) + 2, message.length());
        CommandSender.getInstance().showText(trim);
      }
    }
  }

  public static void clears() {
    enabled = false;
    filterToken = null;
    threadStarted = false;
  }
}
