/*
 * Callback for one Player2. It clears FriendList's cache if entries are loaded, asks CommandSender
 * to open that player's screen, removes the selected chat, and shows a message built from the
 * player's text.
 */
package game2;

import game2.main.GameCore;

public final class OpenPageAction implements Callback 
{
	private final Player2 source;

	OpenPageAction(Player2 player) {
		source = player;
	}
	public final void run2() {
		TextPanel chat = ChatManager.getInstance().getChat(ChatManager.getInstance().selected2);
		if (FriendList.loadedEntries != null) {
			FriendList.getInstance().clearCache();
		}
		CommandSender.getInstance().openScreen(source.id, true);
		ChatManager.getInstance().removeChat(chat);
		GameCore.showMessage(Strings.baseUrl + Strings.urlPath + ((MovingActor) source).text + ".");
	}

}
