package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Ticker;

import lib.Display;
import lib.TextBox;

import main.GameMidlet;
import main.MainScreen;

public final class NameInputScreen implements Action, CommandListener {
    private final TextBox nameBox = new TextBox(Strings.prompts[0][1], null, 1024, 524288);
    private final Command okCommand = new Command(Strings.buttons[0], 4, 1);
    private final Command cancelCommand = new Command(Strings.buttons[4], 2, 1);
    private String text;

    public NameInputScreen() {
        this.text = Storage.load(Sender.key);
        if (this.text == null || this.text.length() == 0)
            this.text = Strings.prompts[0][5];
        this.nameBox.setTicker(new Ticker("ModPortal.example"));
        this.nameBox.setString(this.text);
        this.nameBox.addCommand(this.okCommand);
        this.nameBox.addCommand(this.cancelCommand);
        this.nameBox.setCommandListener(this);
    }

    public final void commandAction(Command cmd, Displayable disp) {
        if (disp == this.nameBox && cmd == this.okCommand) {
            text = this.nameBox.getString().trim();

            if (text.length() > 0) {
                text = GameUtils.replaceAll(text, "\n", "/n");
                Storage.save(Sender.key, text);
                Display.getDisplay(GameMidlet.instance).setCurrent(MainScreen.screen);
                MainScreen.screenHost.open(Strings.prompts[0][8], new InputHandler((byte) 3), 1);
                MainScreen.screenHost.input.set(Integer.toString(Sender.accountId));
                return;
            }
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(MainScreen.screen);
    }

    public final void execute() {
        Display.getDisplay(GameMidlet.instance).setCurrent(this.nameBox);
    }
}
