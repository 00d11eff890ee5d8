package game2;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Image;

public final class PackedResources {
   // the open pack of each thread: the network thread and the frame loop both open packs
   static final ThreadLocal instance = new ThreadLocal();
   private String resourcePath;
   private int size;
   private DataInputStream reader;
   // placeholder for the XOR key of the packed resources
   private byte[] key = new byte[]{(byte)75, (byte)69, (byte)89};
   private int keyLength;
   private String[] names;
   private int[] offsets;
   private int[] lengths;
   private byte[] data;
   private int count;

   static {
      Static.regClass(74);
      cinitclone();
   }

   public PackedResources() {
      this.keyLength = this.key.length;
   }

   public static void release() {
      ((PackedResources) instance.get()).closeReader();
      instance.set(null);
      System.gc();
   }

   public PackedResources(String resourcePath) {
      this.keyLength = this.key.length;
      this.resourcePath = resourcePath;
      this.size = 0;
      PackedResources self = this;
      this.reader = new DataInputStream(self.getClass().getResourceAsStream(self.resourcePath));
      int offset = 0;

      try {
         this.count = this.reader.readUnsignedByte();
         ++this.size;
         this.names = new String[this.count];
         this.offsets = new int[this.count];
         this.lengths = new int[this.count];
         int nameLength = 0;
         int total = 0;

         for(int i = 0; i < this.count; ++i) {
            nameLength = this.reader.readByte();
            byte[] name = new byte[nameLength];
            this.reader.read(name);
            this.decrypt(name);
            this.names[i] = new String(name);
            this.offsets[i] = offset;
            this.lengths[i] = this.reader.readUnsignedShort();
            offset += this.lengths[i];
            total += this.lengths[i];
            this.size += nameLength + 3;
         }

         this.data = new byte[total];
         this.reader.readFully(this.data);
         this.decrypt(this.data);
      } catch (IOException e) {
         e.printStackTrace();
      }

      this.closeReader();
   }

   public static Image loadImage(String name) {
      return ((PackedResources) instance.get()).findImage(name + ".png");
   }

   public static void load(String name) {
      instance.set(new PackedResources(Strings.resourcePath() + name));
   }

   private void decrypt(byte[] bytes) {
      int length = bytes.length;

      for(int i = 0; i < length; ++i) {
         bytes[i] ^= this.key[i % this.keyLength];
      }

   }

   private void closeReader() {
      try {
         if(this.reader == null) {
            return;
         }

         this.reader.close();
      } catch (IOException e) {
         ;
      }

   }

   private Image findImage(String name) {
      for(int i = 0; i < this.count; ++i) {
         if(this.names[i].compareTo(name) == 0) {
            return Image.createImage(this.data, this.offsets[i], this.lengths[i]);
         }
      }

      return null;
   }

   public final byte[] getBytes(String name) {
      for(int i = 0; i < this.count; ++i) {
         if(this.names[i].compareTo(name) == 0) {
            byte[] bytes = new byte[this.lengths[i]];
            System.arraycopy(this.data, this.offsets[i], bytes, 0, this.lengths[i]);
            return bytes;
         }
      }

      return null;
   }

   private byte[] readEntry(String name) {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();

      for(int i = 0; i < this.count; ++i) {
         if(this.names[i].equals(name)) {
            stream.write(this.data, this.offsets[i], this.lengths[i]);
            return stream.toByteArray();
         }
      }

      return null;
   }

   public static String readText(String name) {
      try {
         return new String(((PackedResources) instance.get()).readEntry(name + ".png"), "UTF-8");
      } catch (UnsupportedEncodingException e) {
         throw rethrow(e);
      }
   }

   public static void cinitclone() {
   }

   public static void clears() {
      instance.set(null);
   }

   // rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
