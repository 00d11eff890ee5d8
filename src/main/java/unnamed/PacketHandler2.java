/*
 * Dispatches incoming server packets by opcode: it decodes each payload from packet.data() and
 * feeds the result to the item list screen, the room screen or the shared Session2 table state
 * (opening a table, chat, joins, leaves, coin changes). The static block creates the single
 * instance when the class loads, and install() registers that instance as the ServerClient
 * listener. Opcodes not handled here go to the handler field, which opcode 61 with subcode 22
 * points at the LobbyHandler. Any exception while decoding is caught and printed, so a bad packet
 * stops at that point and never reaches the caller.
 */
package unnamed;

import java.util.Vector;

import main.GameMidlet;
import main.MainCanvas;

public final class PacketHandler2 extends BaseHandler implements PacketListener {
   public static PacketHandler2 instance;
   public PacketListener handler;
   public static Session2 session;

   static {
      Static.regClass(123);
      cinitclone();
   }

   public static void cinitclone() {
      instance = new PacketHandler2();
   }

   public static void install() {
      ServerClient.instance().listener = instance;
   }

   public final void handlePacket(Packet packet) {
      try {
         // Each case reads its fields in a fixed order from the same stream, so the reads must
         // match the packet layout exactly or every later field shifts.
         switch(packet.opcode) {
         case 6: {
            Vector cells = new Vector();

            // Each cell record is four bytes (column, row, one unused byte, count), read until no
            // bytes remain.
            while(packet.data().available() > 0) {
               Cell cell;
               (cell = new Cell()).column = packet.data().readByte();
               cell.row = packet.data().readByte();
               // This byte is read and dropped only to keep the next record aligned.
               packet.data().readByte();
               cell.count = packet.data().readByte();
               cells.addElement(cell);
            }

            ItemListScreen.instance().setItems(cells);
            ItemListScreen.instance().update();
            MainCanvas.refresh();
            return;
         }
         case 7: {
            Vector items = new Vector();
            byte roomType = packet.data().readByte();

            while(packet.data().available() > 0) {
               ItemInfo info;
               (info = new ItemInfo()).typeId = packet.data().readByte();
               // low nibble is the subtype, high nibble the flags
               int packed = packet.data().readUnsignedByte();
               // Example: a packed byte of 53 gives subtype 53 % 16 = 5 and flags 53 / 16 = 3.
               // Because readUnsignedByte yields 0 to 255, this equals masking and shifting.
               info.subtype = (byte)(packed % 16);
               info.flags = (byte)(packed / 16);
               // Only bits 0 and 1 of this byte are used.
               int bits = packet.data().readUnsignedByte();
               info.visible = (bits & 1) != 0;
               info.enabled = (bits & 2) != 0;
               info.count = packet.data().readInt();
               info.label = MainCanvas.formatCount(info.count) + Localization.unitSuffix();
               items.addElement(info);
            }

            // The room type is set before setItems and update so both see the new value.
            RoomScreen.instance().roomType = roomType;
            RoomScreen.instance().setItems(items);
            RoomScreen.instance().update();
            RoomScreen.instance().show();
            MainCanvas.refresh();
            return;
         }
         case 8: {
            // The flag stays 0 while the table is rebuilt and is set back to 1 only at the end, so
            // an exception partway through leaves it at 0.
            MainCanvas.readyFlag = 0;
            byte roomId = packet.data().readByte();
            byte tableId = packet.data().readByte();
            int hostId = packet.data().readInt();
            int stake = packet.data().readInt();
            Vector players = new Vector();

            while(packet.data().available() > 0) {
               Player2 player;
               (player = new Player2()).id = packet.data().readInt();
               // An id of -1 marks an empty seat, and no further fields follow it, so only its
               // four id bytes are consumed.
               if (player.id != -1) {
                  if (player.id == GameMidlet.player.id) {
                     // The local player's entry reuses the shared GameMidlet.player object, so the
                     // values read below update it in place.
                     player = GameMidlet.player;
                  }

                  player.setName(packet.data().readUTF());
                  player.setCoins(packet.data().readInt());
                  byte itemCount = packet.data().readByte();

                  for(int i = 0; i < itemCount; ++i) {
                     PlayerItem item = new PlayerItem(packet.data().readShort());
                     // Items are always read to keep the stream aligned, but they are added only
                     // for other players.
                     if (player.id != GameMidlet.player.id) {
                        player.addItem(item);
                     }
                  }

                  int score = packet.data().readInt();
                  player.setScore(score);
                  player.ready = packet.data().readBoolean();
                  player.setScore(score);
                  player.setCoins(player.coins());
                  player.rank = packet.data().readShort();
               } else {
                  // empty seat
                  player.setName("");
               }

               players.addElement(player);
            }

            // Players are passed in the order the server sent them, empty seats included.
            session.open(roomId, tableId, hostId, stake, players);
            ClientApi.instance().ready = true;
            Session2.loading = false;
            int size = players.size();

            for(int i = 0; i < size; ++i) {
               Player2 player;
               // The host is marked ready after the session opens, and the local player's coin
               // count is copied back into GameMidlet.player.
               if ((player = (Player2)players.elementAt(i)).id == hostId) {
                  player.ready = true;
               }

               if (player.id == GameMidlet.player.id) {
                  GameMidlet.player.setCoins(player.coins());
               }
            }

            session.clearPlayers();
            session.refresh();
            ClientApi.instance();
            ClientApi.flush();
            MainCanvas.refresh();
            MainCanvas.readyFlag = 1;
            return;
         }
         case 9: {
            byte roomId = packet.data().readByte();
            byte tableId = packet.data().readByte();
            int playerId = packet.data().readInt();
            String message = packet.data().readUTF();
            // The fields are always read, but the message is kept only when the room and table
            // match the current session.
            if (Session2.check(roomId, tableId)) {
               Session2.addMessage(playerId, message);
            }

            return;
         }
         case 11: {
            byte roomId = packet.data().readByte();
            byte tableId = packet.data().readByte();
            int playerId = packet.data().readInt();
            // The pending dialog is cleared even when the packet is for another table.
            MainCanvas.pendingDialog = null;
            if (Session2.check(roomId, tableId)) {
               // If the local player is the one removed, a message screen is shown instead of a
               // roster change.
               if (playerId == GameMidlet.player.id) {
                  MainCanvas.show(Localization.labelG, new MessageScreen());
               } else {
                  Session2.roster.remove(playerId);
               }
            }

            return;
         }
         case 12: {
            // The seat layout matches a filled entry in case 8, except that it has a leading seat
            // byte and no ready flag.
            Player2 player = new Player2();
            byte seat = packet.data().readByte();
            player.id = packet.data().readInt();
            player.setName(packet.data().readUTF());
            player.setCoins(packet.data().readInt());
            byte itemCount = packet.data().readByte();

            for(int i = 0; i < itemCount; ++i) {
               player.addItem(new PlayerItem(packet.data().readShort()));
            }

            player.ping = 0;
            player.setScore(packet.data().readInt());
            player.rank = packet.data().readShort();
            player.ready = false;
            ClientApi.instance().ready = true;
            player.ready = false;
            session.join(seat, player);
            return;
         }
         case 14: {
            int playerId = packet.data().readInt();
            int round = packet.data().readInt();
            // The notice is shown only when connected and in state 2, but the removal and round
            // update always happen.
            if (Session2.connected && Session2.state == 2) {
               session.showNotice(Localization.labelI);
            }

            ClientApi.instance().ready = true;
            Session2.roster.remove(playerId);
            Session2.setRound(round);
            return;
         }
         case 16: {
            int playerId = packet.data().readInt();
            boolean online = packet.data().readBoolean();
            if (playerId == GameMidlet.player.id) {
               MainCanvas.refresh();
            }

            Session2.setOnline(playerId, online);
            return;
         }
         case 19: {
            byte roomId = packet.data().readByte();
            byte tableId = packet.data().readByte();
            int playerId = packet.data().readInt();
            if (Session2.check(roomId, tableId)) {
               Session2.removePlayer(playerId);
            }

            return;
         }
         case 52: {
            // Two leading bytes are read and ignored, and no room or table check is made for this
            // opcode.
            packet.data().readByte();
            packet.data().readByte();
            int playerId = packet.data().readInt();
            int amount = packet.data().readInt();
            String message = packet.data().readUTF();
            Player2 player = Session2.findPlayer(playerId);
            // A zero amount or an unknown player changes nothing, and the message is not added
            // either.
            if (amount != 0 && player != null) {
               // Example: 500 coins with an amount of -120 gives 380, which is mirrored into
               // GameMidlet.player when it is the local player.
               player.setCoins(player.coins() + amount);
               if (GameMidlet.player.id == playerId) {
                  GameMidlet.player.setCoins(player.coins());
               }

               Session2.addMessage(playerId, message);
               Session2.addScore(playerId, amount);
            }

            return;
         }
         case 61:
            // Subcodes 3, 7, 21 and 22 go on to show the title and send opcode 6. Any other
            // subcode returns without doing either.
            switch(packet.data().readByte()) {
            case 3:
               PacketHandler4.enterGame();
               break;
            case 7:
               ReconnectHandler.handle();
               break;
            case 21:
               LogoutHandler.handle();
               break;
            case 22:
               Session2.state = 5;
               RoomScreen.currentState = RoomScreen.defaultState;
               ItemListScreen.openState(3, Auth.token());
               // The lobby handler is created once and reused after that.
               if (LobbyHandler.instance == null) {
                  LobbyHandler.instance = new LobbyHandler();
               }

               // After this, packets with opcodes this class does not handle go to the lobby
               // handler.
               instance.handler = LobbyHandler.instance;
               break;
            default:
               return;
            }

            MainCanvas.showTitle(Localization.labelB);
            PacketWriter.getInstance().sendOpcode6();
            return;
         default:
            // Any opcode not listed above is forwarded unchanged to the current fallback handler.
            this.handler.handlePacket(packet);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * After this runs, install() would register a null listener until cinitclone() creates a new
    * instance.
    */
   public static void clears() {
      instance = null;
      session = null;
   }
}
