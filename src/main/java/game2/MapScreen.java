/*
 * Runs the map screen for a tile-based area. loadLevel builds the collision grid from the tiles,
 * finds the spawn point and registers the area's placed items. In edit mode, a tile cursor moves
 * by key or touch, and the screen paints tiles or places, moves, rotates and removes items,
 * sending each change through the packet senders. The static flags editing and placing drive
 * update, layout and paint, while tileX and tileY tie input to drawing. The tile map must be
 * loaded or saved first (onNetworkResult, loadTileMap, saveTileMap), and templates must be stored
 * before the template menu opens, because loadLevel and the tile menu read them.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Single shared screen that also receives server callbacks (onConfirm, onNetworkResult, onAnswer)
 * and menu actions (handleCommand, onActionButton).
 */
public final class MapScreen extends GameScreen implements Listener {
    /**
     * Lazily created by getInstance and dropped by clears, so the next getInstance builds a fresh
     * screen.
     */
    public static MapScreen instance = null;
    // current cursor tile position on the map
    private int tileX;
    private int tileY;
    /**
     * Holds a templates index while painting tiles (set in onActionButton case 17) and a
     * Globals.items index while moving an item (case 11); -1 means nothing is selected.
     */
    private int selectedIndex = -1;
    /**
     * Its id 0 matches handleCommand case 0, which paints the selected tile at the cursor.
     */
    private MenuItem placeCommand;
    /**
     * Id 1 matches handleCommand case 1, which compares the edited tiles with the snapshot and
     * sends them if they differ.
     */
    private MenuItem moveCommand;
    /**
     * Id 2 matches handleCommand case 2, which builds the main map menu.
     */
    private MenuItem cancelCommand;
    /**
     * Tile values below this limit count as open ground (collision 80 in loadLevel) and values at
     * or above it count as solid (88); it is read from the cached record or set by saveTileMap.
     */
    private static short solidTileLimit = 0;
    /**
     * Read by layout and paintOverlay; showTemplateMenu and resetSelection clear it.
     */
    public static boolean placing = false;
    /**
     * SpriteItem list given by loadLevel; every entry is also added to GameMap.objects, so removal
     * must update both.
     */
    private Vector placedItems;
    /**
     * Stays -1 until loadLevel. Value 4 picks background 111 and lets any nonzero item kind into
     * the lists; other values admit only kinds 1 and 2.
     */
    public byte mapType = -1;
    /**
     * -1 when no template is chosen, 1 for a template below solidTileLimit (open tiles get
     * highlighted), 0 for a solid template.
     */
    private int hoverKind = -1;
    /**
     * Index in placedItems of the item that follows the cursor during a move; -1 when no move is
     * active.
     */
    public int placedIndex = -1;
    /**
     * Compared with the local player's id to decide whether the owner's commands and menu entries
     * appear.
     */
    private int levelId;
    public static boolean editing = false;
    /**
     * Indexed by tile value; an entry whose from and to are both -1 has no price and cannot be
     * painted over.
     */
    private NamedValue[] templates;
    /**
     * Unit lists and slot values kept by openUnitLists so that refreshUnitLists and onAnswer can
     * rebuild the grid.
     */
    private Vector activeUnits;
    private Vector reserveUnits;
    private int slotCount;
    private byte slotLimit;
    /**
     * Cursor tile and item id at the start of a move, exposed to the companion actions through
     * getPendingTile.
     */
    private Point pendingTile;
    /**
     * Computed in loadLevel from the marker tiles in the bottom row; travelToSpawn and onConfirm
     * put the player back here.
     */
    private Point spawnPoint;
    /**
     * Its y field holds the tile map id that is compared with the server's id, and its image is
     * cut into 24-unit frames for GameMap.tileSet.
     */
    private SpriteFrame tileMap;
    /**
     * Loaded once in the constructor and drawn as the edit cursor.
     */
    private Image handIcon;
    // cursor position of the last painted tile
    private int savedX = -1;
    /**
     * Both stay -1 until a tile is painted, so onActionButton case 17 can tell whether there is a
     * painted position to return to.
     */
    private int savedY = -1;
    // tile highlight colors [highlight, cursor]
    private int[] highlightColors = new int[]{0x19c407, 0xe0fa01};
    public int pendingCount;
    public int zoomLevel;
    /**
     * Item type ids compared with MenuItemData.posX in markTiles to pick special collision
     * markers.
     */
    private short shopType = (short) 69;
    private short barracksType = (short) 68;
    /**
     * Copy of GameMap.tiles taken when the template menu first opens. It is the baseline for
     * change detection and the data restored on discard; it is nulled after a discard or after the
     * server answers.
     */
    private short[] savedTiles;
    /**
     * Vertical offset from 0 to 5 added to the hand cursor, advanced once per painted frame.
     */
    private int blinkFrame = 0;

    static {
        Static.regClass(127);
        // Puts the static flags back to their defaults when the class loads.
        cinitclone();
    }

    /**
     * Resets the shared static state without touching the singleton itself.
     */
    public static void cinitclone() {
        solidTileLimit = 0;
        placing = false;
        editing = false;
    }

    /**
     * Lazily creates the singleton; callers reach the screen only through this method or the
     * instance field.
     */
    public static MapScreen getInstance() {
        if (instance == null) {
            instance = new MapScreen();
        }
        return instance;
    }

    @Override
    public final void show() {
        // Mode-dependent commands are applied on every show, because owner and visitor screens use
        // different soft keys.
        super.show();
        applyModeCommands();
    }

    /**
     * Commands 0 to 2 are routed back to handleCommand by their ids.
     */
    public MapScreen() {
        this.placeCommand = new MenuItem(Strings.placeText, 0);
        this.moveCommand = new MenuItem(Strings.doneText, 1);
        this.cancelCommand = new MenuItem(Strings.menuText, 2);
        // The pack must be loaded before loadImage and released afterwards, so the image is
        // extracted while the pack is open.
        PackedResources.load(Strings.imagePackName);
        this.handIcon = PackedResources.loadImage("hand");
        PackedResources.release();
    }

    // set mode-dependent commands
    private void applyModeCommands() {
        // On the player's own map the left key opens the inventory menu relabelled as select, and
        // the center key opens the map menu.
        if (this.levelId == GameMidlet.player.id) {
            this.leftCommand = Inventory.getInstance().menuCommand;
            this.leftCommand.label = Strings.selectText;
            this.centerCommand = this.cancelCommand;
        } else {
            this.centerCommand = this.cancelCommand;
            // Visitors get the inventory menu on the left only in layout mode 0; otherwise the
            // left command is kept as it was.
            if (GameCore.layoutMode == 0) {
                this.leftCommand = Inventory.getInstance().menuCommand;
            }
        }
    }

    // return the player to the spawn point
    private void travelToSpawn() {
        // The player's actor was removed from the map during editing, so it is added back before
        // being moved to the spawn point and having the camera centred there.
        GameMap.addActor(GameMidlet.player);
        GameMidlet.player.posX = this.spawnPoint.x;
        GameMidlet.player.posY = this.spawnPoint.y;
        GameMidlet.player.moveState = 0;
        Camera.getInstance().setPosition(this.spawnPoint.x * Scale.factor, this.spawnPoint.y * Scale.factor);
    }

    @Override
    public final void hide() {
        // Closing the inventory on hide keeps its menu from staying open over the next screen.
        Inventory.getInstance().close();
    }

