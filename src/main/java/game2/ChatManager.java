package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The chat screen. It keeps one TextPanel per conversation and shows the selected one (selected2)
 * in a window over the screen it was opened from, with the input field under it. Keys 4 and 6
 * switch conversations; the centre command is the shown conversation's own command (it sends the
 * typed line), the right one deletes typed text, and the left one returns to the previous screen.
 */
public final class ChatManager extends GameScreen {
    public static ChatManager instance;
    /** Side margin of the chat text. */
    public static int margin;
    public static Panel inputField;
    /** Opens the chat screen over the current screen; conversations fall back to it. */
    public MenuItem chatButton;
    public int selected2;
    private Vector chats;
    private Scale previousScreen;
    private MenuItem closeCommand;

    static {
        Static.regClass(34);
        cinitclone();
    }

    public static void cinitclone() {
        margin = 5;
    }

    public static void clears() {
        instance = null;
        margin = 0;
        inputField = null;
    }

    public static ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    private ChatManager() {
        this.chats = new Vector();
        this.chatButton = new MenuItem(Strings.chatLabel, 0, this);
        this.closeCommand = new MenuItem(Strings.closeLabel, 1, this);
        inputField = new Panel();
        inputField.setFocused(true);
        // Sized from the start: a conversation can begin (a line or an invitation comes) before
        // the chat screen is ever shown, and its text panel is sized by this window.
        layout();
    }

    public final TextPanel getChat(int index) {
        if (index < 0 || index >= this.chats.size()) {
            return null;
        }
        return (TextPanel) this.chats.elementAt(index);
    }

    public final void removeChat(TextPanel chat) {
        this.chats.removeElement(chat);
        if (this.selected2 >= this.chats.size()) {
            this.selected2 = this.chats.size() - 1;
        }
        if (this.selected2 < 0) {
            this.selected2 = 0;
        }
    }

    /**
     * Selects the conversation with the given player, starting one titled with the name when
     * there is none yet.
     */
    public final void openChat(int playerId, String name) {
        for (int i = 0; i < this.chats.size(); i++) {
            if (name.equals(((TextPanel) this.chats.elementAt(i)).title)) {
                select(i);
                return;
            }
        }
        this.chats.addElement(newChat(playerId, name));
        select(this.chats.size() - 1);
    }

    /**
     * A conversation with a player: its title is the name, its int the player's id, and its own
     * command sends the typed line to that player; its second one, on the right soft key while
     * nothing is typed, befriends the player (OpenPageAction).
     */
    private TextPanel newChat(int playerId, String name) {
        return new TextPanel(name, playerId, new MenuItem(Strings.sendLabel, 2, this),
                new MenuItem(Strings.befriendLabel, new OpenPageAction(partner(playerId, name))), true);
    }

    private static Player2 partner(int playerId, String name) {
        Player2 player = new Player2();
        player.id = playerId;
        player.setName(name);
        return player;
    }

    /**
     * A player invites to the scene it is in (Controller, 70): the invitation shows in the
     * conversation with that player, whose own command then goes there (SwitchSceneAction).
     */
    public final void invite(int playerId, String name, int sceneId, String text) {
        receive(playerId, name, text);
        Player2 inviter = partner(playerId, name);
        inviter.sceneId = sceneId;
        for (int i = 0; i < this.chats.size(); i++) {
            TextPanel chat = (TextPanel) this.chats.elementAt(i);
            if (name.equals(chat.title)) {
                chat.owner = new MenuItem(Strings.goLabel, new SwitchSceneAction(inviter));
            }
        }
    }

