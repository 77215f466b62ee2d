/*
 * Two static helpers. One builds an entry from an archive and text, appends it to the client's
 * pending list and adds a scaled weight to the running pending size. The other tests whether the
 * flags extracted from a value equal 2.
 */
package unnamed;

public class DobUtils {
   
   public static final String DOB_UPDATE_MESSAGE = "Updating date of birth...";
   static final int DOB_STATE_PENDING = 2;
   
   static void addMessage(CachedArchive archive, String text, int check) {
      try {
         ClampUtil entry = new ClampUtil(archive, text);
         client.pendingEntries.add(entry);
         // The size total grows by each entry's weight multiplied by a constant, so it changes on
         // every call.
         client.pendingSize += entry.weight * 1491917519;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dn.fk(" + ')');
      }
   }
   
   DobUtils() throws Throwable {
      // Throws on every call, so instances can never be created.
      throw new Error();
   }
   
   static boolean isDobUpdating(long value) {
      try {
         return SslSessionStub.extractSceneFlags(value) == 2;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dn.c(" + ')');
      }
   }
}
