/*
 * A paged grid menu drawn over whichever screen was current when it opened. load supplies one
 * Vector of MenuItem per page, and layoutPage lays the current page out in five columns,
 * configuring the shared GameCore.gridCursor and the ScrollList tabs. update moves selectedIndex
 * with the arrow keys and the pointer, and switches page at row ends or from the tabs. paint draws
 * cell frames, the items, the highlight and either a message strip or a tooltip. Detail mode adds
 * a quantity dialog whose 0–99 value drives a price string. Most state is static and shared with
 * other classes: cinitclone sets the defaults and clears zeroes them.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemGridMenu extends GameScreen
{
    /**
     * Singleton created lazily by getInstance and dropped by clears.
     */
    public static ItemGridMenu instance;
    private static String[] titles;
    private static int gridX;
    public static int gridY;
    public static int panelWidth;
    public static int panelHeight;
    public static int cellSize;
    private static int columns;
    private static int rows;
    public static int visibleRows;
    private static int lineHeight;
    private static int headerOffset;
    public static int pageIndex;
    private int pageCount;
    /**
     * One Vector of MenuItem per page, indexed by pageIndex; a null entry makes the page paint its
     * fallbackItems entry instead of a grid.
     */
    public Vector[] pages;
    /**
     * Indexed by page, not by cell: refreshCursor uses it when the cursor is past the page's
     * items, and paint uses it for a null page.
     */
    private Vector fallbackItems;
    /**
     * Per-page right soft command, set by setPageCursor and copied into rightCommand on each
     * layout call.
     */
    private MenuItem[] pageFocus;
    /**
     * When true for a page, its pageLabels text is drawn above the grid, headerOffset is applied
     * and the page keeps the two-row layout.
     */
    private boolean[] pageFlags;
    private String[] pageLabels;
    public static String title;
    public static String hintText;
    public static int selectedIndex;
    public static boolean detailMode;
    /**
     * Always kept within 0..99 by adjustQuantity, which wraps at both ends.
     */
    private static int quantity;
    /**
     * Either -cellSize/2 or 0. Subtracting it from the clip height shows an extra half row in the
     * two-row layout; with cellSize 30 the clip is 2*30+15 = 75.
     */
    public static int clipOffset;
    /**
     * Lines for the strip or tooltip, each wrapped in a CycleCounter that holds its pixel width
     * and scroll state.
     */
    private static Vector messages;
    /**
     * Screen beneath this menu: it is painted first, receives action buttons and is shown again by
     * hide.
     */
    private static GameScreen subView;
    /**
     * Set to screenHeight+50 by show and driven to 0 by layout.
     */
    private int bounceOffset;
    private int lastUpdateTime = 0;
    public boolean lockedPage = false;
    public static boolean needsRedraw;
    public static boolean showHeader;
    /**
     * True while the focus sits on the page tabs above the grid. Up and down do not move the cell,
     * left and right switch pages, and the highlight is not drawn.
     */
    private static boolean pageLocked;
    private static int detailWidth;
    private static int detailHeight;
    private static String detailText;
    /**
     * Frames left to draw the minus button as pressed; set to 5 on each press and counted down in
     * update.
     */
    private int leftPressTimer;
    private int rightPressTimer;
    private boolean hidden = false;
    /**
     * Tooltip box width, scaled by Scale.factor.
     */
    private int previewWidth = 80 * Scale.factor;

    /**
     * Registers the class with Static and applies the defaults once, when the class loads.
     */
    static
    {
        Static.regClass(45);
        cinitclone();
    }
    
    /**
     * Resets only the selection, dialog and message state. Layout fields such as cellSize and
     * gridX keep their values until the constructor or computeLayout runs.
     */
    public static void cinitclone()
    {
        columns = 5;
        visibleRows = 5;
        selectedIndex = 0;
        detailMode = false;
        quantity = 0;
        clipOffset = 0;
        messages = new Vector();
        needsRedraw = false;
        showHeader = false;
        pageLocked = false;
        detailWidth = 0;
        detailText = "";
    }

    public static ItemGridMenu getInstance()
    {
        if(instance == null)
        {
            instance = new ItemGridMenu();
        }

        return instance;
    }
    
    
    /**
     * Records the current screen as subView so hide can return to it. For example, detailWidth is
     * 86 at scaleLevel 0 and 126 at scaleLevel 1.
     */
    public final void show()
    {
       subView =  GameCore.currentScreen;
       bounceOffset = GameCore.screenHeight + 50;
       lastUpdateTime = GameCore.currentTime();
       needsRedraw = true;
       detailWidth = 86;
       if( GameCore.scaleLevel != 0 ) {
           detailWidth = 86 + 40 * GameCore.scaleLevel;
       }
       showHeader = false;
       super.show(); 
    }

    /**
     * Soft-key and item commands. Where data indexes a list, only the upper bound is checked, and
     * an out-of-range index does nothing.
     */
    public final void handleCommand(int command, int data)
    {
        
        switch(command)
        {
        case 7:
            LandView.getInstance().showBuyDialog( data, 0);
            break;

        case 8:
            if(data < GameData.itemInfos.size())
            {
                ItemInfo item = (ItemInfo)GameData.itemInfos.elementAt(data);
                LandView.getInstance().showAnimalPrice(item);
            }
            break;
            
        case 9:
            if(data < GameData.itemDefs.size())
            {
                SpriteDef record = (SpriteDef)GameData.itemDefs.elementAt(data);
                LandView.getInstance().showBuyDialog( record.id, 4);
            }
            break;

        case 15:
            // codes is {0, 102}, so data 0 sends 0 and data 1 sends 102. Data 0 sends only when
            // GameMap.pendingMapId is -1; the menu closes either way.
            byte code = 102;
            byte[] codes = new byte[2];
            codes[1] = code;
            if(data != 0 || GameMap.pendingMapId == -1)
            {
                Inventory.reset();
                Inventory.sendCommand(codes[data]);
            }
            getInstance().hide();
            break;

        case 0:
        {
            hide();
            break;
        }

        // Runs the selected cell's callback, then refreshCursor so centerCommand and the redraw
        // flag match the current selection.
        case 1: 
        {
            ItemGridMenu item = this; 
            if(selectedIndex < item.pages[pageIndex].size())
            {
                ((MenuItem)item.pages[pageIndex].elementAt(selectedIndex)).callback.run2();
                
                item.refreshCursor();
            }
            break;
        }

        case 11:
            if(data < LandView.storageItems.size())
            {
                SpriteDef record = LandView.findItemDef(((ItemEntry3)LandView.storageItems.elementAt(data)).itemId);
                LandView.getInstance().askBuy(record.id, record.label);
            }
            break;

        case 10:
            if(data < LandView.shopItems.size())
            {
                ItemEntry3 entry = (ItemEntry3)LandView.shopItems.elementAt(data);
                LandView.getInstance().askBuy(entry.itemId, entry.itemName); 
            }
            break;
        }
    }

    public final void onActionButton(int i, int j)
    {
        subView.onActionButton(i, j);
    }
    
    /**
     * In detail mode, the first back only closes the quantity dialog. Otherwise the grid cursor is
     * switched off, subView is shown again and, with tutorials on, particular maps start a
     * TutorialScreen on Inventory.instance.
     */
    public final void hide()
    {
        if(detailMode)
        {
            detailMode = false;
            return;
        }
        GameCore.gridCursor.active = false;
        lockedPage = false;
        subView.show();
        if(GameCore.tutorialEnabled)
        {
            if(GameMap.mapId == 25 && TutorialScreen.optionStep != 0)
            {
                GameCore.tutorial = new TutorialScreen();
                if(TutorialScreen.optionStep == 2)
                    TutorialScreen.optionStep = 3;
                GameCore.tutorial.enterState(Inventory.instance);
                GameMidlet.player.speed = MovingActor.defaultSpeed;
                return;
            }
            if(GameMap.mapId == 57)
            {
                GameCore.tutorial = new TutorialScreen();
                GameCore.tutorial.enterSequence(Inventory.instance);
            }
        }
    }

    /**
     * The left key sends command 0, which hides the menu, and the center key sends command 1,
     * which runs the selected item.
     */
    public final void createCursors()
    {
       leftCommand = new MenuItem(Strings.backText, 0);
        centerCommand = new MenuItem(Strings.selectText, 1);
    }

    /**
     * cellSize starts at 30 per scale step, then becomes 24 on screens narrower than 150 and 35 at
     * scaleLevel 1; the later test wins. With factor 1 and scaleLevel 0, detailHeight = 25 + 40 +
     * 0 = 65.
     */
    public ItemGridMenu()
    {
        lineHeight = Scale.fontHeight;
        cellSize = 30 * Scale.factor;
        if(GameCore.screenWidth < 150)
            cellSize = 24;
        if( GameCore.scaleLevel == 1 )
            cellSize = 35;
        computeLayout();
        createCursors();
        detailHeight = (25 * (2 - Scale.factor)) + (40 * (GameCore.scaleLevel + 1)) + (10 * (Scale.factor - 1));
    }

    /**
     * The panel is sized for five cells across and six down, and gridX centers the five columns.
     * With cellSize 30, gridX = centerX - 75 and panelHeight = 190 + margin.
     */
    public static void computeLayout()
    {
        panelWidth = cellSize * 5 + 11 + Scale.margin + 2;
        panelHeight = cellSize * 6 + 10 + Scale.margin;
        gridX = GameCore.centerX - cellSize * 5 / 2;
        gridY = (GameCore.screenHeight - GameCore.footerHeight) / 2 - panelHeight / 2;
    }
  
    public static int getQuantity()
    {
        return quantity;
    }

    public static void enableDetail() 
    {
        detailMode = true;
        updateDetailText();
    }
      
    public static boolean isDetailMode() 
    {
        return detailMode;
    }

    /**
     * The width is measured once here so paint can decide whether a line must scroll; null strings
     * are ignored.
     */
    public static void addMessage(String s)
    {
        if(s != null)
            messages.addElement(new CycleCounter(s, GameCore.fontMetrics.stringWidth(s)));
    }

    /**
     * Must run before the menu is shown or painted, since every per-page array is sized from
     * items. titles and fallback are indexed by the same page index.
     */
    public final void load(String pageTitles[], Vector items[], Vector fallback)
    {
        pageIndex = 0;
        pages = items;
        pageFocus = new MenuItem[items.length];
        pageFlags = new boolean[items.length];
        pageLabels = new String[items.length];
        fallbackItems = fallback;
        titles = pageTitles;
        System.out.println("addElement: " + pages.length);
        pageCount = pages.length;
        detailMode = false;
        ScrollList.getInstance().setup(titles[pageIndex], panelWidth, panelHeight, pageCount);
        layoutPage();
    }

    /**
     * Resets the selection to the first cell. With 12 items, 12/5 = 2 rows gives visibleRows 2,
     * the remainder makes rows 3, and 3 is not below 2. With 17 items, 3 full rows give
     * visibleRows 5, the remainder makes rows 4, and rows is then raised to 5 so the frame grid
     * fills the view.
     */
    public final void layoutPage() 
    {
        selectedIndex = 0;
        headerOffset = 0;
        if(showHeader || pageFlags[pageIndex])
            headerOffset = Scale.fontHeight;
        if(pages[pageIndex] != null)
        {
            rows = pages[pageIndex].size() / 5;
            if(rows >= 3 && !lockedPage && !showHeader && !pageFlags[pageIndex])
                visibleRows = 5;
            else
                visibleRows = 2;
            if(pages[pageIndex].size() % 5 != 0)
                rows++;
            if(rows < visibleRows)
                rows = visibleRows;
        }
        // Item count handed to the grid cursor; a null page counts as one cell in a single column.
        int i = 1;
        if(pages[pageIndex] == null)
            columns = 1;
        else
        {
            i = pages[pageIndex].size();
            columns = 5;
        }
        clipOffset = -cellSize / 2;
        if(visibleRows > 2 || showHeader || pageFlags[pageIndex])
            clipOffset = 0;
        // The cursor origin sits below the tabs, and below the header only when a currency header
        // or page label is drawn, matching where paint translates.
        GameCore.gridCursor.configure(gridX, ScrollList.getInstance().originY + ScrollList.cursorKey + Scale.margin + (!showHeader && !pageFlags[pageIndex] ? 0 : headerOffset), cellSize, cellSize, cellSize * columns, cellSize * rows, cellSize * 5, visibleRows * cellSize - clipOffset, i);
        refreshCursor();
        ScrollList.getInstance().setSelected(titles[pageIndex], pageIndex);
    }
 
    public final void layout()
    {
        subView.layout();
        // slide-in offset halves each frame
        if(bounceOffset != 0)
            bounceOffset += -bounceOffset >> 1;
        // An arithmetic shift rounds toward minus infinity, so -1 + (1>>1) stays at -1 forever.
        // Forcing it to 0 ends the slide; positive values reach 0 on their own, e.g. 23, 11, 5, 2,
        // 1, 0.
        if(bounceOffset == -1)
            bounceOffset = 0;
        // Items are updated only while needsRedraw is set; refreshCursor sets it and clearMessages
        // clears it.
        if(pages[pageIndex] != null)
        {
            int i = pages[pageIndex].size();
            for(int j = 0; j < i; j++)
                if(needsRedraw)
                    ((MenuItem)pages[pageIndex].elementAt(j)).update();
        }
        if(pageFocus[pageIndex] != null)
            rightCommand = pageFocus[pageIndex];
        else
            rightCommand = null;
    }
    
    /**
     * ScrollList.tag is derived from GameMidlet.key1, so key1 must be assigned first.
     */
    public static void initResources()
    {
         GameMidlet.key1  =  "frp1qr";
         GameUtil2.inventoryKey = "frp2qr";
         ScrollList.tag = GameCore.shiftString(GameMidlet.key1, -2);
    }

    public final void setPageCursor(MenuItem item,  int i)
    {
        pageFocus[i] = item;
    }
    

    /**
     * Arrow keys are tested in the order right, left, up, down, so only one acts per frame.
     */
    public final void update()
    {
        int i;
        if(detailMode)
        {
            if(GameCore.isKeyPressed(4))
            {
                adjustQuantity(-1);
                leftPressTimer = 5;
            } 
            else if(GameCore.isKeyPressed(6))
            {
                adjustQuantity(1);
                rightPressTimer = 5;
            }
            // A touch anywhere above the footer clears scrollPending, so tab taps cannot change
            // the page while the dialog is open.
            if(GameCore.hitTest(0, 0, GameCore.screenWidth, GameCore.screenHeight - GameCore.footerHeight))
            {
                GameCore.scrollPending = false;
            }
            // Repeats the dialog placement: the dialog is centered under the selected cell and
            // shifted so it stays within the screen.
            if(GameCore.pointerPressed)
            {
                // hit areas of the quantity dialog's minus, plus and confirm buttons
                i = (selectedIndex % columns) * cellSize;
                int y = ((selectedIndex / columns) + 1) * cellSize;
                if((i + cellSize / 2) - detailWidth / 2 + ItemGridMenu.gridX + 5 < 0)
                    i = -cellSize / 2 + detailWidth / 2 - ItemGridMenu.gridX - 5;
                else
                if((i + cellSize / 2) - detailWidth / 2 + detailWidth > GameCore.screenWidth)
                    i = GameCore.screenWidth - detailWidth - cellSize / 2 + detailWidth / 2;
                int cellX = i + gridX;
                int cellY = y + (ItemGridMenu.gridY + ScrollList.cursorKey + Scale.margin);
                // The dialog interior is split into four rows; the buttons share the vertical
                // center of the second row.
                int rowStep = (detailHeight - (Scale.margin << 1)) / 4;
                int dialogTop = cellY + (Scale.margin + 8);
                int buttonX = cellX + cellSize / 2 - 35 * (GameCore.scaleLevel + 1) / 2 - 2  - 10 -  10 * Scale.factor;
                int buttonY = dialogTop + rowStep / 2 + rowStep + Scale.gap / 2;
                if(GameCore.hitTest(buttonX, buttonY - 15 * Scale.factor - 5, 20 +  20 * Scale.factor, 30 *  Scale.factor))
                {
                    adjustQuantity(-1);
                    leftPressTimer = 5;
                } else
                if(GameCore.hitTest(buttonX + 35 * (GameCore.scaleLevel + 1), buttonY - 15 * Scale.factor - 5, 20 +  20 * Scale.factor, 30 *  Scale.factor))
                {
                    adjustQuantity(1);
                    rightPressTimer = 5;
                } else
                if(GameCore.hitTest((buttonX + 20 +  20 * Scale.factor), buttonY - 15 * Scale.factor - 5, (buttonX + 35 * (GameCore.scaleLevel + 1)) - (buttonX + 20 +  20 * Scale.factor), 30 *  Scale.factor))
                    centerCommand.activate();
            }
            if(leftPressTimer > 0)
                leftPressTimer--;
            if(rightPressTimer > 0)
                rightPressTimer--;
        } 
        else
        {
            if(GameCore.isKeyPressed(6))
            {
                // Moving right past the last column, or on a single-column page, or while on the
                // tabs, changes page instead.
                if(selectedIndex % columns != columns - 1 && columns != 1 && !pageLocked)
                    selectedIndex++;
                else
                    changePage(1);
                GameCore.gridCursor.setSelectedIndex(selectedIndex);
                refreshCursor();
            } 
            else if(GameCore.isKeyPressed(4))
            {
                if(selectedIndex % columns != 0 && columns != 1 && !pageLocked)
                    selectedIndex--;
                else
                    changePage(-1);
                GameCore.gridCursor.setSelectedIndex(selectedIndex);
                refreshCursor();
            } 
            else if(GameCore.isKeyPressed(2))
            {
                // From the top row, the focus goes up to the tabs and every other tab gets height
                // 4. Empty or null pages ignore the up key.
                if(pages[pageIndex] != null && pages[pageIndex].size() > 0 && !pageLocked)
                    if(selectedIndex / columns <= 0)
                    {
                        for(int k = 0; k < pages.length; k++)
                            if(k != pageIndex)
                                ScrollList.getInstance().setHeight(4, k);

                        pageLocked = true;
                    } 
                    else
                    {
                        selectedIndex -= columns;
                    }
                GameCore.gridCursor.setSelectedIndex(selectedIndex);
                refreshCursor();
            } 
            else if(GameCore.isKeyPressed(8))
            {
                // Leaving the tabs sets the other tab heights back to 0. Otherwise the cursor
                // moves down one row if one exists, possibly past the last item. For example, with
                // 12 items, 9 goes to 14, and refreshCursor then uses the fallback.
                if(pageLocked)
                {
                    pageLocked = false;
                    for(int l = 0; l < pages.length; l++)
                        if(l != pageIndex)
                            ScrollList.getInstance().setHeight(0, l);

                } 
                else
                if(columns > 1 && selectedIndex / columns + 1 < rows)
                    selectedIndex += columns;
                GameCore.gridCursor.setSelectedIndex(selectedIndex);
                refreshCursor();
            }
            // pickIndex's nonzero result is added to pageIndex as a page step.
            if(GameCore.scrollPending && (i = ScrollList.getInstance().pickIndex()) != 0)
            {
                changePage(i);
                GameCore.scrollPending = false;
            }
        }
        // The arrows are taken here; the grid cursor, updated after the screen, must not move again.
        GameCore.keyStates[2] = GameCore.keyStates[4] = GameCore.keyStates[6] = GameCore.keyStates[8] = false;
        super.update();
    }

    /**
     * Wraps rather than clamps: 0 minus 1 gives 99, and 99 plus 1 gives 0.
     */
    private void adjustQuantity(int i)
    {
        quantity += i;
        if(quantity < 0)
            quantity = 99;
        if(quantity > 99)
            quantity = 0;
        refreshCursor();
        updateDetailText();
    }
 
    /**
     * Pointer selection: tapping the cell that is already selected activates it, unless flag is
     * set. Ignored while the quantity dialog is open.
     */
    public final void setScroll(int i, boolean flag)
    {
        if(detailMode)
        {
            return;
        }
        if(selectedIndex == i && centerCommand != null && !flag)
            centerCommand.activate();
        selectedIndex = i;
        refreshCursor();
    }
    
    /**
     * Page 1 prices come from the itemDefs entry's width and height, and other pages from the
     * units entry's two offsets, each multiplied by quantity. The width is text width plus 16, at
     * least 86 per scale step, but any nonzero scaleLevel replaces it with 86 + 40*scaleLevel.
     */
    private static void updateDetailText()
    {
        if(pageIndex == 1)
        {
            SpriteDef record = (SpriteDef)GameData.itemDefs.elementAt(selectedIndex);
            detailText = GameCore.formatPrice(record.width * quantity, record.height * quantity, true);
        } 
        else
        {
             detailText = GameCore.formatPrice(GameData.units[selectedIndex].offsets[0] * quantity, GameData.units[selectedIndex].offsets[1] * quantity, true);
        }
        detailWidth = GameCore.fontMetrics.stringWidth(detailText) + (16) + 30 * GameCore.scaleLevel;
        if(detailWidth < 86 * Scale.factor)
            detailWidth = 86 * Scale.factor;
        if( GameCore.scaleLevel != 0 ){
            detailWidth = 86 + 40 * GameCore.scaleLevel;
        }
    }

    /**
     * Wraps around the page count: with 3 pages, 2+1 goes to 0 and 0-1 goes to 2. layoutPage then
     * resets the selection to the first cell.
     */
    public final void changePage(int i)
    {
        pageIndex += i;
        if(pageIndex == pageCount)
            pageIndex = 0;
        if(pageIndex < 0)
            pageIndex = pageCount - 1;
        layoutPage();
    }

    /**
     * The cell under the cursor takes precedence, then the page's fallback item. If the fallback
     * entry is null, centerCommand keeps its previous value. The timestamp delays the tooltip
     * until a later tick.
     */
    public final void refreshCursor()
    {
        if(pages[pageIndex] != null && selectedIndex < pages[pageIndex].size())
            centerCommand = (MenuItem)pages[pageIndex].elementAt(selectedIndex);
        else
            if(fallbackItems != null && pageIndex < fallbackItems.size())
            {
                MenuItem item;
                if((item = (MenuItem)fallbackItems.elementAt(pageIndex)) != null)
                    centerCommand = item;
            } 
            else
            {
                centerCommand = null;
            }
        needsRedraw = true;
        lastUpdateTime = GameCore.currentTime();
    }
    
    public final void setHighlightHidden(boolean flag)
    {
        hidden = flag;
    }

    /**
     * Drawing order: the underlying screen, the tabs, then everything relative to the grid origin,
     * which the grid cursor also uses.
     */
    public final void paint(Graphics g)
    {
        subView.paintOverlay(g);
        GameCore.resetGraphics(g);
        ScrollList.getInstance().draw(g);
        g.setColor(0);
        g.translate(gridX, ScrollList.getInstance().originY + ScrollList.cursorKey + Scale.margin);     
  
        if(showHeader)
        {
            String s = GameCore.formatPrice(GameMidlet.player.currencies[0], GameMidlet.player.currencies[2], true);
            GameCore.textPainter.drawString(g, s, 0, 0, 0);
            g.translate(0, headerOffset);
        }
        if(pages[pageIndex] != null)
        {
            if(pageFlags[pageIndex])
            {
                GameCore.textPainter.drawString(g, pageLabels[pageIndex], 0, 0, 0);
                g.translate(0, headerOffset);
            }
            g.setClip(0, 0, cellSize * 5, visibleRows * cellSize - clipOffset);
            // GridCursor.anchorX is used as the vertical scroll in pixels, so rows scroll up
            // inside the clip.
            g.translate(0, -GridCursor.anchorX);
            for(int i = 0; i < rows * columns; i++)
                ScrollList.drawFrame(g, cellSize * (i % columns), cellSize * (i / columns), cellSize, cellSize);
            if(!hidden && !pageLocked)
                ScrollList.fillBox(3 + (selectedIndex % columns) * cellSize, 3 + (selectedIndex / columns) * cellSize, cellSize - 5, cellSize - 5, theme.getThemeColor10(), g);
            int size = pages[pageIndex].size();
            int first;
            // Only the visible rows plus one are painted. With cellSize 30, anchorX 60 and
            // visibleRows 5, items 10 to 39 are painted, capped at the page size.
            if((first = GridCursor.anchorX / cellSize * columns) < 0)
                first = 0;
            int last;
            if((last = GridCursor.anchorX / cellSize * columns + (visibleRows + 1) * columns) > pages[pageIndex].size())
                last = pages[pageIndex].size();
            for(int n = first; n < last && n < size; n++)
                ((MenuItem)pages[pageIndex].elementAt(n)).paint(g, cellSize * (n % columns), cellSize * (n / columns));

            // Undoes the scroll and moves below the extra half row, so text starts just under the
            // visible cells.
            g.translate(0, GridCursor.anchorX - clipOffset);
            g.setClip(0, 0, panelWidth - 9, panelHeight);
            if(visibleRows == 2)
            {
                // With the currency header and a preview screen, a pedestal and sprite are drawn
                // at the left, and the text moves right by 60 per scale step; inset 80 narrows its
                // clip.
                if(showHeader && Inventory.previewScreen != null)
                {
                    g.translate(0, headerOffset);
                    g.setColor(0xa2e0d8);
                    g.fillTriangle(30 * Scale.factor, visibleRows * cellSize - (Scale.factor == 2 ? 10 : 0), 8 * Scale.factor, visibleRows * cellSize + 40 * Scale.factor, (30 * Scale.factor) + (22 * Scale.factor), (visibleRows * cellSize) + 40 * Scale.factor);
                    g.setColor(0xcbeee9);
                    g.fillArc(8 * Scale.factor, (visibleRows * cellSize) + 40 * Scale.factor  - 10 * Scale.factor , 44 * Scale.factor , 20 * Scale.factor , 0, 360);
                    Inventory.previewScreen.paintSprite(g, 30 * Scale.factor, (visibleRows * cellSize) + 45 * Scale.factor, false); 
                    g.translate(60 * Scale.factor, 0);
                }
                Graphics g2 = g;
                if(messages != null && selectedIndex < pages[pageIndex].size())
                {
                    int inset = 0;
                    if(showHeader)
                        inset = 80;
                    g2.setClip(0, visibleRows * cellSize, panelWidth - inset + 5, panelHeight);
                    for(int line = 0; line < messages.size(); line++)
                    {
                        CycleCounter message = (CycleCounter)messages.elementAt(line);
                        int scroll = 0;
                        // Only lines wider than the strip scroll; tick advances the offset, and a
                        // negative counter leaves the line unscrolled.
                        if(message.limit > panelWidth + 5 - inset)
                        {
                            message.tick(panelWidth + 5 - inset);
                            if(message.counter >= 0)
                                scroll = message.counter;
                        }
                        GameCore.textPainter.drawString(g2, message.text, 2 - scroll, visibleRows * cellSize + line * lineHeight, 0);
                    }

                }
            } else
            {
                Graphics g3 = g;
                ItemGridMenu menu = this;
                // The tooltip opens below the selected cell, flips above it if it would pass the
                // screen bottom, then is clamped to the screen edges. It is skipped in the tick
                // when refreshCursor ran.
                if(GameCore.currentTime() - menu.lastUpdateTime > 0 && !detailMode && messages != null && selectedIndex < menu.pages[pageIndex].size())
                {
                    // tooltip box next to the selected cell, kept on screen
                    int boxX = (selectedIndex % columns) * cellSize - menu.previewWidth / 2 + cellSize / 2;
                    int boxY = ((selectedIndex / columns) + 1) * cellSize - GridCursor.anchorX + 5;
                    int boxHeight = messages.size() * Scale.fontHeight + (Scale.margin << 1) + 8;
                    if(boxY + boxHeight + gridY + 12 > GameCore.screenHeight)
                        boxY -= boxHeight + cellSize + 10;
                    if(boxY + gridY < 0)
                        boxY = -gridY;
                    if(boxX + gridX + 5 + menu.previewWidth > GameCore.screenWidth)
                        boxX = GameCore.screenWidth - (gridX + 5 + menu.previewWidth);
                    else if(boxX + gridX < 0)
                        boxX = -gridX;
                    g3.setClip(boxX, boxY, menu.previewWidth, boxHeight * Scale.factor);
                    GameCore.ui.drawPanel(g3, boxX, boxY, menu.previewWidth, boxHeight, ScrollList.colors[2], ScrollList.colors[3], 1);
                    int textX = boxX + Scale.margin;
                    int textY = boxY + (Scale.margin - Scale.fontHeight / 2);
                    for(int line = 0; line < messages.size(); line++)
                    {
                        CycleCounter message = (CycleCounter)messages.elementAt(line);
                        int scroll = 0;
                        if(message.limit > menu.previewWidth + 5)
                        {
                            message.tick(menu.previewWidth);
                            if(message.counter >= 0)
                                scroll = message.counter;
                        }
                        GameCore.textPainter.drawString(g3, message.text, textX - scroll, textY + 5 + line * lineHeight, 0);
                    }

                }
            }
            // resetGraphics drops the scroll and clip translations, so the dialog is positioned
            // from the grid cursor origin instead.
            if(detailMode)
            {
                GameCore.resetGraphics(g);
                g.translate(gridX, GameCore.gridCursor.originY);
                GameCore.ui.drawQuantityPanel(g, selectedIndex, columns, cellSize, detailWidth, detailHeight, gridX, quantity, detailText, leftPressTimer, rightPressTimer);
            }
        } 
        else
        {
            // A page without a grid paints its fallback item, which must exist at this page index.
            g.setClip(-5, 0, panelWidth - 10, panelHeight);
            ((MenuItem)fallbackItems.elementAt(pageIndex)).paint(g, 0, 0);
        }
        // The soft-key bar is painted only when no tutorial is running.
        if(GameCore.tutorial == null || TutorialScreen.finished || !TutorialScreen.active)
            super.paint(g);
    }

    /**
     * Also rebuilds the price text while the quantity dialog is open, so it matches the current
     * selection.
     */
    public static void clearMessages() 
    {
        needsRedraw = false;
        messages.removeAllElements();
        if(detailMode)
        {
            updateDetailText();
        }
    }
    /**
     * Releases the singleton and the static state; messages is null afterwards, so cinitclone must
     * run again before addMessage or clearMessages.
     */
    public static void clears()
    {
        instance = null;
        titles = null;
        gridX = 0;
        gridY = 0;
        panelWidth = 0;
        panelHeight = 0;
        cellSize = 0;
        columns = 0;
        rows = 0;
        visibleRows = 0;
        lineHeight = 0;
        headerOffset = 0;
        pageIndex = 0;
        title = null;
        hintText = null;
        selectedIndex = 0;
        detailMode = false;
        quantity = 0;
        clipOffset = 0;
        messages = null;
        subView = null;
        needsRedraw = false;
        showHeader = false;
        pageLocked = false;
        detailWidth = 0;
        detailHeight = 0;
        detailText = null;
    }
}
