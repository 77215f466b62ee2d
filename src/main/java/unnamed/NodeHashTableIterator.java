/*
 * Iterates over every node of a NodeHashTable, bucket by bucket, and can unlink the last node it
 * returned. nextNode always lies in bucket bucketIndex2 - 1, either on a real node or on that
 * bucket's head once the bucket is used up. hasNext and next move it past empty buckets, and next
 * records lastReturned so remove can unlink that node. Several methods repeat reset, hasNext, next
 * or remove under other names.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.rs.api.RSIterableNodeHashTableIterator;

public class NodeHashTableIterator implements Iterator, RSIterableNodeHashTableIterator {

   NodeHashTable table;

   int bucketIndex2;

   LinkedNode nextNode;

   LinkedNode lastReturned;

   NodeHashTableIterator(NodeHashTable table) {
      this.lastReturned = null;
      this.table = table;
      this.reset();
   }

   /**
    * Starts at the first entry of bucket 0, or at bucket 0's head when that bucket is empty.
    * rewind and clearAll do the same.
    */
   void reset() {
      this.nextNode = this.table.buckets[0].next;
      this.bucketIndex2 = 1;
      this.lastReturned = null;
   }

   void rewind() {
      this.nextNode = this.table.buckets[0].next;
      this.bucketIndex2 = 1;
      this.lastReturned = null;
   }

   void clearAll() {
      this.nextNode = this.table.buckets[0].next;
      this.bucketIndex2 = 1;
      this.lastReturned = null;
   }

   /**
    * Moves the iterator forward through empty buckets itself, so calling it changes state even
    * though it returns nothing.
    */
   @Override
   public boolean hasNext() {
      if (this.nextNode != this.table.buckets[this.bucketIndex2 - 1]) {
         return true;
      }

      while (this.bucketIndex2 < this.table.capacity) {
         // The left operand is evaluated first, so after the increment both sides name the same
         // bucket.
         if (this.table.buckets[this.bucketIndex2++].next != this.table.buckets[this.bucketIndex2 - 1]) {
            this.nextNode = this.table.buckets[this.bucketIndex2 - 1].next;
            return true;
         }

         // Leaves nextNode on the head of the bucket just checked, so the invariant still holds
         // when the scan ends.
         this.nextNode = this.table.buckets[this.bucketIndex2 - 1];
      }

      return false;
   }

   /**
    * Repeats hasNext's steps exactly, as resetAll does.
    */
   public boolean emptyAll() {
      if (this.nextNode != this.table.buckets[this.bucketIndex2 - 1]) {
         return true;
      }
      while (this.bucketIndex2 < this.table.capacity) {
         if (this.table.buckets[this.bucketIndex2++].next != this.table.buckets[this.bucketIndex2 - 1]) {
            this.nextNode = this.table.buckets[this.bucketIndex2 - 1].next;
            return true;
         }

         this.nextNode = this.table.buckets[this.bucketIndex2 - 1];
      }
      return false;
   }

   public boolean resetAll() {
      if (this.nextNode != this.table.buckets[this.bucketIndex2 - 1]) {
         return true;
      } else {
         while (this.bucketIndex2 < this.table.capacity) {
            if (this.table.buckets[this.bucketIndex2++].next != this.table.buckets[this.bucketIndex2 - 1]) {
               this.nextNode = this.table.buckets[this.bucketIndex2 - 1].next;
               return true;
            }

            this.nextNode = this.table.buckets[this.bucketIndex2 - 1];
         }

         return false;
      }
   }

   /**
    * Returns null rather than throwing once no nodes remain. Example: capacity 4 with only bucket
    * 1 holding A. The first call finds bucket 0 empty, moves bucketIndex2 to 2 and returns A,
    * leaving nextNode on bucket 1's head. The second call scans buckets 2 and 3 and returns null.
    */
   @Override
   public Object next() {
      if (this.nextNode != this.table.buckets[this.bucketIndex2 - 1]) {
         LinkedNode node = this.nextNode;
         this.nextNode = node.next;
         this.lastReturned = node;
         return node;
      } else {
         while (this.bucketIndex2 < this.table.capacity) {
            LinkedNode node = this.table.buckets[this.bucketIndex2++].next;
            if (node != this.table.buckets[this.bucketIndex2 - 1]) {
               this.nextNode = node.next;
               this.lastReturned = node;
               return node;
            }
         }

         return null;
      }
   }

   /**
    * Repeats next's steps exactly, as nextElement2 does.
    */
   public Object following() {
      if (this.nextNode != this.table.buckets[this.bucketIndex2 - 1]) {
         LinkedNode node = this.nextNode;
         this.nextNode = node.next;
         this.lastReturned = node;
         return node;
      } else {
         while (this.bucketIndex2 < this.table.capacity) {
            LinkedNode node = this.table.buckets[this.bucketIndex2++].next;
            if (node != this.table.buckets[this.bucketIndex2 - 1]) {
               this.nextNode = node.next;
               this.lastReturned = node;
               return node;
            }
         }

         return null;
      }
   }

   public Object nextElement2() {
      if (this.nextNode != this.table.buckets[this.bucketIndex2 - 1]) {
         LinkedNode node = this.nextNode;
         this.nextNode = node.next;
         this.lastReturned = node;
         return node;
      } else {
         while (this.bucketIndex2 < this.table.capacity) {
            LinkedNode node = this.table.buckets[this.bucketIndex2++].next;
            if (node != this.table.buckets[this.bucketIndex2 - 1]) {
               this.nextNode = node.next;
               this.lastReturned = node;
               return node;
            }
         }

         return null;
      }
   }

   public void startIteration() {
      if (this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         this.lastReturned.unlinkWithHook();
         this.lastReturned = null;
      }
   }

   /**
    * Allows one removal per returned node: lastReturned is cleared, so a second call, or a call
    * before next, throws IllegalStateException. nextNode was already moved past the removed node.
    * startIteration does the same.
    */
   @Override
   public void remove() {
      if (this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         this.lastReturned.unlinkWithHook();
         this.lastReturned = null;
      }
   }
}
