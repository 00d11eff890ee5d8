/*
 * Routes game packets to PickScreen.instance. Each packet begins with two bytes checked by
 * GameScreen2.isSeat, and a packet that fails the check is dropped before its type is read. Each
 * case then reads its own fields in order and applies them: per-player answers, slot scores, turn
 * changes, arrow launches, slot order and card moves. Type 49 and unknown types are ignored.
 */
package game2;

public final class PacketDispatcher implements EventHandler {
	public static void cinitclone() 
	{

	}
	public final void handle(DataPacket msg) {
		try {
			if (!GameScreen2.isSeat(msg.getInput().readByte(), msg.getInput().readByte()))
				return;
			switch (msg.type) {
			case 51:
				// One int is read per entry in GameScreen2.players, so the packet length depends
				// on the local player count.
				int[] n = new int[GameScreen2.players.size()];
				for (int i = 0; i < n.length; i++)
					n[i] = msg.getInput().readInt();
				PickScreen.instance.applyAnswers(n);
				return;
			case 21:
				byte idx = msg.getInput().readByte();
				// Index -1 clears every slot and unlocks the screen. Any other index is followed
				// by six score bytes for that slot.
				if (idx == -1) {
					PickScreen.instance.clearSlots();
					PickScreen.instance.locked = false;
				}
				else if (idx != -1) {
					for (int i = 0; i < 6; i++)
						PickScreen.instance.slotScores[idx][i] = msg.getInput().readByte();
					PickScreen.instance.fillSlot(idx);
				}
				break;
			case 20:
				byte ret = msg.getInput().readByte();
				PickScreen.instance.activeTurn = ret;
				PickScreen.instance.selectPlayer(ret);
				return;
			case 60:
				byte x = msg.getInput().readByte();
				byte y = msg.getInput().readByte();
				int value = msg.getInput().readInt();
				PickScreen.instance.launchArrow(x, y, value);
				return;
			case 37:
				byte[] q = new byte[3];
				for (int i = 0; i < 3; i++) {
					q[i] = msg.getInput().readByte();
				}
				PickScreen.instance.setSlotOrder(q);

				GameScreen2.setDefaultMenu();
				return;
			case 100:
				byte r = msg.getInput().readByte();
				PickScreen.instance.startRound(r);
				return;
			case 62:
				byte ret1 = msg.getInput().readByte();
				PickScreen.instance.activeTurn = (ret1);
				// The score block is six bytes per player, read player by player.
				for (int i = 0; i < GameScreen2.players.size(); i++) {
					for (int j = 0; j < 6; j++) {
						PickScreen.instance.slotScores[i][j] = msg.getInput().readByte();
					}
				}
				PickScreen.instance.resetSession();
				return;
			case 65:
				byte index = msg.getInput().readByte();
				byte from = msg.getInput().readByte();
				byte to = msg.getInput().readByte();
				byte card = msg.getInput().readByte();
				// The move applies only when source and target differ and the card byte is
				// positive. All four bytes are read either way.
				if ((from != to) && (card > 0)) {
					PickScreen.instance.slotScores[index][to] = card;
					PickScreen.instance.beginMove(index, from, to);
				}
				break;
			case 49:
				return;
			}

		}
		catch (Exception e)
		{
			// A read failure or missing PickScreen.instance only prints and drops the packet.
			e.printStackTrace();
			return;
		}
	}

	public static PacketDispatcher instance;

	public static void clears() {
		instance = null;
	}

	static {
		Static.regClass(113);
		cinitclone();
	}
}
