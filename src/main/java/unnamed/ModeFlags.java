/*
 * Holds mode constants 1 and 2 plus a static MouseRecorder field; construction always throws.
 */
package unnamed;

public class ModeFlags {
   static MouseRecorder cachedNode;
   public static final int modeRead = 1;
   public static final int modeWrite = 2;

   ModeFlags() throws Throwable {
      throw new Error();
   }
}
