/*
 * Wraps a single scaled id in an object, with shared instances for ids 0 and 1. Two static helpers
 * sit alongside. One positions a shared buffer and either hands two ints from it to an archive or
 * deals with an offset past the end. The other stores a settings string and writes it as a browser
 * cookie by evaluating a script in the page's JavaScript window.
 */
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
    * idZero is built by this initializer and idOne by the static block, and both are set during
    * class initialisation.
    */
   static final WorldMapId idZero = new WorldMapId(0);
   static int unusedCount;

   static {
      idOne = new WorldMapId(1);
   }

   public static void advanceBuffer(CachedArchive archive, int index, int guard) {
      try {
         ClockSmoother.sharedBuffer.offset = -325432072 * index - 1277136869;
         // When the derived offset lies past the end of the buffer's array, a partial archive is
         // cleared and anything else fails with an empty RuntimeException.
         if(ClockSmoother.sharedBuffer.offset * -1580887457 >= ClockSmoother.sharedBuffer.array.length) {
            if(guard >= -282255926) {
               throw new IllegalStateException();
            }

            if(archive.partial) {
               if(guard >= -282255926) {
                  throw new IllegalStateException();
               }

               archive.clearState(147812235);
               return;
            }

            throw new RuntimeException("");
         }

         // Arguments are evaluated left to right, so the first int read from the buffer becomes
         // the first argument.
         archive.setPendingChecked(ClockSmoother.sharedBuffer.readInt((byte) 97), ClockSmoother.sharedBuffer.readInt((byte) 87), -16777217);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "ii.n(" + ')');
      }
   }

   static void setSettingsCookie(String settings, int guard) {
      try {
         // Stored before the cookie attempt, so it is kept even when writing the cookie fails.
         AttackMode.pendingText = settings;

         try {
            // Client parameters "18" and "13" supply the cookie-name prefix and the domain.
            String cookiePrefix = ReferenceList.gameClient.getParameter(Integer.toString(18));
            String domain = ReferenceList.gameClient.getParameter(Integer.toString(13));
            String cookie = cookiePrefix + "settings=" + settings + "; version=1; path=/; domain=" + domain;
            // An empty settings string deletes the cookie by giving it an expiry in the past and
            // Max-Age=0.
            if(settings.length() == 0) {
               if(guard == 304407565) {
                  throw new IllegalStateException();
               }

               cookie = cookie + "; Expires=Thu, 01-Jan-1970 00:00:00 GMT; Max-Age=0";
            } else {
               // Otherwise the cookie lives 94608000 seconds (1095 days), and the Expires date
               // adds the same span in milliseconds to the current time.
               cookie = cookie + "; Expires=" + ReferenceList.formatHttpDate(Clock2.currentTimeMillis(1223672293) + 94608000000L) + "; Max-Age=" + 94608000L;
            }

            // escape the cookie text so it stays inside the script's string literal
            String script = "document.cookie=\"" + cookie.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
            JSObject.getWindow(ReferenceList.gameClient).eval(script);
         } catch (Throwable ignored) {
            ;
         }

      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "ii.mx(" + ')');
      }
   }

   WorldMapId(int id) {
      // value keeps id multiplied by a fixed constant, not id itself.
      this.value = 1821731899 * id;
   }
}
