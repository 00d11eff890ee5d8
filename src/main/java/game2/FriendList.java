/*
 * Shows a scrollable list screen built from binary list data kept in a static cache keyed by
 * string: the friend list itself, another list of players, or rows of icon, text and hint.
 * parseEntries decodes a cached byte array, picks a row kind in listType, installs the rows
 * through setEntries, then sets the title, the layout and the options and center commands. refresh
 * and loadFromCache feed it from the cache, or ask the server when nothing is loaded yet. paint
 * draws only the rows visible at GridCursor.anchorX and slides the selected row's long text
 * sideways a little on each frame. handleCommand acts on the selected row, and the single instance
 * and the static lists are shared by every caller.
 */
package game2;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import game2.main.GameCore;

public final class FriendList extends GameScreen {

   public static FriendList instance = null;
   public GameScreen previousScreen;
   /**
    * Row kind: 5 means CycleCounter rows, 6 means Player2 rows from a cache key other than the
    * friend list, and 0 means the friend list, which also holds Player2 rows.
    */
   private int listType = 0;
   /**
    * Rows currently on screen; nulled when the screen closes, so callers that read it check for
    * null or run only while the list is shown.
    */
   public static Vector entries;
   /**
    * Close item built on each show; setEntries puts it back as the right command whenever new rows
    * arrive.
    */
   private MenuItem defaultSoftKey;
   /**
    * Last rows loaded for the friend list (listType 0); refresh uses its null state to decide
    * between asking the server and reading the cache.
    */
   public static Vector loadedEntries;
   private int rowHeight;
   /**
    * What to do when the next friend list arrives: 1 reopens the current inventory tab, 2 sends a
    * remove request, 0 shows the list; setEntries resets it to 0 after each load.
    */
   public static byte pendingAction;
   public static boolean reloading;
   public int selectedIndex;
   public static String listCacheKey;
   /**
    * Raw list bytes per key, decoded by parseEntries; listCacheKey names the friend list entry.
    */
   public static Hashtable cache;
   /**
    * Set by refresh so that the next parseEntries keeps the command that refresh chose;
    * parseEntries clears it again when it ends.
    */
   private boolean suppressDefault;
   private String title;
   private boolean highlightHidden;
   /**
    * Sideways offset of the selected row's long text; it starts at -20 and is drawn as 0 while
    * negative, which gives a pause of ten frames before the text moves.
    */
   private int scrollOffset;
   /**
    * Command for the selected row, run when an already selected row is tapped, and also used as
    * the center command in layout mode 0.
    */
   private MenuItem pendingCommand;

   static {
      Static.regClass(61);
      cinitclone();
   }

   /**
    * Sets the static defaults; clears nulls them all again, cache and key included, so this must
    * run again before the list is used after clears.
    */
   public static void cinitclone() {
      entries = new Vector();
      pendingAction = 0;
      reloading = false;
      listCacheKey = "friendlist";
      cache = new Hashtable();
   }

   public static FriendList getInstance() {
      if(instance == null) {
         instance = new FriendList();
      }

      return instance;
   }

   /**
    * Each show resets the selection and the close key, and remembers the caller as the screen to
    * return to, unless the caller is the game menu, the item grid menu or this list, so reopening
    * from those keeps the list on top of the inventory.
    */
   public final void show() {
      this.selectedIndex = 0;
      this.defaultSoftKey = new MenuItem(Strings.closeLabel, 1);
      this.rightCommand = this.defaultSoftKey;
      this.previousScreen = null;
      if(GameCore.currentScreen != GameMenu.getInstance() && GameCore.currentScreen != ItemGridMenu.getInstance() && GameCore.currentScreen != getInstance()) {
         this.previousScreen = GameCore.currentScreen;
      }

      super.show();
      this.layoutTitle();
      // In any layout other than mode 0 the selection bar starts hidden.
      if(GameCore.layoutMode > 0) {
         this.highlightHidden = true;
      }

   }

