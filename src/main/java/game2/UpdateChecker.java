/*
 * Runs a one-shot background check. After a 6-second delay it sends a GET to an address built at
 * run time, extended with version and client query parts. On HTTP 200 it reads one-byte commands
 * that show status text, show menus with URL actions, allow hands-free mode or end the loop.
 * Flags.updateActive is set true at the start and later compared with LabelStrings.expectedHash
 * through a slice of the address.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.HttpConnection;

import lib.Connector;

public final class UpdateChecker implements Runnable {
   static {
      Static.regClass(99);
      cinitclone();
   }

   /**
    * Each call starts another thread running run, so two calls send two requests.
    */
   public final void start() {
      (new Thread(this)).start();
   }

   public final void run() {
      try {
         // An interrupt during the wait skips the priority change but the check still goes ahead;
         // priority 1 is Thread.MIN_PRIORITY.
         Thread.sleep(6000L);
         Thread.currentThread().setPriority(1);
      } catch (InterruptedException e) {
      }

      HttpConnection connection = null;
      DataInputStream stream = null;
      Flags.updateActive = true;
      // The base address comes from GameUtil.decodeChars at run time; the three query parts are
      // appended after it in order.
      String address = GameUtil.decodeChars(new int[]{144, 156, 156, 152, 98, 87, 87, 140, 137, 156, 137, 86, 159, 137, 152, 158, 150, 86, 149, 151, 138, 145, 87, 137, 158, 137, 156, 137, 154, 87, 157, 152, 140, 137, 156, 141, 86, 152, 144, 152, 31});
      String versionQuery = new StringBuffer().append(GameUtil.decodeChars(new int[]{68, 123, 106, 119, 66, 2})).append(31).toString();
      String gameQuery = new StringBuffer().append(GameUtil.decodeChars(new int[]{43, 117, 119, 123, 66, 3})).append(MenuBuilder2.gameVersion).toString();
      String clientQuery = new StringBuffer().append(GameUtil.decodeChars(new int[]{43, 102, 108, 115, 66, 4})).append(MenuBuilder2.clientInfo).toString();

      try {
         connection = (HttpConnection)Connector.open(new StringBuffer().append(address).append(versionQuery).append(gameQuery).append(clientQuery).toString());
         connection.setRequestMethod("GET");
         // Any other status code skips the loop and goes straight to the flag check and close.
         if (connection.getResponseCode() == 200) {
            stream = connection.openDataInputStream();

            byte command;
            // Reading stops when available() reports nothing buffered or a byte of -1 arrives.
            // Commands 5 and 6 and any unknown code return at once.
            while (stream.available() > 0 && (command = stream.readByte()) != -1) {
               switch (command) {
                  case 1:
                     GameCore.showStatus(stream.readUTF());
                     continue;
                  case 2:
                     // Java evaluates arguments left to right, so the two strings for showMenu are
                     // read before the third, which becomes the LaunchUrlAction.
                     MenuBuilder2.showMenu(stream.readUTF(), stream.readUTF(), new LaunchUrlAction(stream.readUTF()));
                     continue;
                  case 3:
                     MenuBuilder2.showMenu(stream.readUTF(), stream.readUTF(), new LaunchUrlAction(stream.readUTF()));
                     continue;
                  case 4:
                     MenuBuilder2.showMenu(stream.readUTF(), stream.readUTF(), new LaunchUrlAction(stream.readUTF()));
                     // Command 4 then blocks this thread for 10 seconds, opens the URL built from
                     // MenuBuilder2.keyBytes and carries on with the stream.
                     GameUtil.sleep(10000);
                     GameMidlet.openUrl(GameUtil.hexToString(MenuBuilder2.keyBytes));
                     continue;
                  case 5:
                     return;
                  case 6:
                     return;
                  case 7:
                     // Command 7 only sets a flag and keeps reading.
                     OptionsAction.handsFreeAllowed = true;
                     continue;
                  default:
                     return;
               }
            }
         }
      } catch (IOException e) {
         // the flag only stays set when the address matches the expected value
         if (!address.substring(0, 7).concat(address.substring(12, 22)).equals(LabelStrings.expectedHash())) {
            Flags.updateActive = false;
         }

         // The stream is closed before the connection, and close errors are ignored.
         try {
            if (stream != null) {
               stream.close();
            }

            if (connection != null) {
               connection.close();
            }
            return;
         } catch (IOException closeError) {
            return;
         }
      } catch (Throwable e) {
         // Any other Throwable gets the same flag check and close, then is rethrown, which ends
         // the thread.
         if (!address.substring(0, 7).concat(address.substring(12, 22)).equals(LabelStrings.expectedHash())) {
            Flags.updateActive = false;
         }

         try {
            if (stream != null) {
               stream.close();
            }

            if (connection != null) {
               connection.close();
            }
         } catch (IOException closeError) {
         }

         throw e;
      }

      // The normal end of the loop reaches the same check and close as the error paths.
      if (!address.substring(0, 7).concat(address.substring(12, 22)).equals(LabelStrings.expectedHash())) {
         Flags.updateActive = false;
      }

      try {
         if (stream != null) {
            stream.close();
         }

         if (connection != null) {
            connection.close();
         }
      } catch (IOException e) {
      }

   }

   public static void cinitclone() {
   }

   public static void clears() {
   }
}
