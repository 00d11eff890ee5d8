package game2;

import java.util.Vector;

/**
 * Single shared handler created in the static initializer. register() installs it as the
 * controller's message handler, so after clears() it would install null.
 */
public final class MessageDispatcher2 extends PacketSender2 implements EventHandler {
    private static MessageDispatcher2 instance;

    static {
        Static.regClass(138);
        cinitclone();
    }

    public static void cinitclone() {
        instance = new MessageDispatcher2();
    }

    public static void register() {
        Controller.getInstance().currentHandler = instance;
    }

    /**
     * Unknown packet types are ignored. Any exception, such as a packet shorter than its fields,
     * is printed and the rest of that packet is dropped, but loader calls already made stay in
     * effect.
     */
    public final void handle(DataPacket packet) {
        try {
            byte[] buf;
            SpriteFrame frame;
            switch (packet.type) {
            case -41:
                // The whole remaining payload goes to the loader as one block. An empty payload
                // gives a zero-length array. The layouts of the -41, -40, -37, -16 and -15 blocks
                // are written down in Globals.
                buf = new byte[packet.getInput().available()];
                packet.getInput().read(buf);
                Globals.loadIconData(buf);
                break;
            case -40:
                buf = new byte[packet.getInput().available()];
                packet.getInput().read(buf);
                Globals.loadEffectData(buf);
                break;
            case -37:
                buf = new byte[packet.getInput().available()];
                packet.getInput().read(buf);
                Globals.loadFrameData(buf);
                break;
            case -16:
                buf = new byte[packet.getInput().available()];
                packet.getInput().read(buf);
                Globals.loadPartData(buf);
                break;
            case -15:
                buf = new byte[packet.getInput().available()];
                packet.getInput().read(buf);
                Globals.loadSpriteData(buf);
                break;
            case -14:
                // A picture: x is its id, y its version, data the PNG bytes (see Globals.addFrame).
                frame = new SpriteFrame();
                frame.x = packet.getInput().readShort();
                frame.y = packet.getInput().readShort();
                // The length is unsigned 16-bit, so 0 to 65535 data bytes follow.
                int len = packet.getInput().readUnsignedShort();
                frame.data = new byte[len];
                for (int i = 0; i < len; i++) {
                    frame.data[i] = packet.getInput().readByte();
                }
                // Width is an optional trailing short, read only when at least two bytes remain;
                // -1 marks a frame sent without it.
                frame.width = -1;
                if (packet.getInput().available() >= 2) {
                    frame.width = packet.getInput().readShort();
                }
                Globals.addFrame(frame);
                break;
            case -11:
                Vector frameList = new Vector();
                // The counts are signed bytes, so a count above 127 arrives negative and its loop
                // reads no entries.
                byte count = packet.getInput().readByte();
                for (int i = 0; i < count; i++) {
                    SpriteFrame f = new SpriteFrame();
                    f.x = packet.getInput().readShort();
                    f.y = packet.getInput().readShort();
                    frameList.addElement(f);
                }
                // Both point lists end up in one Vector, first list then second. The five shorts
                // read between the lists go to setFrames separately.
                short hw = packet.getInput().readShort();
                short hh = packet.getInput().readShort();
                short ww = packet.getInput().readShort();
                short wh = packet.getInput().readShort();
                short ws = packet.getInput().readShort();
                byte count2 = packet.getInput().readByte();
                for (int i = 0; i < count2; i++) {
                    SpriteFrame f = new SpriteFrame();
                    f.x = packet.getInput().readShort();
                    f.y = packet.getInput().readShort();
                    frameList.addElement(f);
                }
                // The first list and the second are (image id, version) pairs; the five shorts are
                // the versions of the icon, effect, frame, part and sprite tables. The trailing
                // int is consumed and discarded.
                packet.getInput().readInt();
                Globals.setFrames(frameList, hw, hh, ww, wh, ws);
                break;
            case 62:
            case 64:
            case 65:
            case 66:
            case 78:
            case 79:
                // The farm's answers to the hub's farm helpers (a purchase, a harvest, an item
                // used, a seed sown, a plot, an animal) are read by the farm's handler.
                MessageDispatcher.instance.handle(packet);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clears() { instance = null; }
}