    // enter edit mode with cursor on player's own position
    private void startEditing() {
        // Ids 3 and 4 match handleCommand cases 3 (item submenu) and 4 (reset selection).
        this.leftCommand = new MenuItem(Strings.selectText, 3);
        this.rightCommand = new MenuItem(Strings.doneText, 4);
        this.centerCommand = null;
        editing = true;
        // Pixel to tile conversion; for example posX 130 gives column 5.
        this.tileX = GameMidlet.player.posX / 24;
        this.tileY = GameMidlet.player.posY / 24;
        // The actor is taken off the map while the hand cursor stands in for it; resetSelection or
        // travelToSpawn puts it back.
        GameMap.removeActor(GameMidlet.player);
    }

    // re-register handlers and move the cursor to the player's tile
    private void reopenView() {
        // Registers the packet handler again and puts the cursor on the player's tile, as
        // startEditing does but without changing commands.
        ServerPacketHandler.register();
        this.tileX = GameMidlet.player.posX / 24;
        this.tileY = GameMidlet.player.posY / 24;
        GameMap.removeActor(GameMidlet.player);
    }

    // show list of other players to interact with
    private static void listOtherPlayers() {
        // Entries carry the actor's index as parameter, which onActionButton case 16 uses to look
        // the actor up again.
        Vector vector = new Vector();
        for (int index = 0; index < GameMap.actors.size(); index++) {
            MovingActor actor = (MovingActor) GameMap.actors.elementAt(index);
            // Only actors with drawFlags 0 are listed, and the local player is skipped.
            if (actor.drawFlags == 0 && actor.id != GameMidlet.player.id) {
                vector.addElement(new MenuItem(actor.text, 16, index));
            }
        }
        ScrollList2.getInstance().showList(vector, 0);
    }

    // show tile template selection menu
    private void showTemplateMenu() {
        reopenView();
        // The snapshot is taken only once, so reopening the menu while editing keeps the original
        // tiles as the baseline.
        if (savedTiles == null) {
            savedTiles = new short[GameMap.tiles.length];
            for (int index = 0; index < GameMap.tiles.length; index++) {
                savedTiles[index] = GameMap.tiles[index];
            }
        }
        placing = false;
        // placeCommand paints and moveCommand saves; the center command with id 5 reopens this
        // menu through handleCommand.
        this.leftCommand = this.placeCommand;
        this.rightCommand = this.moveCommand;
        this.centerCommand = new MenuItem(Strings.selectText, 5);

        Vector items = new Vector(); // menu item list
        for (int index = 0; index < this.templates.length; index++) {
            int templateIndex = index;
            // Templates with no price range are left out; both entry indexes are the template
            // index that onActionButton case 17 receives.
            if (this.templates[index].from != -1 || this.templates[index].to != -1) {
                items.addElement(new IconEntry(
                        new StringBuffer(String.valueOf(this.templates[index].label)).append("(")
                                .append(GameCore.formatPrice(this.templates[index].from, this.templates[index].to, true))
                                .append(")").toString(),
                        index, templateIndex));
            }
        }
        // The popup is not shown when no template has a price.
        if (items.size() > 0) {
            ScrollList2.getInstance().showPopup(items, GameCore.centerX, 27 * Scale.factor, 27 * Scale.factor);
        }
    }

    // reset all placement/selection state
    private void resetSelection() {
        // Ends any edit or move, puts the normal commands back and drops the right command.
        this.selectedIndex = -1;
        this.placedIndex = -1;
        editing = false;
        placing = false;
        applyModeCommands();
        this.rightCommand = null;
        // return to spawn when the player's actor is not on the map
        if (GameMap.findActor(GameMidlet.player.id) == null) {
            travelToSpawn();
        }
    }

    // list the distinct name prefixes of the available items
    private void showNamedEntries() {
        // Builds one entry per distinct label prefix before ':'; for example "Wall:Stone" and
        // "Wall:Brick" give a single "Wall" entry with id 18, carrying the first matching item
        // index.
        Vector filtered = new Vector(); // filtered item list
        for (int index = 0; index < Globals.items.size(); index++) {
            MenuItemData item = (MenuItemData) Globals.items.elementAt(index);
            boolean skip = false;
            // Kind 0 items are never listed; on map type 4 every other kind qualifies, elsewhere
            // only kinds 1 and 2.
            if (item.kind != 0) {
                if (this.mapType != 4 && (item.kind == 1 || item.kind == 2) || this.mapType == 4) {
                    int separatorPos = item.label.indexOf(":");
                    // Labels without ':' have no prefix and are skipped.
                    if (separatorPos != -1) {
                        String prefix = item.label.substring(0, separatorPos);
                        // check for duplicate prefix
                        for (int entry = 0; entry < filtered.size(); entry++) {
                            if (((MenuItem) filtered.elementAt(entry)).label.equals(prefix)) {
                                skip = true;
                            }
                        }
                        // skip is false whenever the list is empty, so the first prefix is always
                        // added.
                        if (!skip || filtered.size() == 0) {
                            filtered.addElement(new MenuItem(prefix, 18, index));
                        }
                    }
                }
            }
        }
        ScrollList2.getInstance().showList(filtered, 2);
    }

    // show the items whose label contains the query
    private void searchEntries(String query) {
        // Clears any current selection before showing results, so the chosen item starts a fresh
        // placement.
        resetSelection();
        Vector matches = new Vector(); // matching item list
        for (int index = 0; index < Globals.items.size(); index++) {
            MenuItemData item = (MenuItemData) Globals.items.elementAt(index);
            // Matches anywhere in the label, although callers pass the prefix taken from case 18.
            int matchPos = item.label.indexOf(query); // search position
            if (item.kind != 0 && matchPos != -1
                    && (this.mapType != 4 && (item.kind == 1 || item.kind == 2) || this.mapType == 4)) {
                // Shows the part after ':'; with no ':' indexOf returns -1, so the whole label is
                // shown.
                String displayName = item.label.substring(item.label.indexOf(":") + 1);
                String range = GameCore.formatPrice(item.price, item.sizeY, true);
                // Each entry's task carries this screen, the item index and the query, so choosing
                // it can continue the placement.
                matches.addElement(new TitledEntry("", new SelectRoleTask(this, index, query), item, range, displayName));
            }
        }
        if (matches.size() > 0) {
            // The popup is shown only when something matched, and UpdateAction runs when it
            // closes.
            ScrollList2.getInstance().showPopup(matches, GameCore.centerX, 90, 90);
            ScrollList2.onDismiss = new UpdateAction(this);
        }
    }

    // check if placement is invalid and show an error if so
    private boolean canPlace(MenuItemData item) {
        // Returns true when placement is rejected, after showing the reason; false means the item
        // may go at the cursor. Kinds 2 and 4 are wall items, and all other kinds need free floor.
        if (item.kind == 2 || item.kind == 4) {
            String error = ""; // error message
            for (int index = 0; index < this.placedItems.size(); index++) {
                SpriteItem placed = (SpriteItem) this.placedItems.elementAt(index);
                // MenuItemData.posX is matched against SpriteItem.itemId here and in the other
                // item lookups. The item being moved (placedIndex) is ignored, so it can be
                // dropped back on its own tile.
                if (index != this.placedIndex && placed.itemId == item.posX
                        && this.tileX == placed.posX / 24 && this.tileY == placed.posY / 24) {
                    error = Strings.alreadyPlacedText;
                    break;
                }
            }
            if (!error.equals("")) {
                GameCore.showMessage(error);
                return true;
            }
            if (item.kind == 2 || item.kind == 4) {
                // Index of the tile directly above the cursor.
                int typeIndex = (this.tileY - 1) * GameMap.columns + this.tileX;
                // Wall items need a solid tile above and an open tile at the cursor. tileY == 0 is
                // tested first, so the row above is never read on the top row.
                if (this.tileY == 0 || GameMap.tiles[typeIndex] < solidTileLimit
                        || GameMap.tiles[this.tileY * GameMap.columns + this.tileX] >= solidTileLimit) {
                    GameCore.showMessage(Strings.wallRequiredText);
                    return true;
                }
            }
            return false;
        } else if (GameMap.collision[this.tileY * GameMap.columns + this.tileX] != 80) {
            GameCore.showMessage(Strings.cannotPlaceText);
            return true;
        } else {
            for (int index = 0; index < item.entries.size(); index++) {
                Point point = (Point) item.entries.elementAt(index);
                // Offsets are relative to the cursor tile; for example offset (1,0) at tile (4,3)
                // checks column 5, row 3.
                if (GameMap.collision[(this.tileY + point.y) * GameMap.columns + (this.tileX + point.x)] != 80) {
                    GameCore.showMessage(Strings.cannotPlaceText);
                    return true;
                }
            }
            return false;
        }
    }

