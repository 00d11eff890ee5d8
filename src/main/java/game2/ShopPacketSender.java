/*
 * Singleton that sends shop and house-item requests using PacketSender2's open, write and send
 * steps; every opcode here except 57 is negative. Buy, cancel, confirm and leave show
 * Strings.waitingText after sending, and sendSetMode closes the current popup first. Payload write
 * errors are ignored and the message is still sent.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.io.IOException;

public final class ShopPacketSender extends PacketSender2 {
    private static ShopPacketSender instance;

    public static ShopPacketSender getInstance() {
        if (instance == null) {
            instance = new ShopPacketSender();
        }
        return instance;
    }

    /**
     * Sends the player id from Session as an int.
     */
    public final void sendRefreshAll() {
        this.open((byte) -11);
        this.sendInt(Session.playerId);
        this.send();
    }

    public final void sendBuyShort(short moduleId) {
        this.open((byte) -14);
        this.sendShort(moduleId);
        this.send();
        GameCore.showMessage(Strings.waitingText);
    }

    public final void sendCancel15() {
        this.open((byte) -15);
        this.send();
        GameCore.showMessage(Strings.waitingText);
    }

    public final void sendConfirm16() {
        this.open((byte) -16);
        this.send();
        GameCore.showMessage(Strings.waitingText);
    }

    public final void sendLeave37() {
        this.open((byte) -37);
        this.send();
        GameCore.showMessage(Strings.waitingText);
    }

    public final void sendQuery40() {
        this.open((byte) -40);
        this.send();
    }

    public final void sendQuery41() {
        this.open((byte) -41);
        this.send();
    }

    /**
     * Sent only when GameMidlet.screenId is 9 or 11; otherwise the call does nothing.
     */
    public final void sendSelectInt(int value) {
        if (GameMidlet.screenId == 9 || GameMidlet.screenId == 11) {
            open((byte) 57);
            sendByte(value);
            send();
        }
    }

    /**
     * Item code as a short, then the slot as a byte.
     */
    public final void sendMoveItem(int itemCode, int slotIndex) {
        open((byte) -24);

        try {
            stream.getOutput().writeShort(itemCode);
            stream.getOutput().writeByte(slotIndex);
        } catch (Exception e) {}

        send();
    }

    /**
     * Layout: additionalShort, the count as a short, each entry as one byte (its low 8 bits), then
     * a closing short 0.
     */
    public final void sendShortList(short[] shortList, int additionalShort) {
        open((byte) -46);

        try {
            stream.getOutput().writeShort(additionalShort);
            stream.getOutput().writeShort(shortList.length);

            for (int i = 0; i < shortList.length; i++) {
                stream.getOutput().writeByte(shortList[i]);
            }

            stream.getOutput().writeShort(0);
        } catch (Exception e) {}

        send();
    }

    /**
     * Item id as a short, then the position divided by 24 as tile coordinates (posX 72 gives 3),
     * then the direction.
     */
    public final void sendBuyHouseItem(SpriteItem item) {
        System.out.println(new StringBuffer("doBuyItemHouse; ").append(item.itemId).toString());
        open((byte) -74);

        try {
            stream.getOutput().writeShort(item.itemId);
            stream.getOutput().writeByte(item.posX / 24);
            stream.getOutput().writeByte(item.posY / 24);
            stream.getOutput().writeByte(item.direction);
        } catch (IOException e) {}

        send();
    }

    public final void sendSetMode(int mode) {
        GameCore.closePopup();
        open((byte) -65);
        sendInt(mode);
        send();
    }

    /**
     * Same payload as sendBuyHouseItem, under opcode -66.
     */
    public final void sendSellHouseItem(SpriteItem item) {
        open((byte) -66);

        try {
            stream.getOutput().writeShort(item.itemId);
            stream.getOutput().writeByte(item.posX / 24);
            stream.getOutput().writeByte(item.posY / 24);
            stream.getOutput().writeByte(item.direction);
        } catch (Exception e) {}

        send();
    }

    public final void sendRemove67(int value) {
        open((byte) -67);
        sendByte(value);
        send();
    }

    public final void sendDelete69(int value) {
        open((byte) -69);
        sendInt(value);
        send();
    }

    public final void sendPick70(int value) {
        open((byte) -70);
        sendInt(value);
        send();
    }

    /**
     * Item code as a short, then five single bytes in parameter order.
     */
    public final void sendPlaceItem(int itemCode, int slotX, int slotY, int rotation, int floorIndex, int orientation) {
        open((byte) -71);

        try {
            stream.getOutput().writeShort(itemCode);
            stream.getOutput().writeByte(slotX);
            stream.getOutput().writeByte(slotY);
            stream.getOutput().writeByte(rotation);
            stream.getOutput().writeByte(floorIndex);
            stream.getOutput().writeByte(orientation);
        } catch (IOException e) {}

        send();
    }

    /**
     * Mode byte, the name as UTF, and the int only when mode is 1.
     */
    public final void sendNamedRequest(String placeName, int extraData, int mode) {
        open((byte) -75);

        try {
            stream.getOutput().writeByte(mode);
            stream.getOutput().writeUTF(placeName);

            if (mode == 1) {
                stream.getOutput().writeInt(extraData);
            }
        } catch (IOException e) {}

        send();
    }

    public final void sendRemoveShort(short value) {
        open((byte) -80);
        sendShort(value);
        send();
    }

    /**
     * slotIndex goes out as one byte through sendByte.
     */
    public final void sendSetSlot(short slotIndex) {
        open((byte) -84);
        sendByte(slotIndex);
        send();
    }

    public final void sendRequest104(int value) {
        open((byte) -104);
        sendInt(value);
        send();
    }

    static {
        // Registers the class with Static under id 136.
        Static.regClass(136);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
        // The next getInstance creates a new sender.
        instance = null;
    }
}
