package game2;

import java.util.Vector;

/**
 * Handler of the match-three duel (KnightBoardScreen), chained after the lobby handler by lobby
 * subcommand 21. Every packet starts with the two table bytes GameScreen2.isSeat checks.
 */
public final class MiscHandler extends PacketSender2 implements EventHandler {
    private static MiscHandler instance;

    public static void init() {
        if (instance == null) {
            instance = new MiscHandler();
        }
        GameScreen2.maxPlayers = 2;
        RoomSelectScreen.open(2, KnightBoardScreen.getInstance());
        LobbyMessageHandler.instance.next = instance;
    }

    public final void handle(DataPacket packet) {
        try {
            if (!GameScreen2.isSeat(packet.getInput().readByte(), packet.getInput().readByte()))
                return;
            KnightBoardScreen board = KnightBoardScreen.getInstance();
            switch (packet.type) {
                case 20: {
                    // Round start: first player, seconds per turn, the 8x8 board, then each seat's
                    // HP, maximum HP, MP and maximum MP (the bars KnightBoardScreen draws).
                    int firstPlayer = packet.getInput().readInt();
                    short seconds = packet.getInput().readShort();
                    byte[][] cells = readCells(packet);
                    for (int i = 0; i < 2; i++) {
                        Player2 seat = (Player2) GameScreen2.players.elementAt(i);
                        seat.hp = packet.getInput().readShort();
                        seat.maxHp = packet.getInput().readShort();
                        seat.mp = packet.getInput().readShort();
                        seat.maxMp = packet.getInput().readShort();
                    }
                    board.startGame(firstPlayer, seconds, cells);
                    break;
                }
                case 21: {
                    // A swap: player, source cell, target cell.
                    int playerId = packet.getInput().readInt();
                    byte src = packet.getInput().readByte();
                    byte dst = packet.getInput().readByte();
                    board.onPlayerAction(playerId, src, dst);
                    break;
                }
                case 24:
                    board.onTurnStart(packet.getInput().readInt());
                    break;
                case 64: {
                    // A confirmed clear: the cleared cells, the spawned (cell, kind) pairs, the
                    // combo count and each seat's HP after it. The bars ease to the new HP, and a
                    // seat that lost HP is the one the mover attacks.
                    byte[] moves = new byte[packet.getInput().readByte()];
                    for (int i = 0; i < moves.length; i++) {
                        moves[i] = packet.getInput().readByte();
                    }
                    Point[] spawned = new Point[packet.getInput().readByte()];
                    for (int i = 0; i < spawned.length; i++) {
                        // KnightBoardScreen.applyResult reads the cell from x and the kind from kind.
                        spawned[i] = new Point(packet.getInput().readByte(), 0);
                        spawned[i].kind = packet.getInput().readByte();
                    }
                    byte combo = packet.getInput().readByte();
                    for (int i = 0; i < 2; i++) {
                        Player2 seat = (Player2) GameScreen2.players.elementAt(i);
                        seat.hpDelta = packet.getInput().readShort() - seat.hp;
                        seat.pendingHit = -seat.hpDelta;
                    }
                    board.applyResult(moves, spawned, combo, new Vector());
                    break;
                }
                case 65: {
                    int playerId = packet.getInput().readInt();
                    board.restoreBoard(playerId, readCells(packet));
                    break;
                }
                case 67:
                    board.loadBoardTypes(readCells(packet));
                    break;
                case 49: {
                    // The result lines shown when the round ends.
                    Vector lines = new Vector();
                    byte count = packet.getInput().readByte();
                    for (int i = 0; i < count; i++) {
                        lines.addElement(packet.getInput().readUTF());
                    }
                    board.showResult(lines);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static byte[][] readCells(DataPacket packet) throws java.io.IOException {
        byte[][] cells = new byte[8][8];
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 8; col++) {
                cells[row][col] = packet.getInput().readByte();
            }
        }
        return cells;
    }
}