   /**
    * Sizes the grid cursor to the full list height, rows times rowHeight; with 7 rows at 40 pixels
    * that is 280. The scroll bar range is set only when there are rows.
    */
   public final void updateScrollBar() {
      GameCore.gridCursor.configure(20, ScrollList.getInstance().originY + ScrollList.cursorKey + Scale.margin, GameCore.screenWidth - 40, this.rowHeight, GameCore.screenWidth - 40, entries.size() * this.rowHeight, GameCore.screenWidth - 40, ScrollList.getInstance().width - 5 - (ScrollList.cursorKey + 2 * Scale.margin), entries.size());
      if(entries.size() > 0) {
         ScrollBar.get().setRange(entries.size() * this.rowHeight, ScrollList.getInstance().width - 5 - (ScrollList.cursorKey + 2 * Scale.margin));
      }

   }

   /**
    * Layout mode 0 sizes the list from the canvas height; other modes use the screen height less
    * the top bar, and gain 7 scaled pixels while LevelSelectScreen is active.
    */
   public final void layoutTitle() {
      if(GameCore.layoutMode == 0) {
         ScrollList.getInstance().setup(this.title, GameCore.screenWidth - 20, GameCore.canvasHeight - GameCore.footerHeight - 20, 1);
      } else {
         ScrollList.getInstance().setup(this.title, GameCore.screenWidth - 20 * Scale.factor, GameCore.screenHeight - GameCore.topBarHeight - GameCore.footerHeight - 10 + (LevelSelectScreen.isActive?7 * Scale.factor:0), 1);
      }

      ScrollList.getInstance().originY = 10 + GameCore.topBarHeight;
      // entries is null after the screen has been closed, so the scroll bar is only updated while
      // rows exist.
      if(entries != null) {
         this.updateScrollBar();
      }

   }

   public FriendList() {
      this.suppressDefault = false;
      this.listType = 0;
      // Row height grows with Scale.factor; every paint and scroll calculation divides by or
      // multiplies with it.
      this.rowHeight = 40 * Scale.factor;
      this.highlightHidden = false;
      this.scrollOffset = -20;
   }

   /**
    * Run the command before the selection moves, so only a second tap on the same row acts; any
    * tap or move restarts the sideways text scroll.
    */
   public final void setScroll(int mx, boolean isTap) {
      // tapping the already selected row triggers the current right-hand command
      if(isTap && mx == this.selectedIndex) {
         this.performCommand(this.pendingCommand);
      }

      this.scrollOffset = -20;
      if(mx >= 0 && mx < entries.size()) {
         this.selectedIndex = mx;
      }

   }

   public final void setHighlightHidden(boolean flag) {
      this.highlightHidden = flag;
   }

