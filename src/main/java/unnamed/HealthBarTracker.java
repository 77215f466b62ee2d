/*
 * Keeps a short, cycle-ordered list of HealthBar updates for one HealthBarDefinition. Writers call
 * insertUpdate, which overwrites an entry with the same cycle or adds a new one while holding at
 * most four; readers call a lookup method, which unlinks entries the query cycle has passed and
 * returns the newest reached entry unless its lifetime has run out. The getters expose the
 * definition and the deque itself to the RS interfaces.
 */
package unnamed;

import net.runelite.rs.api.RSHealthBar;
import net.runelite.rs.api.RSHealthBarDefinition;
import net.runelite.rs.api.RSIterableNodeDeque;

public class HealthBarTracker extends LinkedNode implements RSHealthBar {

   HealthBarDefinition definition;
   /**
    * Earliest cycle sits at the head, as insertUpdate keeps it; lookups unlink from the head, so
    * entries are consumed as the query cycle advances.
    */
   IterableNodeDeque updates = new IterableNodeDeque();
   static CachedArchive sharedCache;

   HealthBarTracker(HealthBarDefinition definition) {
      this.definition = definition;
   }

   /**
    * If the first entry is later than the query, nothing changes and null comes back. Otherwise
    * each entry followed by another at or before the query is unlinked, leaving the latest reached
    * one, which is returned while cycle + cycleOffset + lifetime exceeds the query and is unlinked
    * otherwise. With lifetime 30 and offset 0, entries at 10 and 20 queried at 25 lose 10 and
    * return 20 (50 > 25); a query at 55 also drops 20 and gives null.
    */
   HealthBar findAtOrBefore(int cycle) {
      HealthBar current = (HealthBar)this.updates.firstLinkedNode();
      if(null != current && current.cycle * 502214119 <= cycle) {
         for(HealthBar next = (HealthBar)this.updates.nextNode(); next != null && next.cycle * 502214119 <= cycle; next = (HealthBar)this.updates.nextNode()) {
            current.unlinkWithHook();
            current = next;
         }

         if(this.definition.lifetime * -726630169 + (current.cycle * 502214119 + 78932263 * current.cycleOffset) > cycle) {
            return current;
         } else {
            current.unlinkWithHook();
            return null;
         }
      } else {
         return null;
      }
   }

   /**
    * Same steps and result as findAtOrBefore, despite the name.
    */
   HealthBar findAtOrAfter(int cycle) {
      HealthBar current = (HealthBar)this.updates.firstLinkedNode();
      if(null != current && current.cycle * 502214119 <= cycle) {
         for(HealthBar next = (HealthBar)this.updates.nextNode(); next != null && next.cycle * 502214119 <= cycle; next = (HealthBar)this.updates.nextNode()) {
            current.unlinkWithHook();
            current = next;
         }

         if(this.definition.lifetime * -726630169 + (current.cycle * 502214119 + 78932263 * current.cycleOffset) > cycle) {
            return current;
         } else {
            current.unlinkWithHook();
            return null;
         }
      } else {
         return null;
      }
   }

