/*
 * Static helpers that map a local coordinate in the 0 to 7 range onto one of four rotations, using
 * rotation & 3 so that any int rotation folds to 0 to 3. Three methods share one body. That body
 * swaps width and length for odd orientations and subtracts the object's footprint for steps 1 and
 * 2. rotateFlag rotates a single cell with no footprint. The constructor always throws, so the
 * class is used only through its static methods.
 */
package unnamed;

public class RotationUtils {

   public static final int TILE_UNIT = 15;
   static final int MAP_WIDTH = 1170;
   static final int ROTATION_STEPS = 4;
   static final int MAP_HEIGHT = 19;
   public static final int MAX_SCENE_SIZE = 30000;

   public static int rotateSceneIndex(int x, int y, int rotation, int width, int length, int orientation) {
      // odd orientations swap the footprint's width and length
      if(1 == (orientation & 1)) {
         int swap = width;
         width = length;
         length = swap;
      }

      // Example: rotation 5 gives step 1, so x = 2 with a width of 3 returns 7 - 2 - 2 = 3.
      int step = rotation & 3;
      if(step == 0) {
         return y;
      } else if(1 == step) {
         return 7 - x - (width - 1);
      } else if(2 == step) {
         return 7 - y - (length - 1);
      } else {
         return x;
      }
   }

   public static int rotateFlag(int x, int y, int rotation) {
      int step = rotation & 3;
      if(0 == step) {
         return x;
      } else if(1 == step) {
         return y;
      } else {
         // Steps 2 and 3 mirror against 7; for example, x = 1 at step 2 gives 6.
         return 2 == step?7 - x:7 - y;
      }
   }

   public static int rotateSceneCoord(int x, int y, int rotation, int width, int length, int orientation) {
      if(1 == (orientation & 1)) {
         int swap = width;
         width = length;
         length = swap;
      }

      int step = rotation & 3;
      if(step == 0) {
         return y;
      } else if(1 == step) {
         return 7 - x - (width - 1);
      } else if(2 == step) {
         return 7 - y - (length - 1);
      } else {
         return x;
      }
   }

   /**
    * The Error is not a RuntimeException, so the handler does not catch it and construction always
    * fails with that Error.
    */
   RotationUtils() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "ki.<init>(" + ')');
      }
   }

   public static int rotateSceneOrigin(int x, int y, int rotation, int width, int length, int orientation) {
      if(1 == (orientation & 1)) {
         int swap = width;
         width = length;
         length = swap;
      }

      int step = rotation & 3;
      if(step == 0) {
         return y;
      } else if(1 == step) {
         return 7 - x - (width - 1);
      } else if(2 == step) {
         return 7 - y - (length - 1);
      } else {
         return x;
      }
   }
}
