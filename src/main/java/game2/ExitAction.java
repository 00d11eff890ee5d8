package game2;

import game2.main.GameCore;

public final class ExitAction implements Callback {
   ExitAction() {
   }

   public final void run2() {
      GameCore.showConfirm(Strings.exitPrompt, new ResetAction3());
   }

}
