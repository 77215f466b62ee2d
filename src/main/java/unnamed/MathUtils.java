/*
 * Static integer and string helpers: three volume-scaling routines with the same body, each
 * treating -2 and -1 as special inputs, plus a base-37 packer and its inverse. The packer folds
 * case and maps letters to digits 1-26 and decimal digits to 27-36. The unpacker maps each base-37
 * digit back through Base37Codec.ALPHABET and builds a capitalised display string. Runtime
 * exceptions from getStatus and the codec are passed to Rectangle.wrapException with a label and
 * rethrown.
 */
package unnamed;

public class MathUtils {
   static final int maxVolume = 96;
   static final int magentaColor = 16711935;
   static PcmMixer soundData;
   public static final int maxDepth = 13;

   /**
    * Returns 2 for every input, and none of the arguments are read.
    */
   static int getStatus(int opcode, ScriptContext context, boolean flag, int guard) {
      try {
         return 2;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "ij.bg(" + ')');
      }
   }

   /**
    * Throws on every call, so no instance can be created.
    */
   MathUtils() throws Throwable {
      throw new Error();
   }

   /**
    * -2 returns a fixed marker value. -1 clamps scale to 0..127 and returns its complement: scale
    * 200 gives 0. Otherwise the low seven bits of value are scaled by scale/128, clamped to 2..126,
    * and the upper bits are kept: value 100, scale 64 gives 50.
    */
   static int adjustVolume(int value, int scale) {
      if(-2 == value) {
         return 12345678;
      } else if(-1 == value) {
         if(scale < 0) {
            scale = 0;
         } else if(scale > 127) {
            scale = 127;
         }

         return 127 - scale;
      } else {
         scale = (value & 127) * scale / 128;
         if(scale < 2) {
            scale = 2;
         } else if(scale > 126) {
            scale = 126;
         }

         return (value & '\uff80') + scale;
      }
   }

   /**
    * Same computation as adjustVolume, and a low part that scales below 2 is raised to 2: value
    * 130 (128 + 2) with scale 32 gives 2*32/128 = 0, clamped to 2, result 130.
    */
   static int computeVolume(int value, int scale) {
      if(-2 == value) {
         return 12345678;
      } else if(-1 == value) {
         if(scale < 0) {
            scale = 0;
         } else if(scale > 127) {
            scale = 127;
         }

         return 127 - scale;
      } else {
         scale = (value & 127) * scale / 128;
         if(scale < 2) {
            scale = 2;
         } else if(scale > 126) {
            scale = 126;
         }

         return (value & '\uff80') + scale;
      }
   }

   // Packs letters and digits into a base-37 number; other characters count as 0
   public static long encodeBase37(CharSequence text, int guard) {
      try {
         long encoded = 0L;
         int length = text.length();

         for(int i = 0; i < length; ++i) {
            if(guard == 1570800012) {
               throw new IllegalStateException();
            }

            // Multiplying by 37 before adding keeps the first character most significant: "ab"
            // gives 1*37 + 2 = 39.
            encoded *= 37L;
            char ch = text.charAt(i);
            // Upper-case A-Z and lower-case a-z both map to 1-26, so case is lost, and digits 0-9
            // map to 27-36.
            if(ch >= 65 && (guard == 1570800012 || ch <= 90)) {
               encoded += (long)(ch + 1 - 65);
            } else if(ch < 97 || guard != 1570800012 && ch > 122) {
               if(ch >= 48 && (guard == 1570800012 || ch <= 57)) {
                  if(guard == 1570800012) {
                     throw new IllegalStateException();
                  }

                  encoded += (long)(27 + ch - 48);
               }
            } else {
               encoded += (long)(ch + 1 - 97);
            }

            // 177917621779460413 is 37^11, so once the first character is non-zero at most 12
            // characters are packed and the value stays below 37^12.
            if(encoded >= 177917621779460413L) {
               break;
            }
         }

         // Strips trailing zero digits, so trailing spaces or punctuation vanish: "a " packs to 37
         // and ends as 1, the same as "a". The non-zero test ends the loop for empty or all-zero
         // input, which returns 0.
         while(encoded % 37L == 0L && (guard == 1570800012 || 0L != encoded)) {
            if(guard == 1570800012) {
               throw new IllegalStateException();
            }

            encoded /= 37L;
         }

         return encoded;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "ij.c(" + ')');
      }
   }

   public static String decodeBase37(long value) {
      try {
         // 6582952005840035281 is 37^12, so only values of at most 12 digits are accepted, and
         // zero, negatives and larger values give null.
         if(value > 0L && value < 6582952005840035281L) {
            // A value divisible by 37 ends in a zero digit, which encodeBase37 never leaves, so it
            // is refused.
            if(0L == value % 37L) {
               return null;
            } else {
               int length = 0;
               // Counts the base-37 digits so the builder is sized exactly.
               for(long rest = value; rest != 0L; rest /= 37L) {
                  ++length;
               }

               StringBuilder builder = new StringBuilder(length);

               while(0L != value) {
                  long previous = value;
                  value /= 37L;
                  // previous - value*37 is the remainder, the least significant digit, so
                  // characters come out last-first and the builder is reversed afterwards.
                  char ch = Base37Codec.ALPHABET[(int)(previous - value * 37L)];
                  // An underscore upper-cases the character appended just before it, which follows
                  // it in the final string, and is itself replaced by char 160, a no-break space.
                  if('_' == ch) {
                     int last = builder.length() - 1;
                     builder.setCharAt(last, Character.toUpperCase(builder.charAt(last)));
                     ch = 160;
                  }

                  builder.append(ch);
               }

               builder.reverse();
               // After the reverse, the first character is upper-cased as well.
               builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
               return builder.toString();
            }
         } else {
            return null;
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "ij.p(" + ')');
      }
   }

   static int applyVolume(int value, int scale) {
      if(-2 == value) {
         return 12345678;
      } else if(-1 == value) {
         if(scale < 0) {
            scale = 0;
         } else if(scale > 127) {
            scale = 127;
         }

         return 127 - scale;
      } else {
         scale = (value & 127) * scale / 128;
         if(scale < 2) {
            scale = 2;
         } else if(scale > 126) {
            scale = 126;
         }

         return (value & '\uff80') + scale;
      }
   }
}
