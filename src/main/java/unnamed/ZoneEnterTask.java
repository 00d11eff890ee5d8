package unnamed;

import main.MainCanvas;

public final class ZoneEnterTask implements Action {

   private GameState gameState;
   private final TimedUnit target;


   ZoneEnterTask(GameState gameState, TimedUnit target) {
      this.gameState = gameState;
      this.target = target;
   }

   public final void execute() {
      boolean anyMatch = false;
      UnitType unitInfo = UnitData.getUnitType(this.target.typeCode);

      for(int i = 0; i < GameState.zones.size(); ++i) {
         Building zone;
         SpriteFrame frame;
         if ((frame = GameState.findSprite((zone = (Building)GameState.zones.elementAt(i)).frameIndex)).layer == unitInfo.layer && frame.anchor == 5 && zone.amount > 0) {
            anyMatch = true;
            this.target.isActive = false;
            GameState.refreshState();
            GameState.enterZone(frame.x, this.target.activeTurn);
            this.gameState.handleAction(10, -1);
         }
      }

      if(!anyMatch) {
         MainCanvas.open(Localization.noZoneMessage);
         this.gameState.handleEvent(8, -1);
      }

   }
}
