/*
 * Callback that acts on the current map selection and does nothing when there is none. For sprites
 * of kind 4, it applies action 4 on the land view and marks the selected Crop as waiting from the
 * current time. For any selection, it then sends a use-item request for the selected actor.
 */
package game2;

import game2.main.GameCore;

public final class ShowMapTask implements Callback {
	private LandView landView;

	private final SpriteDef sprite;

	private final ItemEntry3 item;

	ShowMapTask(LandView landView, SpriteDef s, ItemEntry3 i) {
		this.landView = landView;
		this.sprite = s;
		this.item = i;
	}

	public final void run2() {
		if (GameMap.selection != null) {
			if (this.sprite.kind == 4) {
				LandView.applyAction(this.landView, (byte) 4, this.item.itemId);
				this.landView.activeSprite = ((Crop) GameMap.selection);
				this.landView.activeSprite.waiting = true;
				this.landView.activeSprite.waitStart = GameCore
						.currentTime();
			}
			Client.getInstance().sendUseItem(LandView.currentLandId,
					((MovingActor) GameMap.selection).id,
					this.item.itemId);
		}
	}
}