    /**
     * A line a player sent (Controller, -6): it goes to the conversation with that player, which
     * is started when there is none; away from the chat screen it also shows as a status line.
     */
    public final void receive(int playerId, String name, String text) {
        TextPanel chat = null;
        for (int i = 0; i < this.chats.size(); i++) {
            if (name.equals(((TextPanel) this.chats.elementAt(i)).title)) {
                chat = (TextPanel) this.chats.elementAt(i);
            }
        }
        if (chat == null) {
            chat = newChat(playerId, name);
            this.chats.addElement(chat);
        }
        chat.addMessage(name, text);
        if (GameCore.currentScreen != this) {
            GameCore.showStatus(name + ": " + text);
        }
    }

    private void select(int index) {
        this.selected2 = index;
        TextPanel chat = getChat(index);
        if (chat != null) {
            chat.reset();
        }
    }

    /**
     * Shows the chat screen; the left command goes back to previousScreen, or to the world when
     * there is none.
     */
    public final void open(Scale previousScreen) {
        this.previousScreen = previousScreen;
        layout();
        show();
    }

    public final void onCommand(int id) {
        switch (id) {
            case 0:
                open(GameCore.currentScreen);
                break;
            case 1:
                if (this.previousScreen instanceof GameScreen) {
                    ((GameScreen) this.previousScreen).show();
                } else {
                    // Opened from a list that keeps no screen to return to: back to the world, as
                    // the list's own close goes (FriendList.handleCommand 1).
                    Inventory.refresh();
                }
                break;
            case 2: {
                // Sends the typed line to the shown conversation's player and adds it there.
                TextPanel chat = getChat(this.selected2);
                String text = inputField.getText();
                if (chat != null && !text.trim().equals("")) {
                    ActionSender.getInstance().sendChat(chat.lineSpacing, text);
                    chat.addMessage(GameMidlet.player.name, text);
                    inputField.setText("");
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Typed keys go to the input field.
     */
    public final void onKey(int keyCode) {
        inputField.handleKey(keyCode);
    }

    public final void layout() {
        ScrollList.getInstance().setup(Strings.chatLabel, GameCore.screenWidth - (margin << 1), GameCore.screenHeight - GameCore.footerHeight - (margin << 1), 1);
        inputField.width = GameCore.screenWidth - (margin << 2);
        inputField.layout();
    }

    public final void update() {
        TextPanel chat = getChat(this.selected2);
        if (GameCore.isKeyPressed(4) && this.selected2 > 0) {
            select(this.selected2 - 1);
            chat = getChat(this.selected2);
        } else if (GameCore.isKeyPressed(6) && this.selected2 < this.chats.size() - 1) {
            select(this.selected2 + 1);
            chat = getChat(this.selected2);
        }
        inputField.update();
        if (chat != null) {
            chat.update();
        }
        this.leftCommand = this.closeCommand;
        this.centerCommand = chat != null ? chat.owner : null;
        this.rightCommand = inputField.hasSelection() ? inputField.getCommand() : chat != null ? chat.fallbackOwner : null;
        super.update();
    }

    public final void paint(Graphics g) {
        g.setClip(0, 0, GameCore.screenWidth, GameCore.screenHeight);
        if (this.previousScreen instanceof GameScreen) {
            ((GameScreen) this.previousScreen).paintOverlay(g);
        }
        TextPanel chat = getChat(this.selected2);
        if (chat != null) {
            ScrollList.getInstance().setup(chat.title, GameCore.screenWidth - (margin << 1), GameCore.screenHeight - GameCore.footerHeight - (margin << 1), 1);
        }
        ScrollList.getInstance().draw(g);
        int top = ScrollList.getInstance().originY + ScrollList.cursorKey + Scale.margin;
        if (chat != null) {
            g.translate(margin, top);
            chat.paint(g);
            g.translate(-margin, -top);
        }
        g.setClip(0, 0, GameCore.screenWidth, GameCore.screenHeight);
        inputField.x = margin << 1;
        inputField.y = top + (chat != null ? chat.viewHeight : 0) + 6;
        inputField.paint(g);
        // The soft-key bar under the window is this screen's own: the whole canvas again.
        GameCore.resetGraphics(g);
        super.paint(g);
    }
}
