package game2;

import game2.main.GameCore;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws its own image from sheetPack, named by the type number. If there is no such image it falls
 * back to the sprite def.
 */
public final class TimedIcon extends MapEntity {
	private Image image;

	public TimedIcon(int type, int x, int y) {
		super(type, x, y, 0);
		PackedResources.load(Strings.sheetPack);
		this.image = PackedResources.loadImage(new StringBuffer().append(type).toString());
		if (this.image != null) {
			this.image.getWidth();
		}
		PackedResources.release();
	}

	public final void update() {
	}

	public final void paint(Graphics g) {
		if (this.image == null) {
			Frame def = Globals.getFrame((short) type);
			// The fallback path also copies size from the sprite def.
			this.size = def.width;
			Globals.drawSprite(g, type, this.posX * DrawableBase.drawLayer, this.posY
					* DrawableBase.drawLayer, 33);
		} else {
			g.drawImage(this.image, this.posX * DrawableBase.drawLayer, this.posY
					* DrawableBase.drawLayer, 33);
		}
		// Type 846 shows Events.label 30 layer units above itself. Type 1029 shows a countdown for
		// the pending item.
		if (type == 846) {
			GameCore.titleText.drawString(g, new StringBuffer(String.valueOf(
				Inventory.label)).toString(), this.posX
					* DrawableBase.drawLayer, this.posY * DrawableBase.drawLayer
					- DrawableBase.drawLayer * 30, 2);
		} else if (type == 1029 && LandView.pendingCount != 0) {
			SpriteDef itemDef = LandView.findItemDef(GameData.findPendingEntry(
				LandView.pendingCount).itemId);
			String remaining="";
			int hours;
			// Hours and minutes appear only when needed (minutes are kept if hours > 0), with no
			// zero-padding: 3725 s gives "1:2:5", 65 s gives "1:5". Zero shows the completion
			// text.
			if((hours=LandView.pendingMailCount/3600)>0){
				remaining=hours+":";
        	}int minutes;
			if((minutes=(LandView.pendingMailCount-hours*3600)/60)>0||hours>0){
				remaining+=minutes+":";
        	}int seconds;
			seconds=LandView.pendingMailCount-hours*3600-minutes*60;remaining+=seconds;
			if(LandView.pendingMailCount==0)remaining="hoan thanh";
			// hintX and hintY are in map units (divided by drawLayer), while drawing uses pixels.
			LandView.hintX = this.posX - GameCore.font.stringWidth(remaining) / 2 / DrawableBase.drawLayer;
			LandView.hintY = this.posY
					- (Globals.getFrame((short) type)).height
					/ DrawableBase.drawLayer - 10;
			
			GameData.drawSprite(g, itemDef.spriteId, this.posX
					* DrawableBase.drawLayer
					- GameCore.font.stringWidth(remaining) / 2, this.posY
					* DrawableBase.drawLayer
					- (Globals.getFrame((short) type)).height
					- 10 * DrawableBase.drawLayer, 3);
			GameCore.font.drawString(g, remaining, this.posX
					* DrawableBase.drawLayer
					- GameCore.font.stringWidth(remaining) / 2 + 10
					* DrawableBase.drawLayer, this.posY * DrawableBase.drawLayer
					- (Globals.getFrame((short) type)).height - 10
					* DrawableBase.drawLayer - Scale.lineHeight / 2 + 2, 0);
		}
	}
}
