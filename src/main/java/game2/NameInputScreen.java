package game2;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Ticker;

import lib.Display;
import lib.TextBox;

import game2.main.GameCore;
import game2.main.GameMidlet;

public final class NameInputScreen implements Callback, CommandListener {
    private final TextBox nameBox = new TextBox(FarmStrings.autoChatStrings[0][1], null, 1024, 524288);
    private final Command okCommand = new Command(FarmStrings.dialogButtons[0], 4, 1);
    private final Command cancelCommand = new Command(FarmStrings.dialogButtons[4], 2, 1);
    private String text;

    public NameInputScreen() {
        this.text = GameUtil2.loadString(AutoChatter.chatName);
        if (this.text == null || this.text.length() == 0)
            this.text = FarmStrings.autoChatStrings[0][5];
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
                text = GameUtil.replaceAll(text, "\n", "/n");
                GameUtil2.saveString(AutoChatter.chatName, text);
                Display.getDisplay(GameMidlet.midlet).setCurrent(GameCore.mainScreen);
                GameCore.messageBox.showWithAction(FarmStrings.autoChatStrings[0][8], new StepAction((byte) 3), 1);
                GameCore.messageBox.panel.setText(Integer.toString(AutoChatter.intervalSeconds));
                return;
            }
        }
        Display.getDisplay(GameMidlet.midlet).setCurrent(GameCore.mainScreen);
    }

    public final void run2() {
        Display.getDisplay(GameMidlet.midlet).setCurrent(this.nameBox);
    }
}