    // add a placed item to the active items and mark its tiles
    public final void addPlacedItem(SpriteItem placed) {
        // The one-unit nudge leaves the tile row unchanged (48 becomes 49, still row 2), so
        // marking uses the same tiles.
        if (crossesWall(placed)) {
            placed.posY++;
        }
        this.placedItems.addElement(placed);
        // The item goes into both the screen's list and the map's drawable list, and the objects
        // are then re-sorted so that draw order stays right.
        GameMap.objects.addElement(placed);
        markTiles(placed);
        GameMap.sortObjects(GameMap.objects);
    }

    @Override
    public final void update() {
        // Outside edit mode only the background and the player are updated; in edit mode the input
        // moves the tile cursor.
        super.update();
        if (!editing) {
            GameCore.background.update();
            GameMidlet.player.update();
        } else {
            int moved = 0;
            // Keys 2, 4, 6 and 8 move up, left, right and down. A step happens only when the
            // target tile is not walkable in isWalkable's sense, so the cursor cannot enter tiles
            // that are empty or use the second-to-last frame.
            if (GameCore.isKeyPressed(2)) {
                if (this.tileY > 0 && !isWalkable(this.tileX, this.tileY - 1)) {
                    this.tileY--;
                }
                if (this.tileY < 0) {
                    this.tileY = 0;
                }
                moved = 1;
            } else if (GameCore.isKeyPressed(4)) {
                if (this.tileX > 0 && !isWalkable(this.tileX - 1, this.tileY)) {
                    this.tileX--;
                }
                if (this.tileX < 0) {
                    this.tileX = 0;
                }
                moved = 1;
                // Moving left or right also turns the player sprite to face that way.
                GameMidlet.player.direction = MovingActor.defaultSpeed;
            } else if (GameCore.isKeyPressed(6)) {
                if (this.tileX < GameMap.columns - 1 && !isWalkable(this.tileX + 1, this.tileY)) {
                    this.tileX++;
                }
                if (this.tileX >= GameMap.columns) {
                    this.tileX = GameMap.columns - 1;
                }
                moved = 1;
                GameMidlet.player.direction = 0;
            } else if (GameCore.isKeyPressed(8)) {
                if (this.tileY < GameMap.rows - 1 && !isWalkable(this.tileX, this.tileY + 1)) {
                    this.tileY++;
                }
                if (this.tileY >= GameMap.rows) {
                    this.tileY = GameMap.rows - 1;
                }
                moved = 1;
            }
            if (GameCore.pointerPressed) {
                // Screen coordinates plus camera scroll, divided by the scaled tile size, give the
                // touched tile; with scale 2 and scroll 100, x 92 gives (192)/48 = column 4.
                int touchTileX = (Camera.getInstance().scrollX + GameCore.pointerX) / (GameMap.tileSize * Scale.factor);
                int touchTileY = (Camera.getInstance().scrollY + GameCore.pointerY) / (GameMap.tileSize * Scale.factor);
                // Tapping the tile the cursor is already on acts like pressing the left soft key.
                if (touchTileX == this.tileX && touchTileY == this.tileY && this.leftCommand != null) {
                    this.leftCommand.activate();
                }
                this.tileX = touchTileX;
                this.tileY = touchTileY;
                moved = 1;
                // The flag is consumed here, so a single tap is handled only once.
                GameCore.pointerPressed = false;
            }
            if (moved != 0) {
                // The hidden player is kept at the centre of the cursor tile (tile 3 gives 84) so
                // that the camera follows the cursor.
                GameMidlet.player.posX = this.tileX * 24 + 12;
                GameMidlet.player.posY = this.tileY * 24 + 12;
                // During a move the item being carried snaps to the cursor tile's top-left corner,
                // and the objects are re-sorted because its position changed.
                if (this.placedIndex != -1 && this.placedItems.size() > 0) {
                    SpriteItem item = (SpriteItem) this.placedItems.elementAt(this.placedIndex);
                    item.posX = this.tileX * 24;
                    item.posY = this.tileY * 24;
                    GameMap.sortObjects(GameMap.objects);
                }
            }
        }
    }

    // true for the second-to-last tile frame or an empty tile
    private static boolean isWalkable(int x, int y) {
        // Tile values are stored row-major, at index y * columns + x.
        if (GameMap.tiles[y * GameMap.columns + x] == GameMap.tileSet.frameCount - 2
                || GameMap.tiles[y * GameMap.columns + x] == -1) {
            return true;
        }
        return false;
    }

    @Override
    public final void layout() {
        Inventory.getInstance().layout();
        // The map's selection command fills the right key only when not editing or placing, no
        // right command is set and the inventory offers one.
        if (!editing && !placing && this.rightCommand == null && Inventory.getInstance().rightCommand != null) {
            this.rightCommand = GameMap.selectionCommand;
        }
    }

    @Override
    public final void paint(Graphics graphics) {
        // The map is drawn first so that the screen's own controls from super.paint appear on top.
        paintOverlay(graphics);
        super.paint(graphics);
    }

