/*
 * Marker unit that wanders between random points near GameState.cursor until pendingId is set. It
 * then heads for targetA and is collected once it comes close enough.
 */
package unnamed;

public final class Marker extends TimedUnit
{
   public Marker()
   {
   }

   public Marker(int i, byte kind)
   {
      super(0, 0, i, kind);
      // typeCode2 counts the markers built with this constructor.
      typeCode2++;
   }

   public final void showNextMessage()
   {
      // Random target on a 4-pixel grid, offset from the cursor.
      setTarget(GameState.cursor.x + 48 + (MathUtil.randomInt((GameState.columnCount - 2) * 6) << 2), GameState.cursor.y + 24 + (MathUtil.randomInt(12) << 2));
   }

   public final void prepareTarget()
   {
      target = new Position();

      if(!isDisabled)
      {
         target = new Position(GameState.cursor.x + 12 + (MathUtil.randomInt((GameState.columnCount) * 6) << 2), GameState.cursor.y + 12 + (MathUtil.randomInt(18) << 2));
      } else
      {
         target = targetA;
      }
   }

   public final void updateFrame()
   {
      if(!isActive || isDisabled)
      {
         return;
      } else
      {
         if(pendingId != -1)
         {
            // A pending id switches the marker to homing, and prepareTarget then uses targetA as
            // the destination.
            isDisabled = true;
         }
         return;
      }
   }

   public final void resetMovement()
   {
      super.resetMovement();

      // Within 20 pixels across and 15 down of targetA, the marker finishes and is handed to
      // GameState with pendingId and its slot.
      if(isDisabled && MathUtil.abs((targetA).x - posX) < 20 && MathUtil.abs((targetA).y - posY) < 15)
      {
         isDisabled = false;
         isActive = false;
         GameState.onMarkerHit();
         GameState.collectMarker(pendingId, slot);
      }

      // The wait grows by 50 ticks for each typeCode step above 50; typeCode 52 waits 200.
      waitTicks = 100 + 50 * (typeCode - 50);
   }

   static
   {
      Static.regClass(56);
      initStatics();
   }

   public static void initStatics()
   {
      typeCode2 = 0;
      defaultCode = 5;
      // -1 means no pending id, which updateFrame tests for.
      pendingId = -1;
   }

   public static void clearStatics()
   {
      targetA = null;
      targetB = null;
      typeCode2 = 0;
      defaultCode = 0;
      pendingId = 0;
   }

   public static Position targetA;
   public static Position targetB;
   public static byte typeCode2;
   public static byte defaultCode;
   public static short pendingId;
}
