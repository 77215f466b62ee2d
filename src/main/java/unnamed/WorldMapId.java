package unnamed;

import net.runelite.rs.api.RSWorldMapID;

import host.JSObject;

public class WorldMapId implements RSWorldMapID {
   static final WorldMapId idOne;
   final int value;
   static int counter;
   public static final int sizeLimit = 61;
   public static final int defaultSize = 64;
   /**
    * idZero is assigned here and idOne in the static block; both run once, in source order, when
    * the class initializes.
    */
   static final WorldMapId idZero = new WorldMapId(0);
   static int unusedCount;

   static {
      idOne = new WorldMapId(1);
   }

   public static void advanceBuffer(CachedArchive var0, int var1, int var2) {
      try {
         ClockSmoother.sharedBuffer.offset = -325432072 * var1 - 1277136869;
         // Past the end of the array, a resettable archive is cleared and the method returns;
         // otherwise it throws.
         if(ClockSmoother.sharedBuffer.offset * -1580887457 >= ClockSmoother.sharedBuffer.array.length) {
            if(var2 >= -282255926) {
               throw new IllegalStateException();
            }

            if(var0.partial) {
               if(var2 >= -282255926) {
                  throw new IllegalStateException();
               }

               var0.clearState(147812235);
               return;
            }

            throw new RuntimeException("");
         }

         // Java evaluates arguments left to right, so the first int read becomes the first
         // argument.
         var0.setPendingChecked(ClockSmoother.sharedBuffer.readInt((byte) 97), ClockSmoother.sharedBuffer.readInt((byte) 87), -16777217);
      } catch (RuntimeException var4) {
         throw Rectangle.wrapException(var4, "ii.n(" + ')');
      }
   }

   static void setSettingsCookie(String var0, int var1) {
      try {
         // Set before the cookie is built, so it holds the text even when the script call fails.
         AttackMode.pendingText = var0;

         try {
            String var2 = ReferenceList.gameClient.getParameter(Integer.toString(18));
            String var3 = ReferenceList.gameClient.getParameter(Integer.toString(13));
            String var4 = var2 + "settings=" + var0 + "; version=1; path=/; domain=" + var3;
            // Empty text deletes the cookie by expiring it at once.
            if(var0.length() == 0) {
               if(var1 == 304407565) {
                  throw new IllegalStateException();
               }

               var4 = var4 + "; Expires=Thu, 01-Jan-1970 00:00:00 GMT; Max-Age=0";
            } else {
               // Expiry is three years ahead: 94608000000 ms = 94608000 s = 1095 days.
               var4 = var4 + "; Expires=" + ReferenceList.formatHttpDate(Clock2.currentTimeMillis(1223672293) + 94608000000L) + "; Max-Age=" + 94608000L;
            }

            // escape the cookie text so it stays inside the script's string literal
            String var5 = "document.cookie=\"" + var4.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
            JSObject.getWindow(ReferenceList.gameClient).eval(var5);
         } catch (Throwable var6) {
            ;
         }

      } catch (RuntimeException var7) {
         throw Rectangle.wrapException(var7, "ii.mx(" + ')');
      }
   }

   /**
    * value holds the argument times a constant, not the argument itself.
    */
   WorldMapId(int var1) {
      this.value = 1821731899 * var1;
   }
}