    public final void paintOverlay(Graphics graphics) {
        GameCore.background.paintBack(graphics);
        // Highlights are drawn only while editing with no dialog open, between the background's
        // back and front layers.
        if (editing && GameCore.currentDialog == null) {
            // This branch covers tile painting: not placing and not moving an item.
            if (!placing && this.placedIndex == -1) {
                if (this.selectedIndex != -1) {
                    // highlight tiles matching selected tile type
                    for (int index = 0; index < GameMap.collision.length; index++) {
                        // A solid template (hoverKind 0) marks solid tiles that have a priced
                        // template, and an open template (hoverKind 1) marks every open tile,
                        // showing where case 0 would accept it.
                        if ((this.hoverKind == 0
                                && GameMap.tiles[index] >= solidTileLimit
                                && GameMap.tiles[index] < this.templates.length
                                && (this.templates[GameMap.tiles[index]].to != -1
                                || this.templates[GameMap.tiles[index]].from != -1))
                                || (this.hoverKind == 1
                                && GameMap.tiles[index] < solidTileLimit)) {
                            // Cells are inset by 2 with size 20, drawn inside the 24-unit tile; on
                            // a 10-column map, index 25 gives column 5, row 2 and the point (122,
                            // 50).
                            drawHighlight(graphics, 2 + index % GameMap.columns * 24,
                                    2 + index / GameMap.columns * 24, 0, 20);
                        }
                    }
                    // draw selected tile at cursor position
                    GameMap.tileSet.drawFrame(this.selectedIndex, this.tileX * 24 * Scale.factor,
                            this.tileY * 24 * Scale.factor, 0, 0, graphics);
                }
            } else if (this.selectedIndex != -1) {
                // In this branch selectedIndex refers to Globals.items.
                MenuItemData item = (MenuItemData) Globals.items.elementAt(this.selectedIndex);
                if (item.kind == 2 || item.kind == 4) {
                    // show valid wall placement tiles (non-solid below solid)
                    for (int index = 0; index < GameMap.tiles.length; index++) {
                        // Starting at index >= columns skips the top row, which has no tile above;
                        // marked tiles are open tiles under solid ones, matching canPlace's wall
                        // rule.
                        if (index >= GameMap.columns && GameMap.tiles[index] < solidTileLimit
                                && GameMap.tiles[index - GameMap.columns] >= solidTileLimit) {
                            drawHighlight(graphics, 2 + index % GameMap.columns * 24,
                                    2 + index / GameMap.columns * 24, 0, 20);
                        }
                    }
                } else {
                    // show free tiles other than the cursor tile
                    for (int index = 0; index < GameMap.collision.length; index++) {
                        // Free tiles are those with collision 80; the cursor tile is left out
                        // because it gets its own highlight.
                        if (GameMap.collision[index] == 80
                                && (index % GameMap.columns != this.tileX
                                || index / GameMap.columns != this.tileY)) {
                            drawHighlight(graphics, 2 + index % GameMap.columns * 24,
                                    2 + index / GameMap.columns * 24, 0, 20);
                        }
                    }
                }
            }
            // draw cursor tile highlight
            drawHighlight(graphics, this.tileX * 24, this.tileY * 24, 1, 24);
        }
        GameCore.background.paintFront(graphics);
        if (editing) {
            if (placing && this.selectedIndex != -1) {
                // draw item preview
                MenuItemData item = (MenuItemData) Globals.items.elementAt(this.selectedIndex);
                // The item's posY is passed as the sprite argument, and cost and value act as
                // pixel offsets from the cursor tile's corner.
                Globals.drawSprite(graphics, item.posY,
                        (this.tileX * 24 + item.cost) * Scale.factor,
                        (this.tileY * 24 + item.value) * Scale.factor, 0);
            }
            if (GameCore.currentDialog == null) {
                // draw the hand cursor with a small vertical bob
                graphics.drawImage(this.handIcon, (this.tileX * 24 + 12) * Scale.factor,
                        (this.tileY * 24 + this.blinkFrame) * Scale.factor, 33);
            }
            // hoverKind is set only when a template is chosen, so selectedIndex indexes templates
            // here, and the label is drawn 40 units above the tile.
            if (this.hoverKind != -1) {
                GameCore.font.drawString(graphics,
                        new StringBuffer(String.valueOf(this.templates[this.selectedIndex].label)).append("(")
                                .append(GameCore.formatPrice(this.templates[this.selectedIndex].from, this.templates[this.selectedIndex].to, true))
                                .append(")").toString(),
                        (this.tileX * 24 + 12) * Scale.factor, (this.tileY * 24 - 40) * Scale.factor, 2);
            }
            // advance the hand bob offset
            this.blinkFrame++;
            if (this.blinkFrame > 5) {
                this.blinkFrame = 0;
            }
        }
        // The graphics state is reset before the map's own layer is painted last, on top of
        // everything else.
        GameCore.resetGraphics(graphics);
        GameMap.paint(graphics);
    }

    // draw a tile highlight rectangle
    private void drawHighlight(Graphics graphics, int x, int y, int colorIndex, int size) {
        // MIDP drawRect covers width + 1 pixels, so size - 1 gives an outline exactly size units
        // wide after scaling.
        graphics.setColor(this.highlightColors[colorIndex]);
        graphics.drawRect(x * Scale.factor, y * Scale.factor, (size - 1) * Scale.factor, (size - 1) * Scale.factor);
    }

