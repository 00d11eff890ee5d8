package unnamed;

import main.MainCanvas;

// Opens a screen for the entry with code 121
public final class OpenMenuTask implements Action {

	private GameState screen;       // Screen to show
	private final TimedUnit target; // Associated entity

	OpenMenuTask(GameState screen, TimedUnit target) {
		this.screen = screen;
		this.target = target;
	}

	public final void execute() {
		// Search for the entry with code 121
		boolean found = false;
		
		// Every element is cast to Building. Only the first entry with code 121 is attached.
		for (int i = 0; i < GameState.entries.size(); i++) {
			Building entry = 
				(Building)GameState.entries.elementAt(i);
				
			if (entry.code == 121) {
				SpriteFrame frame = 
					GameState.findSprite(entry.code);
				GameState.attach(
					screen, frame, 
					entry.code, target);
				found = true;
				break;
			}
		}
		// With no matching entry, the message is shown and the state switches to screen 8.
		if (!found) {
			// Show message if no entry found
			MainCanvas.showMessage(Localization.noEntryMessage);
			GameState.current().setScreen(8, -1);
		}
	}
}
