/*
 * Options callback keyed by optionId. Ids 1 to 5 set or clear static flags on RemoteValueLoader or
 * reset MessageFilter's counters. Any other id builds an options list whose entries are new
 * OptionsAction instances for those ids.
 */
package game2;

import java.util.Vector;

public final class OptionsAction implements Callback {
  private final int optionId;
  public static boolean handsFreeAllowed;

  public OptionsAction(int optionId) {
    this.optionId = optionId;
  }

  public final void run2() {
    switch(this.optionId) {
    case 1:
      RemoteValueLoader.gcEnabled = false;
      return;
    case 2:
      RemoteValueLoader.gcEnabled = true;
      return;
    case 3:
      RemoteValueLoader.ready = false;
      return;
    case 4:
      RemoteValueLoader.ready = true;
      return;
    case 5:
      MessageFilter.skipCount = 0;
      MessageFilter.joinCount = 0;
      MessageFilter.leaveCount = 0;
      return;
    default:
      Vector items = new Vector();
      items.addElement(new MenuItem("T\u1eaft Auto", new RemoteValueLoader(false)));
      // Each toggle offers only the opposite of the current flag, so reopening the list reflects
      // the last choice.
      if (RemoteValueLoader.gcEnabled) {
        items.addElement(new MenuItem("T\u1eaft Chat", new OptionsAction(1)));
      } else {
        items.addElement(new MenuItem("B\u1eadt Chat", new OptionsAction(2)));
      }

      // The second toggle pair appears only while handsFreeAllowed is set; both static reset
      // methods clear that flag.
      if (handsFreeAllowed) {
        if (RemoteValueLoader.ready) {
          items.addElement(new MenuItem("T\u1eaft r\u1ea3nh tay", new OptionsAction(3)));
        } else {
          items.addElement(new MenuItem("B\u1eadt r\u1ea3nh tay", new OptionsAction(4)));
        }
      }

      items.addElement(new MenuItem("Reset b\u1ed9 \u0111\u1ebfm", new OptionsAction(5)));
      ScrollList2.getInstance().showList(items, 2);
    }
  }

  public static void cinitclone() {
    handsFreeAllowed = false;
    return;
  }

  public static void clears() {
    handsFreeAllowed = false;
    return;
  }

  static {
    Static.regClass( (int)7);
    cinitclone();
  }
}
