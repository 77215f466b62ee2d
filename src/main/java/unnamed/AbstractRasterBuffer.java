/*
 * Abstract pixel raster holding an int pixel array plus a stored width and height, exposed through
 * the RSAbstractRasterProvider accessors. Subclasses supply the drawing primitives and viewport
 * and translation handling; draw only forwards its position to setViewport. The three flush
 * methods, and setRaster by way of flushRaster, all pass the same pixel array and decoded
 * dimensions to Canvas3.setRasterBuffer. Two static helpers load sprite arrays for an Archive
 * group and file.
 */
package unnamed;

import net.runelite.rs.api.RSAbstractRasterProvider;

public abstract class AbstractRasterBuffer implements RSAbstractRasterProvider {
   static final int DEFAULT_SIZE = 17;
   // width and height are stored scrambled; multiply to read the real values
   public int width;
   public int[] pixels;
   public int height;

   public abstract void fillRect(int x, int y, int w, int h, byte check);

   protected AbstractRasterBuffer() {
   }

   public abstract void setViewport(int x, int y);

   public abstract void plotPixel(int x, int y, int color);

   public abstract void drawRectangle(int x, int y, int w, int h);

   public abstract void setTranslation(int x, int y);

   /**
    * Loading is two steps: OccluderData.loadArchive must succeed for the group and file, and only
    * then is the array taken from SortCategory.loadSprites. On a failed load it returns null, or
    * throws IllegalStateException when check equals -648817504. Runtime errors are rethrown
    * through Rectangle.wrapException with a method tag.
    */
   public static Sprite[] decodeSprites(Archive archive, int groupId, int fileId, int check) {
      try {
         if(!OccluderData.loadArchive(archive, groupId, fileId, (byte)-31)) {
            if(check == -648817504) {
               throw new IllegalStateException();
            }
            return null;
         }
         return SortCategory.loadSprites((short)255);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, new StringBuilder().append("qd.f(").append(')').toString());
      }
   }

   /**
    * Returns null when the group and file cannot be loaded, otherwise their palette sprites.
    */
   public static Loader[] getIndexedSprites(Archive archive, int groupId, int fileId, int check) {
      // Delegates wholly to ResourceDecoder.loadFrameSet; the check argument is not passed on.
      return ResourceDecoder.loadFrameSet(archive, groupId, fileId);
   }

   public abstract void drawGradient(int x, int y, int w, int h);

   /**
    * Shows the whole raster on the screen with its top-left at (x, y).
    */
   public final void draw(int x, int y, int guard) {
      // Only setViewport is called; x and y pass through unchanged and guard is ignored.
      this.setViewport(x, y);
   }

   public final void flushPixels() {
      // Width and height are decoded with the same multipliers getWidth and getHeight use, so a
      // value written to either field must decode correctly under that multiplier.
      Canvas3.setRasterBuffer(this.pixels, width * 697858245, height * -1550839689);
   }

   public final void flushFullPixels() {
      Canvas3.setRasterBuffer(this.pixels, width * 697858245, height * -1550839689);
   }

   public final void flushRaster(byte check) {
      try {
         Canvas3.setRasterBuffer(this.pixels, width * 697858245, height * -1550839689);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, new StringBuilder().append("qd.b(").append(')').toString());
      }
   }

   @Override
   public int[] getPixels() {
      return this.pixels;
   }

   @Override
   public int getWidth() {
      return width * 697858245;
   }

   public int getHeight() {
      return height * -1550839689;
   }

   @Override
   public void setRaster() {
      this.flushRaster((byte)-102);
   }
}
