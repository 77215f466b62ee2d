/*
 * Holds integer constants; constructing it always throws an Error, which is no RuntimeException
 * and so passes through the handler unwrapped.
 */
package unnamed;

public class WindowConstants {
   static final int MAX_ID = 19136830;
   public static final int FLAG_2 = 2;
   public static final int FLAG_1 = 1;
   public static final int FLAG_6 = 6;
   public static final int FLAG_5 = 5;
   public static final int FLAG_16384 = 16384;
   public static final int FLAG_7 = 7;

   WindowConstants() throws Throwable {
     try {
        throw new Error();
     } catch (RuntimeException e) {
        throw Rectangle.wrapException(e, "kn.<init>(" + ')');
     }
  }
}
