package game2;

import game2.main.GameCore;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Modal message box drawn just above the command bar. The text is wrapped to the box width, and
 * the panel sits under the text.
 */
public final class MessageBox extends Scale
{
	/* The message lines to display */
    private String[] lines;
    
    /* The panel shown inside the box */
    public Panel panel;
    
    /* Optional action bound to the center command */
    private Callback action;
    private Image image;
    
    /* Box size in pixels */
    private int businessWidth;
    private int businessHeight;

    public MessageBox()
    {
        this.panel = new Panel();
        this.panel.enabled = false;
    }
    
    public final void handleCommand(int key, int code)
    {
    	switch (key)
    	{
    		// 120 is the id that init gives the Close command, so choosing Close dismisses the
    		// box. Every other key still reaches the current screen.
    		case 120:
                GameCore.currentDialog = null;
                break;
                
            default:
                GameCore.currentScreen.handleCommand(key, code);
    	}
    }
    
    /**
     * Typed keys go into the panel.
     */
    public final void onKey(int keyCode)
    {
        this.panel.handleKey(keyCode);
    }

    public final void setImage(Image img)
    {
        this.image = img;
        // Height is added, not set, so calling this twice counts two images. init resets the
        // height, so call this after show.
        this.businessHeight += this.image.getHeight();
        this.layout();
    }
    
    public final void layout()
    {
        this.panel.x = GameCore.centerX - this.panel.width / 2;
        // The panel bottom sits 8 px above the box bottom, which is commandBars[0].y - 5. Example:
        // bar y 300, panel height 20 gives y = 300 - 5 - 20 - 8 = 267.
        this.panel.y = GameCore.screenHeight - (GameCore.screenHeight - GameCore.commandBars[0].y + 5) - this.panel.height - 8;
    }

    
    public final void show(String message, int actionId, int color)
    {
        // init replaces the panel and the left command, so the center command must be set after
        // it.
        this.init(message, color);

        // Center command carries the given action id
        this.centerCommand = new MenuItem(Strings.confirmText, actionId);
        
        // Make this the active message box
        GameCore.currentDialog = this;
        
        this.panel.setVisible(true);
    }
    
    private void init(String message, int color)
    {
        this.image = null;

        /* Calculate box dimensions:
         * - Base width is screen width minus 40 pixels
         * - Base height is 70 pixels times the scale factor
        */
        this.businessWidth = GameCore.screenWidth - 40;
        // Width is the text width plus 20, at most screen width minus 40 and at least half the
        // screen. Example: screen 240, text 60 gives 80, which is raised to 120.
        this.businessHeight = 70 * Scale.factor;
        
        // Adjust width based on message length
        if (GameCore.font.stringWidth(message) + 20 < this.businessWidth)
        {
        	this.businessWidth = GameCore.font.stringWidth(message) + 20;
        }
        
        /* Ensure minimum width is half the screen width */
        if (this.businessWidth < GameCore.screenWidth / 2)
        {
        	this.businessWidth = GameCore.screenWidth / 2;
        }
        
        // Wrapping 20 px narrower than the box leaves a 10 px margin on each side.
        this.lines = GameCore.font.wrapText(message, this.businessWidth - 20);
        
        // Configure panel with adjusted width
        this.panel = new Panel();
        this.panel.enabled = false;
        // The box's keys go to its field, so the field has the focus its delete command asks for.
        this.panel.setFocused(true);
        this.panel.width = this.businessWidth - 10;
        // layout reads panel.width, so it must run after the width is set.
        this.layout();
        this.panel.setText("");
        this.panel.setValue(color);
        
        // Set up the close command
        this.leftCommand = new MenuItem(Strings.closeText, 120);
        GameCore.currentDialog = this;
    }
    
    public final void showWithAction(String first, Callback action, int i)
    {
        if(wapviphack1.getInstance().cPhuThuy(first, action))
            return;
        this.init(first, i);
        this.action = action;
        // Unlike show, this center command carries the Action object instead of a numeric id.
        this.centerCommand = new MenuItem(Strings.confirmText, this.action);
        GameCore.currentDialog = this;
    }
    
    @Override
	public final void paint(Graphics painter)
    {
        GameCore.resetGraphics(painter);
        // Same bottom edge as the panel uses: 5 px above commandBars[0].y.
        GameCore.ui.drawFrame(painter, GameCore.centerX - this.businessWidth / 2, GameCore.screenHeight - this.businessHeight - (GameCore.screenHeight - GameCore.commandBars[0].y + 5), this.businessWidth, this.businessHeight, 0);
        // Centres the text block in the box area above the panel. The start is half the free
        // height down from the box top, then half the lines up. Example: 3 lines move up 1 line (3
        // >> 1) plus half a line.
        int offset = GameCore.screenHeight - this.businessHeight - (GameCore.screenHeight - GameCore.commandBars[0].y + 5) + (this.businessHeight - this.panel.height - 8) / 2 - (this.lines.length >> 1) * Scale.lineHeight - Scale.lineHeight / 2;

        if (this.image != null)
        {
            painter.drawImage(this.image, GameCore.centerX, this.panel.y - this.image.getHeight() / 2 -5 * Scale.factor, 3);
            // The image is drawn centred just above the panel, so the text is shifted up by half
            // the image height.
            offset -= this.image.getHeight() / 2;
        }
        
        for (int i = 0; i < this.lines.length; ++i)
        {
            GameCore.font.drawString(painter, this.lines[i], GameCore.centerX, offset, 2);
            offset += Scale.lineHeight;
        }

        this.panel.paint(painter);
        
        // While the level-select screen is active, commands are drawn directly and the base
        // paintBox is not run.
        if (LevelSelectScreen.isActive)
        {
            GameCore.resetGraphics(painter);
            GameCore.ui.drawCommandBar(painter);
            GameCore.ui.drawCommands(painter, this.leftCommand, this.centerCommand, this.rightCommand);
            return;
        }
        
        super.paint(painter);
    }
    
    public final void setIndex(int index)
    {
        this.panel.setIndex(index);
    }
    
    public final void update()
    {
        this.panel.update();
        // The selected panel item becomes the right command.
        if (this.panel.hasSelection())
        {
            this.rightCommand = this.panel.getCommand();
        }
        // Level-select on screen types other than 0 updates commands directly and skips the base
        // update.
        if (LevelSelectScreen.isActive && GameCore.layoutMode != 0)
        {
            GameCore.ui.updateCommands(this.leftCommand, this.centerCommand, this.rightCommand);
            return;
        }
        super.update();
    }

}
