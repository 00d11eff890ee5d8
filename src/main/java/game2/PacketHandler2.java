/*
 * Reads battle packets from the server and applies them to the BattleScreen singleton, dispatching
 * on the packet type. Each case reads its fields in a fixed order straight from the packet's input
 * stream, so the layout must match the sender exactly. Any exception is printed and the rest of
 * that packet is dropped, and unlisted types are ignored.
 */
package game2;

import game2.main.GameCore;

public final class PacketHandler2 implements EventHandler {
    public static PacketHandler2 instance;
    
    /**
     * Each read consumes the stream, so inserting, removing or reordering a read misaligns every
     * later field.
     */
    public final void handle(final DataPacket dataPacket) {
        try {
            switch (dataPacket.type) {
                // Three layouts: a leading 0 byte is a full snapshot of six creatures; otherwise a
                // boolean follows, false meaning six new creatures with step lists, and true
                // meaning new step lists for the creatures already loaded.
                case 1: {
                    if (dataPacket.getInput().readByte() == 0) {
                        // Each creature is read as id byte, phase byte, sprite short and
                        // frame-delay short, followed by a round short for the whole set.
                        final Creature2[] array = new Creature2[6];
                        for (int i = 0; i < 6; ++i) {
                            array[i] = new Creature2();
                            array[i].damageText = 0;
                            array[i].id = dataPacket.getInput().readByte();
                            array[i].phase = dataPacket.getInput().readByte();
                            array[i].spriteId = dataPacket.getInput().readShort();
                            array[i].frameDelay = dataPacket.getInput().readShort();
                        }
                        final short round = dataPacket.getInput().readShort();
                        BattleScreen.getInstance().loadCreatures(array, round, false, true);
                        break;
                    }
                    if (!dataPacket.getInput().readBoolean()) {
                        final Creature2[] array4 = new Creature2[6];
                        for (int j = 0; j < 6; ++j) {
                            array4[j] = new Creature2();
                            array4[j].damageText = 0;
                            array4[j].id = dataPacket.getInput().readByte();
                            array4[j].spriteId = dataPacket.getInput().readShort();
                            // The count is a signed byte, so at most 127 time/value pairs; a
                            // negative count throws and lands in the catch.
                            final byte count = dataPacket.getInput().readByte();
                            array4[j].stepTimes = new short[count];
                            array4[j].stepValues = new short[count];
                            for (int k = 0; k < count; ++k) {
                                array4[j].stepTimes[k] = dataPacket.getInput().readShort();
                                array4[j].stepValues[k] = dataPacket.getInput().readShort();
                            }
                        }
                        final short round = dataPacket.getInput().readShort();
                        BattleScreen.getInstance().countdown = dataPacket.getInput().readShort();
                        // Start time is stamped on arrival, so the countdown runs from when the
                        // packet was handled.
                        BattleScreen.getInstance().startTime = System.currentTimeMillis();
                        BattleScreen.getInstance().loadCreatures(array4, round, false, false);
                        break;
                    }
                    // Updates creatures in place; BattleScreen.creatures must already hold at
                    // least six entries.
                    for (int l = 0; l < 6; ++l) {
                        final byte count = dataPacket.getInput().readByte();
                        BattleScreen.getInstance().creatures[l].stepTimes = new short[count];
                        BattleScreen.getInstance().creatures[l].stepValues = new short[count];
                        for (int k = 0; k < count; ++k) {
                            BattleScreen.getInstance().creatures[l].stepTimes[k] = dataPacket.getInput().readShort();
                            BattleScreen.getInstance().creatures[l].stepValues[k] = dataPacket.getInput().readShort();
                            BattleScreen.getInstance();
                        }
                    }
                    final short round = dataPacket.getInput().readShort();
                    BattleScreen.getInstance().countdown = dataPacket.getInput().readShort();
                    BattleScreen.getInstance().startTime = System.currentTimeMillis();
                    BattleScreen.getInstance().loadCreatures(null, round, true, false);
                    break;
                }
                case 2: {
                    // Java evaluates arguments left to right, so the stream is read as short, UTF,
                    // short, byte, byte, byte.
                    BattleScreen.getInstance().addEvent(dataPacket.getInput().readShort(), dataPacket.getInput().readUTF(), dataPacket.getInput().readShort(), dataPacket.getInput().readByte(), dataPacket.getInput().readByte(), dataPacket.getInput().readByte());
                    break;
                }
                case 5: {
                    // The first creature whose id matches gets the value and becomes selected;
                    // with no match nothing changes, and the dialog still closes.
                    final byte creatureId = dataPacket.getInput().readByte();
                    final int value = dataPacket.getInput().readInt();
                    for (int i = 0; i < BattleScreen.getInstance().creatures.length; ++i) {
                        if (creatureId == BattleScreen.getInstance().creatures[i].id) {
                            BattleScreen.getInstance().creatures[i].damageText = value;
                            BattleScreen.getInstance().selectedIndex = (byte)i;
                            break;
                        }
                    }
                    GameCore.closeDialog();
                    break;
                }
                case 8: {
                    // A signed length byte, then pairs of short and UTF string; a length of zero
                    // closes the dialog instead of opening a HistoryPanel.
                    final short[] array7 = new short[dataPacket.getInput().readByte()];
                    final String[] array8 = new String[array7.length];
                    for (int i = 0; i < array7.length; ++i) {
                        array7[i] = dataPacket.getInput().readShort();
                        array8[i] = dataPacket.getInput().readUTF();
                    }
                    if (array7.length > 0) {
                        final HistoryPanel historyPanel = new HistoryPanel(array7, array8);
                        GameCore.currentDialog = historyPanel;
                        break;
                    }
                    GameCore.closeDialog();
                    break;
                }
                case 9: {
                    BattleScreen.getInstance().showMessage(dataPacket.getInput().readUTF());
                    break;
                }
                case 10: {
                    // A fresh result replaces any earlier one before its fields are filled.
                    BattleScreen.getInstance().result = new BattleResult();
                    BattleScreen.getInstance().result.kind = dataPacket.getInput().readByte();
                    BattleScreen.getInstance().result.title = dataPacket.getInput().readUTF();
                    BattleScreen.getInstance();
                    // This byte is read and discarded only to keep the following ints aligned.
                    dataPacket.getInput().readByte();
                    BattleScreen.getInstance().result.score = dataPacket.getInput().readInt();
                    BattleScreen.getInstance().result.reward = dataPacket.getInput().readInt();
                    BattleScreen.getInstance().result.bonus = dataPacket.getInput().readInt();
                    BattleScreen.getInstance().result.total = dataPacket.getInput().readInt();
                    break;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public static void cinitclone() {}
    
    public static void clears() {
        // Drops the shared instance; handle keeps no other state between packets.
        PacketHandler2.instance = null;
    }
    
    static {
        Static.regClass(59);
        cinitclone();
    }
}
