/*
 * Handles commands on a text-entry screen. The OK command with non-empty text sends it through
 * ActionSender as type 2, then returns the display to the main canvas in full-screen mode. Any
 * other command returns without sending, while OK on empty text leaves the text screen current.
 */
package game2;

import game2.main.GameMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import game2.main.GameCore;
import javax.microedition.lcdui.Canvas;
import lib.Display;

public final class TextInputListener
  implements CommandListener
{
  private final Command okCommand;
  private final TextField inputField;

  TextInputListener(Command okCommand, TextField inputField)
  {
    this.okCommand = okCommand;
    this.inputField = inputField;
  }

  public final void commandAction(Command command, Displayable displayable)
  {
    if (command == this.okCommand)
    {
      // Returning here skips both the send and the switch back to the main canvas.
      if (this.inputField.getString().equals(""))
        return;
      ActionSender.getInstance().sendTyped((byte)2, this.inputField.getString());
    }
    ((Canvas)GameCore.mainScreen).setFullScreenMode(true);
    Display.getDisplay(GameMidlet.midlet).setCurrent(GameCore.mainScreen);
  }
}
