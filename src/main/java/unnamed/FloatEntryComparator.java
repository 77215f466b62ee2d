/*
 * Orders Map entries with Float values from largest to smallest. compare and the public compare
 * variants cast both arguments to Map.Entry and pass them to compareFloatValues, which compares
 * the second value against the first to reverse natural order. The package-level compare methods
 * apply the same reversed comparison directly. Two unrelated static routines also live here: one
 * fires component events for a file group once that group loads, and one resets key state and
 * clears the key press and release time tables.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

class FloatEntryComparator implements Comparator {

   final Yaw owner;
   static final int MAX_ENTRIES = 360;

   public boolean identityEquals(Object other) {
      return super.equals(other);
   }

   FloatEntryComparator(Yaw owner) {
      this.owner = owner;
   }

   static final void refreshCache(int groupId, int eventType, int check) {
      try {
         // If loadFileGroup reports the group is not ready, no events fire and the call returns,
         // or throws for one check value.
         if(!FloorOverlayDefinition.loadFileGroup(groupId, -511104131)) {
            if(check == 1409665882) {
               throw new IllegalStateException();
            }

         } else {
            GameBuildType.fireComponentEvents(FileGroupCache.groups[groupId], eventType, 788410132);
         }
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "l.kd(" + ')');
      }
   }

   @Override
   public boolean equals(Object other) {
      try {
         return super.equals(other);
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "l.equals(" + ')');
      }
   }

   // orders entries by their Float value, largest first
   int compareFloatValues(Map.Entry first, Map.Entry second, int check) {
      try {
         // A value that is not a Float throws ClassCastException, and a null value throws
         // NullPointerException; the catch wraps both. Example: values 2.5 and 7.0 compute
         // 7.0.compareTo(2.5), which is positive, so 7.0 sorts first. Float.compareTo ranks NaN
         // above everything, so NaN entries come first.
         return ((Float)second.getValue()).compareTo((Float)first.getValue());
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "l.c(" + ')');
      }
   }

   @Override
   public int compare(Object first, Object second) {
      try {
         return this.compareFloatValues((Map.Entry)first, (Map.Entry)second, -1228298901);
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "l.compare(" + ')');
      }
   }

   int compareEntries(Map.Entry first, Map.Entry second) {
      return ((Float)second.getValue()).compareTo((Float)first.getValue());
   }

   public int compareDescending(Object first, Object second) {
      return this.compareFloatValues((Map.Entry)first, (Map.Entry)second, -1729707557);
   }

   public int compareReversed(Object first, Object second) {
      return this.compareFloatValues((Map.Entry)first, (Map.Entry)second, -1395801849);
   }

   public int compareAscending(Object first, Object second) {
      return this.compareFloatValues((Map.Entry)first, (Map.Entry)second, -1638122248);
   }

   public boolean equalsSuper(Object other) {
      return super.equals(other);
   }

   protected static final void clearArrays(int check) {
      try {
         // The key handler is reset before the tables are cleared.
         KeyHandler.instance.reset(2049257466);

         for(int index = 0; index < 32; ++index) {
            // Any check value other than 8396800 throws on the first pass, after the key handler
            // reset but before any timestamp is cleared.
            if(check != 8396800) {
               throw new IllegalStateException();
            }

            KeyTimes.pressTimes[index] = 0L;
         }

         for(int index = 0; index < 32; ++index) {
            KeyTimes.releaseTimes[index] = 0L;
         }

         SpriteFactory.pendingCount = 0;
      } catch (RuntimeException exception) {
         throw Rectangle.wrapException(exception, "l.r(" + ')');
      }
   }

   public boolean equalsSuperAlt(Object other) {
      return super.equals(other);
   }

   int compareEntriesAlt(Map.Entry first, Map.Entry second) {
      return ((Float)second.getValue()).compareTo((Float)first.getValue());
   }

   int compareEntriesBasic(Map.Entry first, Map.Entry second) {
      return ((Float)second.getValue()).compareTo((Float)first.getValue());
   }
}
