package unnamed;

import main.MainCanvas;

public final class MapTravelAction implements Action {

   private final Player2 player;


   MapTravelAction(Player2 player) {
      this.player = player;
   }

   public final void execute() {
      ChatLog channel = ChatScreen.getInstance().getChannel(ChatScreen.getInstance().currentIndex);
      if(Credits.instance != null) {
         Credits.close();
         Credits.release();
      }

      GameSender.getInstance().sendTarget(this.player.activeTurn, true);
      ChatScreen.getInstance().removeChannel(channel);
      MainCanvas.open(new StringBuffer(String.valueOf(Localization.baseUrl)).append(Localization.pathSegment).append(((Walker)this.player).label).append(".").toString());
   }
}
