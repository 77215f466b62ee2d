/*
 * Implements a chained hash table from long keys to LinkedNode entries, with a circular list per
 * bucket closed by a sentinel head. Insertion appends a node to its bucket's list and stamps the
 * key into node.hash; lookups walk that list comparing hash. A separate stateful walk, using
 * bucketIndex and iterNode, visits all nodes bucket by bucket, and a lookup leaves cursor on the
 * node after its match. Several methods repeat the same insert, lookup or walk steps under other
 * names. getBuckets, get, getNodes and iterator expose the table through the RuneLite node-table
 * interface.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.runelite.api.Node;
import net.runelite.rs.api.RSNode;
import net.runelite.rs.api.RSNodeHashTable;

public final class LongHashTable implements RSNodeHashTable {
   LinkedNode[] buckets;

   int bucketCount;

   LinkedNode cursor;

   int bucketIndex = 0;

   LinkedNode iterNode;

   /**
    * bucketCount must be a power of two for the key mask to reach every bucket; 6, for example,
    * gives mask 5, so only buckets 0, 1, 4 and 5 are used. Each head starts pointing at itself,
    * which is how an empty bucket is recognised.
    */
   public LongHashTable(int bucketCount) {
      this.bucketCount = bucketCount;
      this.buckets = new LinkedNode[bucketCount];

      for (int index = 0; index < bucketCount; ++index) {
         LinkedNode head = this.buckets[index] = new LinkedNode();
         head.next = head;
         head.previous = head;
      }

   }

   /**
    * A node already in some list is unlinked first, so it is never in two lists; it is then placed
    * at the tail, just before the head. An existing node with the same key is not replaced: both
    * stay, and lookups find the older one first. With 8 buckets, key 13 lands in bucket 13 & 7 =
    * 5, and negative keys also give an index in range because the mask clears the high bits.
    */
   public void insertNode(LinkedNode node, long key) {
      if (node.previous != null) {
         node.unlinkWithHook();
      }

      LinkedNode head = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      node.previous = head.previous;
      node.next = head;
      node.previous.next = node;
      node.next.previous = node;
      node.hash = key;
   }

   /**
    * Restarts at bucket 0 and returns the first node, or null for an empty table. restartIterator
    * and resetIterator do the same.
    */
   public LinkedNode beginIteration() {
      this.bucketIndex = 0;
      return this.nextNode();
   }

   public LinkedNode restartIterator() {
      this.bucketIndex = 0;
      return this.nextNode();
   }

   public LinkedNode resetIterator() {
      this.bucketIndex = 0;
      return this.nextNode();
   }

   /**
    * While iterNode is still a real node of bucket bucketIndex - 1, that node is returned and
    * iterNode moves to its successor. Otherwise later buckets are scanned for a non-empty one.
    * iterNode already points past the node handed back, and null is returned once every bucket has
    * been passed, until the walk is restarted.
    */
   public LinkedNode nextNode() {
      if (this.bucketIndex > 0 && this.iterNode != this.buckets[this.bucketIndex - 1]) {
         LinkedNode node = this.iterNode;
         this.iterNode = node.next;
         return node;
      } else {
         LinkedNode node;
         while (this.bucketIndex < this.bucketCount) {
            node = this.buckets[this.bucketIndex++].next;
            if (node != this.buckets[this.bucketIndex - 1]) {
               this.iterNode = node.next;
               return node;
            }
         }

         return null;
      }
   }

   /**
    * Repeats nextNode's steps exactly.
    */
   public LinkedNode advanceNode() {
      if (this.bucketIndex > 0 && this.iterNode != this.buckets[this.bucketIndex - 1]) {
         LinkedNode node = this.iterNode;
         this.iterNode = node.next;
         return node;
      } else {
         LinkedNode node;
         while (this.bucketIndex < this.bucketCount) {
            node = this.buckets[this.bucketIndex++].next;
            if (node != this.buckets[this.bucketIndex - 1]) {
               this.iterNode = node.next;
               return node;
            }
         }

         return null;
      }
   }

   /**
    * Returns the first node in the key's bucket whose hash equals the key and leaves cursor on the
    * node after it, which may be the head. On a miss cursor becomes null. searchNode, lookupNode
    * and findNode repeat these steps.
    */
   public LinkedNode findByKey(long key) {
      LinkedNode head = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      this.cursor = head.next;

      while (this.cursor != head) {
         if (this.cursor.hash == key) {
            LinkedNode found = this.cursor;
            this.cursor = this.cursor.next;
            return found;
         }

         this.cursor = this.cursor.next;
      }

      this.cursor = null;
      return null;
   }

   public LinkedNode searchNode(long key) {
      LinkedNode head = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      this.cursor = head.next;

      while (this.cursor != head) {
         if (this.cursor.hash == key) {
            LinkedNode found = this.cursor;
            this.cursor = this.cursor.next;
            return found;
         }

         this.cursor = this.cursor.next;
      }

      this.cursor = null;
      return null;
   }

   /**
    * Repeats insertNode's steps, as storeNode, addNode, placeNode and enqueueNode also do.
    */
   public void putNode(LinkedNode node, long key) {
      if (node.previous != null) {
         node.unlinkWithHook();
      }

      LinkedNode head = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      node.previous = head.previous;
      node.next = head;
      node.previous.next = node;
      node.next.previous = node;
      node.hash = key;
   }

   public void storeNode(LinkedNode node, long key) {
      if (node.previous != null) {
         node.unlinkWithHook();
      }

      LinkedNode head = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      node.previous = head.previous;
      node.next = head;
      node.previous.next = node;
      node.next.previous = node;
      node.hash = key;
   }

   public LinkedNode lookupNode(long key) {
      LinkedNode head = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      this.cursor = head.next;

      while (this.cursor != head) {
         if (this.cursor.hash == key) {
            LinkedNode found = this.cursor;
            this.cursor = this.cursor.next;
            return found;
         }

         this.cursor = this.cursor.next;
      }

      this.cursor = null;
      return null;
   }

   public void addNode(LinkedNode node, long key) {
      if (node.previous != null) {
         node.unlinkWithHook();
      }

      LinkedNode head = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      node.previous = head.previous;
      node.next = head;
      node.previous.next = node;
      node.next.previous = node;
      node.hash = key;
   }

   public void placeNode(LinkedNode node, long key) {
      if (node.previous != null) {
         node.unlinkWithHook();
      }

      LinkedNode head = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      node.previous = head.previous;
      node.next = head;
      node.previous.next = node;
      node.next.previous = node;
      node.hash = key;
   }

   public LinkedNode findNode(long key) {
      LinkedNode head = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      this.cursor = head.next;

      while (this.cursor != head) {
         if (this.cursor.hash == key) {
            LinkedNode found = this.cursor;
            this.cursor = this.cursor.next;
            return found;
         }

         this.cursor = this.cursor.next;
      }

      this.cursor = null;
      return null;
   }

   public void enqueueNode(LinkedNode node, long key) {
      if (node.previous != null) {
         node.unlinkWithHook();
      }

      LinkedNode head = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      node.previous = head.previous;
      node.next = head;
      node.previous.next = node;
      node.next.previous = node;
      node.hash = key;
   }

   /**
    * Builds a new list of every node in bucket order by walking each sentinel ring through the
    * Node interface. Later inserts into the table don't add to the returned list.
    */
   public Collection getNodes() {
      List list = new ArrayList();
      RSNode[] buckets = this.getBuckets();

      for (int index = 0; index < buckets.length; ++index) {
         Node head = buckets[index];

         for (Node node = head.getNext(); node != head; node = node.getNext()) {
            list.add(node);
         }
      }

      return list;
   }

   /**
    * Returns the number of buckets, not the number of stored nodes.
    */
   public int getSize() {
      return bucketCount;
   }

   @Override
   public RSNode[] getBuckets() {
      return buckets;
   }

   @Override
   public RSNode get(long key) {
      return findNode(key);
   }

   @Override
   public Iterator iterator() {
      return new RuneLiteIterableNodeHashTable(this);
   }
}