    // load a map and initialize placed items
    public final void loadLevel(byte mapType, int levelId, short[] tileData, byte columns,
                                Vector placedItems, Vector players) {
        // Requires tileMap to hold an image, which onNetworkResult or saveTileMap sets, because
        // the spawn marker and the TileSet are both derived from it.
        this.mapType = mapType;
        this.levelId = levelId;
        this.placedItems = placedItems;
        GameMap.columns = columns;
        // Rows come from the tile count; for example 120 tiles with 12 columns give 10 rows.
        GameMap.rows = (short) (tileData.length / columns);
        GameMap.tiles = tileData;
        if (this.mapType == 4) {
            GameCore.background.load(111);
        } else {
            GameCore.background.load(68 + this.mapType);
        }
        GameMap.focusIndex = -1;
        // mark collision tiles from map data
        int spawnX = -1;
        int wallCount = 0;
        // Every tile gets collision 80 when its value is below solidTileLimit and 88 otherwise,
        // the split that canPlace, markTiles and unmarkTiles rely on.
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < GameMap.rows; row++) {
                if (GameMap.tiles[row * columns + col] < solidTileLimit) {
                    GameMap.collision[row * columns + col] = 80;
                } else {
                    GameMap.collision[row * columns + col] = 88;
                }
            }
            // marker tiles in the last row define the spawn area
            if (GameMap.tiles[(GameMap.rows - 1) * columns + col]
                    == this.tileMap.image.getHeight() / (24 * Scale.factor) - 1) {
                GameMap.tiles[(GameMap.rows - 1) * columns + col] = GameMap.tiles[(GameMap.rows - 2) * columns + col];
                GameMap.collision[(GameMap.rows - 1) * columns + col] = 21;
                wallCount++;
                if (spawnX == -1) {
                    spawnX = col * 24;
                }
            }
        }
        // The spawn point is centred on the marker run: markers in columns 4 to 6 give 96 + 3 * 24
        // / 2 = 132, and y is rows * 24 - 30 (210 for 10 rows). With no marker column x stays -1.
        this.spawnPoint = new Point(spawnX + wallCount * 24 / 2, GameMap.rows * 24 - 30);
        GameMidlet.player.posX = this.spawnPoint.x;
        GameMidlet.player.posY = this.spawnPoint.y;
        // The local player's avatar, if present, is moved to the new spawn point.
        Enemy enemy = GameMap.findAvatar(GameMidlet.player.id); // the local player's avatar
        if (enemy != null) {
            enemy.setTarget(GameMidlet.player.posX, GameMidlet.player.posY);
            enemy.resetPosition();
        }
        Camera.getInstance().computeTargets(70 + this.mapType);
        // Frames are 24 by 24 scaled units cut from the cached tile image.
        GameMap.tileSet = new TileSet(this.tileMap.image, 24 * Scale.factor, 24 * Scale.factor);
        for (int index = 0; index < players.size(); index++) {
            Player2 player = (Player2) players.elementAt(index);
            // Previous positions are set to the current ones so that remote players start without
            // movement; the local player is not added here.
            player.prevX = player.posX;
            player.prevY = player.posY;
            if (player.id != GameMidlet.player.id) {
                GameMap.addActor(player);
            }
        }
        // position unplaced items on first empty tile
        int lastX = 0;
        int lastY = 0;
        for (int index = 0; index < this.placedItems.size(); index++) {
            SpriteItem item = (SpriteItem) this.placedItems.elementAt(index);
            // Items at (0,0) count as unplaced and go on the first tile with collision 80. They
            // are marked at once so later searches skip those tiles, and each new position is
            // reported to the server.
            if (item.posX == 0 && item.posY == 0) {
                boolean placed = false;
                for (int tile = 0; tile < GameMap.tiles.length; tile++) {
                    if (GameMap.collision[tile] != 80) {
                        continue;
                    }
                    item.posX = tile % GameMap.columns * 24;
                    item.posY = tile / GameMap.columns * 24;
                    lastX = item.posX;
                    lastY = item.posY;
                    placed = true;
                    markTiles(item);
                    ShopPacketSender.getInstance().sendPlaceItem(item.itemId, 0, 0,
                            item.posX / 24, item.posY / 24, item.direction);
                    break;
                }
                // When no free tile is found the item reuses the last position found (0,0 if none)
                // and that position is still reported.
                if (!placed) {
                    item.posX = lastX;
                    item.posY = lastY;
                    ShopPacketSender.getInstance().sendPlaceItem(item.itemId, 0, 0,
                            item.posX / 24, item.posY / 24, item.direction);
                }
            }
            if (crossesWall(item)) {
                item.posY++;
            }
        }
        Inventory.getInstance();
        Inventory.reset();
        // Every item, including the ones just placed, is added to the drawable list and marked,
        // then the list is sorted once.
        for (int index = 0; index < this.placedItems.size(); index++) {
            SpriteItem item = (SpriteItem) this.placedItems.elementAt(index);
            GameMap.objects.addElement(item);
            markTiles(item);
        }
        GameMap.sortObjects(GameMap.objects);
        // show applies the commands for this level, and loading is hidden only after the map is
        // fully built.
        show();
        GameCore.hideLoading();
    }

    // check if a placed item stands directly below a solid tile
    private static boolean crossesWall(SpriteItem item) {
        // Only non-wall items are checked. The result is true when the item is below the top row,
        // the tile above it is solid and its own tile is open.
        if (Globals.findItem(item.itemId).kind != 2
                && Globals.findItem(item.itemId).kind != 4) {
            int wallCheckPos = (item.posY / 24 - 1) * GameMap.columns + item.posX / 24; // wall above position
            if (item.posY / 24 > 0 && GameMap.tiles[wallCheckPos] >= solidTileLimit
                    && GameMap.tiles[item.posY / 24 * GameMap.columns + item.posX / 24] < solidTileLimit) {
                return true;
            }
        }
        return false;
    }

    // load the cached tile map
    private SpriteFrame loadTileMap() {
        // Record layout: tile map id (short), solidTileLimit (short), then the image bytes until
        // the end; saveTileMap writes the same layout.
        DataInputStream stream; // input stream
        if ((stream = Globals.openRecord("avatarTileMap")) == null) {
            // A missing record leaves tileMap unchanged and returns null.
            return null;
        }
        this.tileMap = new SpriteFrame();
        try {
            this.tileMap.y = stream.readShort();
            solidTileLimit = stream.readShort();
            // available() is taken as the size of the remaining image data.
            byte[] imageData = new byte[stream.available()]; // tile map image bytes
            stream.read(imageData);
            this.tileMap.image = GameUtil2.createImage(imageData);
            stream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any read or decode failure drops the tile map, so the caller treats it as absent and
            // requests it again.
            this.tileMap = null;
        }
        return this.tileMap;
    }

    // store the received tile map and cache it
    public final void saveTileMap(byte[] imageData, int limit) {
        // Expects tileMap to exist already; onNetworkResult creates it with the server's id before
        // sending the request that leads here.
        solidTileLimit = (short) limit;
        this.tileMap.image = GameUtil2.createImage(imageData);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(); // output buffer
        DataOutputStream stream = new DataOutputStream(buffer);
        try {
            stream.writeShort(this.tileMap.y);
            stream.writeShort(limit);
            stream.write(imageData);
            // Cached under the same record name loadTileMap reads.
            GameUtil2.saveRecord("avatarTileMap", buffer.toByteArray());
            stream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // After the map arrives a pending mode change is sent first; otherwise loading ends here.
        if (Inventory.pendingMode != -1) {
            ShopPacketSender.getInstance().sendSetMode(Inventory.pendingMode);
            Inventory.pendingMode = -1;
        } else {
            GameCore.hideLoading();
        }
    }

    @Override
    public final void handleCommand(int actionId, int value) {
        switch (actionId) {
            case 0: {
                // paint the selected tile at the cursor
                if (this.selectedIndex != -1) {
                    int tileIndex = this.tileY * GameMap.columns + this.tileX; // target tile index
                    // Painting is refused on empty tiles (negative values) and on tiles whose
                    // template has no price.
                    if (GameMap.tiles[tileIndex] < 0 || this.templates[GameMap.tiles[tileIndex]].to == -1
                            && this.templates[GameMap.tiles[tileIndex]].from == -1) {
                        GameCore.showMessage(Strings.cannotPlaceText);
                    } else if (this.selectedIndex < solidTileLimit
                            && GameMap.tiles[tileIndex] >= solidTileLimit
                            || this.selectedIndex >= solidTileLimit
                            && GameMap.tiles[tileIndex] < solidTileLimit) {
                        GameCore.showMessage(Strings.cannotPlaceText);
                    } else {
                        // The painted position is remembered so that choosing the next template in
                        // case 17 returns the cursor there.
                        this.savedX = this.tileX;
                        this.savedY = this.tileY;
                        GameMap.tiles[this.tileY * GameMap.columns + this.tileX] = (short) this.selectedIndex;
                    }
                    return;
                }
                return;
            }
            case 1: {
                // save edited map
                this.selectedIndex = -1;
                this.hoverKind = -1;
                this.savedX = -1;
                this.savedY = -1;
                boolean changed = false; // true when map was modified
                // Any tile that differs from the snapshot counts as a change; unchanged maps send
                // nothing and show no loading screen.
                for (int index = 0; index < this.savedTiles.length; index++) {
                    if (this.savedTiles[index] != GameMap.tiles[index]) {
                        changed = true;
                        break;
                    }
                }
                if (changed == true) {
                    // List mode 0 sends the edited tiles; the server's reply arrives through
                    // onConfirm.
                    ShopPacketSender.getInstance().sendShortList(GameMap.tiles, 0);
                    GameCore.showLoading();
                }
                travelToSpawn();
                editing = false;
                applyModeCommands();
                this.rightCommand = null;
                return;
            }
            case 2: {
                // show the main map menu
                Vector actions = new Vector(); // action list
                // Only the owner gets open, home, visit and travel entries; every viewer gets
                // close, handled by onActionButton by id.
                if (this.levelId == GameMidlet.player.id) {
                    actions.addElement(new MenuItem(Strings.openText, 1));
                    actions.addElement(new MenuItem(Strings.homeText, 2));
                    int otherPlayers = 0; // player count
                    for (int index = 0; index < GameMap.actors.size(); index++) {
                        MovingActor actor = (MovingActor) GameMap.actors.elementAt(index);
                        // Visit is offered only when more than one actor has drawFlags 0.
                        if (actor.drawFlags == 0) {
                            otherPlayers++;
                        }
                    }
                    if (otherPlayers > 1) {
                        actions.addElement(new MenuItem(Strings.visitText, 3));
                    }
                    actions.addElement(new MenuItem(Strings.travelText, 4));
                }
                actions.addElement(new MenuItem(Strings.closeText, 5));
                ScrollList2.getInstance().showList(actions, 0);
                return;
            }
            case 3: {
                // show the item submenu near the cursor
                Vector builderItems = new Vector();
                builderItems.addElement(new MenuItem(Strings.moveText, 11));
                builderItems.addElement(new MenuItem(Strings.rotateText, 12));
                builderItems.addElement(new MenuItem(Strings.removeText, 13));
                ScrollList2.getInstance().showList(builderItems, 2);
                // The submenu is centred over the cursor tile and placed above it in screen
                // coordinates, then clamped at the left and top edges; the right and bottom edges
                // are not clamped.
                ScrollList2.getInstance().x = this.tileX * 24 * Scale.factor - Camera.getInstance().scrollX - (ScrollList2.getInstance().width / 2) + 12;
                ScrollList2.getInstance().y = this.tileY * 24 * Scale.factor - Camera.getInstance().scrollY - ScrollList2.getInstance().height - 12;
                if (ScrollList2.getInstance().x < 0) {
                    ScrollList2.getInstance().x = 0;
                }
                if (ScrollList2.getInstance().y < 0) {
                    ScrollList2.getInstance().y = 0;
                }
                return;
            }
            case 4:
                // reset selection
                resetSelection();
                return;
            case 5:
                // open template menu
                showTemplateMenu();
                return;
            case 8:
                // close the layout dialog
                ChoiceMenu.getInstance();
                // Clears the overlay that onActionButton case 15 set; id 8 comes from the back
                // command created there.
                GameCore.overlay = null;
                return;
            case 50:
                // send the edited tiles
                ShopPacketSender.getInstance().sendShortList(GameMap.tiles, 1);
                GameCore.showLoading();
                return;
            case 51:
                // discard changes
                GameMap.tiles = this.savedTiles;
                this.savedTiles = null;
                PacketHandler.install();
                return;
            case 53:
                // confirmed prompt from the item menu
                ActionSender.getInstance().sendOption(0);
                GameCore.showLoading();
                return;
            case 100: {
                // send the entered name
                MessageBox dialog = GameCore.messageBox; // input dialog
                ShopPacketSender.getInstance().sendNamedRequest(dialog.panel.getText(), 0, 0);
                GameCore.hideLoading();
                return;
            }
            case 101: {
                // send the entered name
                MessageBox dialog = GameCore.messageBox; // input dialog
                ActionSender.getInstance().sendName(dialog.panel.getText());
                return;
            }
        }
    }

    /**
     * A result of 0 asks the player to confirm through choices 50 and 51. Any other result ends
     * the edit: 2 also restores the snapshot, and the player, camera and left key return to
     * normal.
     */
    public final void onConfirm(short confirmed, String location) {
        GameCore.hideLoading();
        if (confirmed != 0) {
            GameCore.showMessage(location);
            if (confirmed == 2) {
                GameMap.tiles = this.savedTiles;
            }
            // The snapshot is dropped in every nonzero case, so the next edit starts from the
            // current tiles.
            this.savedTiles = null;
            PacketHandler.install();
            GameMidlet.player.posX = this.spawnPoint.x;
            GameMidlet.player.posY = this.spawnPoint.y;
            this.leftCommand = Inventory.getInstance().menuCommand;
            Camera.getInstance().computeTargets(70 + this.mapType);
        } else {
            Vector choiceItems = new Vector();
            choiceItems.addElement(new MenuItem(Strings.yesText, 50));
            choiceItems.addElement(new MenuItem(Strings.noText, 51));
            GameCore.showMenu(location, choiceItems);
        }
    }

    // store template list and show template menu
    public final void setTemplates(NamedValue[] templates) {
        // Templates must be stored before showTemplateMenu, which reads them without a null check.
        this.templates = templates;
        showTemplateMenu();
        GameCore.hideLoading();
    }

    // unmark tiles for a removed item
    private void unmarkTiles(SpriteItem target) {
        // Counts placed items on the target's tile, the target included. The footprint goes back
        // to 80 only when the target is alone, so another item on that tile keeps its marks.
        int coincideCount = 0; // count of items at same tile
        for (int index = 0; index < this.placedItems.size(); index++) {
            SpriteItem item = (SpriteItem) this.placedItems.elementAt(index);
            if (item.posX / 24 == target.posX / 24 && item.posY / 24 == target.posY / 24) {
                coincideCount++;
            }
        }
        if (coincideCount == 1) {
            MenuItemData item = Globals.findItem(target.itemId);
            for (int index = 0; index < item.entries.size(); index++) {
                Point point = (Point) item.entries.elementAt(index);
                GameMap.collision[(target.posY / 24 + point.y) * GameMap.columns
                        + (target.posX / 24 + point.x)] = 80;
            }
        }
    }

    // remove a placed item from the current area
    public final void removeItem(SpriteItem target) {
        // The target carries tile coordinates, which are compared with each item's pixel position
        // divided by 24.
        SpriteItem found = null; // located item matching target
        for (int index = 0; index < this.placedItems.size(); index++) {
            SpriteItem item = (SpriteItem) this.placedItems.elementAt(index);
            if (item.posX / 24 == target.posX && item.posY / 24 == target.posY
                    && item.itemId == target.itemId) {
                found = item;
                break;
            }
        }
        GameMap.objects.removeElement(found);
        // Unmarking comes before removal from placedItems, because unmarkTiles expects the target
        // itself to be counted.
        unmarkTiles(found);
        this.placedItems.removeElement(found);
        PacketHandler.install();
        GameCore.hideLoading();
    }

    // mark tiles occupied by a placed item
    public final void markTiles(SpriteItem placed) {
        MenuItemData item = Globals.findItem(placed.itemId);
        // collision marker depends on the item type
        int tileId = 88;
        if (item.posX == this.barracksType) {
            tileId = 112;
        } else if (item.posX == this.shopType) {
            tileId = 111;
        } else if (item.sizeX == 1) {
            tileId = 79;
        } else if (item.sizeX == 2) {
            tileId = 67;
        }
        // Each footprint offset is applied relative to the item's tile.
        for (int index = 0; index < item.entries.size(); index++) {
            Point point = (Point) item.entries.elementAt(index);
            GameMap.collision[(placed.posY / 24 + point.y) * GameMap.columns
                    + (placed.posX / 24 + point.x)] = (short) tileId;
        }
    }

    // handle server responses for map data and player lists
    public final void onNetworkResult(int success, int instanceId, short tileMapId, Vector groups) {
        // Result 0 is a map data reply and any other value a friend zone update.
        if (success == 0) {
            // map data response
            GameMidlet.player.zone = (byte) instanceId;
            Inventory.getInstance().show();
            boolean mapReady = true; // map load complete
            // The cached tile map is read only when none is in memory. A missing record or a
            // differing id leads to a -73 request, and saveTileMap finishes the load when the data
            // arrives.
            if (this.tileMap == null) {
                loadTileMap();
                if (this.tileMap == null || tileMapId != this.tileMap.y) {
                    mapReady = false;
                    // A fresh frame keeps the server's id so that saveTileMap writes the right id
                    // into the cache.
                    if (this.tileMap == null) {
                        this.tileMap = new SpriteFrame();
                        this.tileMap.y = tileMapId;
                    }
                    PacketSender2 sender = ShopPacketSender.getInstance();
                    sender.open((byte) -73);
                    sender.send();
                }
            }
            // With the map ready a pending mode is sent, otherwise loading ends; when a download
            // is pending loadState is set but the loading screen stays up.
            if (mapReady) {
                if (Inventory.pendingMode != -1) {
                    ShopPacketSender.getInstance().sendSetMode(Inventory.pendingMode);
                    Inventory.pendingMode = -1;
                } else {
                    GameCore.loadState = 1;
                    GameCore.hideLoading();
                }
            } else {
                GameCore.loadState = 1;
            }
        } else {
            // player list response
            for (int index = 0; index < groups.size(); index++) {
                Player2 group = (Player2) groups.elementAt(index);
                Player2 existing = FriendList.findEntryById(group.id); // existing friend entry
                if (group != null && existing != null) {
                    existing.zone = group.zone;
                }
            }
            GameCore.hideLoading();
            showSelectedPlayers();
        }
    }

    @Override
    public final void onKey(int keyCode) {
        // Every key is handed to InputScreen with this screen as listener before the normal
        // handling.
        InputScreen.getInstance().showInput(keyCode, this);
        super.onKey(keyCode);
    }

    @Override
    public final void onResult(String value) {
        // Blank or whitespace-only input is not sent.
        if (!value.trim().equals("")) {
            CommandSender.getInstance().showText(value);
        }
    }

    // show the friends whose zone matches this map
    public final void showSelectedPlayers() {
        // Three states: no friend list loaded sends a request and sets pendingAction 2; a pending
        // reload clears the flag and requests again; otherwise the friends whose zone equals
        // mapType are listed.
        if (FriendList.loadedEntries == null) {
            GameCore.showLoading();
            PacketSender.getInstance().sendOp236();
            FriendList.pendingAction = 2;
        } else if (FriendList.reloading) {
            FriendList.reloading = false;
            GameCore.showLoading();
            ShopPacketSender.getInstance().sendRemove67(1);
        } else {
            Vector filtered = new Vector(); // filtered player list
            for (int index = 0; index < FriendList.loadedEntries.size(); index++) {
                Player2 entry = (Player2) FriendList.loadedEntries.elementAt(index);
                if (entry.zone == this.mapType) {
                    filtered.addElement(entry);
                }
            }
            // With no match, a friend list that is on screen returns to its previous screen before
            // the message appears.
            if (filtered.size() == 0) {
                if (GameCore.currentScreen == FriendList.getInstance()) {
                    FriendList.getInstance().previousScreen.show();
                }
                GameCore.showMessage(Strings.noFriendsText);
                return;
            }
            // The list is shown before its entries are replaced, then its scroll bar and empty
            // message are refreshed.
            FriendList.getInstance().show();
            FriendList.entries = filtered;
            FriendList.getInstance().updateScrollBar();
            FriendList.getInstance().showEmptyMessage();
        }
    }

    @Override
    public final void onActionButton(int command, int param) {
        Vector choices;
        // Finds the first placed item on the cursor tile; cases 11 to 13 need one and show
        // noItemText otherwise.
        int itemIndex = -1; // placed item index at cursor
        for (int index = 0; index < this.placedItems.size(); index++) {
            SpriteItem item = (SpriteItem) this.placedItems.elementAt(index);
            if (item.posX / 24 == this.tileX && item.posY / 24 == this.tileY) {
                itemIndex = index;
                break;
            }
        }
        int placedFound = itemIndex;
        SpriteItem placed = null; // placed item at cursor position
        if (placedFound != -1) {
            placed = (SpriteItem) this.placedItems.elementAt(placedFound);
        }
        switch (command) {
            case 1: {
                // send request -87
                PacketSender2 sender = ActionSender.getInstance();
                sender.open((byte) -87);
                sender.send();
                return;
            }
            case 2:
                // show map view options
                choices = new Vector();
                choices.addElement(new MenuItem(Strings.buildingsText, 6));
                choices.addElement(new MenuItem(Strings.editTilesText, 7));
                // The arrange entry appears only when at least one item is placed.
                if (this.placedItems.size() > 0) {
                    choices.addElement(new MenuItem(Strings.arrangeText, 8));
                }
                ScrollList2.getInstance().showList(choices, 2);
                return;
            case 3:
                // show other players
                listOtherPlayers();
                return;
            case 4:
                // ask for a name
                GameCore.messageBox.show(new StringBuffer(String.valueOf(Strings.namePrompt)).append(":").toString(), 100, 2);
                return;
            case 5:
                // hide menu
                Inventory.getInstance().close();
                return;
            case 6:
                // view named items
                showNamedEntries();
                return;
            case 7:
                // enter tile edit mode
                editing = true;
                if (this.templates != null) {
                    showTemplateMenu();
                } else if (this.templates == null) {
                    ServerPacketHandler.register();
                    PacketSender2 sender = ShopPacketSender.getInstance();
                    sender.open((byte) -43);
                    sender.send();
                    GameCore.showLoading();
                }
                return;
            case 8:
                // edit mode with player position
                startEditing();
                return;
            case 11:
                // move item
                if (itemIndex == -1) {
                    GameCore.showMessage(Strings.noItemText);
                    return;
                }
                // The carried item's index in Globals.items becomes the selection so that
                // paintOverlay can highlight valid tiles for it.
                this.placedIndex = placedFound;
                for (int index = 0; index < Globals.items.size(); index++) {
                    if (((MenuItemData) Globals.items.elementAt(index)).posX == placed.itemId) {
                        this.selectedIndex = index;
                        break;
                    }
                }
                this.centerCommand = null;
                this.rightCommand = null;
                // The item's footprint is freed so that canPlace and the highlights treat its old
                // tiles as open during the move.
                unmarkTiles(placed);
                // The original tile and item id are kept for the BuyItemTask that the new left
                // command runs.
                this.pendingTile = new Point(this.tileX, this.tileY, placed.itemId);
                this.leftCommand = new MenuItem(Strings.placeHereText, new BuyItemTask(this, placed));
                return;
            case 12:
                // rotate item direction
                if (itemIndex == -1) {
                    GameCore.showMessage(Strings.noItemText);
                    return;
                }
                // Direction toggles between 0 and 2, and the item is reported at the same tile as
                // both source and target.
                if (placed.direction == 0) {
                    placed.direction = 2;
                } else {
                    placed.direction = 0;
                }
                ShopPacketSender.getInstance().sendPlaceItem(placed.itemId, this.tileX, this.tileY,
                        this.tileX, this.tileY, placed.direction);
                return;
            case 13:
                // remove item
                if (itemIndex == -1) {
                    GameCore.showMessage(Strings.noItemText);
                    return;
                }
                // Removal waits for confirmation, and CloseShopTask carries the item.
                GameCore.showConfirm(Strings.removeConfirmText, new CloseShopTask(placed));
                return;
            case 14:
                // ask for confirmation of action 53
                ItemGridMenu.getInstance().hide();
                GameCore.showConfirm(Strings.resetConfirmText, 53);
                return;
            case 15: {
                // open the layout dialog
                Panel[] panels = new Panel[3];
                // Three panels start with value 2, the first one selected; ClaimRewardTask reads
                // them when the player confirms.
                for (int index = 0; index < 3; index++) {
                    panels[index] = new Panel();
                    panels[index].setValue(2);
                }
                panels[0].setSelected(true);
                MenuItem saveCommand = new MenuItem(Strings.doneText, new ClaimRewardTask(panels));
                ItemGridMenu.getInstance().hide();
                ChoiceMenu.getInstance().open(panels, Strings.layoutTitle, Strings.layoutHint, saveCommand);
                GameCore.overlay = ChoiceMenu.getInstance();
                ChoiceMenu.getInstance().leftCommand = new MenuItem(Strings.backText, 8);
                return;
            }
            case 16:
                // send a request for the chosen player
                if (param < GameMap.actors.size()) {
                    MovingActor actor = (MovingActor) GameMap.actors.elementAt(param);
                    ShopPacketSender.getInstance().sendDelete69(actor.id);
                    return;
                }
                return;
            case 17:
                // select template for placement
                for (int index = 0; index < this.templates.length; index++) {
                    if (index == param) {
                        // After a paint, the cursor, player and camera return to the last painted
                        // tile before the new template is used.
                        if (this.savedX != -1) {
                            this.tileX = this.savedX;
                            this.tileY = this.savedY;
                            GameMidlet.player.posX = this.savedX * 24;
                            GameMidlet.player.posY = this.savedY * 24;
                            Camera.getInstance().setPosition(GameMidlet.player.posX * Scale.factor, GameMidlet.player.posY * Scale.factor);
                        }
                        this.selectedIndex = index;
                        // Templates below solidTileLimit are open ground (hoverKind 1) and the
                        // rest are solid (hoverKind 0), which chooses the highlight rule in
                        // paintOverlay.
                        if (this.selectedIndex < solidTileLimit) {
                            this.hoverKind = 1;
                        } else {
                            this.hoverKind = 0;
                        }
                    }
                }
                return;
            case 18:
                // search by name prefix
                for (int index = 0; index < Globals.items.size(); index++) {
                    if (index == param) {
                        MenuItemData item = (MenuItemData) Globals.items.elementAt(index);
                        // The same kind and map type filter as showNamedEntries, so only listed
                        // prefixes start a search.
                        if (item.kind != 0
                                && (this.mapType != 4 && (item.kind == 1 || item.kind == 2) || this.mapType == 4)) {
                            int separatorPos = item.label.indexOf(":");
                            // search separator position
                            if (separatorPos != -1) {
                                searchEntries(item.label.substring(0, separatorPos));
                            }
                        }
                    }
                }
                return;
        }
    }

    // clear the unit lists
    public final void clearState() {
        this.reserveUnits = null;
        this.activeUnits = null;
        // Command 21 is sent and the map focus is cleared along with the lists.
        CommandSender.getInstance().sendCommand(21, 0);
        GameMap.focusIndex = -1;
    }

    // show the unit selection lists
    public final void openUnitLists(Vector activeUnits, Vector reserveUnits, int slotCount, byte slotLimit) {
        // Lists are stored before the early return, so refreshUnitLists and onAnswer can use them
        // even when the grid is not shown.
        this.activeUnits = activeUnits;
        this.reserveUnits = reserveUnits;
        this.slotCount = slotCount;
        this.slotLimit = slotLimit;
        // The last argument tells the two slot sets apart, 3 for active and 2 for reserve.
        Vector active = Inventory.getInstance().buildSlots(activeUnits, GameMidlet.player.id, 3); // active unit slots
        Vector reserve = Inventory.getInstance().buildSlots(reserveUnits, GameMidlet.player.id, 2); // reserve unit slots
        if (GameCore.currentScreen == GameMenu.instance) {
            return;
        }
        // Page 0 holds active units and page 1 reserve units; onAnswer relies on this order.
        ItemGridMenu.getInstance().lockedPage = true;
        ItemGridMenu.getInstance().load(new String[]{Strings.activeTabText, Strings.openText},
                new Vector[]{active, reserve}, null);
        MenuItem nextPage = Inventory.getInstance().buildCommand(activeUnits, 1, 1, false);
        MenuItem handler = new MenuItem(Strings.menuText, new MenuBuilder());
        ItemGridMenu.getInstance().setPageCursor(nextPage, 0);
        ItemGridMenu.getInstance().setPageCursor(handler, 1);
        if (GameCore.currentScreen != ItemGridMenu.getInstance()) {
            ItemGridMenu.getInstance().show();
        }
    }

    // ask for a name to send
    public static void returnToMap() {
        GameCore.messageBox.show(Strings.namePrompt, 101, 2);
    }

    public final void onAnswer(boolean confirmed, String location) {
        // When the server refuses, only the message is shown. Otherwise the selected unit moves
        // from the current page's list to the other one: page 0 sends it from active to reserve.
        if (!confirmed) {
            GameCore.showMessage(location);
        } else {
            int pageNumber = ItemGridMenu.pageIndex; // current page number
            int selectedNumber = ItemGridMenu.selectedIndex; // selected item index
            if (pageNumber == 0) {
                Record unit = (Record) this.activeUnits.elementAt(selectedNumber); // unit to move
                this.reserveUnits.addElement(unit);
                this.activeUnits.removeElement(unit);
            } else {
                Record unit = (Record) this.reserveUnits.elementAt(selectedNumber); // unit to move
                this.activeUnits.addElement(unit);
                this.reserveUnits.removeElement(unit);
            }
            refreshUnitLists();
            GameCore.hideLoading();
        }
    }

    // refresh unit selection lists after a move
    public final void refreshUnitLists() {
        // Page and selection are read before hide and reload, which may reset them.
        int pageNumber = ItemGridMenu.pageIndex; // current page number
        int selectedNumber = ItemGridMenu.selectedIndex; // selected item index
        ItemGridMenu.getInstance().hide();
        openUnitLists(this.activeUnits, this.reserveUnits, this.slotCount, this.slotLimit);
        ItemGridMenu.pageIndex = pageNumber;
        ItemGridMenu.getInstance().layoutPage();
        // When the selection falls past the end of the rebuilt page it goes back to 0; for example
        // index 3 on a page that now has 3 entries.
        if (selectedNumber >= ItemGridMenu.getInstance().pages[pageNumber].size()) {
            selectedNumber = 0;
        }
        ItemGridMenu.selectedIndex = selectedNumber;
        ItemGridMenu.getInstance().refreshCursor();
        GameCore.gridCursor.setSelectedIndex(ItemGridMenu.selectedIndex);
    }

    // show a list of selectable entries
    public final void openBuildQueue(byte kind, String labelText, String[] buttonTexts, short[] buttonIds,
                                     short[] buttonPorts, String[] buttonNames, String[] buttonDetails,
                                     int[] buttonSizes, short[] buttonSlots) {
        Inventory.getInstance();
        // The player's state is reset before the list is built; each entry's task gets the kind,
        // port and detail at its index.
        Inventory.resetPlayer(GameMidlet.player);
        Vector items = new Vector(); // entry list
        for (int index = 0; index < buttonTexts.length; index++) {
            items.addElement(new ItemAction(Strings.selectText,
                    new ServerConnectTask(kind, buttonPorts[index], buttonDetails[index]),
                    index, buttonTexts[index], buttonIds[index], buttonNames[index],
                    buttonSizes == null ? -1 : buttonSizes[index], buttonSlots[index]));
        }
        // The grid is shown only when at least one entry exists.
        if (items.size() > 0) {
            ItemGridMenu.getInstance().show();
            ItemGridMenu.showHeader = true;
            ItemGridMenu.getInstance().load(new String[]{labelText}, new Vector[]{items}, null);
        }
    }

    // check placement of the chosen item and show the purchase dialog
    static void openTargetAction(MapScreen screen, int itemIndex, String label) {
        MapScreen screenRef = screen; // map screen reference
        String labelText = label; // target label text
        int placedFound = itemIndex; // item index
        MenuItemData item = (MenuItemData) Globals.items.elementAt(placedFound); // target menu item
        // canPlace returns false when placement is allowed, and only then is the price choice
        // offered, with actions for each outcome.
        if (!screenRef.canPlace(item)) {
            GameCore.showPriceChoice(item.price, item.sizeY, new SelectAction(screenRef, item, labelText),
                    new SendPacketAction(screenRef, item, labelText), new ResetAction6(screenRef));
        }
    }

    // accessors for the companion actions
    static boolean canPlaceFor(MapScreen screen, MenuItemData item) {
        return screen.canPlace(item);
    }

    static boolean crossesWallFor(SpriteItem item) {
        return crossesWall(item);
    }

    static Point getPendingTile(MapScreen screen) {
        return screen.pendingTile;
    }

    static int getTileX(MapScreen screen) {
        return screen.tileX;
    }

    static int getTileY(MapScreen screen) {
        return screen.tileY;
    }

    static void setTileX(MapScreen screen, int value) {
        screen.tileX = value;
    }

    static void setTileY(MapScreen screen, int value) {
        screen.tileY = value;
    }

    static int getSavedX(MapScreen screen) {
        return screen.savedX;
    }

    static int getSavedY(MapScreen screen) {
        return screen.savedY;
    }

    static void setSavedX(MapScreen screen, int value) {
        screen.savedX = value;
    }

    static void setSavedY(MapScreen screen, int value) {
        screen.savedY = value;
    }

    static void setSelectedIndex(MapScreen screen, int value) {
        screen.selectedIndex = value;
    }

    static void startEditingFor(MapScreen screen) {
        screen.startEditing();
    }

    static void reopenViewFor(MapScreen screen) {
        screen.reopenView();
    }

    static void resetSelectionFor(MapScreen screen) {
        screen.resetSelection();
    }

    static void searchFor(MapScreen screen, String query) {
        screen.searchEntries(query);
    }

    /**
     * Drops the singleton and resets the shared static state, so the next getInstance starts
     * clean.
     */
    public static void clears() {
        instance = null;
        solidTileLimit = (short) 0;
        placing = false;
        editing = false;
    }
}
