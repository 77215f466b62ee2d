/*
 * Defines sixteen fixed player categories, each with a type id, a rank, a PvP flag and a members
 * flag. The type id is exposed through the MouseWheelSource getters, so
 * VarpBits.findDecorationById can match a category by id. The four array builders return every
 * instance in one fixed order that is not sorted. updateVarbitFlag handles one script opcode: for
 * 7108 it pushes 1 or 0 depending on Widget2.isFlagged.
 */
package unnamed;

import net.runelite.rs.api.RSPlayerType;

public class PlayerCategory implements MouseWheelSource, RSPlayerType {

   public final int rank;
   public final boolean isPvpEnabled;
   public final boolean isMembers;
   final int typeId;
   /**
    * TYPE_NONE has rank -1, the only negative rank; the other ranks rise with typeId, jumping from
    * 3 to 10 and 22 and then running 41 through 49.
    */
   static final PlayerCategory TYPE_NONE = new PlayerCategory(0, -1, true, false, true);
   static final int MAX_LEVEL = 8;
   static final PlayerCategory TYPE_ONE = new PlayerCategory(1, 0, true, true, true);
   static final PlayerCategory TYPE_TWO = new PlayerCategory(2, 1, true, true, false);
   static final PlayerCategory TYPE_THREE = new PlayerCategory(3, 2, false, false, true);
   static final PlayerCategory TYPE_FOUR = new PlayerCategory(4, 3, false, false, true);
   static final PlayerCategory TYPE_FIVE = new PlayerCategory(5, 10, false, false, true);
   static final PlayerCategory TYPE_SIX = new PlayerCategory(6, 22, false, false, true);
   static final PlayerCategory TYPE_SEVEN = new PlayerCategory(7, 41, false, false, true);
   static final PlayerCategory TYPE_EIGHT = new PlayerCategory(8, 42, false, false, true);
   static final PlayerCategory TYPE_NINE = new PlayerCategory(9, 43, false, false, true);
   static final PlayerCategory TYPE_TEN = new PlayerCategory(10, 44, false, false, true);
   static final PlayerCategory TYPE_ELEVEN = new PlayerCategory(11, 45, false, false, true);
   static final PlayerCategory TYPE_TWELVE = new PlayerCategory(12, 46, false, false, true);
   static final PlayerCategory TYPE_THIRTEEN = new PlayerCategory(13, 47, false, false, true);
   static final PlayerCategory TYPE_FOURTEEN = new PlayerCategory(14, 48, false, false, true);
   static final PlayerCategory TYPE_FIFTEEN = new PlayerCategory(15, 49, false, false, true);

   public static PlayerCategory[] values() {
      // A new array is built on every call, so a caller may reorder or overwrite it without
      // affecting later calls or the other builders.
      return new PlayerCategory[] {TYPE_TWELVE, TYPE_FOUR, TYPE_FOURTEEN, TYPE_EIGHT, TYPE_NONE, TYPE_FIFTEEN, TYPE_THREE, TYPE_NINE, TYPE_SEVEN, TYPE_SIX, TYPE_ONE, TYPE_TEN, TYPE_THIRTEEN, TYPE_TWO, TYPE_ELEVEN, TYPE_FIVE};
   }

   /**
    * Returns 1 after pushing a value for opcode 7108 and 2 for any other opcode, leaving the stack
    * untouched in that case; a guard equal to 4 makes opcode 7108 throw instead.
    */
   static int updateVarbitFlag(int opcode, ScriptContext context, boolean flag, byte guard) {
      try {
         if(7108 == opcode) {
            if(guard == 4) {
               throw new IllegalStateException();
            } else {
               int[] stack = ScriptStack.intStack;
               // The stored stack size is advanced before the slot is computed, so slot addresses
               // the top entry after the push.
               int slot = (ScriptStack.intStackSize += 53690591) * 2002811679 - 1;
               int result;
               if(Widget2.isFlagged(1977094126)) {
                  if(guard == 4) {
                     throw new IllegalStateException();
                  }

                  result = 1;
               } else {
                  result = 0;
               }

               stack[slot] = result;
               return 1;
            }
         } else {
            return 2;
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "kj.ah(" + ')');
      }
   }

   @Override
   public int wheelX() {
      return typeId * -1197271127;
   }

   @Override
   public int wheelY() {
      return typeId * -1197271127;
   }

   public static PlayerCategory[] allCategories() {
      return new PlayerCategory[] {TYPE_TWELVE, TYPE_FOUR, TYPE_FOURTEEN, TYPE_EIGHT, TYPE_NONE, TYPE_FIFTEEN, TYPE_THREE, TYPE_NINE, TYPE_SEVEN, TYPE_SIX, TYPE_ONE, TYPE_TEN, TYPE_THIRTEEN, TYPE_TWO, TYPE_ELEVEN, TYPE_FIVE};
   }

   public static PlayerCategory[] valuesCopy() {
      return new PlayerCategory[] {TYPE_TWELVE, TYPE_FOUR, TYPE_FOURTEEN, TYPE_EIGHT, TYPE_NONE, TYPE_FIFTEEN, TYPE_THREE, TYPE_NINE, TYPE_SEVEN, TYPE_SIX, TYPE_ONE, TYPE_TEN, TYPE_THIRTEEN, TYPE_TWO, TYPE_ELEVEN, TYPE_FIVE};
   }

   @Override
   public int wheelDelta(byte guard) {
      try {
         return this.typeId * -1197271127;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "kj.p(" + ')');
      }
   }

   public static PlayerCategory[] valuesSnapshot() {
      return new PlayerCategory[] {TYPE_TWELVE, TYPE_FOUR, TYPE_FOURTEEN, TYPE_EIGHT, TYPE_NONE, TYPE_FIFTEEN, TYPE_THREE, TYPE_NINE, TYPE_SEVEN, TYPE_SIX, TYPE_ONE, TYPE_TEN, TYPE_THIRTEEN, TYPE_TWO, TYPE_ELEVEN, TYPE_FIVE};
   }

   PlayerCategory(int typeId, int rank, boolean flag, boolean isPvpEnabled, boolean isMembers) {
      // typeId and rank are stored as products with fixed multipliers and wrap on overflow; every
      // typeId getter reads it back by multiplying by -1197271127.
      this.typeId = typeId * 355040409;
      this.rank = 1806143805 * rank;
      this.isPvpEnabled = isPvpEnabled;
      this.isMembers = isMembers;
   }
}
