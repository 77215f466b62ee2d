/*
 * Converts hue, saturation and lightness, each expected in 0 to 1, into a packed 24-bit RGB int,
 * using three methods that do the same arithmetic. It also returns a fixed set of four Phase
 * values, tests whether a char is an ASCII letter, and calls update on each player listed in
 * PlayerSyncManager. Methods that take a guard argument throw IllegalStateException for the values
 * they check. Any RuntimeException they raise is rethrown through Rectangle.wrapException with a
 * short tag.
 */
package unnamed;

public class ColorUtil {
   public static final int ALPHABET_SIZE = 26;
   static final float LIGHTNESS_SCALE = 3.0F;
   static Canvas2 sceneState;

   /**
    * Evaluates one piecewise-linear channel curve between a low bound p and a high bound q at
    * three hue positions: hue + 1/3 for red, hue for green and hue - 1/3 for blue, each wrapped
    * back into 0 to 1. The parameters are reused as outputs, so after the branch lightness holds
    * red, saturation holds green and hue holds blue.
    */
   public static final int hslToRgb(double hue, double saturation, double lightness) {
      double q;
      if(saturation != 0.0D) {
         // Example: lightness 0.25 and saturation 1 give q = 0.25 * 2 = 0.5 and p = 0.5 - 0.5 = 0.
         if(lightness < 0.5D) {
            q = lightness * (1.0D + saturation);
         } else {
            q = lightness + saturation - lightness * saturation;
         }

         double p = lightness * 2.0D - q;
         double k = hue + 1.0D / 3.0D;
         if(k > 1.0D) {
            --k;
         }

         double j = hue;
         double i = hue - 1.0D / 3.0D;
         if(i < 0.0D) {
            ++i;
         }

         // Each channel rises linearly from p to q over the first sixth of the hue circle, stays
         // at q up to one half, falls back to p by two thirds, then stays at p.
         if(6.0D * k < 1.0D) {
            lightness = p + (q - p) * 6.0D * k;
         } else if(2.0D * k < 1.0D) {
            lightness = q;
         } else if(3.0D * k < 2.0D) {
            lightness = p + (q - p) * (2.0D / 3.0D - k) * 6.0D;
         } else {
            lightness = p;
         }

         if(j * 6.0D < 1.0D) {
            saturation = p + (q - p) * 6.0D * j;
         } else if(2.0D * j < 1.0D) {
            saturation = q;
         } else if(3.0D * j < 2.0D) {
            saturation = p + (q - p) * (2.0D / 3.0D - j) * 6.0D;
         } else {
            saturation = p;
         }

         if(6.0D * i < 1.0D) {
            hue = p + (q - p) * 6.0D * i;
         } else if(2.0D * i < 1.0D) {
            hue = q;
         } else if(3.0D * i < 2.0D) {
            hue = p + (q - p) * (2.0D / 3.0D - i) * 6.0D;
         } else {
            hue = p;
         }
      } else {
         // achromatic: every channel equals the lightness
         saturation = lightness;
         hue = lightness;
      }

      // Each channel is scaled by 256 and truncated, then shifted into bits 16-23, 8-15 and 0-7.
      // Example: lightness 0.25, saturation 1, hue 0 gives red 0.5 (128), green 0 and blue 0, so
      // 0x800000.
      int redChannel = (int)(lightness * 256.0D);
      int greenChannel = (int)(saturation * 256.0D);
      int blueChannel = (int)(hue * 256.0D);
      return (redChannel << 16) + (greenChannel << 8) + blueChannel;
   }

   /**
    * Same arithmetic, line for line, as hslToRgb, so equal inputs give equal results. A change to
    * one should be matched in the others.
    */
   public static final int hslToRgbAlt(double hue, double saturation, double lightness) {
      double q;
      if(saturation != 0.0D) {
         if(lightness < 0.5D) {
            q = lightness * (1.0D + saturation);
         } else {
            q = lightness + saturation - lightness * saturation;
         }

         double p = lightness * 2.0D - q;
         double k = hue + 1.0D / 3.0D;
         if(k > 1.0D) {
            --k;
         }

         double j = hue;
         double i = hue - 1.0D / 3.0D;
         if(i < 0.0D) {
            ++i;
         }

         if(6.0D * k < 1.0D) {
            lightness = p + (q - p) * 6.0D * k;
         } else if(2.0D * k < 1.0D) {
            lightness = q;
         } else if(3.0D * k < 2.0D) {
            lightness = p + (q - p) * (2.0D / 3.0D - k) * 6.0D;
         } else {
            lightness = p;
         }

         if(j * 6.0D < 1.0D) {
            saturation = p + (q - p) * 6.0D * j;
         } else if(2.0D * j < 1.0D) {
            saturation = q;
         } else if(3.0D * j < 2.0D) {
            saturation = p + (q - p) * (2.0D / 3.0D - j) * 6.0D;
         } else {
            saturation = p;
         }

         if(6.0D * i < 1.0D) {
            hue = p + (q - p) * 6.0D * i;
         } else if(2.0D * i < 1.0D) {
            hue = q;
         } else if(3.0D * i < 2.0D) {
            hue = p + (q - p) * (2.0D / 3.0D - i) * 6.0D;
         } else {
            hue = p;
         }
      } else {
         // achromatic: every channel equals the lightness
         saturation = lightness;
         hue = lightness;
      }

      int redChannel = (int)(lightness * 256.0D);
      int greenChannel = (int)(saturation * 256.0D);
      int blueChannel = (int)(hue * 256.0D);
      return (redChannel << 16) + (greenChannel << 8) + blueChannel;
   }

