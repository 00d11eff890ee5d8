package game2;

import game2.main.GameCore;

/**
 * Uses a tool on one animal. A feeding tool (kind 4) first walks the player there and holds the
 * animal while the action animates; the use is reported to the server in every case.
 */
public final class PositionAction implements Callback {
	private LandView owner;
	private final SpriteDef def;
	private final short itemId;
	private final Crop crop;

	PositionAction(LandView owner, SpriteDef def, short itemId, Crop crop) {
		this.owner = owner;
		this.def = def;
		this.itemId = itemId;
		this.crop = crop;
	}

	public final void run2() {
		if (this.def.target == 4) {
			LandView.applyAction(this.owner, (byte) 4, this.itemId);
			this.owner.activeSprite = this.crop;
			this.crop.waiting = true;
			this.crop.waitStart = GameCore.currentTime();
		}
		Client.getInstance().sendUseItem(LandView.currentLandId, this.crop.id, this.itemId);
	}
}
