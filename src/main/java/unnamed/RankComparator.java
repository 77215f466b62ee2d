/*
 * Orders buddy nodes by rank, ascending or descending as chosen at construction, and falls back to
 * the inherited compareSafe when ranks are equal. Every Object-taking entry point casts both
 * arguments to BuddyNode and hands them to compareRank. Two static helpers copy a byte array and
 * test whether a value lies between two map decoration ids.
 */
package unnamed;

import net.runelite.rs.api.RSBuddyRankComparator;

public class RankComparator extends ChainedComparator implements RSBuddyRankComparator {
   
   /**
    * True puts lower ranks first; false swaps the operands of the subtraction.
    */
   final boolean ascending;
   static final int FLAG_BIT = 32768;
   static int tieCounter;
   static int sortCounter;
   
   public int compareObjects(Object first, Object second) {
      // A non-BuddyNode argument fails with ClassCastException here, outside any wrapping.
      return this.compareRank((BuddyNode)first, (BuddyNode)second, 1824850774);
   }
   
   int compareRank(BuddyNode first, BuddyNode second, int check) {
      try {
         // Ranks are stored scaled, and each side is multiplied by the same constant before it is
         // compared or subtracted.
         if(-1849484327 * first.rank != second.rank * -1849484327) {
            if(check != 1824850774) {
               throw new IllegalStateException();
            } else {
               int result;
               if(this.ascending) {
                  if(check != 1824850774) {
                     throw new IllegalStateException();
                  }
                  
                  // Example: ascending with ranks 2 and 5 gives 2 - 5 = -3, so the first node
                  // sorts earlier. Descending gives 5 - 2 = 3.
                  result = first.rank * -1849484327 - -1849484327 * second.rank;
               } else {
                  result = -1849484327 * second.rank - first.rank * -1849484327;
               }
               
               return result;
            }
         } else {
            // equal ranks fall back to the chained comparison
            return this.compareSafe(first, second, (byte)0);
         }
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dl.c(" + ')');
      }
   }
   
   public RankComparator(boolean ascending) {
      this.ascending = ascending;
   }
   
   int compareRankDelta(BuddyNode first, BuddyNode second) {
      // Same ordering as compareRank, without the check argument or error wrapping.
      return first.rank * -1849484327 != second.rank * -1849484327?(this.ascending?first.rank * -1849484327 - -1849484327 * second.rank:-1849484327 * second.rank - first.rank * -1849484327):this.compareSafe(first, second, (byte)0);
   }
   
   public int compareEntries(Object first, Object second) {
      return this.compareRank((BuddyNode)first, (BuddyNode)second, 1824850774);
   }
   
   public int compareItems(Object first, Object second) {
      return this.compareRank((BuddyNode)first, (BuddyNode)second, 1824850774);
   }
   
   @Override
   public int compare(Object first, Object second) {
      // Unlike the other entry points, the casts here sit inside the try, so a wrong argument type
      // is wrapped as well.
      try {
         return this.compareRank((BuddyNode)first, (BuddyNode)second, 1824850774);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dl.compare(" + ')');
      }
   }
   
   int compareRankAlt(BuddyNode first, BuddyNode second) {
      // Identical to compareRankDelta.
      return first.rank * -1849484327 != second.rank * -1849484327?(this.ascending?first.rank * -1849484327 - -1849484327 * second.rank:-1849484327 * second.rank - first.rank * -1849484327):this.compareSafe(first, second, (byte)0);
   }
   
   public static byte[] copyBytes(byte[] source, int check) {
      try {
         // A null source fails at this length read, and the error is wrapped.
         int length = source.length;
         byte[] copy = new byte[length];
         System.arraycopy(source, 0, copy, 0, length);
         return copy;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dl.p(" + ')');
      }
   }
   
   public static boolean isInRange(int value, byte check) {
      try {
         // Returns true only when value lies between the ICON_ISLE and LABEL_B ids inclusive, each
         // id read through the same multiplier. check must be 0 once the lower bound passes, or
         // the call throws.
         if(value >= MapDecorationKind.ICON_ISLE.id * -401413117) {
            if(check != 0) {
               throw new IllegalStateException();
            }
            
            if(value <= -401413117 * MapDecorationKind.LABEL_B.id) {
               if(check != 0) {
                  throw new IllegalStateException();
               }
               
               return true;
            }
         }
         
         return false;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "dl.f(" + ')');
      }
   }
}
