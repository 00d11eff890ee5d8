/*
 * Shows a grid of icon items on top of the screen that was current before it. openMainMenu,
 * openItemList and several runAction cases each build a Vector of items and pass it to setItems,
 * which works out cell size, column count and centring, resets the slide-in animation and shows
 * the menu. update turns touches and keypad presses into a selected index, selected3. Choosing an
 * item goes through handleCommand(1), which dismisses the grid and then runs either the item's
 * callback or runAction with the item's stored arguments. layout eases each cell's x toward its
 * column every frame, and paint draws backScreen, then the player sprite, then the grid.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GameMenu extends GameScreen {

    /**
     * Action 21 sets this and action 6 clears it; each one sends the player's id through Client.
     */
    public boolean active = false;
    /**
     * The screen shown before this menu: dismiss returns to it, and layout and paint animate and
     * draw it underneath the grid.
     */
    private GameScreen backScreen;
    private Vector items;
    /**
     * Index into items of the highlighted cell. setItems keeps it unless it is out of range for
     * the new list.
     */
    private int selected3;
    private int offsetX;
    private int top;
    /**
     * While this is false, paint draws the selected cell with frame style 4. buildCommands sets it
     * true above scale level 0 and a touch release sets it true; a press and a hold longer than
     * one second set it false.
     */
    private boolean ready = false;
    private int itemHeight;
    private int cellSize;
    private int columns;
    /**
     * The current x of each cell within its row, which layout moves toward that cell's column
     * position.
     */
    private short scrollOffsets[];
    private boolean touchActive;
    /**
     * Press time in tenths of a second.
     */
    private long touchTime = 0L;
    private MenuItem backItem;
    public static GameMenu instance;

    static
    {
        Static.regClass(135);
        cinitclone();
    }
    
    public static GameMenu getInstance()
    {
        return instance == null ? (instance = new GameMenu()) : instance;
    }
    
    public final void handleCommand(int actionId, int actionArg)
    {
        switch(actionId)
        {
            // Close returns to backScreen.
            case 0:
                dismiss();
                break;
            
            case 1:
                // The menu is dismissed before the item runs, so the action starts with the
                // previous screen restored; a submenu it opens calls setItems and shows this menu
                // again.
                dismiss();
                MenuItem item = (MenuItem)items.elementAt(selected3);
                // Items that have a callback run it; the others go into runAction with their
                // handler and select arguments.
                if(item.callback != null)
                    item.callback.run2();
                else
                    runAction(item.handlerArg, item.selectArg);
                break;
        }
    }

    public final void buildCommands()
    {
        // At scale level 0 the left soft key closes the menu; higher levels have no close command
        // and mark the grid ready instead.
        if(GameCore.scaleLevel == 0)
            leftCommand = new MenuItem(Strings.closeLabel, 0);
        else
            ready = true;
        // backItem (id 1, select) becomes rightCommand in setItems at scale level 0.
        backItem = new MenuItem(Strings.selectLabel, 1);
    }
    
    private void dismiss()
    {
        backScreen.show();
        // Unpauses the player that setItems pauses above scale level 0.
        if(Inventory.selectedPlayer != null)
            Inventory.selectedPlayer.paused = false;
        rightCommand = null;
        touchActive = false;
    }
    
    public final void show()
    {
        // Showing the menu again while it is already current keeps the earlier backScreen instead
        // of pointing it at this menu.
        if(GameCore.currentScreen != this)
            backScreen = GameCore.currentScreen;
        buildCommands();
        super.show();
    }
    
    /**
     * The case numbers match the first int argument that this file passes to createCommand for
     * each label.
     */
    public final void runAction(int actionId, int actionArg)
    {
        switch(actionId)
        {
            default:
                break;
                
            case 1: 
                Inventory.getInstance().showProfile();
                break;
                
            case 2:
                // Nine category ids; each widget gets its own position and the whole array.
                byte categoryIds[] = {
                    4, 5, 6, 7, 8, 9, 10, 11, 12
                };
                Vector gridItems = new Vector();
                for(int i = 0; i < categoryIds.length; i++)
                    gridItems.addElement(new DoubleSpriteWidget("", i, categoryIds, i));
                
                setItems(gridItems);
                break;

            case 3: 
                openItemList();
                break;
                
            case 4: 
                Inventory.refreshNeeded = true;
                CommandSender.getInstance().navigate(GameMidlet.player.id);
                break;
                
            case 5: 
                FriendList.getInstance().refresh(false);
                break;
                
            case 6: 
                active = false;
                Client.getInstance().sendAction(GameMidlet.player.id);
                break;
                
            case 7: 
                Inventory.getInstance().openList(Inventory.selectedPlayer);
                break;
                
            case 8: 
                Client.getInstance().sendCode(26);
                GameCore.returnToMain();
                break;
                
            case 9: 
                Inventory.getInstance().openMail();
                break;
                
            case 10: 
                Inventory.getInstance().openBattle();
                break;
                
            case 11: 
                Inventory.refreshNeeded = true;
                Inventory.getInstance().openTrade();
                break;
                
            case 12: 
                Inventory.getInstance().openSettings();
                break;
                
            case 13: 
                Inventory.getInstance().openShop();
                break;

            case 15:
                Inventory.getInstance().useItem(GameMidlet.pendingItem);
                break;
                
            case 16: 
                // actionArg indexes Inventory.counters. Only a type 1 counter sends its offset,
                // along with the selected player's id, or -1 when no player is selected.
                CycleCounter selectedCounter = (CycleCounter)Inventory.counters.elementAt(actionArg);
                if(selectedCounter.type == 1)
                    Client.getInstance().sendTarget(selectedCounter.offset, Inventory.selectedPlayer == null ? -1 : Inventory.selectedPlayer.id);
                break;
                
            case 17: 
                Client.getInstance().sendIndex(actionArg);
                break;
                
            case 18: 
                CycleCounter chosenCounter = (CycleCounter)Inventory.counters.elementAt(actionArg);
                // Works like case 16, but for the type 0 counters that openMainMenu lists.
                if(chosenCounter.type == 0)
                    Client.getInstance().sendTarget(chosenCounter.offset, Inventory.selectedPlayer == null ? -1 : Inventory.selectedPlayer.id);
                break;
                
            case 19: 
                byte listTypes[] = {
                    4, 5, 6, 7, 8, 9, 10, 11, 12
                };
                // Index 0 gives list type 4, the same value as listTypes[0].
                if(actionArg == 0)
                    Inventory.getInstance().openListOfType(4);
                else
                    Inventory.getInstance().openListOfType(listTypes[actionArg]);
                break;
                
            case 20: 
                // Nothing happens unless playState is 0 or -5 and no screen fade is running;
                // openMainMenu uses the same guards.
                if(GameMidlet.player.playState != 0 && GameMidlet.player.playState != -5 || ScreenFade.active)
                    break;
                // A selection with drawFlags 5 navigates straight to its cell instead of opening
                // the action list.
                if(GameMap.selection != null && ((DrawableBase)GameMap.selection).drawFlags == 5)
                {
                    CommandSender.getInstance().navigateToCell(((cellH)GameMap.selection).cellId);
                    break;
                }
                Vector actionItems = new Vector();
                MenuItem navigateItem = createCommand(Strings.navigateLabel, 4, 17);
                MenuItem sendItem = createCommand(Strings.sendActionLabel, 6, 14);
                MenuItem playersItem = createCommand(Strings.playersLabel, 21, 14);
                MenuItem useItem = createCommand(Strings.useItemLabel, 15, 17);
                actionItems.addElement(navigateItem);
                actionItems.addElement(useItem);
                actionItems.addElement(playersItem);
                actionItems.addElement(sendItem);
                // While ItemGridMenu is the current screen, the items are built but not shown.
                if(GameCore.currentScreen != ItemGridMenu.getInstance())
                    getInstance().setItems(actionItems);
                break;
                
            case 21: 
                Client.getInstance().sendAction(GameMidlet.player.id);
                active = true;
                break;
        }
    }
    
    public final void openItemList()
    {
        // Nothing opens unless a player is selected.
        if(Inventory.selectedPlayer == null)
            return;
        Vector vector = new Vector();
        vector.addElement(createCommand(Strings.mailLabel, 9, 13));
        vector.addElement(createCommand(Strings.settingsLabel, 12, 2));
        vector.addElement(createCommand(Strings.listLabel, 7, 11));
        vector.addElement(createCommand(Strings.exitLabel, 8, 12));
        vector.addElement(createCommand(Strings.battleLabel, 10, 21));
        vector.addElement(createCommand(Strings.tradeLabel, 11, 19));
        vector.addElement(createCommand(Strings.shopLabel, 13, 22));
        // Adds one BitmapWidget for each type 1 counter, passing that counter's index in
        // Inventory.counters.
        if(Inventory.counters.size() > 0)
        {
            for(int i = 0; i < Inventory.counters.size(); i++)
            {
                CycleCounter counter = (CycleCounter)Inventory.counters.elementAt(i);
                if(counter.type == 1)
                    vector.addElement(new BitmapWidget(counter.text, i, counter));
            }

        }
        setItems(vector);
    }
    
    public final void openMainMenu()
    {
        if(GameMidlet.player.playState != 0 && GameMidlet.player.playState != -5)
            return;
        if(ScreenFade.active)
            return;
        if(GameMap.selection != null && ((DrawableBase)GameMap.selection).drawFlags == 5)
        {
            CommandSender.getInstance().navigateToCell(((cellH)GameMap.selection).cellId);
            return;
        }
        // A drawFlags 0 entity whose id is -100 gets a refresh prompt instead of the menu.
        if(GameMap.selection != null && ((DrawableBase)GameMap.selection).drawFlags == 0 && ((Player2)GameMap.selection).id == -100)
        {
            GameCore.showConfirm(Strings.refreshPromptLabel, new RefreshCallback());
            return;
        }
        Vector vector = new Vector();
        MenuItem profileItem = createCommand(Strings.profileLabel, 1, 1);
        MenuItem categoriesItem = createCommand(Strings.categoriesLabel, 2, 0);
        MenuItem moreItem = createCommand(Strings.moreLabel, 3, 20);
        MenuItem actionsItem = createCommand(Strings.actionsLabel, 20, 17);
        MenuItem creditsItem = createCommand(Strings.creditsLabel, 5, 18);
        // At scale level 0 the "more" entry and the shop item are added. Profile is left out when
        // moveState is 14, and page counters are added only above level 0.
        if(GameCore.scaleLevel == 0)
            vector.addElement(moreItem);
        vector.addElement(actionsItem);
        vector.addElement(categoriesItem);
        if(GameCore.scaleLevel == 0)
            vector.addElement(Inventory.getInstance().shopItem);
        if(GameMidlet.player.moveState != 14)
            vector.addElement(profileItem);
        vector.addElement(creditsItem);
        if(GameCore.scaleLevel > 0 && Inventory.pageCounters != null && Inventory.pageCounters.size() > 0)
        {
            for(int i = 0; i < Inventory.pageCounters.size(); i++)
            {
                CycleCounter counter = (CycleCounter)Inventory.pageCounters.elementAt(i);
                vector.addElement(new IconWidget(counter.text, i, counter));
            }

        }
        // Only type 0 counters go here; openItemList lists the type 1 counters.
        if(Inventory.counters.size() > 0)
        {
            for(int i = 0; i < Inventory.counters.size(); i++)
            {
                CycleCounter counter = (CycleCounter)Inventory.counters.elementAt(i);
                if(counter.type == 0)
                    vector.addElement(new IconItem2(counter.text, i, counter));
            }

        }
        // The utility entries (MenuBuilder2: Tiện ích, Menu Vip, ..., the map's own ones).
        MenuBuilder2.addItems(vector);
        // While ItemGridMenu is current, the vector is built but never shown.
        if(GameCore.currentScreen == ItemGridMenu.getInstance())
            return;
        getInstance().setItems(vector);
    }
    
    public static void openMenuScreen()
    {
        Player2 player = GameMidlet.player;
        // Does nothing when this menu is the current screen.
        if(GameCore.currentScreen == instance)
            return;
        ItemGridMenu.getInstance().lockedPage = true;
        // Loads two pages, players and map, then sets the cursor of page 0 from the player's parts
        // and page 1 from the current map.
        ItemGridMenu.getInstance().load(new String[] {
            Strings.playersLabel, Strings.mapLabel
        }, new Vector[] {
            Inventory.getInstance().buildPlayerList(player), Inventory.getInstance().buildList(GameMidlet.currentMap, player.id, 1)
        }, null);
        ItemGridMenu.getInstance().setPageCursor(Inventory.getInstance().buildSelection(player.parts, 0, 0, false), 0);
        ItemGridMenu.getInstance().setPageCursor(Inventory.getInstance().buildSelection(GameMidlet.currentMap, 1, 0, true), 1);
        if(GameCore.currentScreen != ItemGridMenu.getInstance())
            ItemGridMenu.getInstance().show();
    }

    /**
     * The ints are passed to TileItem unchanged; the first one is the action id that runAction
     * later receives.
     */
    private MenuItem createCommand(String s, int i, int index)
    {
        return new TileItem(s, i, index);
    }

    public final MenuItem createCallbackCommand(String s, Callback callback, int i)
    {
        // The callback is wrapped in a ForwardingTask before it is stored.
        return new ActionItem(s, new ForwardingTask(callback), i);
    }
    
    public final void setItems(Vector vector)
    {
        items = vector;
        if(GameCore.largeScreen)
        {
            // On a large screen with scale factor 2 this is 80 + 20 = 100 px, and level 1 on a
            // screen wider than 300 px adds 20 more; small screens use 30.
            itemHeight = 40 * Scale.factor + (Scale.factor - 1) * 20;
            if(GameCore.scaleLevel == 1 && GameCore.screenWidth > 300)
                itemHeight += 20;
        } else
        {
            itemHeight = 30;
        }
        // For example, itemHeight 30 with factor 1 gives cellSize 32.
        cellSize = itemHeight + 2 * Scale.factor;
        top = Scale.margin << 1;
        // Room above the grid for the selected cell's name (drawn 15 px above it), under the
        // money strip.
        top += 15 + Hud.reservedHeight;
        offsetX = 0;
        // On a 240 px screen with 32 px cells there are 7 columns. Five items (160 px) fit in one
        // row and are centred at (240 - 160) / 2 = 40, while ten items fill 7 columns and start at
        // (240 - 224) / 2 = 8.
        columns = GameCore.screenWidth / cellSize;
        if(vector.size() * cellSize < GameCore.screenWidth)
            offsetX = (GameCore.screenWidth - vector.size() * cellSize) / 2;
        else
            offsetX = (GameCore.screenWidth - columns * cellSize) / 2;
        scrollOffsets = new short[vector.size()];
        for(int i = 0; i < scrollOffsets.length; i++)
            scrollOffsets[i] = 80/2*-1;
        
        if(selected3 >= vector.size())
            selected3 = 0;
        if(Inventory.selectedPlayer != null && GameCore.scaleLevel > 0)
            Inventory.selectedPlayer.paused = true;
        // Above scale level 0 the grid is centred on centerY using size / columns + 1 rows; 10
        // items in 7 columns count as 2 rows.
        if(GameCore.scaleLevel > 0)
            top = GameCore.centerY - (vector.size() / columns + 1) * itemHeight / 2;
        // show calls buildCommands before the level 0 select key is assigned here, so that
        // assignment comes last.
        show();
        if(GameCore.scaleLevel == 0)
            rightCommand = backItem;
    }

    public final void layout()
    {
        // backScreen keeps animating underneath the grid.
        backScreen.layout();
        for(int i = 0; i < scrollOffsets.length; i++)
        {
            // Each call closes a third of the gap, using integer division; going from -40 toward
            // 64 the cell moves to -6, then 17, then 32. Once the gap is below 3 the step is 0 and
            // the cell stays where it is.
            if(scrollOffsets[i] != i % columns * cellSize)
                scrollOffsets[i] += (i % columns * cellSize - scrollOffsets[i]) / 3;
        }
    }
    
    public final void update()
    {
        if(GameCore.pointerPressed)
        {
            boolean flag = false;
            // Cells are scanned from last to first. The first one hit is selected, the press time
            // is recorded and ready is cleared; a press outside every cell dismisses the menu.
            for(int i = items.size() - 1; i >= 0; i--)
            {
                // Cell i's box starts at scrollOffsets[i] + offsetX horizontally and at row i /
                // columns.
                if(!GameCore.hitTest(scrollOffsets[i] + offsetX, top + i / columns * cellSize, itemHeight, itemHeight))
                    continue;
                selected3 = i;
                touchActive = true;
                flag = true;
                ready = false;
                touchTime = System.currentTimeMillis() / 100L;
                break;
            }

            if(!flag)
                dismiss();
        }
        if(touchActive)
        {
            // After more than 10 tenths of a second (one second) held, ready is forced false
            // again.
            if(System.currentTimeMillis() / 100L - touchTime > 10L)
                ready = false;
            // On release, the cell under the pointer runs only if it is the same cell that was
            // pressed; releasing anywhere else just ends the touch.
            if(GameCore.pointerReleased)
            {
                touchActive = false;
                ready = true;
                for(int j = items.size() - 1; j >= 0; j--)
                {
                    if(!GameCore.hitTest(scrollOffsets[j] + offsetX, top + j / columns * cellSize, itemHeight, itemHeight))
                        continue;
                    if(j == selected3)
                    {
                        dismiss();
                        handleCommand(1, -1);
                    }
                    break;
                }

                // Clears the release so it is handled only once.
                GameCore.pointerReleased = false;
            }
        }
        // keypad codes: 4 = left, 6 = right, 2 = up, 8 = down
        if(GameCore.isKeyPressed(4))
        {
            // Left and right step one place through the whole list, wrapping at both ends.
            selected3--;
            if(selected3 < 0)
                selected3 = items.size() - 1;
        } else
        if(GameCore.isKeyPressed(6))
        {
            selected3++;
            if(selected3 >= items.size())
                selected3 = 0;
        } else
        if(GameCore.isKeyPressed(2))
        {
            int k;
            // Up from the first row jumps to the same column in the last row, if that cell exists.
            // With 10 items and 7 columns, index 2 gives 7 + 2 = 9; index 4 would give 11, which
            // is out of range, so the selection stays put.
            if((k = selected3 - columns) < 0)
            {
                int l;
                if((l = items.size() / columns * columns + (columns + k)) < items.size())
                    selected3 = l;
            } else
            {
                selected3 = k;
            }
        } else
        if(GameCore.isKeyPressed(8))
        {
            // Down past the end returns to the same column in the first row: 5 + 7 = 12, which is
            // 10 or more, so the index becomes 12 % 7 = 5.
            selected3 += columns;
            if(selected3 >= items.size())
                selected3 %= columns;
        }
        super.update();
    }
    
    public final void paint(Graphics graphics)
    {
        backScreen.paintOverlay(graphics);
        GameCore.resetGraphics(graphics);
        // The player sprite is drawn over the previous screen unless moveState is 14. The selected
        // item's label is then centred 15 px above the grid.
        if(GameMidlet.player.moveState != 14)
            GameMidlet.player.paintSprite(graphics, GameMidlet.player.posX * Scale.factor - Camera.getInstance().scrollX, GameMidlet.player.posY * Scale.factor - Camera.getInstance().scrollY, false);
        MenuItem selectedItem = (MenuItem)items.elementAt(selected3);
        GameCore.labelRenderer.drawString(graphics, selectedItem.label, GameCore.centerX, top - 15, 2);
        // From here on, cells are drawn in coordinates relative to the grid's top-left corner.
        graphics.translate(offsetX, top);
        for(int i = items.size() - 1; i >= 0; i--)
        {
            int j = 0;
            MenuItem item = (MenuItem)items.elementAt(i);
            // Frame style 4 marks the selected cell only while ready is false.
            if(i == selected3 && !ready)
                j = 4;
            GameCore.ui.drawFrame(graphics, scrollOffsets[i], i / columns * cellSize, itemHeight, itemHeight, j);
            // Each item is painted at the centre of its cell.
            item.paint(graphics, cellSize / 2 + scrollOffsets[i], cellSize / 2 + i / columns * cellSize);
        }
        super.paint(graphics);
    }

    public static void cinitclone()
    {
    }
    
    public static void clears()
    {
        instance = null;
    }
}
