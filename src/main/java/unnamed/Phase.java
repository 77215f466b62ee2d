/*
 * Defines four fixed instances, START, EARLY, LATE and NONE_PHASE, with indices 0, 1, 2 and -1,
 * used the way enum constants would be. The wheel methods return the stored index multiplied by a
 * constant. A static lookup finds a SortCategory by id and falls back to SortCategory.DEFAULT when
 * none matches.
 */
package unnamed;

public class Phase implements MouseWheelSource {

   static final Phase NONE_PHASE = new Phase(-1);
   static final Phase LATE;
   static final Phase EARLY;
   static final Phase START;
   final int index;

   static {
      START = new Phase(0);
      EARLY = new Phase(1);
      LATE = new Phase(2);
   }

   @Override
   public int wheelDelta(byte check) {
      try {
         return this.index * 73014485;
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "ky.p(" + ')');
      }
   }

   @Override
   public int wheelY() {
      return this.index * 73014485;
   }

   @Override
   public int wheelX() {
      return this.index * 73014485;
   }

   public static Phase[] values() {
      // Builds a new array on each call, in the order START, EARLY, LATE, NONE_PHASE, so callers
      // may change it without affecting the instances.
      return new Phase[] {START, EARLY, LATE, NONE_PHASE};
   }

   public static Phase[] valuesCopy() {
      return new Phase[] {START, EARLY, LATE, NONE_PHASE};
   }

   public static Phase[] allValues() {
      return new Phase[] {START, EARLY, LATE, NONE_PHASE};
   }

   Phase(int index) {
      this.index = index * -481936259;
   }

   static SortCategory lookupOrDefault(int id, int check) {
      try {
         SortCategory category = (SortCategory)VarpBits.findDecorationById(SortCategory.getAllTypes(), id, -2010857397);
         if(null == category) {
            if(check != -450916759) {
               throw new IllegalStateException();
            }

            category = SortCategory.DEFAULT;
         }

         return category;
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "ky.f(" + ')');
      }
   }
}
