package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.Form;

/**
 * Shows a titled help text on a form of its own; its back command returns to the main screen.
 */
public final class OpenSessionAction implements Callback, CommandListener {
    private final Form form;
    private final Command backCommand = new Command("Quay lại", Command.BACK, 1);

    OpenSessionAction(String title, String text) {
        this.form = new Form(title);
        this.form.append(text);
        this.form.addCommand(this.backCommand);
        this.form.setCommandListener(this);
    }

    public final void run2() {
        Display.getDisplay(GameMidlet.midlet).setCurrent(this.form);
    }

    public final void commandAction(Command command, Displayable displayable) {
        Display.getDisplay(GameMidlet.midlet).setCurrent(GameCore.mainScreen);
    }
}
