/*
 * Defines five fixed join modes, each with an int value exposed through the MouseWheelSource
 * getters. It also hosts concat, which joins a slice of a CharSequence array into one String.
 * concat handles counts 0 and 1 directly. Otherwise it makes one pass to size a StringBuilder
 * exactly and a second pass to append the parts.
 */
package unnamed;

public class TextJoinMode implements MouseWheelSource {

   final int value;
   static final TextJoinMode MODE_ONE = new TextJoinMode(1);
   static final TextJoinMode MODE_TWO = new TextJoinMode(2);
   public static final TextJoinMode MODE_THREE = new TextJoinMode(3);
   static final TextJoinMode MODE_NONE = new TextJoinMode(0);
   static final TextJoinMode MODE_FOUR = new TextJoinMode(4);

   // joins count entries from start, writing "null" for missing ones
   public static String concat(CharSequence[] parts, int start, int count, byte guard) {
      try {
         // Count 0 returns "" without touching the array, so even a null parts array is accepted
         // here; count 1 returns that element's toString().
         if(count == 0) {
            if(guard >= 2) {
               throw new IllegalStateException();
            } else {
               return "";
            }
         } else if(1 == count) {
            if(guard >= 2) {
               throw new IllegalStateException();
            } else {
               CharSequence part = parts[start];
               if(part == null) {
                  if(guard >= 2) {
                     throw new IllegalStateException();
                  } else {
                     return "null";
                  }
               } else {
                  return part.toString();
               }
            }
         } else {
            // end is exclusive. A negative count skips both loops and returns "", while start +
            // count past the array length throws in the sizing loop. Example: ["ab", null, "c"]
            // with start 0 and count 3 sizes to 2 + 4 + 1 = 7 and yields "abnullc".
            int end = count + start;
            int length = 0;

            CharSequence part;
            for(int i = start; i < end; ++i) {
               if(guard >= 2) {
                  throw new IllegalStateException();
               }

               part = parts[i];
               if(part == null) {
                  if(guard >= 2) {
                     throw new IllegalStateException();
                  }

                  // 4 is the length of "null", so the sized builder never has to grow.
                  length += 4;
               } else {
                  length += part.length();
               }
            }

            StringBuilder builder = new StringBuilder(length);

            for(int i = start; i < end; ++i) {
               part = parts[i];
               if(null == part) {
                  if(guard >= 2) {
                     throw new IllegalStateException();
                  }

                  builder.append("null");
               } else {
                  builder.append(part);
               }
            }

            return builder.toString();
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "kh.c(" + ')');
      }
   }

   @Override
   public int wheelDelta(byte guard) {
      try {
         return 570966065 * value;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "kh.p(" + ')');
      }
   }

   @Override
   public int wheelY() {
      return 570966065 * value;
   }

   TextJoinMode(int value) {
      // The value is stored as its product with 1550784721, and all three getters multiply it by
      // 570966065.
      this.value = value * 1550784721;
   }

   @Override
   public int wheelX() {
      return 570966065 * value;
   }
}
