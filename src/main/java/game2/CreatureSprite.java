/*
 * Map entity that draws a creature with optional bubble decorations, a level label and a
 * countdown. update() runs at most once per second: it decrements timeLeft, and when that reaches
 * zero it sends a packet with opcode 83 through the Client. On the first tick after the frame
 * reports a width, update() also sizes the creature and scatters the bubble offsets. paint() reads
 * those sizes and offsets, so bubbles appear only after that setup has run.
 */
package game2;

import game2.main.GameCore;

import javax.microedition.lcdui.Graphics;

public final class CreatureSprite extends MapEntity
{
	public short level;
	public short typeId;
	public short spriteId;
	public short bubbleCount;
	public int timeLeft;
	private int width = 0;
	private int height = 0;
	public long lastTick;
	public byte[] offsetX;
	public byte[] offsetY;
	
	
	
	
	
	
	
	public final void update() {
		// Once-per-second throttle; lastTick is only advanced when a full second has passed.
		if (System.currentTimeMillis() - lastTick < 1000)
			return;
		
		if (timeLeft > 0) {
			timeLeft--;
			// The packet goes out once, because later ticks find timeLeft already at 0.
			if (timeLeft == 0) {
				PacketSender2 packet;
				(packet = Client.getInstance()).open((byte)83);
				packet.send();					
			}
		}
	
		lastTick = System.currentTimeMillis();
		Frame frame;
		// This is lazy setup that waits until the frame is loaded. Example: a frame 90 wide and 40
		// high gives width 60 (90 / 3 * 2) and height 20.
		if ((frame = GameData.getFrame(typeId)).width > 0 && width == 0) {
			width = frame.width / 3 << 1;
			height = frame.height / 2;
			CreatureSprite sprite=this;
			if (sprite.bubbleCount > 0) {
				int bc = GameUtil2.randomInt(3) + 3;
				sprite.offsetX = new byte[bc];
				sprite.offsetY = new byte[bc];
				for (int i = 0; i < bc; i++) {
					// Offsets are centred inside a box 10 pixels smaller than the sprite. With
					// width 60 this is randomInt(50) - 25. The result is stored as a byte.
					sprite.offsetX[i] = (byte) (GameUtil2.randomInt(sprite.width - 10) - (sprite.width - 10) / 2);
					sprite.offsetY[i] = (byte) (GameUtil2.randomInt(sprite.height - 10) - (sprite.height - 10) / 2);
				}
			}
		}
	}

	
	
	
	
	
	
	
	public final void paint(Graphics g) {
		// Off-screen culling applies only to entities whose type is negative.
		if (super.type < 0) {
			if (posX * DrawableBase.drawLayer + width / 2 < Camera.getInstance().scrollX 
				|| posX * DrawableBase.drawLayer - width / 2 > Camera.getInstance().scrollX + GameCore.screenWidth) 
				return;
		}
	
		GameData.drawSprite(g, typeId, posX * DrawableBase.drawLayer, posY * DrawableBase.drawLayer,
		Graphics.HCENTER | Graphics.BOTTOM);
		
		if (bubbleCount > 0 &&offsetX != null) {
			for (int i = 0; i < offsetX.length; i++) {
				GameData.drawSprite(g, spriteId, posX * DrawableBase.drawLayer + offsetX[i] 
				, posY * DrawableBase.drawLayer - (GameData.getFrame(typeId).height / 2 + 5) + offsetY[i] 
				, Graphics.HCENTER | Graphics.VCENTER);
				
			}
		}
		// spriteTop stacks the icon and label above the sprite and leaves extra room while a
		// countdown is shown.
		int spriteTop = GameData.getFrame(typeId).height + Scale.gap;
		if (timeLeft > 0) {
			spriteTop += Scale.extraHeight;
		}
		
		GameData.drawSprite(g, spriteId,
		 (posX - 8) * DrawableBase.drawLayer,
		 posY * DrawableBase.drawLayer - spriteTop,
		Graphics.HCENTER | Graphics.VCENTER);
		
		
		GameCore.smallFont.drawString(g, "Lv" + level, posX * DrawableBase.drawLayer, posY * DrawableBase.drawLayer - spriteTop - Scale.gap / 2, 0); 

		
		
		
		
		if (timeLeft > 0) {

			int lastTime = timeLeft;
			
			// The time is split into hours, minutes and seconds without zero padding. Example:
			// 3725 seconds is drawn as 1:2:5.
			int lastHour = lastTime / 3600;
			int lastMinute = (lastTime - lastHour * 3600) / 60;
			int lastSecond = lastTime - lastHour * 3600 - lastMinute * 60;
			GameCore.headerFont.drawString
			(g, lastHour + ":" + lastMinute + ":" + lastSecond, 
			(posX + 3) * DrawableBase.drawLayer, posY * DrawableBase.drawLayer - spriteTop
			+ GameCore.smallFont.getLineHeight() / 2 + 2 * DrawableBase.drawLayer, 2);
			
			
		
		}
	}

	
}
