/*
 * Callback that hands its stored URL string to GameMidlet.openUrl when run.
 */
package game2;

import game2.main.GameMidlet;

public final class OpenUrlAction implements Callback {
   private final String url;

   OpenUrlAction(String u) {
      this.url = u;
   }

   public final void run2() {
      GameMidlet.openUrl(this.url);
   }
}
