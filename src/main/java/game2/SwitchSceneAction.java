/*
 * Switches to the player's scene and closes the selected chat, which is fetched before the switch
 * so the chat removed is the one selected when run2 began.
 */
package game2;

public final class SwitchSceneAction implements Callback {
   private final Player2 player;

   SwitchSceneAction(Player2 player) {
      this.player = player;
   }

   public final void run2() {
      TextPanel chat = ChatManager.getInstance().getChat(ChatManager.getInstance().selected2);
      CommandSender.getInstance().switchScene(this.player.sceneId, false);
      ChatManager.getInstance().removeChat(chat);
   }
}
