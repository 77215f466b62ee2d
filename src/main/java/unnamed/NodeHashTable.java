/*
 * Hash table of LinkedNode entries keyed by long, where each bucket is a circular doubly linked
 * list behind a sentinel head node. The bucket is chosen by key & (capacity - 1), so capacity must
 * be a power of two for every bucket to be reachable. Key lookups scan one bucket and leave
 * currentNode just past the match. Iteration walks the buckets in order, with bucketIndex and
 * nextCursor holding the position between calls, so a start method must run before the next-style
 * methods. The RSIterableNodeHashTable get and put methods delegate to the lookup and insert code.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.api.Node;
import net.runelite.rs.api.RSIterableNodeHashTable;
import net.runelite.rs.api.RSNode;

public final class NodeHashTable implements Iterable, RSIterableNodeHashTable {
   /**
    * Position left by the last key lookup: the node after a match, or null after a miss.
    */
   LinkedNode currentNode;
   int capacity;
   /**
    * Node the iterator returns next within bucket bucketIndex - 1. When it comes back round to
    * that bucket's head, iteration moves on to later buckets.
    */
   LinkedNode nextCursor;
   /**
    * Sentinel heads, one per bucket; an empty bucket's head is linked to itself.
    */
   LinkedNode[] buckets;
   /**
    * One past the bucket being iterated. 0 means no bucket has been entered yet, so nextNode
    * starts scanning at bucket 0.
    */
   int bucketIndex = 0;

   /**
    * The first branch keeps returning nodes from the current bucket until nextCursor reaches its
    * head. Otherwise the loop skips buckets whose head.next is the head itself and returns the
    * first node of the next non-empty bucket. It returns null once every bucket has been passed.
    */
   public LinkedNode nextNode() {
      if(this.bucketIndex > 0 && this.nextCursor != this.buckets[this.bucketIndex - 1]) {
         LinkedNode node = this.nextCursor;
         this.nextCursor = node.next;
         return node;
      } else {
         while(this.bucketIndex < this.capacity) {
            LinkedNode first = this.buckets[this.bucketIndex++].next;
            if(first != this.buckets[this.bucketIndex - 1]) {
               this.nextCursor = first.next;
               return first;
            }
         }

         return null;
      }
   }

   /**
    * Scans for, but does not unlink, the first node whose stored hash equals the full key, because
    * different keys share a bucket. For example, with capacity 16 both 35 and 19 map to bucket 3.
    */
   public LinkedNode removeByKey(long key) {
      LinkedNode head = this.buckets[(int)(key & (long)(this.capacity - 1))];
      this.currentNode = head.next;

      while(this.currentNode != head) {
         if(this.currentNode.hash == key) {
            LinkedNode found = this.currentNode;
            this.currentNode = this.currentNode.next;
            return found;
         }

         this.currentNode = this.currentNode.next;
      }

      // A null currentNode marks a miss.
      this.currentNode = null;
      return null;
   }

   /**
    * Appends at the tail, just before the head, so each bucket keeps insertion order. A node still
    * linked elsewhere (previous not null) is unlinked first, so it is never in two lists. The
    * stored hash is the full key, not the bucket index.
    */
   public void insertNode(LinkedNode node, long key) {
      if(node.previous != null) {
         node.unlinkWithHook();
      }

      LinkedNode head = this.buckets[(int)(key & (long)(this.capacity - 1))];
      node.previous = head.previous;
      node.next = head;
      // These two writes must come after previous and next are set, because they reach the
      // neighbours through those fields.
      node.previous.next = node;
      node.next.previous = node;
      node.hash = key;
   }

   /**
    * Each head starts linked to itself. nextNode, the lookups and clearAll all test for this
    * empty-bucket state.
    */
   public NodeHashTable(int capacity) {
      this.capacity = capacity;
      this.buckets = new LinkedNode[capacity];

      for(int i = 0; i < capacity; ++i) {
         LinkedNode head = this.buckets[i] = new LinkedNode();
         head.next = head;
         head.previous = head;
      }

   }

   public LinkedNode restartIterationUnused() {
      this.bucketIndex = 0;
      return this.nextNode();
   }

   /**
    * Each call returns a new NodeHashTableIterator over this table; iterator, createIterator and
    * openIterator do the same.
    */
   public Iterator newIterator() {
      return new NodeHashTableIterator(this);
   }

   @Override
   public Iterator iterator() {
      return new NodeHashTableIterator(this);
   }

   /**
    * Same tail insert as insertNode and pushNode.
    */
   public void linkNode(LinkedNode node, long key) {
      if(node.previous != null) {
         node.unlinkWithHook();
      }

      LinkedNode head = this.buckets[(int)(key & (long)(this.capacity - 1))];
      node.previous = head.previous;
      node.next = head;
      node.previous.next = node;
      node.next.previous = node;
      node.hash = key;
   }

   public Iterator createIterator() {
      return new NodeHashTableIterator(this);
   }

   public Iterator openIterator() {
      return new NodeHashTableIterator(this);
   }

   /**
    * Same scan as removeByKey, and likewise leaves the match linked; extractByKey and detachByKey
    * repeat it.
    */
   public LinkedNode pollByKey(long key) {
      LinkedNode head = this.buckets[(int)(key & (long)(this.capacity - 1))];
      this.currentNode = head.next;

      while(this.currentNode != head) {
         if(this.currentNode.hash == key) {
            LinkedNode found = this.currentNode;
            this.currentNode = this.currentNode.next;
            return found;
         }

         this.currentNode = this.currentNode.next;
      }

      this.currentNode = null;
      return null;
   }

   public LinkedNode rewindFirst() {
      this.bucketIndex = 0;
      return this.nextNode();
   }

   public LinkedNode extractByKey(long key) {
      LinkedNode head = this.buckets[(int)(key & (long)(this.capacity - 1))];
      this.currentNode = head.next;

      while(this.currentNode != head) {
         if(this.currentNode.hash == key) {
            LinkedNode found = this.currentNode;
            this.currentNode = this.currentNode.next;
            return found;
         }

         this.currentNode = this.currentNode.next;
      }

      this.currentNode = null;
      return null;
   }

   public LinkedNode detachByKey(long key) {
      LinkedNode head = this.buckets[(int)(key & (long)(this.capacity - 1))];
      this.currentNode = head.next;

      while(this.currentNode != head) {
         if(this.currentNode.hash == key) {
            LinkedNode found = this.currentNode;
            this.currentNode = this.currentNode.next;
            return found;
         }

         this.currentNode = this.currentNode.next;
      }

      this.currentNode = null;
      return null;
   }

   /**
    * Repeatedly unlinks head.next until the head points back to itself, so the loop ends only if
    * unlinkWithHook detaches the node from this bucket. resetAll and emptyAll do the same.
    */
   public void clearAll() {
      for(int i = 0; i < this.capacity; ++i) {
         LinkedNode head = this.buckets[i];

         while(true) {
            LinkedNode node = head.next;
            if(node == head) {
               break;
            }

            node.unlinkWithHook();
         }
      }

      // Drops the cursor references to nodes that have just been removed.
      this.currentNode = null;
      this.nextCursor = null;
   }

   public void resetAll() {
      for(int i = 0; i < this.capacity; ++i) {
         LinkedNode head = this.buckets[i];

         while(true) {
            LinkedNode node = head.next;
            if(node == head) {
               break;
            }

            node.unlinkWithHook();
         }
      }

      this.currentNode = null;
      this.nextCursor = null;
   }

   public void emptyAll() {
      for(int i = 0; i < this.capacity; ++i) {
         LinkedNode head = this.buckets[i];

         while(true) {
            LinkedNode node = head.next;
            if(node == head) {
               break;
            }

            node.unlinkWithHook();
         }
      }

      this.currentNode = null;
      this.nextCursor = null;
   }

   /**
    * Resetting bucketIndex to 0 forces nextNode into its scanning branch, so the walk restarts at
    * bucket 0 whatever the earlier position. The other first- and restart-style methods do the
    * same.
    */
   public LinkedNode startIteration() {
      this.bucketIndex = 0;
      return this.nextNode();
   }

   public LinkedNode restartIteration() {
      this.bucketIndex = 0;
      return this.nextNode();
   }

   /**
    * Same logic as nextNode, as are advance, nextElement and nextItem. All of them share the one
    * cursor, so mixing them continues a single walk.
    */
   public LinkedNode nextEntry() {
      if(this.bucketIndex > 0 && this.nextCursor != this.buckets[this.bucketIndex - 1]) {
         LinkedNode node = this.nextCursor;
         this.nextCursor = node.next;
         return node;
      } else {
         while(this.bucketIndex < this.capacity) {
            LinkedNode first = this.buckets[this.bucketIndex++].next;
            if(first != this.buckets[this.bucketIndex - 1]) {
               this.nextCursor = first.next;
               return first;
            }
         }

         return null;
      }
   }

   public LinkedNode firstEntry() {
      this.bucketIndex = 0;
      return this.nextNode();
   }

   public LinkedNode firstItem() {
      this.bucketIndex = 0;
      return this.nextNode();
   }

   public LinkedNode advance() {
      if(this.bucketIndex > 0 && this.nextCursor != this.buckets[this.bucketIndex - 1]) {
         LinkedNode node = this.nextCursor;
         this.nextCursor = node.next;
         return node;
      } else {
         while(this.bucketIndex < this.capacity) {
            LinkedNode first = this.buckets[this.bucketIndex++].next;
            if(first != this.buckets[this.bucketIndex - 1]) {
               this.nextCursor = first.next;
               return first;
            }
         }

         return null;
      }
   }

   public LinkedNode nextElement() {
      if(this.bucketIndex > 0 && this.nextCursor != this.buckets[this.bucketIndex - 1]) {
         LinkedNode node = this.nextCursor;
         this.nextCursor = node.next;
         return node;
      } else {
         while(this.bucketIndex < this.capacity) {
            LinkedNode first = this.buckets[this.bucketIndex++].next;
            if(first != this.buckets[this.bucketIndex - 1]) {
               this.nextCursor = first.next;
               return first;
            }
         }

         return null;
      }
   }

   public void pushNode(LinkedNode node, long key) {
      if(node.previous != null) {
         node.unlinkWithHook();
      }

      LinkedNode head = this.buckets[(int)(key & (long)(this.capacity - 1))];
      node.previous = head.previous;
      node.next = head;
      node.previous.next = node;
      node.next.previous = node;
      node.hash = key;
   }

   public LinkedNode nextItem() {
      if(this.bucketIndex > 0 && this.nextCursor != this.buckets[this.bucketIndex - 1]) {
         LinkedNode node = this.nextCursor;
         this.nextCursor = node.next;
         return node;
      } else {
         while(this.bucketIndex < this.capacity) {
            LinkedNode first = this.buckets[this.bucketIndex++].next;
            if(first != this.buckets[this.bucketIndex - 1]) {
               this.nextCursor = first.next;
               return first;
            }
         }

         return null;
      }
   }

   /**
    * Delegates to removeByKey, so the node is returned still linked and currentNode is updated.
    */
   public RSNode get(long key) {
      return this.removeByKey(key);
   }

   /**
    * The cast means only LinkedNode instances are accepted; any other Node throws
    * ClassCastException.
    */
   @Override
   public void put(Node node, long key) {
      this.insertNode((LinkedNode)node, key);
   }
}
