/*
 * Slides one image leftward along the bottom of the map while the player is held in state -1 and
 * the camera is locked. startFade sets up the run. updateFade moves the image each frame, slowing
 * to zero speed, sending the player to the image's x there, then speeding up until the image
 * leaves the view. The argument, kept in pendingResult, chooses the extras: 1 jumps the camera
 * ahead and pauses the player, and -1 sends command 8 and refreshes the game at the end.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScreenFade
{
	private int fadeX;
	private int fadeY;
	private int step;
	private int stepTarget;
	private int accumulator;
	private static byte lastResult;
	private static byte pendingResult;
	public static Point fadeTarget;
	private Image fadeImage;
	public static boolean active;
	private static boolean finished;
	
	static {
		Static.regClass(55);
		cinitclone();
	}
	
	public static void cinitclone() {
		ScreenFade.active = false;
		ScreenFade.finished = false;
	}
	
	public ScreenFade() {
		super();
	}
	
	/**
	 * Ignored while a fade runs or while the player is already in state -1. The image starts 300
	 * pixels right of fadeTarget.x, at the map's bottom plus an offset.
	 */
	public final void startFade(final byte b) {
		if (ScreenFade.active || GameMidlet.player.state == -1) {
			return;
		}
		PackedResources.load(Strings.packName);
		this.fadeImage = PackedResources.loadImage("839");
		PackedResources.release();
		ScreenFade.pendingResult = b;
		if (b == 1) {
			Camera.getInstance().scrollX = Camera.getInstance().targetX = ScreenFade.fadeTarget.x * Scale.factor - GameCore.centerX - 300;
		}
		this.fadeY = GameMap.rows * GameMap.tileSize + ((GameCore.lockCount != 0) ? GameCore.offsetValue : 0) / Scale.factor + 20 * Scale.factor;
		this.fadeX = ScreenFade.fadeTarget.x + 300;
		this.stepTarget = (this.step = 15);
		this.accumulator = 0;
		ScreenFade.lastResult = 1;
		ScreenFade.active = true;
		GameMidlet.player.setState((byte)(-1));
		Camera.locked = true;
		ScreenFade.finished = false;
		if (ScreenFade.pendingResult == 1) {
			GameMidlet.player.paused = true;
		}
	}
	
	public final void updateFade() {
		// The condition reduces to both results being -1 with finished unset, so command 8 goes
		// out once, on the return leg of a -1 fade.
		if (((ScreenFade.lastResult == 1 && ScreenFade.pendingResult == 1) || (ScreenFade.lastResult == -1 && ScreenFade.pendingResult == -1)) && ScreenFade.pendingResult == -1 && !ScreenFade.finished) {
			ActionSender.getInstance().sendCommand(8);
			GameMidlet.player.paused = true;
			ScreenFade.finished = true;
		}
		this.fadeX -= this.step;
		// The speed changes each time the accumulator reaches 20. From step 15 and stepTarget 15
		// it gains 8 per frame, so step drops to 14 on the third frame; after step reaches 0,
		// lastResult is -1 and step grows instead.
		this.accumulator += GameUtil2.abs(this.stepTarget - this.step / 2);
		if (this.accumulator >= 20) {
			this.accumulator = 0;
			this.step -= ScreenFade.lastResult;
			if (this.step == 0) {
				ScreenFade.lastResult = -1;
				this.stepTarget = 8;
				GameMidlet.player.setTarget(this.fadeX, ScreenFade.fadeTarget.y);
				GameMidlet.player.setState((byte)0);
				Camera.locked = false;
				GameMidlet.player.paused = false;
				if (GameCore.tutorialEnabled && NetworkClient.getInstance().isConnected()) {
					if (GameMap.mapId == 9) {
						(GameCore.tutorial = new TutorialScreen()).showMenu();
					}
					else if (ScreenFade.pendingResult == 1 && GameMap.mapId == 25) {
						(GameCore.tutorial = new TutorialScreen()).enterState(Inventory.instance);
					}
					else if (GameMap.mapId == 13 && TutorialScreen.hintStep < 8) {
						(GameCore.tutorial = new TutorialScreen()).showHint();
					}
					else if (ScreenFade.pendingResult == 1 && GameMap.mapId == 23) {
						(GameCore.tutorial = new TutorialScreen()).showTip();
					}
				}
			}
		}
		// The run ends once the scaled fadeX + 58 is left of the camera.
		if ((this.fadeX + 58) * Scale.factor < Camera.getInstance().scrollX) {
			ScreenFade.active = false;
			if (ScreenFade.pendingResult == -1) {
				GameCore.refresh();
			}
		}
	}
	
	public final void paint(final Graphics graphics) {
		int bounce = 0;
		if (this.step > 1) {
			bounce = ((GameCore.frameCount % 6 < 3) ? 1 : 0);
		}
		// Anchor 17 is TOP plus HCENTER; subtracting the height puts the image's bottom at fadeY,
		// bobbing one pixel every three frames while step exceeds 1.
		graphics.drawImage(this.fadeImage, this.fadeX * Scale.factor, (this.fadeY + bounce) * Scale.factor - this.fadeImage.getHeight(), 17);
	}
	
	public static void clears() {
		ScreenFade.lastResult = (ScreenFade.pendingResult = 0);
		ScreenFade.fadeTarget = null;
		ScreenFade.active = (ScreenFade.finished = false);
	}
}
