package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class MapSprite extends GameItem {
	public short imageId;

	/**
	 * Only the frame equal to the first entry of frameIds comes from this object's own sheet
	 * (imageId); all other frames use the shared frame's sprite.
	 */
	public final void drawFrame(Graphics g, int x, int y, int anchor) {
		// Use this object's image when showing the first frame
		ItemFrame frame = (ItemFrame)FrameLoader.getItem(id);
		if (frameIndex == frame.frameIds[0]) {
			// Use custom sprite
			FrameRect frameRect = FrameLoader.frames[frame.frameIds[0]];
			// The source rectangle is in unscaled units; srcX 10 at scale 2 reads from pixel 20.
			g.drawRegion(
					FrameLoader.getSpriteSheet(imageId).sprite,
					frameRect.srcX * BaseScreen.scale,
					frameRect.srcY * BaseScreen.scale,
					frameRect.srcW * BaseScreen.scale,
					frameRect.srcH * BaseScreen.scale,
					Sprite.TRANS_NONE, x, y, anchor);
		} else {
			// Use default object sprite
			frame.drawItem(g, x, y, anchor);
		}
	}

	public final void drawPart(Graphics g, int partIndex, int x, int y, 
			int anchor) {
		// Get object frame data
		ItemFrame frame = (ItemFrame)FrameLoader.getItem(id);
		FrameRect frameRect = FrameLoader.frames[frame.frameIds[partIndex]];
		
		// Calculate transformed position
		int posX = x + frame.offsetX[partIndex] * BaseScreen.scale;
		int posY = y + frame.offsetY[partIndex] * BaseScreen.scale;
		
		// Mirror the x offset for this transform
		if (anchor == Walker.defaultSpeed) {
			posX -= ((frame.offsetX[partIndex] 
					* BaseScreen.scale) << 1) 
					+ frameRect.srcW * BaseScreen.scale;
		}
		
		// Draw the sprite with specified transform
		FrameLoader.drawSprite(g, imageId, 
				frameRect.srcX, frameRect.srcY, 
				frameRect.srcW, frameRect.srcH, 
				posX, posY, anchor);
	}
}
