/*
 * On its own thread, started by run2, zeroes the wait of waiting crops with type ids 50, 51, 55 or
 * 56; for item state 1 or 2 it sends the crop to the server for the current land and drops one
 * matching map marker.
 */
package game2;

public final class NotificationTask implements Callback, Runnable {
   NotificationTask() {
   }

   public final void run2() {
      (new Thread(this)).start();
   }

   /**
    * Only the first object with drawFlags 8 and this type is removed; returning at once avoids
    * stepping past shifted elements.
    */
   public static void removeEventsOfType(int type) {
      for(int i = 0; i < GameMap.objects.size(); ++i) {
         MapEntity entity = (MapEntity)GameMap.objects.elementAt(i);
         if(entity.drawFlags == 8 && entity.type == type) {
            GameMap.objects.removeElement(entity);
            return;
         }
      }

   }

   public final void run() {
      for(int i = 0; i < LandView.entities.size(); ++i) {
         Crop crop = (Crop)LandView.entities.elementAt(i);
         ItemInfo info = GameData.getItemInfo(crop.typeId);
         if(crop.waitTicks > 0 && (crop.typeId == 50 || crop.typeId == 51 || crop.typeId == 55 || crop.typeId == 56)) {
            crop.waitTicks = 0;
            // State 1 clears a type -50 marker and state 2 a type -51 marker; other states only
            // lose their wait.
            if(info.state == 1) {
               Client client = Client.getInstance();
               client.sendCrop(LandView.currentLandId, crop.id);
               removeEventsOfType(-50);
            }

            if(info.state == 2) {
               Client client = Client.getInstance();
               client.sendCrop(LandView.currentLandId, crop.id);
               removeEventsOfType(-51);
            }
         }
      }

   }
}
