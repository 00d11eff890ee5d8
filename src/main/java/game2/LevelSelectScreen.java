/*
 * Shows a grid of game icons with their names in four columns. The player moves a highlight with
 * the number keys or by touch, the grid scrolls sideways with a fling, and an entry can be picked.
 * show() loads the icon sheet and images into static fields once, works out the grid size and
 * scroll limit, then makes room for the footer. Each frame, update() turns keys and pointer state
 * into selectedIndex, velocity and the scroll target scrollPos2. layout() then eases scrollOffset
 * toward that target and runs the timers, paintOverlay draws the grid shifted by scrollOffset, and
 * soft-key commands come back by id through handleCommand.
 */
package game2;

import game2.main.GameCore;

import java.io.IOException;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelSelectScreen extends GameScreen
{
	/**
	 * Created on first use by getInstance; clears() sets it back to null so the next call builds a
	 * fresh screen.
	 */
	public static LevelSelectScreen instance;
	/**
	 * Built with command id 0, the id handleCommand uses to act on selectedIndex; resetView
	 * activates it.
	 */
	private MenuItem selectCommand;
    /**
     * Index into Strings.gameNames laid out row by row: with 4 columns, index 6 is row 1, column
     * 2.
     */
    private int selectedIndex = 0;
    
    /* Grid layout parameters */
    private int gridX;
    /**
     * Vertical centre of the first row; gridX is the horizontal centre of the first column.
     */
    private int gridY;
    private int cellWidth;
    private int cellHeight;
    private int columns;
    private int iconSize;
    /**
     * Static so the loaded sheet outlives a screen instance; show() loads assets only while this
     * is null.
     */
    private static TileSet iconSheet;
    /**
     * Scroll target in pixels; layout() moves scrollOffset toward it a step per frame.
     */
    private static int scrollPos2;
    
    /**
     * Current horizontal scroll in pixels, subtracted from x when painting and added back when
     * mapping a touch to a column.
     */
    private static int scrollOffset;
    /**
     * Holds the leftover sixteenths of the easing step between frames, so small gaps still close.
     */
    private static int scrollVelocity;
    private static int scrollDelta;
    /**
     * Grid width minus screen width, never below 0; scrolling and flings are bounded by 0 and this
     * value.
     */
    private static int maxScroll;
    public static boolean isActive;
    /**
     * On touch devices the highlight frame is drawn only while this is false: a drag or resetView
     * sets it, a short steady touch clears it.
     */
    private static boolean inertia;
    private static Image selectImage;
    public static int lastAction;
    /**
     * Scroll position the current drag adds its finger movement to.
     */
    private float dragStartOffset = 0.0f;
    /**
     * Fling speed; layout() moves the grid by a fifteenth of it per frame and lets it decay.
     */
    private float velocity;
    private float lastTouchX;
    /**
     * Frames left before a short tap is acted on; 0 means none pending.
     */
    private float pauseTimer;
    /**
     * Frame counter advanced by update(), used as the clock for taps, drags and flings.
     */
    private float frameTime;
    private float dragStartTime;
    private float lastTapTime;
    private boolean touchHeld = false;
    private int touchX;
    private int bounceSpeed = 2;
    private int bounceTimer = 0;
    /**
     * Bounce state: each frame bounceOffset moves by bounceTimer, and bounceTimer grows by
     * bounceSpeed in the direction bounceDir.
     */
    private int bounceOffset = -40;
    private int bounceDir = 1;
    
    static
    {
        Static.regClass(109);
        cinitclone();
    }
    
    /**
     * Also run by the static initializer; clears() sets isActive back to false and lastAction to
     * 0.
     */
    public static void cinitclone()
    {
        LevelSelectScreen.isActive = true;
        LevelSelectScreen.lastAction = 0;
    }
    
    /**
     * With iconSheet and the logo nulled, the next show() loads all three images again.
     */
    public static void releaseResources()
    {
        LevelSelectScreen.iconSheet = null;
        LevelSelectScreen.selectImage = null;
        SplashScreen2.logoImage = null;
    }
    
    public static LevelSelectScreen getInstance()
    {
        if (instance == null)
        {
            instance = new LevelSelectScreen();
        }
        return instance;
    }
    
    @Override
	public final void show()
    {
        mode = 2;
        GameCore.overlay = null;
        GameCore.prepare();
        // Assets load on the first show and again after releaseResources or clears.
        if (iconSheet == null)
        {
            PackedResources.load(Strings.iconGroup);
            // Tile size scales with Scale.factor: factor 2 gives 26 by 22.
            TileSet.load("up", 13 * Scale.factor, 11 * Scale.factor);
            PackedResources.release();
            try
            {
                // Icon frames are 70 pixels per scale step, except layoutMode 0, which always uses
                // 40; factor 2 gives 140 by 140.
                int i = 70 * Scale.factor;
                if (GameCore.layoutMode == 0)
                {
                    i = 40;
                }
                iconSheet = new TileSet(Image.createImage(String.valueOf(Strings.resourcePath()) + "/on/iconGame0.on"), i, i);
                LevelSelectScreen.selectImage = Image.createImage(String.valueOf(Strings.resourcePath()) + "/on/select.on");
                if (SplashScreen2.logoImage == null)
                {
                    SplashScreen2.logoImage = Image.createImage(String.valueOf(Strings.resourcePath()) + "/on/logo.on");
                }
            }
            catch (IOException e)
            {
                // A failed image load is only printed, and show() carries on.
                e.printStackTrace();
            }
        }
        super.show();
        final LevelSelectScreen this2 = this;
        // Uses screenHeight as it stands before updateLayout() below subtracts the footer.
        this2.gridY = GameCore.screenHeight / 2 - Scale.lineHeight;
        this2.columns = 4;
        this2.iconSize = 70 * Scale.factor;
        if (GameCore.layoutMode == 0)
        {
            this2.iconSize = 40;
        }
        // Splits the screen into four columns capped at 100 per scale step: a 480-wide screen at
        // factor 1 gives 120, capped to 100.
        this2.cellWidth = GameCore.screenWidth / this2.columns;
        if(this2.cellWidth > 100 * Scale.factor)
        {
        	this2.cellWidth = 100 * Scale.factor;
        }
        // Room for the icon, one line for the name and a 5-per-scale-step margin.
        this2.cellHeight = LevelSelectScreen.iconSheet.frameHeight + Scale.lineHeight + 5 * Scale.factor;
        
        // Calculate grid position to center it
        this2.gridX = (GameCore.screenWidth - this2.columns * this2.cellWidth) / 2 + this2.cellWidth / 2;
        
        // Example: 4 cells of 100 on a 480 screen give 400 − 480 = −80, clamped to 0, so there is
        // nothing to scroll.
        if ((LevelSelectScreen.maxScroll = this2.columns * this2.cellWidth - GameCore.screenWidth) < 0)
        {
        	LevelSelectScreen.maxScroll = 0;
        }
        updateLayout();
        
        if (GameCore.stage == 0)
        {
            GameCore.stage = 1;
        }
        LevelSelectScreen.inertia = true;
        LevelSelectScreen.isActive = true;
    }
    
    /**
     * The footer is one command row high, or a small line plus 5 in layoutMode 0. Screen height
     * becomes the display height minus the footer, and all three command bars are placed at the
     * footer's top.
     */
    private static void updateLayout()
    {
        GameCore.footerHeight = GameScreen.rowHeight;
        if (GameCore.layoutMode == 0)
        {
            GameCore.footerHeight = Scale.smallLineHeight + 5;
        }
        GameCore.screenHeight = ((Displayable)GameCore.mainScreen).getHeight() - GameCore.footerHeight;
        int i = 0;
        while (i < 3)
        {
            GameCore.commandBars[i].y = GameCore.canvasHeight - GameCore.footerHeight;
            ++i;
        }
    }
    
    /**
     * Ids come from the constructor's commands: 0 select, 1 exit, 2 "Top", 3 the centre command.
     */
    @Override
	public final void handleCommand(int key, int command)
    {
    	switch(key)
    	{
	    	case 0: // Select the highlighted item
            {
                // Entries 0 to 3 send command 3 and store the game index as a byte; entry 4 opens
                // the transfer menu; other entries do nothing.
                switch (this.selectedIndex)
                {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    {
                        final int temp2 = this.selectedIndex;
                        GameCore.closeAll();
                        ActionSender.getInstance().sendCommand(3);
                        Inventory.selectedGame = (byte)temp2;
                        return;
                    }
                    case 4:
                    {
                        TransferAmountMenu.getInstance().show();
                        break;
                    }
                    default:
                        break;
                }
                return;
            }
            case 1:
            {
            	// Exit: records lastAction 1, hides the UI, then sends a one-byte packet before
            	// closing all screens.
            	LevelSelectScreen.lastAction = 1;
                GameCore.ui.visible = false;
                PacketSender2 sender;
                (sender = ActionSender.getInstance()).open((byte) -96);
                sender.send();
                GameCore.closeAll();
                return;
            }
            case 2:
            {
                ActionSender.getInstance().sendRequest(1);
                GameCore.closeAll();
                return;
            }
            case 3:
            {
                this.resetView();
                break;
            }
            default:
                break;
    	}
    }
    
    public LevelSelectScreen()
    {
        this.selectCommand = new MenuItem(Strings.selectText, 0);
        this.rightCommand = new MenuItem(Strings.exitText, 1);
        // Command ids 0 to 3 map to the cases in handleCommand.
        this.leftCommand = new MenuItem("Top", 2);
        // Only layoutMode 0 gets a centre command; elsewhere centerCommand stays as the base class
        // left it.
        if (GameCore.layoutMode == 0)
        {
            this.centerCommand = new MenuItem(Strings.selectText, 3);
        }
    }
    
    @Override
	public final void hide()
    {
        // Hiding takes the same path as the exit command.
        this.handleCommand(1, -1);
    }
    
    /**
     * Turns the highlight off on touch devices and acts on the current selection through command
     * 0.
     */
    private void resetView()
    {
    	LevelSelectScreen.inertia = true;
        this.selectCommand.activate();
    }
    
    @Override
	public final void layout()
    {
        // A short tap sets this to 5, so five layout frames later the tap selects, unless the item
        // grid menu is the current screen by then.
        if (this.pauseTimer > 0.0f)
        {
            --this.pauseTimer;
            if (this.pauseTimer == 0.0f && GameCore.currentScreen != ItemGridMenu.instance)
            {
                this.resetView();
            }
        }
        if (this.velocity != 0.0f)
        {
            // Outside 0..maxScroll the fling is capped at ±500 and loses a fifth per frame,
            // stopping once |velocity/10| is 10 or less: 500 becomes 400, then 320.
            if (LevelSelectScreen.scrollOffset < 0 || LevelSelectScreen.scrollOffset > LevelSelectScreen.maxScroll)
            {
                if (this.velocity > 500.0f)
                {
                    this.velocity = 500.0f;
                }
                else if (this.velocity < -500.0f)
                {
                    this.velocity = -500.0f;
                }
                this.velocity -= this.velocity / 5.0f;
                if (GameUtil2.abs((int)(this.velocity / 10.0f)) <= 10)
                {
                    this.velocity = 0.0f;
                }
            }
            // Applies velocity/15 pixels and then 1/20 friction: 300 moves the grid 20 pixels and
            // leaves 285.
            LevelSelectScreen.scrollPos2 = LevelSelectScreen.scrollOffset += (int)(this.velocity / 15.0f);
            this.velocity -= this.velocity / 20.0f;
        }
        else if (LevelSelectScreen.scrollOffset < 0)
        {
        	// At rest past the left edge the target snaps back to 0; past the right edge it snaps
        	// to maxScroll.
        	LevelSelectScreen.scrollPos2 = 0;
        }
        else if (LevelSelectScreen.scrollOffset > LevelSelectScreen.maxScroll)
        {
        	LevelSelectScreen.scrollPos2 = LevelSelectScreen.maxScroll;
        }
        if (LevelSelectScreen.scrollOffset != LevelSelectScreen.scrollPos2)
        {
        	// Fixed-point easing that closes a quarter of the gap each frame. Example: target 100,
        	// offset 0 gives delta 400, offset += 400>>4 = 25, and the remainder 400&15 = 0 is
        	// kept.
        	LevelSelectScreen.scrollDelta = LevelSelectScreen.scrollPos2 - LevelSelectScreen.scrollOffset << 2;
            LevelSelectScreen.scrollVelocity += LevelSelectScreen.scrollDelta;
            LevelSelectScreen.scrollOffset += LevelSelectScreen.scrollVelocity >> 4;
            LevelSelectScreen.scrollVelocity &= 0xF;
        }
        // From offset −40, timer 0, dir 1, the frames go (−40,2), (−38,4), (−34,6), (−28,8),
        // (−20,10), (−10,12). When the offset reaches 2 it passes 0, so the direction flips and
        // the timer drops to 10.
        if (this.bounceTimer >= 0)
        {
        	this.bounceOffset = this.bounceOffset + this.bounceDir * this.bounceTimer;
        	this.bounceTimer = this.bounceTimer + this.bounceDir * this.bounceSpeed;
            if (this.bounceTimer <= 0)
            {
            	this.bounceDir = - this.bounceDir;
            }
            if (this.bounceOffset > 0)
            {
            	this.bounceDir = - this.bounceDir;
            	this.bounceTimer -= 2 * this.bounceSpeed;
            }
        }
    }
    
    @Override
	public final void update()
    {
        ++this.frameTime;
        
        // Navigation buttons (Left: 4, Right: 6, Up: 2, Down: 8)
        if (GameCore.isKeyPressed(4))
        {
            // Left and right stay within the row; right also stops at the last icon frame. Up
            // needs a row above; down needs an entry one row below.
            if (this.selectedIndex % this.columns > 0)
            {
                --this.selectedIndex;
            }
        }
        else if (GameCore.isKeyPressed(6))
        {
            if (this.selectedIndex < LevelSelectScreen.iconSheet.frameCount - 1 && this.selectedIndex % this.columns < this.columns - 1)
            {
                ++this.selectedIndex;
            }
        }
        else if (GameCore.isKeyPressed(2))
        {
            if (this.selectedIndex / this.columns > 0)
            {
                this.selectedIndex -= this.columns;
            }
        }
        else if (GameCore.isKeyPressed(8) && this.selectedIndex / this.columns < LevelSelectScreen.iconSheet.frameCount / this.columns && this.selectedIndex + this.columns < LevelSelectScreen.iconSheet.frameCount)
        {
            this.selectedIndex += this.columns;
        }
        
        // Handle touch start
        if (GameCore.pointerPressed)
        {
            // A press counts only if it lands in some entry's box: iconSize wide and iconSize +
            // one line + 10 tall, centred on the cell.
            int i = 0;
            while (i < Strings.gameNames.length)
            {
                if (GameCore.hitTest(this.gridX + i % this.columns * this.cellWidth - this.iconSize / 2, this.gridY + i / this.columns * this.cellHeight - this.iconSize / 2, this.iconSize, this.iconSize + Scale.lineHeight + 10))
                {
                    this.touchX = GameCore.pressX;
                    this.dragStartTime = this.frameTime;
                    this.dragStartOffset = LevelSelectScreen.scrollOffset;
                    this.velocity = 0;
                    // Consumes the press so this loop doesn't catch it again next frame.
                    GameCore.pointerPressed = false;
                    this.touchHeld = true;
                    break;
                }
                ++i;
            }
        }
        
        // Handle touch drag/hold
        if (this.touchHeld)
        {
            // temp is frames since the press; temp2 is pointer travel since last frame, positive
            // when moving left.
            final float temp = this.frameTime - this.dragStartTime;
            final int temp2 = this.touchX - GameCore.pointerX;
            this.touchX = GameCore.pointerX;
            
            if (GameCore.pointerDragged)
            {
            	// Track touch for velocity
                if (this.frameTime % 2.0f == 0.0f)
                {
                    // Sampled every second frame as the starting point for the fling measured on
                    // release.
                    this.lastTouchX = GameCore.pointerX;
                    this.lastTapTime = this.frameTime;
                }
                
                this.velocity = 0.0f;
                
                // Inside the scroll range the grid follows the finger's x; at an edge it follows
                // half the vertical drag from the drag start.
                if (LevelSelectScreen.scrollPos2 > 0 && LevelSelectScreen.scrollPos2 < LevelSelectScreen.maxScroll)
                {
                	LevelSelectScreen.scrollPos2 = (int)(this.dragStartOffset + temp2);
                    this.dragStartOffset = LevelSelectScreen.scrollPos2;
                }
                else
                {
                	LevelSelectScreen.scrollPos2 = (int)(this.dragStartOffset + GameCore.getDragY() / 2);
                }
                
                LevelSelectScreen.scrollOffset = LevelSelectScreen.scrollPos2;
                
                // Early in the touch, select the icon under the pointer
                if (temp < 20.0f)
                {
                    // Column from the scroll-adjusted x, row from y. Example: gridX 60, cellWidth
                    // 100, scroll 0, pointerX 250 gives (250 − 10) / 100 = column 2.
                    final int temp3 = (LevelSelectScreen.scrollPos2 + GameCore.pointerX - (this.gridX - this.cellWidth / 2)) / this.cellWidth;
                    this.selectedIndex = (GameCore.pointerY - (this.gridY - this.iconSize / 2)) / this.cellHeight * this.columns + temp3;
                    if (this.selectedIndex < 0)
                    {
                        this.selectedIndex = 0;
                    }
                    if (this.selectedIndex >= Strings.gameNames.length)
                    {
                        this.selectedIndex = Strings.gameNames.length - 1;
                    }
                }
                
                // Treat as a drag once the pointer moved far enough
                if (GameUtil2.abs(GameCore.getDragX()) >= 10 * Scale.factor || GameUtil2.abs(GameCore.getDragY()) >= 10 * Scale.factor)
                {
                    LevelSelectScreen.inertia = true;
                }
                else if (temp > 3.0f && temp < 8.0f)
                {
                    LevelSelectScreen.inertia = false;
                }
            }
            
            // Handle touch release
            if (GameCore.pointerReleased)
            {
                final float temp4 = this.lastTouchX - GameCore.pointerX;
                final int temp5 = (int)(this.frameTime - this.lastTapTime);
                
                // Fling only for more than 40 pixels since the last sample, within 20 frames, and
                // inside the scroll range: 60 pixels over 2 frames gives velocity 300.
                if (GameUtil2.abs((int)temp4) > 40 && temp5 < 20 && LevelSelectScreen.scrollPos2 > 0 && LevelSelectScreen.scrollPos2 < LevelSelectScreen.maxScroll)
                {
                    this.velocity = temp4 / temp5 * 10.0f;
                }
                
                this.lastTapTime = -1.0f;
                
                // A steady release after 4 frames or fewer defers selection to pauseTimer; a
                // longer steady hold with the highlight shown selects at once.
                if (GameUtil2.abs(GameCore.getDragX()) < 10 * Scale.factor && GameUtil2.abs(GameCore.getDragY()) < 10 * Scale.factor)
                {
                    if (temp <= 4.0f)
                    {
                        this.pauseTimer = 5.0f;
                        LevelSelectScreen.inertia = false;
                    }
                    else if (!LevelSelectScreen.inertia)
                    {
                        this.resetView();
                    }
                }
                
                this.touchHeld = false;
                // Consumes the release so the next frame starts without a held touch.
                GameCore.pointerReleased = false;
            }
        }
        
        // In layouts other than 0 the command labels are refreshed here and the base update is
        // skipped.
        if (GameCore.layoutMode != 0)
        {
            GameCore.ui.updateCommands(this.leftCommand, this.centerCommand, this.rightCommand);
            return;
        }
        super.update();
    }
    
    @Override
	public final void paintOverlay(final Graphics graphics)
    {
        wapviphack1.st = 2;
        GameCore.ui.drawBackground(graphics);
        if (GameCore.layoutMode != 2)
        {
            // Logo sits midway between the top and the first row's icon top, except in layoutMode
            // 2.
            GameCore.ui.drawLogo(graphics, GameCore.centerX, (this.gridY - LevelSelectScreen.iconSheet.frameHeight / 2) / 2);
        }
        // Origin moves to the first cell's centre and left by the scroll; paint() resets the
        // graphics afterwards.
        graphics.translate(this.gridX, this.gridY);
        graphics.translate(-LevelSelectScreen.scrollOffset, 0);
        int i = 0;
        while (i < Strings.gameNames.length)
        {
            LevelSelectScreen.iconSheet.drawFrame(i, i % this.columns * this.cellWidth, i / this.columns * this.cellHeight, 0, 3, graphics);
            GameCore.smallFont.drawString(graphics, Strings.gameNames[i], i % this.columns * this.cellWidth, i / this.columns * this.cellHeight + LevelSelectScreen.iconSheet.frameHeight / 2 + 5, 2);
            // The frame always shows on non-touch devices; on touch devices it shows only while
            // inertia is off.
            if (this.selectedIndex == i && (!GameCore.touchEnabled || !LevelSelectScreen.inertia))
            {
                graphics.drawImage(LevelSelectScreen.selectImage, i % this.columns * this.cellWidth, i / this.columns * this.cellHeight, 3);
            }
            ++i;
        }
    }
    
    @Override
	public final void paint(final Graphics graphics)
    {
        GameCore.resetGraphics(graphics);
        this.paintOverlay(graphics);
        paintCommands(graphics, this.leftCommand, this.centerCommand, this.rightCommand);
        GameCore.resetGraphics(graphics);
    }
    
    /**
     * Always draws the command bar, but shows the labels only with no overlay and either no dialog
     * or the transfer menu open.
     */
    public static void paintCommands(Graphics graphics, final MenuItem first,  final MenuItem second, final MenuItem third)
    {
        GameCore.resetGraphics(graphics);
        GameCore.ui.drawCommandBar(graphics);
        if (GameCore.overlay == null && (GameCore.currentDialog == null || GameCore.currentDialog == TransferAmountMenu.instance))
        {
			GameCore.ui.drawCommands(graphics, first, second, third);
        }
    }
    
    /**
     * Acts only while this screen is active and the avatar screen asks for a reload: clears that
     * flag, zeroes slot 4, resets the main screen and reapplies the footer layout.
     */
    public static void resetIfReturning()
    {
        if (LevelSelectScreen.isActive && AvatarScreen.needsReload)
        {
        	AvatarScreen.needsReload = false;
            AvatarScreen.getInstance().slotValues[4] = 0;
            GameCore.mainScreen.reset();
            updateLayout();
        }
    }
    
    /**
     * Resets all static state. The nulled iconSheet makes the next show() reload the assets, and
     * isActive becomes false.
     */
    public static void clears()
    {
        LevelSelectScreen.instance = null;
        LevelSelectScreen.iconSheet = null;
        LevelSelectScreen.scrollPos2 = 0;
        LevelSelectScreen.scrollOffset = 0;
        LevelSelectScreen.scrollVelocity = 0;
        LevelSelectScreen.scrollDelta = 0;
        LevelSelectScreen.maxScroll = 0;
        LevelSelectScreen.isActive = false;
        LevelSelectScreen.inertia = false;
        LevelSelectScreen.selectImage = null;
        LevelSelectScreen.lastAction = 0;
    }
}
