/*
 * Static integer codes plus one shared CachedArchive handle, kept as class members; the
 * constructor throws Error, so the class only serves as a holder and is never instantiated
 * normally.
 */
package unnamed;

public final class ProtocolConstants {

   public static final int CODE_ONE = 1;
   public static final int CODE_THREE = 3;
   public static final int CODE_FOUR = 4;
   public static final int CODE_FIVE = 5;
   public static final int CODE_FORTY_SEVEN = 47;
   public static final int CODE_SIX = 6;
   public static final int CODE_THIRTY_TWO = 32;
   public static final int CODE_THIRTY_FOUR = 34;
   public static final int CODE_THIRTY_EIGHT = 38;
   public static final int CODE_ELEVEN = 11;
   static CachedArchive sharedHandle;


   ProtocolConstants() throws Throwable {
      throw new Error();
   }
}
