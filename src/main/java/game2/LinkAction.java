/*
 * Callback that acts on a PlayerRecord in one of three ways: opens its screen when id is not -1,
 * else opens a non-empty subtitle as a URL, else shows description and footer.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

public final class LinkAction implements Callback {
   private final PlayerRecord target;

   LinkAction(PlayerRecord target) {
      this.target = target;
   }

   public final void run2() {
      if (this.target.id != -1) {
         ActionSender.getInstance().openScreen(this.target.id);
         GameCore.closeAll();
      } else if (this.target.subtitle != null && !this.target.subtitle.equals("")) {
         GameMidlet.openUrl(this.target.subtitle);
      } else {
         GameMidlet.showMessage(this.target.description, this.target.footer);
      }
   }
}