   public final void paint(Graphics g) {
      g.setClip(0, 0, GameCore.screenWidth, GameCore.screenHeight);
      // The screen we came from is painted behind the list, or the inventory when there is none.
      if(this.previousScreen != null) {
         this.previousScreen.paintOverlay(g);
      } else {
         Inventory.getInstance().paintOverlay(g);
      }

      ScrollList.getInstance().draw(g);
      // From here on, y is measured from the top of the list content; each row also shifts by
      // -anchorX and back again to apply the vertical scroll.
      g.translate(0, ScrollList.getInstance().originY + ScrollList.cursorKey + Scale.margin);
      g.setClip(0, 0, GameCore.screenWidth, GameCore.screenHeight);
      int offset;
      int topIndex;
      int ry;
      // Only the visible rows are drawn: with rowHeight 40, anchorX 100 and screenHeight 320, the
      // first is 100/40 = 2 and the last bound is 2 + 280/40 + 1 = 10, cut to the row count.
      int drawn = (topIndex = GridCursor.anchorX / this.rowHeight) < 0?0:topIndex;
      int bottomIndex;
      if((bottomIndex = drawn + (GameCore.screenHeight - 40) / this.rowHeight + 1) > entries.size()) {
         bottomIndex = entries.size();
      }

      int i;
      // Rows of kind 5 are CycleCounter items: an icon, a text line and a hint line that can
      // scroll sideways.
      if(this.listType == 5) {
         ry = 0 + this.rowHeight * drawn;

         for(i = drawn; i < bottomIndex; ++i) {
            g.setClip(10 * Scale.factor + 4 + Scale.factor, 0, ScrollList.getInstance().height - 8 - (Scale.factor << 1), ScrollList.getInstance().width - 5 - (ScrollList.cursorKey + 2 * Scale.margin));
            g.translate(0, -GridCursor.anchorX);
            CycleCounter _ent = (CycleCounter)entries.elementAt(i);
            offset = 0;
            if(!this.highlightHidden && i == this.selectedIndex) {
               GameCore.ui.drawHighlight(g, 10 * Scale.factor + 3 + 2 * Scale.factor, ry + 2, GameCore.screenWidth - 20 * Scale.factor - 6 - 4 * Scale.factor, this.rowHeight - 4);
               // text wider than the row scrolls horizontally, pausing at the start
               if(_ent.limit > ScrollList.getInstance().height - 40) {
                  this.scrollOffset += 2;
                  if(this.scrollOffset > _ent.limit - (ScrollList.getInstance().height - 40)) {
                     this.scrollOffset = -20;
                  }
               }

               offset = this.scrollOffset;
               if(this.scrollOffset < 0) {
                  offset = 0;
               }
            }

            int iconWidth = Globals.getIcon((short)_ent.counter).width + 4;
            Globals.drawIcon(g, _ent.counter, 10 * Scale.factor + 10 + iconWidth / 2, ry + this.rowHeight / 2 - 12 * Scale.factor + Scale.lineHeight / 2, 3);
            GameCore.nameFont.drawString(g, _ent.text, 10 * Scale.factor + 10 + iconWidth, ry + this.rowHeight / 2 - 12 * Scale.factor, 0);
            GameCore.detailFont.drawString(g, _ent.hint, 10 * Scale.factor + 10 - offset, ry + this.rowHeight / 2 + 3 * Scale.factor, 0);
            ry += this.rowHeight;
            g.translate(0, GridCursor.anchorX);
         }
      } else if(this.listType == 6 || this.listType == 0) {
         ry = 0 + this.rowHeight * drawn;

         for(i = drawn; i < bottomIndex; ++i) {
            g.setClip(10 * Scale.factor + 4, 0, ScrollList.getInstance().height - 8, ScrollList.getInstance().width - 5 - (ScrollList.cursorKey + 2 * Scale.margin));
            g.translate(0, -GridCursor.anchorX);
            Player2 player = (Player2)entries.elementAt(i);
            offset = 0;
            if(!this.highlightHidden && i == this.selectedIndex) {
               GameCore.ui.drawHighlight(g, 10 * Scale.factor + 3 + 2 * Scale.factor, ry + 2, GameCore.screenWidth - 20 * Scale.factor - 6 - 4 * Scale.factor, this.rowHeight - 4);
               int textWidth;
               // Room for status text is the list width less the sprite column; wider text scrolls
               // in the same way as the hint in kind 5 rows.
               if((textWidth = GameCore.detailFont.stringWidth(player.statusText)) > ScrollList.getInstance().height - (57 + 30 * (Scale.factor - 1))) {
                  this.scrollOffset += 2;
                  if(this.scrollOffset > textWidth - (ScrollList.getInstance().height - (57 + 30 * (Scale.factor - 1)))) {
                     this.scrollOffset = -20;
                  }
               }

               offset = this.scrollOffset;
               if(this.scrollOffset < 0) {
                  offset = 0;
               }
            }

            player.paintSprite(g, 10 * Scale.factor + 25 + 20 * (Scale.factor - 1), ry + this.rowHeight - 5 * Scale.factor, false);
            int iconOffset = 0;
            // A level icon pushes the name right by twice iconOffset, 12 scaled pixels, to make
            // space for the icon.
            if(player.levelIcon != -1) {
               iconOffset = 6 * Scale.factor;
               Globals.drawIcon(g, player.levelIcon, 60 + iconOffset + 30 * (Scale.factor - 1), ry + this.rowHeight / 2 - 12 * Scale.factor + Scale.lineHeight / 2, 3);
            }

            // The clip starts after the sprite column, so scrolled status text does not draw over
            // the sprite.
            g.setClip(60 + 30 * (Scale.factor - 1), GridCursor.anchorX, ScrollList.getInstance().height - (47 + 30 * (Scale.factor - 1)), ScrollList.getInstance().width - 5 - (ScrollList.cursorKey + 2 * Scale.margin));
            GameCore.nameFont.drawString(g, player.name, 60 + (iconOffset << 1) + 30 * (Scale.factor - 1), ry + this.rowHeight / 2 - 12 * Scale.factor, 0);
            if(player.badgeIcon != -1) {
               // The badge sits 6 scaled pixels after the measured end of the name.
               Globals.drawIcon(g, player.badgeIcon, 60 + 6 * Scale.factor + (iconOffset << 1) + 30 * (Scale.factor - 1) + GameCore.nameFont.stringWidth(player.name), ry + this.rowHeight / 2 - 12 * Scale.factor + Scale.lineHeight / 2, 3);
            }

            int statusIndent = 0;
            // A status icon indents the status text by 12 scaled pixels, and it moves sideways
            // together with the text.
            if(player.statusIcon != -1) {
               statusIndent = 12 * Scale.factor;
               Globals.drawIcon(g, player.statusIcon, 60 - offset + 30 * (Scale.factor - 1) + 6 * Scale.factor, ry + this.rowHeight / 2 + 3 * Scale.factor + Scale.lineHeight / 2, 3);
            }

            GameCore.detailFont.drawString(g, player.statusText, 60 - offset + 30 * (Scale.factor - 1) + statusIndent, ry + this.rowHeight / 2 + 3 * Scale.factor, 0);
            ry += this.rowHeight;
            g.translate(0, GridCursor.anchorX);
         }
      }

      ScrollBar.get().draw(g, GameCore.screenWidth - 10 * Scale.factor - 9 - Scale.factor);
      GameCore.resetGraphics(g);
      // While LevelSelectScreen is active its own command bar is painted instead of the default
      // one.
      if(LevelSelectScreen.isActive) {
         LevelSelectScreen.paintCommands(g, this.leftCommand, this.centerCommand, this.rightCommand);
      } else {
         super.paint(g);
      }

   }