   /**
    * A matching cycle updates that entry in place and returns. Otherwise previous ends on the last
    * entry whose cycle is at or before the new one. Without one, the update is older than all
    * stored entries and goes to the head only while fewer than four exist, so with four it is
    * dropped. With one, the new node is linked through linkNodeBefore and, if four already
    * existed, the head is unlinked: entries at 5, 10, 15, 20 given 12 lose 5 and keep four. The
    * guard must stay below the checked constant.
    */
   void insertUpdate(int cycle, int health, int health2, int cycleOffset, int guard) {
      try {
         HealthBar previous = null;
         int count = 0;

         for(HealthBar update = (HealthBar)this.updates.firstLinkedNode(); null != update; update = (HealthBar)this.updates.nextNode()) {
            if(guard >= -67207255) {
               throw new IllegalStateException();
            }

            ++count;
            if(cycle == update.cycle * 502214119) {
               if(guard >= -67207255) {
                  return;
               }

               update.setState(cycle, health, health2, cycleOffset, 1737189293);
               return;
            }

            if(502214119 * update.cycle <= cycle) {
               previous = update;
            }
         }

         if(null == previous) {
            if(guard >= -67207255) {
               throw new IllegalStateException();
            }

            if(count < 4) {
               if(guard >= -67207255) {
                  throw new IllegalStateException();
               }

               this.updates.pushHeadNode(new HealthBar(cycle, health, health2, cycleOffset));
            }
         } else {
            IterableNodeDeque.linkNodeBefore(new HealthBar(cycle, health, health2, cycleOffset), previous);
            if(count >= 4) {
               if(guard >= -67207255) {
                  throw new IllegalStateException();
               }

               this.updates.firstLinkedNode().unlinkWithHook();
            }
         }

      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "cr.c(" + ')');
      }
   }

   /**
    * Same insertion rules as insertUpdate, without the guard checks.
    */
   void insertUpdateUnchecked(int cycle, int health, int health2, int cycleOffset) {
      HealthBar previous = null;
      int count = 0;

      for(HealthBar update = (HealthBar)this.updates.firstLinkedNode(); null != update; update = (HealthBar)this.updates.nextNode()) {
         ++count;
         if(cycle == update.cycle * 502214119) {
            update.setState(cycle, health, health2, cycleOffset, 1737189293);
            return;
         }

         if(502214119 * update.cycle <= cycle) {
            previous = update;
         }
      }

      if(null == previous) {
         if(count < 4) {
            this.updates.pushHeadNode(new HealthBar(cycle, health, health2, cycleOffset));
         }
      } else {
         IterableNodeDeque.linkNodeBefore(new HealthBar(cycle, health, health2, cycleOffset), previous);
         if(count >= 4) {
            this.updates.firstLinkedNode().unlinkWithHook();
         }
      }

   }

   /**
    * This and the other emptiness methods only ask the deque whether it has no links; none of them
    * changes it.
    */
   boolean hasNoEntries() {
      return this.updates.isLinkEmpty();
   }

   /**
    * Same consuming lookup as findAtOrBefore; the loop stops at the first entry later than the
    * query. The guard must stay below the checked constant or the method throws.
    */
   HealthBar pollNode(int cycle, int guard) {
      try {
         HealthBar current = (HealthBar)this.updates.firstLinkedNode();
         if(null != current) {
            if(guard >= 679289112) {
               throw new IllegalStateException();
            }

            if(current.cycle * 502214119 <= cycle) {
               for(HealthBar next = (HealthBar)this.updates.nextNode(); next != null; next = (HealthBar)this.updates.nextNode()) {
                  if(guard >= 679289112) {
                     throw new IllegalStateException();
                  }

                  if(next.cycle * 502214119 > cycle) {
                     break;
                  }

                  current.unlinkWithHook();
                  current = next;
               }

               if(this.definition.lifetime * -726630169 + (current.cycle * 502214119 + 78932263 * current.cycleOffset) > cycle) {
                  return current;
               }

               current.unlinkWithHook();
               return null;
            }

            if(guard >= 679289112) {
               throw new IllegalStateException();
            }
         }

         return null;
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "cr.p(" + ')');
      }
   }

   boolean isNodeListEmpty() {
      return this.updates.isLinkEmpty();
   }

   boolean isEmptyAt(int guard) {
      try {
         return this.updates.isLinkEmpty();
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "cr.f(" + ')');
      }
   }

   /**
    * Sorts the whole arrays in place over indices 0..length-1. A null strings array fails on
    * length, and the error surfaces through Rectangle.wrapException.
    */
   public static void sortStrings(String[] strings, int[] values, short guard) {
      try {
         PairSorter.partitionInts(strings, values, 0, strings.length - 1);
      } catch (RuntimeException e) {
         throw Rectangle.wrapException(e, "cr.f(" + ')');
      }
   }

   boolean isEmpty() {
      return this.updates.isLinkEmpty();
   }

   boolean isListEmpty() {
      return this.updates.isLinkEmpty();
   }

   boolean isQueueEmpty() {
      return this.updates.isLinkEmpty();
   }

   @Override
   public RSHealthBarDefinition getDefinition() {
      return this.definition;
   }

   /**
    * Returns the live deque, so changes made through it affect this tracker's lookups.
    */
   @Override
   public RSIterableNodeDeque getUpdates() {
      return this.updates;
   }
}
