package unnamed;

public class MathUtils {
   static final int maxVolume = 96;
   static final int magentaColor = 16711935;
   static PcmMixer soundData;
   public static final int maxDepth = 13;

   /**
    * Always returns 2, whatever the arguments.
    */
   static int getStatus(int var0, ScriptContext var1, boolean var2, int var3) {
      try {
         return 2;
      } catch (RuntimeException var5) {
         throw Rectangle.wrapException(var5, "ij.bg(" + ')');
      }
   }

   /**
    * Throws so the class is never instantiated; it holds static helpers only.
    */
   MathUtils() throws Throwable {
      throw new Error();
   }

   /**
    * -2 returns a fixed marker value. -1 clamps var1 to 0..127 and returns its complement: var1
    * 200 gives 0. Otherwise the low seven bits of var0 are scaled by var1/128, clamped to 2..126,
    * and the upper bits are kept: var0 100, var1 64 gives 50.
    */
   static int adjustVolume(int var0, int var1) {
      if(-2 == var0) {
         return 12345678;
      } else if(-1 == var0) {
         if(var1 < 0) {
            var1 = 0;
         } else if(var1 > 127) {
            var1 = 127;
         }

         return 127 - var1;
      } else {
         var1 = (var0 & 127) * var1 / 128;
         if(var1 < 2) {
            var1 = 2;
         } else if(var1 > 126) {
            var1 = 126;
         }

         return (var0 & '\uff80') + var1;
      }
   }

   /**
    * Same mapping as adjustVolume.
    */
   static int computeVolume(int var0, int var1) {
      if(-2 == var0) {
         return 12345678;
      } else if(-1 == var0) {
         if(var1 < 0) {
            var1 = 0;
         } else if(var1 > 127) {
            var1 = 127;
         }

         return 127 - var1;
      } else {
         var1 = (var0 & 127) * var1 / 128;
         if(var1 < 2) {
            var1 = 2;
         } else if(var1 > 126) {
            var1 = 126;
         }

         return (var0 & '\uff80') + var1;
      }
   }

   // Packs letters and digits into a base-37 number; other characters count as 0
   public static long encodeBase37(CharSequence var0, int var1) {
      try {
         long var2 = 0L;
         int var4 = var0.length();

         for(int var5 = 0; var5 < var4; ++var5) {
            if(var1 == 1570800012) {
               throw new IllegalStateException();
            }

            // Example: "ab" becomes 1 * 37 + 2 = 39; upper and lower case give the same digits,
            // and 0-9 map to 27..36.
            var2 *= 37L;
            char var6 = var0.charAt(var5);
            if(var6 >= 65 && (var1 == 1570800012 || var6 <= 90)) {
               var2 += (long)(var6 + 1 - 65);
            } else if(var6 < 97 || var1 != 1570800012 && var6 > 122) {
               if(var6 >= 48 && (var1 == 1570800012 || var6 <= 57)) {
                  if(var1 == 1570800012) {
                     throw new IllegalStateException();
                  }

                  var2 += (long)(27 + var6 - 48);
               }
            } else {
               var2 += (long)(var6 + 1 - 97);
            }

            // 177917621779460413 is 37^11, so at most twelve symbols count once the first is
            // nonzero.
            if(var2 >= 177917621779460413L) {
               break;
            }
         }

         // Strips trailing zero digits, so trailing non-alphanumerics are dropped; the loop stops
         // at 0 for an empty result.
         while(var2 % 37L == 0L && (var1 == 1570800012 || 0L != var2)) {
            if(var1 == 1570800012) {
               throw new IllegalStateException();
            }

            var2 /= 37L;
         }

         return var2;
      } catch (RuntimeException var7) {
         throw Rectangle.wrapException(var7, "ij.c(" + ')');
      }
   }

   public static String decodeBase37(long var0) {
      try {
         // The upper bound is 37^12, the first value needing thirteen digits. Zero, negatives and
         // larger values give null.
         if(var0 > 0L && var0 < 6582952005840035281L) {
            // Multiples of 37 end in a zero digit, which encodeBase37 never produces, so they
            // decode to null.
            if(0L == var0 % 37L) {
               return null;
            } else {
               int var2 = 0;
               for(long var9 = var0; var9 != 0L; var9 /= 37L) {
                  ++var2;
               }

               StringBuilder var3 = new StringBuilder(var2);

               while(0L != var0) {
                  long var4 = var0;
                  var0 /= 37L;
                  char var6 = Base37Codec.ALPHABET[(int)(var4 - var0 * 37L)];
                  // Digits come out last first, so the character appended before '_' ends up after
                  // it; it is capitalised and '_' becomes char 160.
                  if('_' == var6) {
                     int var7 = var3.length() - 1;
                     var3.setCharAt(var7, Character.toUpperCase(var3.charAt(var7)));
                     var6 = 160;
                  }

                  var3.append(var6);
               }

               var3.reverse();
               // The first character is always capitalised.
               var3.setCharAt(0, Character.toUpperCase(var3.charAt(0)));
               return var3.toString();
            }
         } else {
            return null;
         }
      } catch (RuntimeException var8) {
         throw Rectangle.wrapException(var8, "ij.p(" + ')');
      }
   }

   /**
    * Same mapping as adjustVolume.
    */
   static int applyVolume(int var0, int var1) {
      if(-2 == var0) {
         return 12345678;
      } else if(-1 == var0) {
         if(var1 < 0) {
            var1 = 0;
         } else if(var1 > 127) {
            var1 = 127;
         }

         return 127 - var1;
      } else {
         var1 = (var0 & 127) * var1 / 128;
         if(var1 < 2) {
            var1 = 2;
         } else if(var1 > 126) {
            var1 = 126;
         }

         return (var0 & '\uff80') + var1;
      }
   }
}