   public final void update() {
      if(LevelSelectScreen.isActive && GameCore.layoutMode != 0) {
         GameCore.ui.updateCommands(this.leftCommand, this.centerCommand, this.rightCommand);
      } else {
         super.update();
      }

   }

   public final void layout() {
      // The previous screen is laid out as well, since paint draws it behind the list.
      if(this.previousScreen != null) {
         this.previousScreen.layout();
      }

      ScrollBar.get().setScroll(GridCursor.anchorX, GridCursor.targetX);
   }

   /**
    * Installs decoded rows; the previous screen is updated only when the list is not already
    * showing, so a reload keeps the original return target.
    */
   private void setEntries(Vector ent, GameScreen prevScreen) {
      if(GameCore.currentScreen != getInstance()) {
         this.previousScreen = prevScreen;
      }

      switch(this.listType) {
      // Friend list loads also keep the rows in loadedEntries and carry out pendingAction, then
      // fall through into the shared install steps below.
      case 0:
         reloading = true;
         loadedEntries = ent;
         if(pendingAction == 1) {
            Inventory.getInstance();
            Inventory.openTab(Inventory.currentTab);
         } else if(pendingAction == 2) {
            reloading = false;
            GameCore.showLoading();
            ShopPacketSender.getInstance().sendRemove67(1);
         } else if(GameCore.currentScreen != this) {
            this.show();
         }

         pendingAction = 0;
      default:
         entries = null;
         entries = ent;
         if(this.listType != 5) {
            // Player rows build their appearance once here, before paint draws their sprites; kind
            // 5 rows hold CycleCounter items and skip this.
            for(int _count = 0; _count < entries.size(); ++_count) {
               Player2 _entry = (Player2)entries.elementAt(_count);
               _entry.initAppearance();
               _entry.updateAppearance();
            }
         }

         this.selectedIndex = 0;
         this.rightCommand = this.defaultSoftKey;
         this.updateScrollBar();
      }
   }

