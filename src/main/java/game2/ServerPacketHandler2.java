/*
 * Decodes card-game packets and forwards them to CardTableScreen and GameScreen2. registerHandlers
 * sets up the lobby: it fixes four players, makes LobbyMessageHandler the controller's current
 * handler, opens the room list for CardTableScreen, and chains the single instance after the lobby
 * handler. Every packet starts with two bytes checked by GameScreen2.isSeat, and failing packets
 * are dropped before their type is used. Read errors are caught and printed, so a short packet
 * abandons only the rest of its own handling.
 */
package game2;

import game2.main.GameCore;

import java.util.Vector;

public final class ServerPacketHandler2 extends PacketSender2
  implements EventHandler
{
  private static ServerPacketHandler2 instance;

  static
  {
    Static.regClass(130);
    cinitclone();
  }

  public static void cinitclone()
  {
    // The single handler is created at class load and cleared by clears.
    instance = new ServerPacketHandler2();
  }

  public static void registerHandlers()
  {
    GameScreen2.maxPlayers = 4;
    Controller.getInstance().currentHandler = LobbyMessageHandler.instance;
    RoomSelectScreen.open(0, CardTableScreen.getInstance());
    LobbyMessageHandler.instance.next = instance;
  }

  public final void handle(DataPacket packet)
  {
    try
    {
      // Both header bytes are consumed either way, so every type's fields start after them.
      if (!GameScreen2.isSeat(packet.getInput().readByte(), packet.getInput().readByte()))
        return;
      switch (packet.type)
      {
      // Cards played: player id, a count byte, that many card bytes, then the next player's id;
      // GameScreen2.ended is set before the cards are applied.
      case 21:
        int playerId = packet.getInput().readInt();
        byte[] playedCards = new byte[packet.getInput().readByte()];
        for (int i = 0; i < playedCards.length; i++)
          playedCards[i] = packet.getInput().readByte();
        int nextPlayerId = packet.getInput().readInt();
        GameScreen2.ended = true;
        CardTableScreen.getInstance().applyPlayedCards(playerId, playedCards, nextPlayerId);
        CardTableScreen.getInstance().show();
        break;
      // New deal: a seat byte, exactly 13 card bytes each wrapped in a MovingSprite, then a round
      // id; dialogs close and ready marks clear before the hand is dealt.
      case 20:
        byte seat = packet.getInput().readByte();
        Vector hand = new Vector();
        for (int i = 0; i < 13; ++i)
          hand.addElement(new MovingSprite(packet.getInput().readByte()));
        int roundId = packet.getInput().readInt();
        GameCore.closeAll();
        GameScreen2.clearReady();
        CardTableScreen.getInstance().dealHand(roundId, seat, hand);
        // Sent only after dealHand has taken the new hand.
        PacketSender.getInstance().sendOp53();
        break;
      // One player's 13 cards. A read failure in the loop drops only the cards, so the round is
      // still prepared and the bubble still shown.
      case 53:
        int handOwnerId = packet.getInput().readInt();
        byte[] handCards = new byte[13];
        try
        {
          for (int i = 0; i < 13; i++)
            handCards[i] = packet.getInput().readByte();
        }
        catch (Exception e)
        {
          handCards = null;
        }
        GameCore.closeAll();
        CardTableScreen.getInstance();
        CardTableScreen.prepareRound();
        if (handCards != null)
          CardTableScreen.getInstance().setOpponentHand(handOwnerId, handCards);
        GameScreen2.showBubble(handOwnerId, Strings.defaultMessage);
        break;
      // Turn change: player id, an int value and a flag, passed unchanged to setTurn.
      case 49:
        int turnPlayerId = packet.getInput().readInt();
        int turnValue = packet.getInput().readInt();
        boolean turnFlag = packet.getInput().readBoolean();
        CardTableScreen.getInstance().setTurn(turnPlayerId, turnValue, turnFlag);
        break;
      // Round end: disables the first-turn option and prepares the next round. Revealed cards
      // follow only if bytes remain, as owner id, count byte and cards.
      case 50:
        CardTableScreen.getInstance().firstTurnEnabled = false;
        CardTableScreen.getInstance();
        CardTableScreen.prepareRound();
        if (packet.getInput().available() <= 0)
          break;
        int ownerId = packet.getInput().readInt();
        byte[] revealedCards = new byte[packet.getInput().readByte()];
        for (int i = 0; i < revealedCards.length; i++)
          revealedCards[i] = packet.getInput().readByte();
        CardTableScreen.getInstance().setOpponentHand(ownerId, revealedCards);
        break;
      // Penalty: player id, a type byte, then value and total ints.
      case 51:
        int penaltyPlayerId = packet.getInput().readInt();
        byte penaltyType = packet.getInput().readByte();
        int penaltyValue = packet.getInput().readInt();
        int penaltyTotal = packet.getInput().readInt();
        CardTableScreen.getInstance();
        CardTableScreen.applyPenalty(penaltyPlayerId, penaltyType, penaltyValue, penaltyTotal);
        break;
      case 54:
        String message = packet.getInput().readUTF();
        CardTableScreen.getInstance().showMessage(message);
        break;
      // Unknown packet types are ignored.
      default:
        return;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public static void clears()
  {
    instance = null;
  }
}
