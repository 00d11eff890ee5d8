/*
 * Text bubble whose posX/posY mark the tip of its tail. setText wraps the text and sizes the box,
 * and tick counts down its lifetime and keeps it on screen for GameScreen2.current. paint draws
 * the frame, the tail and the centred lines. The corner tiles and tail images are static, loaded
 * by cinitclone and nulled by clears, so paint and drawFrame need cinitclone to have run. style 0
 * or 1 indexes those arrays.
 */
package game2;

import game2.main.GameCore;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpeechBubble {

	private int timer;
	public int posX, posY;
	public int bubbleHeight;
	private int bubbleWidth;

	private static short cornerSize;
	public String[] lines;
	private static TileSet[] cornerSprites;
	private static Image[] tailImages;
	private byte style = 0;

	
    
	public SpeechBubble() {
	}

	public SpeechBubble(int _timer, String _text, byte _style) {
		style = _style;
		setText(_timer, _text);
	}

	public final void setPosition(int _posX, int _posY) {
		posX = _posX;
		posY = _posY;
	}

	/**
	 * Returns true once the timer reaches 0; a bubble whose timer is 0 reports done on the first
	 * call.
	 */
	public final boolean tick() {
		if (timer > 0)
			timer--;
		
		if (timer == 0)
			return true;

		// onscreen check
        SpeechBubble bubble=this;
		// Clamping happens only on the current GameScreen2. Example: posX 20 becomes 32, and on a
		// 240-wide screen posX 215 becomes 200. A bubble that pokes above the top moves to posY =
		// bubbleHeight + 10.
		if (GameCore.currentScreen == GameScreen2.current) {
			if (bubble.posY - bubble.bubbleHeight < 0) 
				bubble.posY = bubble.bubbleHeight + 10;
			if (bubble.posX - 30 < 0) 
				bubble.posX = 32;
			if (bubble.posX + 30 > GameCore.screenWidth) 
				bubble.posX = GameCore.screenWidth - 40;
		} 
		return false;
	}

	public final void setText(int _timer, String text) {
		// Width starts at 80 per Scale.factor, and the text is wrapped 25 pixels narrower. Height
		// is the line count times lineHeight plus 8, and at least two corners tall. Example:
		// factor 2 with three lines of height 12 gives 160 by 44.
		bubbleWidth = Scale.factor * 80;
		
		lines = GameCore.textFont.wrapText(text, bubbleWidth - 25);
		bubbleHeight = lines.length * Scale.lineHeight + 4 + 4;
		if (bubbleHeight < cornerSize * 2) 
			bubbleHeight = cornerSize * 2;
		
		// A single line shrinks the box to its text width plus 20, but the box is never narrower
		// than 30 per factor.
		if (lines.length == 1) 
			bubbleWidth = GameCore.textFont.stringWidth(lines[0]) + 20;
		
		if (bubbleWidth < 30 * Scale.factor) 
			bubbleWidth = 30 * Scale.factor;
		
		timer = _timer;
	}
	public final void paint(Graphics g) {
		int s = Scale.factor;
		// Positions are multiplied by Scale.factor except on the current GameScreen2, where they
		// are used unscaled.
		if (GameCore.currentScreen == GameScreen2.current) 
			s = 1;
		
		
		// The box sits above posY, centred on posX, and style 1 gets its own fill and border
		// colours.
		drawFrame(g, posX * s - bubbleWidth / 2, posY * s - bubbleHeight,
		 bubbleWidth, bubbleHeight, ((style == 1) ? 0xfff1cc : 0xffffff), ((style == 1) ? 0xe43a00 : 0x000001),
		 style);

		
		g.drawImage(tailImages[style], posX * s, posY * s - 1, Graphics.HCENTER | Graphics.TOP);

		
		int lh = Scale.lineHeight;
		for (int i = 0; i < lines.length; i++) {
			
			// The x term cancels to posX * s. Lines are lh apart, starting half the text block
			// above the box's middle.
			GameCore.textFont.drawString
				(g, lines[i],posX * s - bubbleWidth / 2 + bubbleWidth / 2, posY * s - bubbleHeight / 2 
				+ i * lh  -  lines.length * lh / 2, 2);
		}
	}

	/**
	 * Draws the corner tiles (frame 0 top-left, 1 top-right, 3 bottom-left, 2 bottom-right), then
	 * fills the interior with colorBG in three strips between them. It then draws one-pixel border
	 * lines along the straight edges. borderIndex selects the tile set and must be 0 or 1.
	 */
	public static void drawFrame
		(Graphics g, int x, int y, int w, int h, int colorBG, int colorBorder, byte borderIndex) 
	{
		cornerSprites[borderIndex].drawFrameAt(0, x, y, 0, g);
		cornerSprites[borderIndex].drawFrameAt(1, x + w - cornerSize, y, 0, g);
		cornerSprites[borderIndex].drawFrameAt(3, x, y + h - cornerSize, 0, g);
		cornerSprites[borderIndex].drawFrameAt(2, x + w - cornerSize, y + h - cornerSize, 0, g);
		
		g.setColor(colorBG);
		
		g.fillRect(x + cornerSize, y, w - cornerSize * 2, cornerSize);
		g.fillRect(x + cornerSize, y + h - cornerSize, w - cornerSize * 2, cornerSize - 1);
		g.fillRect(x, y + cornerSize, w, h - cornerSize * 2);
		
		g.setColor(colorBorder);
		
		g.fillRect(x + cornerSize, y,     w - cornerSize * 2,     1);
		g.fillRect(x + cornerSize, y + h - 1, w - cornerSize * 2, 1);
		g.fillRect(x,     y + cornerSize,     1, h - cornerSize * 2);
		g.fillRect(x + w - 1, y + cornerSize, 1, h - cornerSize * 2);
	}

	
	static {
		Static.regClass(95);
		cinitclone();
	}
	/**
	 * Corner tiles and tail images must be loaded between PackedResources.load and release. Index
	 * 0 is the plain style and 1 the alternate.
	 */
	public static void cinitclone() 
	{
	
		cornerSprites = new TileSet[2];
		tailImages = new Image[2];
		PackedResources.load(Strings.spritePack);
		cornerSize = 8;
		cornerSprites[0] = TileSet.load("c", cornerSize, cornerSize);
		cornerSprites[1] = TileSet.load("cB", cornerSize, cornerSize);
		tailImages[0] = PackedResources.loadImage("ar");
		tailImages[1] = PackedResources.loadImage("ara");
		PackedResources.release();
	}
	public static void clears() 
	{
		
        cornerSize = 0;
		cornerSprites = null;
		tailImages = null;
	}

}