   /**
    * With nothing loaded it shows the loader and asks the server; the reply is expected to fill
    * the cache and call parseEntries. Otherwise it decodes the cached friend list straight away.
    */
   public final void refresh(boolean showEmpty) {
      this.listType = 0;
      if(loadedEntries == null) {
         GameCore.showLoading();
         PacketSender.getInstance().sendOp236();
      } else {
         if(GameCore.currentScreen != this) {
            this.previousScreen = GameCore.currentScreen;
         }
         this.loadFromCache(listCacheKey);
         if(GameCore.currentScreen != this) {
            this.show();
         }
      }

      // When the flag is set, the selected-row command becomes action 4 (reload that player's
      // land), and suppressDefault keeps parseEntries from replacing it.
      if(showEmpty) {
         this.suppressDefault = true;
         this.pendingCommand = new MenuItem(Strings.actionLabel, 4);
         if(GameCore.layoutMode == 0) {
            this.centerCommand = this.pendingCommand;
         }
      }

   }

   /**
    * Linear search of the loaded friend list; returns null when no id matches, and needs
    * loadedEntries to be non-null.
    */
   public static Player2 findEntryById(int id) {
      int cnt = loadedEntries.size();
      for(int i = 0; i < cnt; ++i) {
         Player2 entry = (Player2)loadedEntries.elementAt(i);
         if(entry.id == id) {
            return entry;
         }
      }
      return null;
   }

   /**
    * Hides the loader whether or not the key is cached; returns false on a cache miss without
    * changing the list.
    */
   public final boolean loadFromCache(String cacheKey) {
      byte[] raw = (byte[])cache.get(cacheKey);
      GameCore.hideLoading();
      if(raw == null) {
         return false;
      }
      this.parseEntries(raw, cacheKey);
      return true;
   }

