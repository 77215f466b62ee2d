/*
 * Holds static members only; its constructor throws, so it cannot be instantiated. reset clears
 * the map element sprite cache table.
 */
package unnamed;

public class StateHelper {

   public static final int MAX_LEVEL = 15;
   static final int MIN_LEVEL = 2;
   public static int currentLevel;
   static final int NONE = 0;

   StateHelper() throws Throwable {
      throw new Error();
   }

   public static void reset(byte check) {
      try {
         MapElementDef.spriteCache.clearTable();
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "kx.q(" + ')');
      }
   }
}
