/*
 * Holds a URL and passes it to GameMidlet.openUrl each time the callback runs.
 */
package game2;

import game2.main.GameMidlet;

public final class OpenUrlAction2 implements Callback {
   private final String url;

   OpenUrlAction2(String url) {
      this.url = url;
   }

   public final void run2() {
      GameMidlet.openUrl(this.url);
   }
}
