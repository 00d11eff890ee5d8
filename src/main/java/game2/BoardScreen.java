/*
 * Shows a scrollable tile board whose entries are drawn as icons with labels, with marker images
 * drifting across it, and dispatches the board's home menu. setBoard installs the tile map and
 * entries and resets the scroll state. On each frame, update reads pointer presses, drags,
 * releases and keys to change selectedIndex or the scroll target. layout then turns fling speed
 * and the target into the real scroll offset, and paintOverlay draws everything shifted by that
 * offset. Scroll and marker state is static, so every instance shares it, and clears drops all of
 * it. setBoard must run before show, update or paint, since those read entries and tileMap.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class BoardScreen extends GameScreen {
   public static BoardScreen instance;
   /**
    * Tile images; each byte of tileMap picks a frame here, split into a row and a column by its
    * frameCount.
    */
   private TileSet tiles;
   public TileSet upIcon;
   /**
    * Board cells in row-major order: index i sits at column i % columns and row i / columns.
    */
   private byte[] tileMap;
   /**
    * Item2 entries on the board. kind is the tile column, level is the tile row and name is the
    * label. rarity also serves as a 0..8 bob counter for unselected icons.
    */
   private Vector entries;
   /**
    * setBoard sets this to 34; rows is then derived from the map length.
    */
   private byte columns;
   private byte rows;
   public byte tileSize = 16;
   /**
    * Screen offset that centres a board smaller than the screen; centerBoard clamps it to 0 when
    * the board is larger.
    */
   public int originX;
   public int originY;
   /**
    * Index into entries; update, paintOverlay and centerOnSelected all index entries with it, so
    * it must stay in range.
    */
   public int selectedIndex;
   private static Image idleIcon;
   private static Image selectedIcon;
   /**
    * Position that layout eases scrollX towards; clampScroll keeps it within 0..maxScrollX.
    */
   private static int targetX;
   public static int scrollX;
   /**
    * Carries the low 4 bits of each eased step into the next frame, so fractional movement is not
    * lost.
    */
   private static int velocityX;
   private static int forceX;
   /**
    * Board width minus screen width, or 0 when the board fits on the screen.
    */
   private static int maxScrollX;
   private static int targetY;
   public static int scrollY;
   private static int velocityY;
   private static int forceY;
   private static int maxScrollY;
   /**
    * While set, update skips key navigation and runs this action instead, but only outside the
    * tutorial; setBoard clears it.
    */
   public Callback pendingAction;
   public static String lookupKey;
   private boolean dragging;
   public static boolean highlightEnabled;
   public static Image[] markerImages;
   /**
    * Drifting decorations stored as Point values. x and y are in board coordinates, and z is both
    * the extra drift speed and the index into markerImages.
    */
   private static Vector markers;
   private static TileSet highlightImage;
   public MenuItem homeItem;
   private MenuItem selectedItem;
   /**
    * Fling speed; layout adds a tenth of it to scrollY each frame and takes the same tenth off it.
    */
   private int flingY;
   private int flingX;
   /**
    * Scroll captured when a drag begins; drag offsets are added to this value, not to the moving
    * scroll.
    */
   private int savedScrollX;
   private int savedScrollY;
   boolean moved = false;
   /**
    * Pointer sample refreshed every third drag frame; the speed on release is measured from it.
    */
   private int dragStartY;
   private int dragStartX;
   /**
    * frameTime of the last pointer sample, set to -1 after a release.
    */
   private long dragStartTime;
   /**
    * Counts update calls and serves as the time unit for fling speed.
    */
   private long frameTime;

   static {
      Static.regClass(49);
      cinitclone();
   }

   /**
    * Recreates the static marker storage; clears sets it to null, so this must run again before
    * setBoard or layout touch markers.
    */
   public static void cinitclone() {
      highlightEnabled = false;
      markerImages = new Image[2];
      markers = new Vector();
   }

   /**
    * Creates the shared screen lazily; after clears it builds a new one, which loads the icons
    * again.
    */
   public static BoardScreen getInstance() {
      return instance == null?(instance = new BoardScreen()):instance;
   }

   public final void show() {
      super.show();
      if(!GameFlow.dialogShown) {
         GameCore.resetInput();
      }

      if(GameMap.mapId != -1) {
         GameCore.resetInput();
      }

      this.leftCommand = this.homeItem;
      // In the tutorial, the tutorial starts at its next step and the left command is removed;
      // otherwise chat reopens when GameScreen.lastX is positive.
      if(GameCore.tutorialEnabled) {
         GameCore.tutorial = new TutorialScreen();
         GameCore.tutorial.advance();
         this.leftCommand = null;
      } else if(GameScreen.lastX > 0) {
         ChatManager.getInstance().open(GameCore.currentScreen);
      }

      if(GameCore.startState == 0) {
         GameCore.startState = 1;
      }

      GameCore.pendingEvents.removeAllElements();
      // Recentering reads entries[selectedIndex], so setBoard must already have run with a
      // non-empty list.
      this.centerOnSelected();
      Inventory.pendingIndex = -1;
   }

   /**
    * Each PackedResources.load is paired with a release before the next group loads. idleIcon and
    * selectedIcon are static, so each new instance replaces them.
    */
   public BoardScreen() {
      PackedResources.load(Strings.iconGroup);
      this.upIcon = TileSet.load("up", 13 * Scale.factor, 11 * Scale.factor);
      PackedResources.release();
      PackedResources.load(Strings.imageGroup);
      idleIcon = PackedResources.loadImage("sIc");
      selectedIcon = PackedResources.loadImage("b_p");
      PackedResources.release();
      this.homeItem = new MenuItem(Strings.homeLabel, 0);
      this.leftCommand = this.homeItem;
   }

   /**
    * Action 0 builds the home menu unless the tutorial is active. Action 1 resets the inventory
    * and drops the highlight image.
    */
   public final void handleCommand(int action, int index) {
      MenuItem item;
      switch(action) {
      case 0:
         if(GameCore.tutorial == null || !TutorialScreen.active) {
            Vector items = new Vector();
            // The owner entry comes first, and only in account mode 0. The fixed entries use ids 1
            // to 7, which onActionButton dispatches on.
            if(GameCore.accountMode == 0) {
               MenuItem ownerItem = Inventory.getInstance().ownerItem;
               items.addElement(ownerItem);
            }

            item = new MenuItem(Strings.menuLabelMain, 1);
            items.addElement(item);
            item = new MenuItem(Strings.menuLabelGame, 2);
            items.addElement(item);
            item = new MenuItem(Strings.menuLabelLogin, 3);
            items.addElement(item);
            item = new MenuItem(Strings.menuLabelRank, 4);
            items.addElement(item);
            item = new MenuItem(Strings.menuLabelAvatar, 5);
            items.addElement(item);
            item = new MenuItem(Strings.menuLabelHelp, 6);
            items.addElement(item);
            items.addElement(new MenuItem(Strings.tutorialLabel, 7));
            MenuBuilder2.addRankMenuItems(items);
            ScrollList2.getInstance().showList(items, 0);
         }
         return;
      case 1:
         Inventory.getInstance().reset();
         highlightImage = null;
      default:
      }
   }

   /**
    * Dispatches the ids of the home menu entries; ids not listed here do nothing.
    */
   public final void onActionButton(int action, int index) {
      switch(action) {
      case 1:
         AvatarScreen avatarScreen = AvatarScreen.getInstance();
         avatarScreen.show();
         return;
      case 2:
         ActionSender.getInstance().send((byte)6, "");
         return;
      case 3:
         Inventory.getInstance().openShop();
         return;
      case 4:
         Form form = new Form(Strings.inputTitle);
         // Accepts up to 50 characters with constraint 3, which is TextField.PHONENUMBER. Only the
         // OK command and the field are handed to TextInputListener.
         TextField field = new TextField(Strings.inputHint, "", 50, 3);
         form.append(field);
         form.append(Strings.inputPrompt);
         Command okCommand = new Command(Strings.okLabel, 4, 1);
         form.addCommand(okCommand);
         // Command type 2 is Command.BACK in MIDP.
         Command cancelCommand = new Command(Strings.cancelLabel, 2, 1);
         form.addCommand(cancelCommand);
         form.setCommandListener(new TextInputListener(okCommand, field));
         Display display = Display.getDisplay(GameMidlet.midlet);
         display.setCurrent((Displayable)form);
         return;
      case 5:
         ActionSender.getInstance().send((byte)3, (String)null);
         return;
      case 6:
         Inventory.getInstance().openInventoryList();
         return;
      case 21:
         // "Bật" in the Smart Auto menu (ModeMenuTask), as the farm's menu starts it.
         GameCore.showScreen(this, new AutoPlayer(true));
         return;
      case 7:
         // Resets all tutorial progress, starts the tutorial again and removes the left command,
         // as show does when the tutorial is enabled.
         TutorialScreen.resetAll();
         GameCore.tutorial = new TutorialScreen();
         GameCore.tutorial.advance();
         this.leftCommand = null;
      default:
      }
   }

   /**
    * Leaving for the menu list, or leaving with the highlight on, reopens the inventory list. Any
    * other exit resets the inventory and drops the highlight image.
    */
   public final void hide() {
      if(!highlightEnabled && GameCore.currentScreen != MenuListScreen.instance) {
         Inventory.getInstance().reset();
         highlightImage = null;
      } else {
         Inventory.getInstance().openInventoryList();
      }
   }

   /**
    * Installs a new board with a fixed 34 columns, recentres it, reseeds 7 markers and resets the
    * selection and scroll to entry 0. boardEntries must be non-empty, because centerOnSelected
    * reads entry 0.
    */
   public final void setBoard(TileSet tileSet, byte[] map, Vector boardEntries, int size, MenuItem item) {
      Globals.getFrame((short)839);
      GameMidlet.player.paused = false;
      this.tileSize = (byte)size;
      this.tiles = tileSet;
      this.tileMap = map;
      this.entries = boardEntries;
      this.columns = 34;
      this.selectedItem = item;
      if(GameCore.accountMode == 0) {
         centerCommand = item;
      }

      // Integer division: a 680-byte map gives 20 rows. Bytes past the last full row are still
      // drawn by paintOverlay but do not count for scrolling.
      this.rows = (byte)(map.length / this.columns);
      rightCommand = null;
      // centerBoard needs columns, rows and tileSize set first.
      this.centerBoard();
      this.pendingAction = null;
      markers.removeAllElements();

      // Markers are spread over the board width. With tileSize 16 the board is 544 px wide, so
      // marker i starts at i*544/10+50: 50, 104, 158 and so on. Their y is picked from ten bands,
      // each rows*tileSize/10 high.
      for(int i = 0; i < 7; ++i) {
         markers.addElement(new Point(i * (this.columns * this.tileSize) / 10 + 50, GameUtil2.randomInt(10) * (this.rows * this.tileSize / 10) + 20, GameUtil2.randomInt(2)));
      }

      // Scroll is zeroed before recentering, so the view eases from the top-left to entry 0 rather
      // than continuing from the previous board.
      this.selectedIndex = 0;
      targetX = 0;
      scrollX = 0;
      scrollY = 0;
      targetY = 0;
      this.centerOnSelected();
      // The 40x40 (scaled) highlight frames are loaded only when highlightEnabled is set, which is
      // also the only case in which paintOverlay draws them.
      if(highlightEnabled) {
         PackedResources.load(Strings.imageGroup);
         Image image = PackedResources.loadImage("k");
         highlightImage = new TileSet(image, 40 * Scale.factor, 40 * Scale.factor);
         PackedResources.release();
      }

   }

   /**
    * Example: a screen 240 px wide and a board of 34*16 = 544 px give originX -152, which becomes
    * 0, and maxScrollX 304. A board narrower than the screen gets a positive margin and maxScrollX
    * 0.
    */
   public final void centerBoard() {
      this.originX = (GameCore.screenWidth - this.columns * this.tileSize) / 2;
      this.originY = (GameCore.screenHeight - GameCore.footerHeight - this.rows * this.tileSize) / 2;
      if(this.originX < 0) {
         this.originX = 0;
      }

      if(this.originY < 0) {
         this.originY = 0;
      }

      maxScrollX = this.columns * this.tileSize - GameCore.screenWidth;
      maxScrollY = this.rows * this.tileSize - GameCore.screenHeight;
      if(maxScrollX < 0) {
         scrollX = 0;
         maxScrollX = 0;
      }

      if(maxScrollY < 0) {
         scrollY = 0;
         maxScrollY = 0;
      }

   }

   /**
    * Runs once per frame. It applies fling momentum, eases scroll towards the target, hard-clamps
    * both to the scroll range, then moves the markers. Fling example: flingY 200 adds 20 and
    * leaves 180, then adds 18 and leaves 162, and stops once flingY/10 is 0.
    */
   public final void layout() {
      if(this.flingY != 0) {
         // damp the fling harder while scrolled past an edge
         if(scrollY < 0 || scrollY > maxScrollY) {
            this.flingY -= this.flingY / 4;
            scrollY += this.flingY / 20;
            if(this.flingY / 10 <= 1) {
               this.flingY = 0;
            }
         }

         scrollY += this.flingY / 10;
         this.flingY -= this.flingY / 10;
         // The target follows the fling, so the easing step below does not pull the scroll back.
         targetY = scrollY;
         if(this.flingY / 10 == 0) {
            this.flingY = 0;
         }
      }

      if(scrollY < 0) {
         targetY = 0;
         this.flingY = 0;
      } else if(scrollY > maxScrollY) {
         targetY = maxScrollY;
         this.flingY = 0;
      }

      if(this.flingX != 0) {
         if(scrollX < 0 || scrollX > maxScrollX) {
            this.flingX -= this.flingX / 4;
            scrollX += this.flingX / 20;
            if(this.flingX / 10 <= 1) {
               this.flingX = 0;
            }
         }

         scrollX += this.flingX / 10;
         this.flingX -= this.flingX / 10;
         targetX = scrollX;
         if(this.flingX / 10 == 0) {
            this.flingX = 0;
         }
      }

      if(scrollX < 0) {
         targetX = 0;
         this.flingX = 0;
      } else if(scrollX > maxScrollX) {
         targetX = maxScrollX;
         this.flingX = 0;
      }

      // ease the scroll position towards the target in 1/16 steps, keeping the remainder
      if(scrollY != targetY) {
         // Each frame moves about a quarter of the gap, since the force is gap*4 and the step is
         // velocity/16. A gap of 75 gives force 300, a step of 18 and a remainder of 12 kept in
         // velocityY.
         forceY = targetY - scrollY << 2;
         velocityY += forceY;
         scrollY += velocityY >> 4;
         velocityY &= 15;
      }

      if(scrollX != targetX) {
         forceX = targetX - scrollX << 2;
         velocityX += forceX;
         scrollX += velocityX >> 4;
         velocityX &= 15;
      }

      // Final clamp that keeps scroll and target inside 0..maxScroll, whatever the fling or easing
      // did.
      if(targetY < 0 || scrollY < 0) {
         scrollY = 0;
         targetY = 0;
      }

      if(targetY > maxScrollY || scrollY > maxScrollY) {
         targetY = maxScrollY;
         scrollY = maxScrollY;
      }

      if(targetX < 0 || scrollX < 0) {
         scrollX = 0;
         targetX = 0;
      }

      if(targetX > maxScrollX || scrollX > maxScrollX) {
         targetX = maxScrollX;
         scrollX = maxScrollX;
      }

      for(int i = 0; i < markers.size(); ++i) {
         Point marker = (Point)markers.elementAt(i);
         // Each marker drifts left by z pixels per frame, plus one more on frames where frameCount
         // % 5 is 1.
         marker.x -= marker.z + (GameCore.frameCount % 5 == 1?1:0);
         // Once x drops below -originX-50, the marker respawns past the board's right edge with a
         // random row band and speed.
         if(marker.x < -this.originX - 50) {
            marker.x = this.originX + GameUtil2.randomInt(4) * 50 + this.columns * this.tileSize;
            marker.y = GameUtil2.randomInt(10) * (this.rows * this.tileSize / 10) + 10;
            marker.z = GameUtil2.randomInt(2);
         }
      }

   }

   /**
    * Assigns short fixed keys to static fields of other classes. It derives Inventory.lookupValue
    * from lookupKey through GameCore.shiftString with shift -2.
    */
   public static void initStrings() {
      LandView.hintText = "e";
      Session.sessionKey = "f";
      ItemGridMenu.hintText = "a";
      Inventory.lookupValue = GameCore.shiftString(lookupKey, -2);
   }

   /**
    * Handles one frame of input. A press selects the entry whose icon box it hits, a drag scrolls
    * directly, a release may start a fling or count as a tap, and keys step the selection.
    */
   public final void update() {
      ++this.frameTime;
      // While the tutorial is active, the base screen's own update is skipped.
      if(GameCore.tutorial == null || !TutorialScreen.active) {
         super.update();
      }

      this.moved = false;
      if(GameCore.hitTest(0, 0, GameCore.screenWidth, GameCore.screenHeight)) {
         int dragX = GameCore.getDragX();
         int dragY = GameCore.getDragY();
         // The press flag is consumed here, so one press selects at most once. The first entry
         // whose box contains the pointer wins, and the rest of the frame is skipped.
         if(GameCore.tutorial == null && GameCore.pointerPressed) {
            GameCore.pointerPressed = false;

            for(int i = 0; i < this.entries.size(); ++i) {
               Item2 entry = (Item2)this.entries.elementAt(i);
               // The hit box is 48x56 (times Scale.factor), centred on the tile's horizontal
               // middle and ending at its top edge. This matches the bottom-centre anchor the
               // icons are drawn with.
               if(GameCore.hitTest(this.originX + entry.kind * this.tileSize + this.tileSize / 2 - 24 * Scale.factor - scrollX, this.originY + entry.level * this.tileSize - 56 * Scale.factor - scrollY, 48 * Scale.factor, 56 * Scale.factor)) {
                  this.selectedIndex = i;
                  return;
               }
            }
         }

         if(GameCore.pointerDragged) {
            // Samples refresh only every third frame, so the speed on release reflects recent
            // motion, not the whole drag.
            if(GameCore.frameCount % 3 == 0) {
               this.dragStartY = GameCore.pointerX;
               this.dragStartX = GameCore.pointerY;
               this.dragStartTime = this.frameTime;
            }

            this.flingY = 0;
            this.flingX = 0;
            // Scroll is captured once per drag, so the drag offset applies to the starting
            // position.
            if(!this.dragging) {
               this.dragging = true;
               this.savedScrollX = scrollX;
               this.savedScrollY = scrollY;
            }

            targetY = this.savedScrollY + dragY;
            targetX = this.savedScrollX + dragX;
            clampScroll();
            // During a drag, the scroll snaps to the target without easing.
            scrollY = targetY;
            scrollX = targetX;
         }

         if(GameCore.pointerReleased) {
            int elapsed = (int)(this.frameTime - this.dragStartTime);
            int distance = this.dragStartY - GameCore.pointerX;
            // A fling starts only when the last sample is 1 to 9 frames old and the target lies in
            // [0, maxScroll). Division comes first: 60 px over 3 frames gives 200, but 50 px over
            // 3 frames gives 16*10 = 160.
            if(elapsed > 0 && elapsed < 10) {
               if(targetY >= 0 && targetY < maxScrollY) {
                  this.flingY = distance / elapsed * 10;
               }

               distance = this.dragStartX - GameCore.pointerY;
               if(targetX >= 0 && targetX < maxScrollX) {
                  this.flingX = distance / elapsed * 10;
               }
            }

            this.dragStartTime = -1L;
            this.dragging = false;
            // a release without real movement counts as a tap
            if(GameUtil2.abs(dragX) < 10 && GameUtil2.abs(dragY) < 10) {
               // A tap on the selected entry's icon activates selectedItem. A tap elsewhere sets a
               // new scroll target from the tap position, then clamps it.
               Item2 entry = (Item2)this.entries.elementAt(this.selectedIndex);
               if(GameCore.hitTest(this.originX + entry.kind * this.tileSize + this.tileSize / 2 - 24 * Scale.factor - scrollX, this.originY + entry.level * this.tileSize - 56 * Scale.factor - scrollY, 48 * Scale.factor, 56 * Scale.factor)) {
                  this.selectedItem.activate();
                  return;
               }

               targetX = GameCore.pointerY + scrollX - GameCore.offsetX;
               targetY = GameCore.pointerX + scrollY - GameCore.offsetY;
               clampScroll();
            }
         }
      }

      if(this.pendingAction == null) {
         // Codes 2 or 4 step back and codes 8 or 6 step forward, wrapping at both ends: with 5
         // entries, stepping back from 0 gives 4.
         if(GameCore.isKeyPressed(2) || GameCore.isKeyPressed(4)) {
            --this.selectedIndex;
            if(this.selectedIndex < 0) {
               this.selectedIndex = this.entries.size() - 1;
            }

            this.moved = true;
         } else if(GameCore.isKeyPressed(8) || GameCore.isKeyPressed(6)) {
            ++this.selectedIndex;
            if(this.selectedIndex >= this.entries.size()) {
               this.selectedIndex = 0;
            }

            this.moved = true;
         }
      } else if(GameCore.tutorial == null) {
         this.pendingAction.run2();
      }

      // Only key moves recentre the view; pointer selection returns earlier and leaves the view
      // where it is.
      if(this.moved) {
         this.centerOnSelected();
      }

   }

   /**
    * Aims the scroll so the entry's tile lands mid-screen: kind 20 with tileSize 16 on a 240 px
    * screen gives targetX 320-120 = 200, which is then clamped.
    */
   private void centerOnSelected() {
      Item2 entry = (Item2)this.entries.elementAt(this.selectedIndex);
      targetX = entry.kind * this.tileSize - GameCore.screenWidth / 2;
      targetY = entry.level * this.tileSize - GameCore.screenHeight / 2;
      clampScroll();
   }

   /**
    * Limits only the targets; layout clamps the scroll positions separately.
    */
   private static void clampScroll() {
      if(targetY < 0) {
         targetY = 0;
      }

      if(targetY > maxScrollY) {
         targetY = maxScrollY;
      }

      if(targetX < 0) {
         targetX = 0;
      }

      if(targetX > maxScrollX) {
         targetX = maxScrollX;
      }

   }

   /**
    * The board is drawn first, with the base screen's UI on top unless the tutorial is active.
    */
   public final void paint(Graphics g) {
      this.paintOverlay(g);
      if(GameCore.tutorial == null || !TutorialScreen.active) {
         super.paint(g);
      }
   }

   public final void paintOverlay(Graphics g) {
      GameCore.resetGraphics(g);
      g.setColor(0);
      g.fillRect(0, 0, GameCore.screenWidth, GameCore.screenHeight);
      // From here on, everything is drawn in board coordinates, shifted by the origin minus the
      // scroll.
      g.translate(this.originX, this.originY);
      g.translate(-scrollX, -scrollY);

      for(int i = 0; i < this.tileMap.length; ++i) {
         // The tile byte splits by the tileset's frameCount: with frameCount 8, tile 19 gives row
         // 2, column 3.
         int tile = this.tileMap[i];
         int row = tile / this.tiles.frameCount;
         int column = tile % this.tiles.frameCount;
         int x = i % this.columns * this.tileSize;
         int y = i / this.columns * this.tileSize;
         this.tiles.drawFrameColumn(row, column, x, y, g);
      }

      for(int i = 0; i < this.entries.size(); ++i) {
         Item2 entry = (Item2)this.entries.elementAt(i);
         if(i == this.selectedIndex) {
            // Anchor 33 is HCENTER|BOTTOM, so icons stand on the top edge of their tile.
            g.drawImage(selectedIcon, entry.kind * this.tileSize + this.tileSize / 2, entry.level * this.tileSize, 33);
            if(highlightEnabled) {
               // With the highlight on, frame i of highlightImage replaces the count icon, drawn
               // 12*Scale.factor above the tile.
               highlightImage.drawFrame(i, entry.kind * this.tileSize + this.tileSize / 2, entry.level * this.tileSize - 12 * Scale.factor, 0, 33, g);
            } else {
               Globals.drawIcon(g, entry.count, entry.kind * this.tileSize + this.tileSize / 2, entry.level * this.tileSize - 12 * Scale.factor, 33);
            }
         } else {
            // Unselected icons bob: rarity cycles 0..8 on each paint, and rarity/3 lifts the icon
            // by 0 to 2 px, so painting changes this field.
            g.drawImage(idleIcon, entry.kind * this.tileSize + this.tileSize / 2, entry.level * this.tileSize - entry.rarity / 3, 33);
            ++entry.rarity;
            if(entry.rarity >= 9) {
               entry.rarity = 0;
            }
         }
      }

      // labels are kept inside the visible area
      for(int i = 0; i < this.entries.size(); ++i) {
         Item2 entry = (Item2)this.entries.elementAt(i);
         int x = entry.kind * this.tileSize;
         int y = entry.level * this.tileSize;
         // Bounds are relative to the scroll. A label is kept 50 px below the view's top, 20 px
         // above its bottom, 20 px from its left and 47 px from its right.
         if(y < scrollY + 50) {
            y = scrollY + 50;
         }

         if(y > scrollY + GameCore.screenHeight - 20) {
            y = scrollY + GameCore.screenHeight - 20;
         }

         if(x < 20 + scrollX) {
            x = scrollX + 20;
         }

         if(x > scrollX + GameCore.screenWidth - 47) {
            x = scrollX + GameCore.screenWidth - 47;
         }

         int labelX = x + 10;
         // Selected labels sit 70*Scale.factor above the tile and others 35*Scale.factor; both
         // follow the bob offset.
         int lift = i == this.selectedIndex?-70 * Scale.factor - entry.rarity / 3:-35 * Scale.factor - entry.rarity / 3;
         y += lift;
         GameCore.labelRenderer.drawString(g, entry.name, labelX, y, 2);
      }

      for(int i = 0; i < markers.size(); ++i) {
         Point marker = (Point)markers.elementAt(i);
         // Markers are drawn only near the view, within a 30 px horizontal and 20 px vertical
         // margin, centred on their point with anchor 3.
         if(marker.x > scrollX - 30 && marker.x < scrollX + 30 + GameCore.screenWidth && marker.y > scrollY - 20 && marker.y < scrollY + 20 + GameCore.screenHeight) {
            g.drawImage(markerImages[marker.z], marker.x, marker.y, 3);
         }
      }

      GameCore.resetGraphics(g);
   }

   /**
    * Drops the instance, the icons, all static scroll state and the marker storage; cinitclone
    * must run again before a new board is set.
    */
   public static void clears() {
      instance = null;
      idleIcon = null;
      selectedIcon = null;
      targetX = 0;
      scrollX = 0;
      velocityX = 0;
      forceX = 0;
      maxScrollX = 0;
      targetY = 0;
      scrollY = 0;
      velocityY = 0;
      forceY = 0;
      maxScrollY = 0;
      lookupKey = null;
      highlightEnabled = false;
      markerImages = null;
      markers = null;
      highlightImage = null;
   }
}