   /**
    * Same arithmetic, line for line, as hslToRgb and hslToRgbAlt.
    */
   public static final int hslToRgbFallback(double hue, double saturation, double lightness) {
      double q;
      if(saturation != 0.0D) {
         if(lightness < 0.5D) {
            q = lightness * (1.0D + saturation);
         } else {
            q = lightness + saturation - lightness * saturation;
         }

         double p = lightness * 2.0D - q;
         double k = hue + 1.0D / 3.0D;
         if(k > 1.0D) {
            --k;
         }

         double j = hue;
         double i = hue - 1.0D / 3.0D;
         if(i < 0.0D) {
            ++i;
         }

         if(6.0D * k < 1.0D) {
            lightness = p + (q - p) * 6.0D * k;
         } else if(2.0D * k < 1.0D) {
            lightness = q;
         } else if(3.0D * k < 2.0D) {
            lightness = p + (q - p) * (2.0D / 3.0D - k) * 6.0D;
         } else {
            lightness = p;
         }

         if(j * 6.0D < 1.0D) {
            saturation = p + (q - p) * 6.0D * j;
         } else if(2.0D * j < 1.0D) {
            saturation = q;
         } else if(3.0D * j < 2.0D) {
            saturation = p + (q - p) * (2.0D / 3.0D - j) * 6.0D;
         } else {
            saturation = p;
         }

         if(6.0D * i < 1.0D) {
            hue = p + (q - p) * 6.0D * i;
         } else if(2.0D * i < 1.0D) {
            hue = q;
         } else if(3.0D * i < 2.0D) {
            hue = p + (q - p) * (2.0D / 3.0D - i) * 6.0D;
         } else {
            hue = p;
         }
      } else {
         // achromatic: every channel equals the lightness
         saturation = lightness;
         hue = lightness;
      }

      int redChannel = (int)(lightness * 256.0D);
      int greenChannel = (int)(saturation * 256.0D);
      int blueChannel = (int)(hue * 256.0D);
      return (redChannel << 16) + (greenChannel << 8) + blueChannel;
   }

   /**
    * Always throws, so the class is never instantiated and only its static members are used.
    */
   ColorUtil() throws Throwable {
      throw new Error();
   }

   /**
    * Builds a new four-element array on each call, in the order START, EARLY, LATE, NONE_PHASE.
    * The guard argument is not read.
    */
   public static Phase[] getColorModes(int guard) {
      try {
         return new Phase[]{Phase.START, Phase.EARLY, Phase.LATE, Phase.NONE_PHASE};
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "hl.c(" + ')');
      }
   }

   /**
    * Returns true for 'A' to 'Z' (65 to 90) and 'a' to 'z' (97 to 122), and false for all other
    * chars, including Latin letters outside ASCII.
    */
   public static boolean isAsciiLetter(char character, byte guard) {
      try {
         if(character >= 65) {
            // A guard of 49 throws here once the check is reached. The throw is caught below and
            // rethrown through wrapException.
            if(guard == 49) {
               throw new IllegalStateException();
            }

            if(character <= 90) {
               return true;
            }

            if(guard == 49) {
               throw new IllegalStateException();
            }
         }

         if(character >= 97) {
            if(guard == 49) {
               throw new IllegalStateException();
            }

            if(character <= 122) {
               if(guard == 49) {
                  throw new IllegalStateException();
               }

               return true;
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "hl.j(" + ')');
      }
   }

   /**
    * Walks the first entries of PlayerSyncManager.playerIndices, with the count derived from
    * activeCount, and calls update on the matching client.players slot. A null slot raises a
    * NullPointerException, which is wrapped like any other RuntimeException.
    */
   static final void updateLayers(int guard) {
      try {
         for(int index = 0; index < -1742411547 * PlayerSyncManager.activeCount; ++index) {
            if(guard == -1655903913) {
               throw new IllegalStateException();
            }

            client.players[PlayerSyncManager.playerIndices[index]].update(270390520);
         }

      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "hl.li(" + ')');
      }
   }
}
