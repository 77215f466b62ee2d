/*
 * Holds a 64-by-64 sprite as an int array read row by row, so pixel (x, y) sits at index x + 64 *
 * y; the no-argument constructor makes a blank 4096-entry array.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapSprite;

public final class WorldMapSpriteData implements RSWorldMapSprite {
	final int [] pixels;
	static final int PIXEL_COUNT = 4096;

   WorldMapSpriteData() {
		this.pixels = new int[4096];
   }

   /**
    * Keeps the caller's array itself, not a copy; the indexing expects 64 entries per row.
    */
   WorldMapSpriteData(int[] pixels) {
		this.pixels = pixels;
   }

   final int getPixel(int x, int y, byte dummy) {
      try {
         // E.g. (3, 2) reads index 131. x is not checked against 64, so x 70 at y 0 reads (6, 1).
         // An index past the end of the array throws, and the error is rethrown through
         // Rectangle.wrapException.
         return this.pixels[x + 64 * y];
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "ir.c(" + ')');
      }
   }

   final int getPixelMasked(int x, int y) {
      // Same read as getPixel, without the wrapping.
      return this.pixels[x + y * 64];
   }

   final int getPixelOffset(int x, int y) {
      // Same read as getPixel, without the wrapping.
      return this.pixels[x + y * 64];
   }

   final int getPixelWide(int x, int y) {
      // Same read as getPixel, without the wrapping.
      return this.pixels[x + y * 64];
   }
}
