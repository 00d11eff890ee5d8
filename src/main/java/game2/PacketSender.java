/*
 * Singleton that builds and sends outgoing game messages with PacketSender2's open, write and send
 * steps. Messages built through writeHeader begin with the opcode followed by
 * GameScreen2.playerScore and playerBombs as two bytes. Methods that call open directly carry no
 * such prefix. Write errors are ignored or printed and send() still runs, so a message can go out
 * shorter than its layout. Opcodes 21, 49, 64 and 65 are each used by more than one method with
 * different payloads.
 */
package game2;

import java.io.IOException;
import java.util.Vector;

public final class PacketSender extends PacketSender2 {
    private static PacketSender instance;

    public static PacketSender getInstance() {
        if (instance == null) {
            instance = new PacketSender();
        }
        return instance;
    }

    public final void sendPing() {
        open((byte) 6);
        send();
    }

    /**
     * Opcode 7 with one byte and no score prefix.
     */
    public final void sendByteCommand(byte value) {
        open((byte) 7);
        sendByte(value);
        send();
    }

    /**
     * writeByte keeps only the low 8 bits of value.
     */
    public final void sendIntByte(int value) {
        try {
            this.writeHeader((byte) 56);
            this.stream.getOutput().writeByte(value);
        } catch (Exception ignored) {
        }
        send();
    }

    /**
     * Opcode 8: two bytes, then a modified UTF-8 string preceded by its 2-byte length.
     */
    public final void sendByteByteString(byte value1, byte value2, String text) {
        open((byte) 8);
        try {
            this.stream.getOutput().writeByte(value1);
            this.stream.getOutput().writeByte(value2);
            this.stream.getOutput().writeUTF(text);
        } catch (IOException ignored) {
        }
        send();
    }

    public final void sendOp28() {
        open((byte) 28);
        send();
    }

    public final void sendOp236() {
        open((byte) -18);
        send();
    }

    /**
     * A length byte, then the bytes; a length above 255 is sent as its low 8 bits only.
     */
    public final void sendByteArray(byte[] values) {
        try {
            this.writeHeader((byte) 21);
            this.stream.getOutput().writeByte(values.length);

            for (int i = 0; i < values.length; i++) {
                this.stream.getOutput().write(values[i]);
            }
        } catch (Exception ignored) {
        }
        send();
    }

    public final void sendOp49() {
        try {
            this.writeHeader((byte) 49);
        } catch (Exception ignored) {
        }
        send();
    }

    /**
     * Helpers write their payload after these two bytes; open must come before any write.
     */
    public final void writeHeader(byte messageId) throws IOException {
        super.open(messageId);
        this.stream.getOutput().writeByte(GameScreen2.playerScore);
        this.stream.getOutput().writeByte(GameScreen2.playerBombs);
    }

    public final void sendOp53() {
        try {
            this.writeHeader((byte) 53);
        } catch (Exception ignored) {
        }
        send();
    }

    public final void sendByteWithCode21(byte value) {
        try {
            this.writeHeader((byte) 21);
            this.stream.getOutput().writeByte(value);
        } catch (Exception ignored) {
        }
        send();
    }

    /**
     * No count is written, so the receiver must know the array length. Each int is cut to its low
     * byte, and extra follows.
     */
    public final void sendIntArrayAndByte(int[] values, byte extra) {
        try {
            this.writeHeader((byte) 64);

            for (int i = 0; i < values.length; i++) {
                this.stream.getOutput().writeByte(values[i]);
            }

            this.stream.getOutput().writeByte(extra);
        } catch (Exception ignored) {
        }
        send();
    }

    /**
     * Groups the first 10 slots: consecutive non-empty slots with the same state are written as
     * their index bytes, and -1 closes a group when the state changes or an empty slot follows.
     * States 1,1,0,2,0... give idx0, idx1, -1, idx3, -1. A group reaching slot 9 gets no closing
     * -1. slots needs at least 10 entries.
     */
    public final void sendItemSlots(MovingSprite[] slots) {
        try {
            this.writeHeader((byte) 65);
            byte lastState = -1;

            for (int i = 0; i < 10; i++) {
                if (slots[i].state != 0) {
                    if (slots[i].state != lastState && lastState != -1) {
                        this.stream.getOutput().writeByte(-1);
                    }

                    lastState = slots[i].state;
                    this.stream.getOutput().writeByte(slots[i].index);
                } else if (lastState != -1) {
                    this.stream.getOutput().writeByte(-1);
                    lastState = -1;
                }
            }
        } catch (Exception ignored) {
        }
        send();
    }

