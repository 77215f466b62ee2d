/*
 * Groups static integer constants; its constructor throws an Error, so no instance is ever made.
 */
package unnamed;

public class BitmapConstants {
   public static final int HALF_SIZE = 64;
   public static final int MAX_VALUE = 128;
   static final int BYTE_SHIFT = 8;
   static final int SHIFT = 7;

   static {
      Math.sqrt(8192.0D);
   }

   BitmapConstants() throws Throwable {
     throw new Error();
  }
}
