/*
 * Holds a single public int constant; its constructor always throws, so the class is never
 * instantiated.
 */
package unnamed;

public class LimitConstants {
   public static final int maxIterations = 1000000;

   LimitConstants() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "jr.<init>(" + ')');
      }
   }
}
