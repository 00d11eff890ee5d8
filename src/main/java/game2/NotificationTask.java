package game2;

public final class NotificationTask implements Callback, Runnable {
   NotificationTask() {
   }

   public final void run2() {
      (new Thread(this)).start();
   }

   public static void removeEventsOfType(int type) {
      for(int i = 0; i < GameMap.mapEntities.size(); ++i) {
         MapEntity entity = (MapEntity)GameMap.mapEntities.elementAt(i);
         if(entity.kind == 8 && entity.type == type) {
            GameMap.mapEntities.removeElement(entity);
            return;
         }
      }

   }

   public final void run() {
      for(int i = 0; i < LandView.quests.size(); ++i) {
         Crop crop = (Crop)LandView.quests.elementAt(i);
         ItemInfo info = GameData.findItemInfo(crop.typeId);
         if(crop.waitTicks > 0 && (crop.typeId == 50 || crop.typeId == 51 || crop.typeId == 55 || crop.typeId == 56)) {
            crop.waitTicks = 0;
            if(info.state == 1) {
               Client client = Client.getInstance();
               client.sendCrop(LandView.currentLandId, crop.itemRef);
               removeEventsOfType(-50);
            }

            if(info.state == 2) {
               Client client = Client.getInstance();
               client.sendCrop(LandView.currentLandId, crop.itemRef);
               removeEventsOfType(-51);
            }
         }
      }

   }
}
