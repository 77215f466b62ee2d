/*
 * Orders BuddyNode pairs by position, but only when both nodes' level equals client.worldId; any
 * other pair defers to compareSafe from ChainedComparator. The comparison entry points share
 * compareNodes, and compareByWorld repeats its rule without the argument check. The remaining
 * statics return a fixed or a shared value.
 */
package unnamed;

import net.runelite.rs.api.RSUserComparator10;

public class WorldOrderComparator extends ChainedComparator implements RSUserComparator10 {
   static CachedArchive worldListA;

   public static final int MAX_WORLDS = 256;
   /**
    * Set at construction: true puts the smaller position first, false the larger.
    */
   final boolean reversed;
   static CachedArchive worldListB;
   static int worldCount;

   public int compareSwapped(Object first, Object second) {
      return this.compareNodes((BuddyNode)first, (BuddyNode)second, -682213958);
   }

   int compareByWorld(BuddyNode first, BuddyNode second) {
         if (
               first.level * 1360491083 == client.worldId * -955103455
                     && client.worldId * -955103455 == second.level * 1360491083
         ) {
         return this.reversed ? 597666939 * first.position - 597666939 * second.position
               : 597666939 * second.position - first.position * 597666939;
      } else {
         return this.compareSafe(first, second, (byte) 0);
      }
   }

   @Override
   public int compare(Object first, Object second) {
      try {
         return this.compareNodes((BuddyNode)first, (BuddyNode)second, -1298946916);
      } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "dq.compare(" + ')');
      }
   }

   /**
    * Example with both levels matching the world and position products 3 and 7: not reversed
    * returns 7 - 3 = 4, so first sorts after second; reversed returns -4. Every shown caller
    * passes an ignored value above -1613287786, so its checks never throw for them.
    */
   int compareNodes(BuddyNode first, BuddyNode second, int ignored) {
      try {
         if (first.level * 1360491083 == client.worldId * -955103455
               && client.worldId * -955103455
               == second.level * 1360491083) {
            if (ignored <= -1613287786) {
               throw new IllegalStateException();
            }

            int result;
            if (this.reversed) {
               if (ignored <= -1613287786) {
                  throw new IllegalStateException();
               }

               result = 597666939 * first.position - 597666939 * second.position;
            } else {
               result = 597666939 * second.position - first.position * 597666939;
            }

            return result;
         }

         return this.compareSafe(first, second, (byte) 0);
      } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "dq.c(" + ')');
      }
   }

   public int compareWeighted(Object first, Object second) {
      return this.compareNodes((BuddyNode)first, (BuddyNode)second, 1872524245);
   }

   public WorldOrderComparator(boolean reversed) {
      this.reversed = reversed;
   }

   public int compareAlt(Object first, Object second) {
      return this.compareNodes((BuddyNode)first, (BuddyNode)second, -1456515935);
   }

   /**
    * Returns 2 whatever its arguments are.
    */
   static int getStatusCode(int j, ScriptContext cmp, boolean flag, byte ignored) {
      try {
         return 2;
      } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "dq.ar(" + ')');
      }
   }

    /**
     * Returns whatever SampleDecimator.pendingState holds at the time of the call.
     */
    static SoundPlayer getStaticList(int ignored) {
      try {
          return SampleDecimator.pendingState;
      } catch (RuntimeException e) {
          throw Rectangle.wrapException(e, "dq.el(" + ')');
      }
   }
}
