/*
 * Shows the logo over the running scene, then switches to the menu. onEnter empties the screen
 * stack and resource cache and loads the logo for the current locale. update starts the scene
 * manager on its first tick, and render adds the logo once frameCount passes 1.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;
import main.MainCanvas;

public final class SplashScreen2 extends BaseScreen2 {
	
	static {
		Static.regClass(82);
		cinitclone();
	}
	
	public static void cinitclone() {
	}
	
	public static SplashScreen2 getInstance() {
		if (instance == null)
			instance = new SplashScreen2();
		return instance;
	}
	
	public final void onEnter() {
		MainCanvas.screenStack.removeAllElements();
		MainCanvas.resources.clearCache();
		MenuScreen.loaded = true;
		try {
			// If loading fails, the trace is printed and logoImage keeps its previous value.
			logoImage = Image.createImage((new StringBuffer(String.valueOf(Localization.getPath()))).append("/on/logo.on").toString());
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		super.onEnter();
	}
	
	public final void update() {
		// After 22 ticks (frameCount 0 to 21), the screen size is copied and the menu is shown.
		if (frameCount > 21) {
			Display2.screenWidth = GameMidlet.screen.width;
			Display2.screenHeight = GameMidlet.screen.height;
			MenuScreen.getInstance().show();
		} else if (frameCount == 0) {
			MainCanvas.sceneManager.start();
		}
		frameCount++;
	}
	
	public final void render(Graphics g) {
		MainCanvas.sceneManager.paint(g);
		if (frameCount > 1)
			g.drawImage(logoImage, MainCanvas.screenCenterX, MainCanvas.screenHeight / 2, 3);
	}
	
	public static void clears() {
		instance = null;
		logoImage = null;
	}
	
	public static SplashScreen2 instance;
	public int frameCount = 0;
	public static Image logoImage;
}
