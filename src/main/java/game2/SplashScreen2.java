/*
 * A splash screen shown before level selection. show clears messages, resets the main screen,
 * marks LevelSelectScreen active and loads the logo. layout counts frames, initialising the
 * background on the first; once the count passes 21 it sets GameMap's view to the full screen and
 * shows LevelSelectScreen. paint draws the background overlay and, once frameCounter exceeds 1,
 * the logo.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen2 extends GameScreen
{
  public static SplashScreen2 instance;
  public int frameCounter = 0;
  public static Image logoImage;

  static
  {
    Static.regClass(82);
    cinitclone();
  }

  public static void cinitclone()
  {
  }

  public static SplashScreen2 getInstance()
  {
    if (instance == null)
    {
      instance = new SplashScreen2();
      return instance;
    }
    return instance;
  }

  public final void show()
  {
    GameCore.messages.removeAllElements();
    GameCore.mainScreen.reset();
    LevelSelectScreen.isActive = true;
    try
    {
      // A load failure is printed and show carries on.
      logoImage = Image.createImage(new StringBuffer(String.valueOf(Strings.resourcePath())).append("/on/logo.on").toString());
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    super.show();
  }

  public final void layout()
  {
    // frameCounter is never reset, so a later show of the same instance moves on to
    // LevelSelectScreen at the first layout.
    if (this.frameCounter > 21)
    {
      GameMap.viewWidth = GameCore.screenWidth;
      GameMap.viewHeight = GameCore.screenHeight;
      LevelSelectScreen.getInstance().show();
    }
    else if (this.frameCounter == 0)
    {
      GameCore.background.init();
    }
    this.frameCounter += 1;
  }

  public final void paint(Graphics graphics)
  {
    GameCore.background.paintOverlay(graphics);
    if (this.frameCounter > 1)
      graphics.drawImage(logoImage, GameCore.centerX, GameCore.screenHeight / 2, 3);
  }

  /**
   * Dropping both references makes the next getInstance build a fresh screen with frameCounter 0.
   */
  public static void clears()
  {
    instance = null;
    logoImage = null;
  }
}
