/*
 * Comparator over NameEntry values. compare and the three alias methods compareKey, compareWeight
 * and compareRank all route to compareUsers with check 10, and compareByFlag repeats the same
 * ordering without the check or exception wrapping. equals and the three isSame methods reduce to
 * Object identity through super.equals.
 */
package unnamed;

import java.util.Comparator;

import net.runelite.rs.api.RSUserComparator2;

/**
 * Orders NameEntry values by name through compareNormalized. When descending is true the result is first
 * against second; when false the operands are swapped, which reverses the order.
 */
public class UserComparator implements Comparator, RSUserComparator2 {
   /**
    * Set once in the constructor; picks the operand order for every comparison.
    */
   final boolean descending;
   static final int LOW_BITS_MASK = 4095;

   public boolean isSameAs(Object other) {
      return super.equals(other);
   }

   /**
    * A null entry fails at getNameRaw; that runtime error is rethrown through
    * Rectangle.wrapException with a method tag.
    */
   int compareUsers(NameEntry first, NameEntry second, byte check) {
      try {
         int result;
         if(this.descending) {
            // check is examined only on the descending branch; every caller shown passes 10, so it
            // never throws there.
            if(check != 10) {
               throw new IllegalStateException();
            }
            result = first.getNameRaw(1962858478).compareNormalized(second.getNameRaw(-1506398671), 1576974719);
         } else {
            result = second.getNameRaw(-930372998).compareNormalized(first.getNameRaw(221734359), 345841209);
         }
         return result;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, new StringBuilder().append("qc.c(").append(')').toString());
      }
   }

   public boolean isSameObject(Object other) {
      return super.equals(other);
   }

   @Override
   public boolean equals(Object other) {
      try {
         return super.equals(other);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, new StringBuilder().append("qc.equals(").append(')').toString());
      }
   }

   public int compareKey(Object first, Object second) {
      // The cast happens outside any try, so a non-NameEntry argument raises ClassCastException
      // unwrapped, unlike compare.
      return this.compareUsers((NameEntry)first, (NameEntry)second, (byte)10);
   }

   public int compareWeight(Object first, Object second) {
      return this.compareUsers((NameEntry)first, (NameEntry)second, (byte)10);
   }

   public int compareRank(Object first, Object second) {
      return this.compareUsers((NameEntry)first, (NameEntry)second, (byte)10);
   }

   public boolean isSameReference(Object other) {
      return super.equals(other);
   }

   @Override
   public int compare(Object first, Object second) {
      try {
         // Here the cast is inside the try, so a ClassCastException is wrapped through
         // Rectangle.wrapException.
         return this.compareUsers((NameEntry)first, (NameEntry)second, (byte)10);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, new StringBuilder().append("qc.compare(").append(')').toString());
      }
   }

   int compareByFlag(NameEntry first, NameEntry second) {
      // Same operand order as compareUsers, but any error propagates unwrapped.
      return this.descending?first.getNameRaw(1628438876).compareNormalized(second.getNameRaw(-55298559), 1285847639):second.getNameRaw(-1914273826).compareNormalized(first.getNameRaw(-1138326154), 259658277);
   }

   public UserComparator(boolean descending) {
      this.descending = descending;
   }
}
