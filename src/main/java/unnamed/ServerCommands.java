/*
 * Builds and sends client requests to the server, one method per command. Each call opens a packet
 * with its command byte through begin, writes a payload with the BaseHandler helpers or straight
 * to connection.output(), and ends with send. The calls share one outgoing packet, so they must
 * not interleave. Some requests also show a waiting message or busy indicator.
 */
package unnamed;

import java.io.IOException;

import main.GameMidlet;
import main.MainCanvas;

public final class ServerCommands extends BaseHandler
{
   static
   {
      Static.regClass(136);
      initStatics();
   }

   public static void initStatics()
   {
   }

   private static ServerCommands instance;

   public static ServerCommands getInstance()
   {
      if (instance == null)
      {
         instance = new ServerCommands();
      }

      return instance;
   }

   public final void sendRequestA()
   {
      begin((byte)-11);
      writeInt(Profile.profileId);
      send();
   }

   public final void sendSelect(short index)
   {
      begin((byte)-14);
      writeIndex(index);
      send();
      // The waiting message is shown after the request has been sent.
      MainCanvas.showMessage(Localization.waitingMessage);
   }

   public final void sendConfirmB()
   {
      begin((byte)-15);
      send();
      MainCanvas.showMessage(Localization.waitingMessage);
   }

   public final void sendConfirmC()
   {
      begin((byte)-16);
      send();
      MainCanvas.showMessage(Localization.waitingMessage);
   }

   public final void sendConfirmD()
   {
      begin((byte)-37);
      send();
      MainCanvas.showMessage(Localization.waitingMessage);
   }

   public final void sendCancel()
   {
      begin((byte)-40);
      send();
   }

   public final void sendCloseF()
   {
      begin((byte)-41);
      send();
   }

   public final void sendAmount(int i)
   {
      // Sent only in midlet modes 9 and 11; in any other mode nothing is sent.
      if (GameMidlet.mode != 9 && GameMidlet.mode != 11)
         return;
      begin((byte)57);
      writeShort(i);
      send();
   }

   public final void sendShortByte(int id, int value)
   {
      begin((byte)-24);

      // Write errors are ignored, and send still runs with whatever part of the payload was
      // written.
      try
      {
         connection.output().writeShort(id);
         connection.output().writeByte(value);
      }
      catch(Exception exception)
      {
      }

      send();
   }

   public final void sendShortArray(short data[], int id)
   {
      begin((byte)-46);

      try
      {
         connection.output().writeShort(id);
         // Payload is the id, the element count as a short, each element as one byte (only its low
         // 8 bits), then a closing short 0.
         connection.output().writeShort(data.length);

         for(int i = 0; i < data.length; i++)
            connection.output().writeByte(data[i]);

         connection.output().writeShort(0);
      }
      catch(Exception exception)
      {
      }

      send();
   }

   public final void sendBuyHouseItem(HouseItem item)
   {
      // Writes the item id to the console before sending.
      System.out.println(new StringBuffer("doBuyItemHouse; ").append(item.itemId).toString());
      begin((byte)-74);

      try
      {
         connection.output().writeShort(item.itemId);
         // Positions go out as 24-pixel cell indices in single bytes; posX 72 becomes 3.
         connection.output().writeByte(item.posX / 24);
         connection.output().writeByte(item.posY / 24);
         connection.output().writeByte(item.variant);
      }
      catch(IOException ioexception) { }

      send();
   }

   public final void sendIntCode(int i)
   {
      MainCanvas.showBusy();
      begin((byte)-65);
      writeInt(i);
      send();
   }

   public final void sendSellItem(HouseItem item)
   {
      begin((byte)-66);

      try
      {
         connection.output().writeShort(item.itemId);
         connection.output().writeByte(item.posX / 24);
         connection.output().writeByte(item.posY / 24);
         // Selling sends the item's layer, where buying sends its variant.
         connection.output().writeByte(item.layer);
      }
      catch(Exception exception) { }

      send();
   }

   public final void sendByteCode(int byteCode)
   {
      begin((byte)-67);
      writeShort(byteCode);
      send();
   }

   public final void sendIdD(int i)
   {
      begin((byte)-69);
      writeInt(i);
      send();
   }

   public final void sendIdE(int i)
   {
      begin((byte)-70);
      writeInt(i);
      send();
   }

   public final void sendSixValues(int id, int first, int second, int third, int fourth, int fifth)
   {
      begin((byte)-71);

      try
      {
         // Payload is the id as a short followed by five single-byte values.
         connection.output().writeShort(id);
         connection.output().writeByte(first);
         connection.output().writeByte(second);
         connection.output().writeByte(third);
         connection.output().writeByte(fourth);
         connection.output().writeByte(fifth);
      }
      catch(IOException ioexception) { }

      send();
   }

   public final void sendNamedValue(String text, int value, int mode)
   {
      begin((byte)-75);

      try
      {
         connection.output().writeByte(mode);
         connection.output().writeUTF(text);

         // value is written only for mode 1; other modes send just the mode byte and the text.
         if(mode == 1)
            connection.output().writeInt(value);
      }
      catch(IOException ioexception) { }

      send();
   }

   public final void sendShortB(short v)
   {
      begin((byte)-80);
      writeIndex(v);
      send();
   }

   public final void sendShortC(short v)
   {
      begin((byte)-84);
      writeShort(v);
      send();
   }

   public final void sendIdF(int j)
   {
      begin((byte)-104);
      writeInt(j);
      send();
   }

   public static void clearStatics()
   {
      // Drops the singleton, so the next getInstance builds a new one.
      instance = null;
   }
}