    /**
     * Entries equal to -1 are left out.
     */
    public final void sendIntArray(int[] values) {
        try {
            this.writeHeader((byte) 67);

            for (int i = 0; i < values.length; i++) {
                if (values[i] != -1) {
                    this.stream.getOutput().writeByte(values[i]);
                }
            }
        } catch (Exception ignored) {
        }
        send();
    }

    /**
     * count goes first, then at most five values, stopping at the first -1.
     */
    public final void sendIntArrayWithCount(int[] values, int count) {
        try {
            this.writeHeader((byte) 68);
            this.stream.getOutput().writeByte(count);

            for (int i = 0; i < 5 && values[i] != -1; i++) {
                this.stream.getOutput().writeByte(values[i]);
            }
        } catch (Exception ignored) {
        }
        send();
    }

    public final void sendString(String text) {
        try {
            this.writeHeader((byte) 9);
            this.stream.getOutput().writeUTF(text);
        } catch (IOException ignored) {
        }
        send();
    }

    public final void sendBoolean(boolean value) {
        try {
            this.writeHeader((byte) 16);
            this.stream.getOutput().writeBoolean(value);
        } catch (IOException ignored) {
        }
        send();
    }

    public final void sendInt19(int value) {
        try {
            this.writeHeader((byte) 19);
            this.stream.getOutput().writeInt(value);
        } catch (IOException ignored) {
        }
        send();
    }

    public final void sendString18(String text) {
        try {
            this.writeHeader((byte) 18);
            this.stream.getOutput().writeUTF(text);
        } catch (IOException ignored) {
        }
        send();
    }

    public final void sendInt11(int value) {
        try {
            this.writeHeader((byte) 11);
            this.stream.getOutput().writeInt(value);
        } catch (IOException ignored) {
        }
        send();
    }

    /**
     * Each active cell of the 8x8 grid is sent as row * 8 + column (row 2, column 5 gives 21) and
     * then deactivated, so it is not sent again until set active.
     */
    public final void sendGridCells(Actor[][] cells) {
        try {
            this.writeHeader((byte) 64);

            for (int i = 0; i < 8; i++) {
                for (int j = 0; j < 8; j++) {
                    if (cells[i][j].active) {
                        cells[i][j].active = false;
                        this.stream.getOutput().writeByte((i << 3) + j);
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        send();
    }

    public final void sendTwoInts(int value1, int value2) {
        try {
            this.writeHeader((byte) 21);
            this.stream.getOutput().writeByte(value1);
            this.stream.getOutput().writeByte(value2);
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        send();
    }

    /**
     * Same message as sendOp49; write errors are printed here.
     */
    public final void sendOp49Logged() {
        try {
            this.writeHeader((byte) 49);
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        send();
    }

    public final void sendOp24() {
        try {
            this.writeHeader((byte) 24);
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        send();
    }

    /**
     * Each Bounds.top is sent as a byte and then reset to 0, so the values are used up.
     */
    public final void sendVectorBytes(Vector items) {
        try {
            this.writeHeader((byte) 21);

            if (items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    Bounds bounds = (Bounds) items.elementAt(i);
                    this.stream.getOutput().writeByte(bounds.top);
                    bounds.top = 0;
                }
            }
        } catch (Exception ignored) {
        }
        send();
    }

    public final void sendTwoByteCommand(byte value1, byte value2) {
        try {
            this.writeHeader((byte) 65);
            this.stream.getOutput().writeByte(value1);
            this.stream.getOutput().writeByte(value2);
        } catch (Exception ignored) {
        }
        send();
    }

    /**
     * Same message as sendOp49 and sendOp49Logged.
     */
    public final void sendOp49Quiet() {
        try {
            this.writeHeader((byte) 49);
        } catch (Exception ignored) {
        }
        send();
    }

    static {
        // Registers the class with Static under id 94.
        Static.regClass(94);
        cinitclone();
    }

    public static void cinitclone() {
       }

    public static void clears() {
        // The next getInstance creates a new sender.
        instance = null;
    }
}
