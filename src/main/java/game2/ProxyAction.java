package game2;

public final class ProxyAction implements Callback {
   private TutorialScreen action;

   ProxyAction(TutorialScreen screen) {
      super();
      this.action = screen;
   }

   public final void run2() {
      TutorialScreen.stepForward(this.action);
   }

}
