/*
 * Short-lived effect that plays an animation once. It advances one frame per update and removes
 * itself from its effect list when the animation ends or cannot be found. phase chooses which
 * GameMap effect list holds it. A phase 0 effect follows the actor whose id is stored in timeLeft,
 * drawn at that actor's position plus the offsets, and is removed once that actor is gone.
 */
package game2;

import javax.microedition.lcdui.Graphics;

import game2.main.GameCore;

public final class TimedSprite extends MovingActor {
	public short spriteId;
	public short offsetX;
	
	public short offsetY2 = 0; 
	
	public int timeLeft;
	public byte phase;
	private byte frameIndex;

	public TimedSprite() {
		this.offsetX = 0;
		this.kind = 6;
		this.frameIndex = 0;
	}

	public final void update() {
		TileRenderer gsrModel;
		
		if ((gsrModel = Globals.getAnimation(this.spriteId)) != null) {
			this.frameIndex++;
			// The index is raised before the check. For example, with 6 frame indices the sprite
			// draws frames 0 to 5 and is removed on the update that reaches 6.
			if (this.frameIndex < gsrModel.frameIndices.length)
				return;
		}

		this.removeFromList();
	}

	public final void paint(Graphics g) {
		// Nothing is drawn while a transition is running over the game menu screen.
		if(GameCore.transitionTimer>0 && GameCore.currentScreen==GameMenu.getInstance())return;
		TileRenderer gsrModel;
		
		
		if ((gsrModel = Globals.getAnimation(this.spriteId)) != null) {
			
			// phase 0 follows the actor it is attached to
			if (this.phase == 0) {
				DrawableBase drawableBase;
				
				if ((drawableBase = GameMap.findActor(this.timeLeft)) == null) {
					this.removeFromList();	
					return;
				}

				this.posX = drawableBase.posX + (this.offsetX);
				this.posY = drawableBase.posY + this.offsetY2;

			}

			gsrModel.drawFrame(g, this.posX, this.posY, this.frameIndex);
		}
	}

	private void removeFromList() {
		// A phase outside 0 to 3 matches no list, so nothing is removed.
		switch (this.phase) {
			case 0:
				GameMap.attachedEffects.removeElement(this);
				return;
			case 1:
				GameMap.lowerEffects.removeElement(this);
				return;
			case 2:
				GameMap.middleEffects.removeElement(this);
				return;
			case 3:
				GameMap.upperEffects.removeElement(this);
				return;
		}
	}
}
