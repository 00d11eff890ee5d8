/*
 * Receives server packets once register has installed the single shared instance as the
 * ServerClient's packet listener, and routes each packet type to a FrameLoader loader. Five types
 * pass the whole remaining payload as a raw byte array. Type -14 parses one tile record, and type
 * -11 parses two point groups around a map rectangle. Unknown types are ignored, and any exception
 * from reading or loading is printed rather than thrown.
 */
package unnamed;

import java.util.Vector;

public final class PacketHandler3 extends BaseHandler implements PacketListener
{
	static {Static.regClass(138); cinitclone(); }
	private static PacketHandler3 instance;
	
	public static void cinitclone() {
		instance = new PacketHandler3();
		
	}
	
	public static void register()
	{
		ServerClient.getInstance().packetListener = instance;
	}
	
	public final void handlePacket(Packet packet) {
		try {
			switch (packet.type) {
				case -41:
					// available() sizes the buffer to every byte left, so the loader gets the rest
					// of the packet in one array.
					byte[] animations = new byte[packet.stream().available()];
					packet.stream().read(animations);
					FrameLoader.loadSprites(animations);
					break;

				case -40:
					byte[] items = new byte[packet.stream().available()];
					packet.stream().read(items);
					FrameLoader.loadFrames(items);
					break;

				case -37:
					byte[] mapData = new byte[packet.stream().available()];
					packet.stream().read(mapData);
					FrameLoader.loadMaps(mapData);
					break;

				case -16:
					byte[] icons = new byte[packet.stream().available()];
					packet.stream().read(icons);
					FrameLoader.loadIcons(icons);
					break;

				case -15:
					byte[] sounds = new byte[packet.stream().available()];
					packet.stream().read(sounds);
					FrameLoader.loadSounds(sounds);
					break;

				case -14:
					ItemData tile = new ItemData();
					tile.x = packet.stream().readShort();
					tile.y = packet.stream().readShort();
					// The length is unsigned, from 0 to 65535, and that many bytes are then read
					// one at a time.
					int dataLen = packet.stream().readUnsignedShort();
					tile.data = new byte[dataLen];

					for (int i = 0; i < dataLen; i++) {
						tile.data[i] = packet.stream().readByte();
					}

					// Optional trailing value
					tile.extra = 
							(packet.stream().available() >= 2) ? 
							packet.stream().readShort() : -1;

					FrameLoader.addEntry(tile);
					break;

				case -11:
					Vector layers = new Vector();
					
					// First group of entries
					byte bgLayers = packet.stream().readByte();
					// The count is a signed byte, so a value above 127 reads as negative and the
					// loop adds nothing.
					for (int i = 0; i < bgLayers; i++) {
						ItemData bgLayer = new ItemData();
						bgLayer.x = packet.stream().readShort();
						bgLayer.y = packet.stream().readShort();
						layers.addElement(bgLayer);
					}

					short mapX = packet.stream().readShort();
					short mapY = packet.stream().readShort();
					short mapW = packet.stream().readShort();
					short mapH = packet.stream().readShort();
					short mapId = packet.stream().readShort();

					// Second group of entries
					byte fgLayers = packet.stream().readByte();
					// These points are appended after the first group in the same vector, so the
					// loader sees one list in read order.
					for (int i = 0; i < fgLayers; i++) {
						ItemData fgLayer = new ItemData();
						fgLayer.x = packet.stream().readShort();
						fgLayer.y = packet.stream().readShort();
						layers.addElement(fgLayer);
					}

					// Trailing value is read and ignored
					packet.stream().readInt();
					FrameLoader.applyLayout(layers, mapX, mapY, mapW, mapH, mapId);
					break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void clears() {
		instance = null;
	}
}
