/*
 * Decodes server packets by type and applies them to the Match singleton or the current screen.
 * Each case reads fields from message.data() in a fixed order, so the reads must match the packet
 * layout exactly. A short or malformed packet throws; the exception is caught and printed, and any
 * fields already applied stay applied. Type 1 starts or restarts a match with six actors. Types 2,
 * 9 and 10 pass an event, a status text and player info to Match. Type 5 records damage for one
 * actor, and type 8 opens an OptionList. Other types are ignored.
 */
package unnamed;

import main.MainCanvas;

// Handles match packets from the server
public final class NetworkMessageHandler implements PacketListener {
    /**
     * clears resets this field to null. handleMessage does not read it.
     */
    public static NetworkMessageHandler instance;

    public final void handleMessage(final Packet message) {
        try {
            switch (message.type) {
                case 1: {
                    // The first byte picks the layout. A 0 sends a fixed lineup with a facing and
                    // a column per actor. Any other value is followed by a boolean: false sends a
                    // new lineup with frame timelines, and true updates the timelines of the
                    // existing actors.
                    if (message.data().readByte() == 0) {
                        // Each of the six actors is read as byte typeCode, byte facing, short
                        // spriteId and short columnIndex, followed by a single short width.
                        final ActorSprite[] units = new ActorSprite[6];
                        for (int i = 0; i < 6; ++i) {
                            units[i] = new ActorSprite();
                            units[i].damage = 0;
                            units[i].typeCode = message.data().readByte();
                            units[i].facing = message.data().readByte();
                            units[i].spriteId = message.data().readShort();
                            units[i].columnIndex = message.data().readShort();
                        }
                        final short width2 = message.data().readShort();
                        Match.getInstance().start(units, width2, false, true);
                    }
                    else if (!message.data().readBoolean()) {
                        final ActorSprite[] units = new ActorSprite[6];
                        for (int i = 0; i < 6; ++i) {
                            units[i] = new ActorSprite();
                            units[i].damage = 0;
                            units[i].typeCode = message.data().readByte();
                            units[i].spriteId = message.data().readShort();
                            // A byte count precedes each actor's timeline, followed by that many
                            // pairs of short duration and short value. For example, a count of 2
                            // consumes eight more bytes.
                            final byte len = message.data().readByte();
                            units[i].frameDurations = new short[len];
                            units[i].frameValues = new short[len];
                            for (int j = 0; j < len; ++j) {
                                units[i].frameDurations[j] = message.data().readShort();
                                units[i].frameValues[j] = message.data().readShort();
                            }
                        }
                        final short width2 = message.data().readShort();
                        // startTime is stamped on receipt, so the local match clock counts from
                        // when this packet is handled.
                        Match.getInstance().duration = message.data().readShort();
                        Match.getInstance().startTime = System.currentTimeMillis();
                        Match.getInstance().start(units, width2, false, false);
                    }
                    else {
                        // This branch writes into Match.actors directly. It needs an already
                        // started match with at least six actors; otherwise the indexing throws
                        // and the exception is printed.
                        for (int i = 0; i < 6; ++i) {
                            final byte len = message.data().readByte();
                            Match.getInstance().actors[i].frameDurations = new short[len];
                            Match.getInstance().actors[i].frameValues = new short[len];
                            for (int j = 0; j < len; ++j) {
                                Match.getInstance().actors[i].frameDurations[j] = message.data().readShort();
                                Match.getInstance().actors[i].frameValues[j] = message.data().readShort();
                                Match.getInstance();
                            }
                        }
                        final short width2 = message.data().readShort();
                        Match.getInstance().duration = message.data().readShort();
                        Match.getInstance().startTime = System.currentTimeMillis();
                        // Null is passed for the units because the new timelines were stored on
                        // the existing actors above.
                        Match.getInstance().start(null, width2, true, false);
                    }
                    break;
                }

                case 2: {
                    // Fields arrive as short, UTF string, short, byte, byte, byte and go to
                    // applyEvent in that order.
                    final short energy = message.data().readShort();
                    final String trialId = message.data().readUTF();
                    final short score = message.data().readShort();
                    final byte originX = message.data().readByte();
                    final byte originY = message.data().readByte();
                    final byte term = message.data().readByte();
                    Match.getInstance().applyEvent(energy, trialId, score, originX, originY, term);
                    break;
                }

                case 5: {
                    final byte typeCode = message.data().readByte();
                    // Only the first actor whose typeCode matches gets the damage and becomes
                    // activeIndex. With no match, both stay unchanged, but the canvas is still
                    // refreshed.
                    final int affectedbyte = message.data().readInt();
                    for (int i = 0; i < Match.getInstance().actors.length; ++i) {
                        if (typeCode == Match.getInstance().actors[i].typeCode) {
                            Match.getInstance().actors[i].damage = affectedbyte;
                            Match.getInstance().activeIndex = (byte)i;
                            break;
                        }
                    }
                    MainCanvas.refresh();
                    break;
                }

                case 8: {
                    // The count is a signed byte, at most 127, and a negative count throws and is
                    // printed. Each entry is a short type followed by a UTF name. An empty list
                    // refreshes the canvas instead of opening an OptionList.
                    final short listSize = message.data().readByte();
                    final short[] listType = new short[listSize];
                    final String[] listName = new String[listSize];
                    for (int i = 0; i < listSize; ++i) {
                        listType[i] = message.data().readShort();
                        listName[i] = message.data().readUTF();
                    }
                    if (listSize > 0) {
                        MainCanvas.currentScreen = new OptionList(listType, listName);
                    }
                    else {
                        MainCanvas.refresh();
                    }
                    break;
                }

                case 9: {
                    final String status = message.data().readUTF();
                    Match.getInstance().setStatus(status);
                    break;
                }

                case 10: {
                    // A new MatchInfo replaces the old one before its fields are read, so a
                    // truncated packet leaves it partly filled.
                    Match.getInstance().info = new MatchInfo();
                    Match.getInstance().info.team = message.data().readByte();
                    Match.getInstance().info.name = message.data().readUTF();
                    Match.getInstance();
                    // One byte between the name and points is read and discarded.
                    message.data().readByte();
                    Match.getInstance().info.points = message.data().readInt();
                    Match.getInstance().info.bonus = message.data().readInt();
                    Match.getInstance().info.streak = message.data().readInt();
                    Match.getInstance().info.rank = message.data().readInt();
                    break;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void clears() {
        NetworkMessageHandler.instance = null;
    }

    static {
        Static.regClass(59);
        NetworkMessageHandler.cinitclone();
    }

    public static void cinitclone() {
    }
}
