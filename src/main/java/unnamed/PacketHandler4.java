/*
 * Handles one group of server packets. enterGame sets session state 4, calls Loader.load and
 * installs the single shared instance as the active packet handler, which then receives packets
 * through handlePacket. Every packet starts with two bytes checked by Session2.validate. If they
 * are accepted, the opcode picks a case that reads its fields in a fixed order and passes them to
 * ClientApi. Unknown opcodes are ignored, and any read or handler exception is printed and
 * dropped.
 */
package unnamed;

import java.util.Vector;

import main.MainCanvas;

public final class PacketHandler4 extends BaseHandler implements PacketListener {
	private static PacketHandler4 instance;
	
	static {
		Static.regClass(130);
		cinitclone();
	}
	
	public static void cinitclone() {
		instance = new PacketHandler4();
	}
	
	public static void enterGame() {
		Session2.state = 4;
		Router.current = Router.defaultScreen;
		Loader.load(0, ClientApi.get());
		// clears nulls the instance, so after a clears call this installs null until cinitclone
		// runs again.
		PacketHandler2.instance.handler = instance;
	}
	
	public final void handlePacket(Packet p) {
		try {
			if (!Session2.validate(p.stream().readByte(), p.stream().readByte()))
				return;
			switch (p.opcode) {
			    case 20:
			        {
			        	byte land = p.stream().readByte();
			        	Vector slots=new Vector();
			        	// Exactly 13 slot bytes follow the land byte, then an int level count.
			        	// After the farm is set up, sendOpcode53 is called.
			        	for (int i = 0; i < 13; i++) {
			        		slots.addElement(new Slot(p.stream().readByte()));
			        	}
			        	int levels = p.stream().readInt();
			        	MainCanvas.resetView();
			        	Session2.closeDialogs();			        	
			        	ClientApi.get().initFarm(levels,land,slots);
			        	PacketWriter.getInstance().sendOpcode53();
			        }
			        return;
			    case 21:
			        {
			     	    int kingNickname=p.stream().readInt();
			        	byte cndtArray=p.stream().readByte();
			        	// A negative count byte makes this allocation throw, and the outer catch
			        	// reports it.
			        	byte type[]=new byte[cndtArray];
			        	for (int i = 0; i < cndtArray; i++) {
			        		type[i]=p.stream().readByte();
			        	}
			        	int levels = p.stream().readInt();
			        	Session2.loaded=true;
			        	ClientApi.get().updateSlots(kingNickname, type, levels);
			        	ClientApi.get().refresh();
			        }
			        return;
			    case 53:
			    	{
			    		int newTime = p.stream().readInt();
			    		byte menu[] = new byte[13];
			    		// A short packet leaves menu null. The view and client are still reset and
			    		// the message is still shown, but no board is set.
			    		try {
			    			for (int i = 0; i < 13; i++) {
			    				menu[i] = p.stream().readByte();
			    			}
			    		} catch (Exception e) {
			    			menu=null;
			    		}
			    		MainCanvas.resetView();
			    		ClientApi.get();
			    		ClientApi.reset();
			    		if (menu != null) {
			    			ClientApi.get().setBoard(newTime, menu);
			    		}
			    		Session2.showMessage(newTime, Localization.noticeText);
			    	}
			    	return;
			    case 50:
			        {
			        	ClientApi.get().scoresShown=false;
			        	ClientApi.get();
						ClientApi.reset();
			        	// The board payload is optional. An empty body only clears the scores flag
			        	// and resets.
			        	if (p.stream().available() > 0){			        		
			        	int newTime = p.stream().readInt();
			    		byte menu[] = new byte[p.stream().readByte()];
			    		for (int i = 0; i < menu.length; i++) {
			    			menu[i] = p.stream().readByte();
			    		}
			    		ClientApi.get().setBoard(newTime, menu);
			        	}
			        	return;
			    	}
			    case 51:
			        {
			        	int newTime = p.stream().readInt();
			    		byte type = p.stream().readByte();
			    		int time = p.stream().readInt();
			    		int percent = p.stream().readInt();
			    		ClientApi.get();
						ClientApi.showTimer(newTime, type, time, percent);
				        return;
			        }
			    case 49:
			        {
			        	int state = p.stream().readInt();
			        	int param = p.stream().readInt();
			        	boolean flag = p.stream().readBoolean();
			        	ClientApi.get().setFlag(state, param, flag);
				        return;
			        }
			    case 54:
			        {
				        String msg = p.stream().readUTF();
				        ClientApi.get().showText(msg);
			        }
			        return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public static void clears() {
		instance = null;
	}
}