   /**
    * Layout read in order: UTF title, int count, byte data type, byte group id, short row count,
    * the rows, then a byte option count with a byte action id and a UTF label for each option.
    */
   public final void parseEntries(byte[] src, String cacheKey) {
      String[] labels = null;
      byte[] actionIds = null;
      ByteArrayInputStream byteStream = new ByteArrayInputStream(src);
      DataInputStream in = new DataInputStream(byteStream);

      try {
         String newTitle = in.readUTF();
         int count = in.readInt();
         byte dataType = in.readByte();
         byte groupId = in.readByte();
         short entryCount = in.readShort();
         Vector newEntries = new Vector();
         int _idx;
         // Data type 0 means icon rows; any other value means player rows.
         if(dataType == 0) {
            this.listType = 5;

            for(_idx = 0; _idx < entryCount; ++_idx) {
               CycleCounter entry;
               (entry = new CycleCounter()).counter = in.readShort();
               entry.text = in.readUTF();
               entry.hint = in.readUTF();
               entry.limit = GameCore.detailFont.stringWidth(entry.hint);
               newEntries.addElement(entry);
            }
         } else {
            this.listType = 6;

            for(_idx = 0; _idx < entryCount; ++_idx) {
               Player2 newPlayer;
               (newPlayer = new Player2()).state = 0;
               byte listSize = in.readByte();
               newPlayer.parts = new Vector();

               // Each player starts with a byte-counted list of short part ids.
               for(int _ei = 0; _ei < listSize; ++_ei) {
                  newPlayer.addItem(new Record(in.readShort()));
               }

               newPlayer.id = in.readInt();
               newPlayer.levelIcon = in.readShort();
               // only the friend list itself carries the two extra icons
               if(cacheKey.equals(listCacheKey)) {
                  newPlayer.badgeIcon = in.readShort();
                  newPlayer.statusIcon = in.readShort();
               }

               newPlayer.setName(in.readUTF());
               newPlayer.statusText = in.readUTF();
               newEntries.addElement(newPlayer);
            }
         }

         // The option count is a signed byte, so a value of 0 or below leaves the list without an
         // options menu.
         byte optionCount = in.readByte();
         if(optionCount > 0) {
            labels = new String[optionCount];
            actionIds = new byte[optionCount];

            for(_idx = 0; _idx < optionCount; ++_idx) {
               actionIds[_idx] = in.readByte();
               labels[_idx] = in.readUTF();
            }
         }

         // Whatever the data type, the friend list key always ends in kind 0, so setEntries runs
         // its friend list branch.
         if(cacheKey.equals(listCacheKey)) {
            this.listType = 0;
         }

         // Worked out before setEntries, because setEntries resets pendingAction; when an action
         // is pending, the list is not shown here.
         boolean deferred = this.listType == 0 && (pendingAction == 1 || pendingAction == 2);
         getInstance().setEntries(newEntries, GameCore.currentScreen);
         this.title = newTitle;
         this.layoutTitle();
         if(GameCore.currentScreen != this && !deferred) {
            this.show();
         }

         this.leftCommand = null;
         if(optionCount > 0) {
            this.leftCommand = new MenuItem(Strings.optionsLabel, new OptionsAction2(this, cacheKey, labels, count, groupId, actionIds));
         }

         // Unless refresh chose a command, the friend list gets chat (id 0) and other lists get a
         // select action that carries count and groupId.
         if(!this.suppressDefault) {
            if(cacheKey.equals(listCacheKey)) {
               this.pendingCommand = new MenuItem(Strings.chatLabel, 0);
               if(GameCore.layoutMode == 0) {
                  this.centerCommand = this.pendingCommand;
               }
            } else if(!this.suppressDefault) {
               this.pendingCommand = new MenuItem(Strings.selectLabel, new SendCommandAction(this, count, groupId));
               if(GameCore.layoutMode == 0) {
                  this.centerCommand = this.pendingCommand;
               }
            }
         }

         this.suppressDefault = false;
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   /**
    * Acts on the field selectedIndex, not on the parameter of the same name; an index out of range
    * does nothing.
    */
   public final void handleCommand(int commandId, int selectedIndex) {
      Player2 selected;
      Player2 entry;
      switch(commandId) {
      case 0:
         if(this.selectedIndex >= 0 && this.selectedIndex < entries.size()) {
            selected = (Player2)entries.elementAt(this.selectedIndex);
            ChatManager.getInstance().openChat(selected.id, selected.name);
            ChatManager.getInstance().open(this.previousScreen);
            return;
         }
         break;
      // Close: clears the commands and rows, stops the grid cursor, then returns to the previous
      // screen or refreshes the inventory.
      case 1:
         this.centerCommand = null;
         this.rightCommand = null;
         this.leftCommand = null;
         entries = null;
         GameCore.gridCursor.active = false;
         if(this.previousScreen == null) {
            Inventory.refresh();
            return;
         }

         this.previousScreen.show();
      case 2:
      default:
         return;
      // Sends the selected player's id and then resets the game state.
      case 3:
         if(getInstance().selectedIndex >= 0 && getInstance().selectedIndex < entries.size()) {
            entry = (Player2)entries.elementAt(getInstance().selectedIndex);
            ShopPacketSender.getInstance().sendPick70(entry.id);
            GameCore.resetState();
         }
         break;
      case 4:
         // Reads the row from loadedEntries, so it refers to the friend list rows.
         if(this.selectedIndex >= 0 && this.selectedIndex < loadedEntries.size()) {
            GameCore.showLoading();
            LandView.getInstance().reloadLand(((Player2)loadedEntries.elementAt(this.selectedIndex)).id, true);
         }
      }

   }

   /**
    * Switches the selected-row command to action 3, which sends the selected player's id.
    */
   public final void showEmptyMessage() {
      this.pendingCommand = new MenuItem(Strings.actionLabel, 3);
      if(GameCore.layoutMode == 0) {
         this.centerCommand = this.pendingCommand;
      }

   }

   public final void onKeyPressed(int keyCode, int keyCount) {
      switch(keyCode) {
      // Key code 50 asks the server for the friend list again.
      case 50:
         PacketSender.getInstance().sendOp236();
      default:
      }
   }

   /**
    * Dropping both the cached bytes and the loaded rows makes the next refresh request the list
    * from the server.
    */
   public static void clearCache() {
      cache.remove(listCacheKey);
      loadedEntries = null;
   }

   static boolean isSuppressDefault(FriendList list) {
      return list.suppressDefault;
   }

   /**
    * Nulls every static, the cache and key included; cinitclone builds them again.
    */
   public static void clears() {
      instance = null;
      entries = null;
      loadedEntries = null;
      pendingAction = 0;
      reloading = false;
      listCacheKey = null;
      cache = null;
   }

}
