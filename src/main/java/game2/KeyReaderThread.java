package game2;

import java.io.IOException;

public final class KeyReaderThread implements Runnable {
   private NetworkClient connection;

   KeyReaderThread(NetworkClient client) {
      super();
      this.connection = client;
   }

   public final void run() {
      try {
         while(this.connection.isConnected()) {
            byte type = this.connection.input.readByte();
            if(this.connection.encrypted) {
               type = NetworkClient.encryptWith(this.connection, type);
            }

            int length;
            if(this.connection.encrypted) {
               byte hi = this.connection.input.readByte();
               byte lo = this.connection.input.readByte();
               length = (NetworkClient.encryptWith(this.connection, hi) & 255) << 8
                       | NetworkClient.encryptWith(this.connection, lo) & 255;
            } else {
               length = this.connection.input.readUnsignedShort();
            }

            byte[] body = new byte[length];
            int read = 0;
            int received = 0;

            while(read != -1 && received < length) {
               if((read = this.connection.input.read(body, received, length - received)) > 0) {
                  received += read;
                  this.connection.bytesReceived += received + 5;
                  int totalBytes = NetworkClient.getInstance().bytesReceived
                          + NetworkClient.getInstance().bytesSent;
                  this.connection.host = (new StringBuffer(String.valueOf(totalBytes / 1024))).append(".")
                          .append(totalBytes % 1024 / 102).append("Kb").toString();
               }
            }

            if(this.connection.encrypted) {
               for(int k = 0; k < body.length; ++k) {
                  body[k] = NetworkClient.encryptWith(this.connection, body[k]);
               }
            }

            DataPacket packet = new DataPacket(type, body);

            try {
               if(packet.type == -27) {
                  this.readKeyTable(packet);
               } else {
                  this.connection.listener.handle(packet);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } catch (Exception e) {
      }

      if(this.connection.connected) {
         if(this.connection.listener != null) {
            if(System.currentTimeMillis() - this.connection.lastActivity > 500L) {
               this.connection.listener.onDisconnect();
            } else {
               this.connection.listener.onIdle();
            }
         }

         if(NetworkClient.getSocket(this.connection) != null) {
            NetworkClient.closeNow(this.connection);
         }
      }
   }

   private void readKeyTable(DataPacket packet) throws IOException {
      byte count = packet.getInput().readByte();
      this.connection.key = new byte[count];

      for(int i = 0; i < count; ++i) {
         this.connection.key[i] = packet.getInput().readByte();
      }

      // Each key byte is chained with the one before it
      for(int i = 0; i < this.connection.key.length - 1; ++i) {
         this.connection.key[i + 1] ^= this.connection.key[i];
      }

      this.connection.encrypted = true;
   }
}
