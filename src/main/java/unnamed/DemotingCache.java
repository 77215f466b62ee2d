/*
 * Size-bounded cache keyed by long that keeps each entry either as a strong DirectWrapper node or
 * as a SoftWrapper node, whose get() may come back null. Each node is indexed in buckets by key
 * and also sits in nodeList in use order, with the most recently stored or read entry at the tail.
 * A put charges the entry's size against freeSpace and evicts from the head until freeSpace is
 * non-negative again. A read moves a hit to the tail and resets its age. The repeated demote walks
 * age strong entries and swap long-unused ones for soft ones in place, and they drop soft ones
 * whose value is gone.
 */
package unnamed;

import net.runelite.rs.api.RSDemotingHashTable;

public final class DemotingCache implements RSDemotingHashTable {

	/**
	 * Total size units the cache may hold; put rejects any single entry larger than this.
	 */
	int capacity;
	/**
	 * Capacity minus the sizes of the nodes still linked, soft ones included; it is negative only
	 * while put is evicting.
	 */
	int freeSpace;
	/**
	 * Key-to-node index; replacement nodes are inserted under the old node's hash so the same key
	 * still finds them.
	 */
	NodeHashTable buckets;
	/**
	 * Told of each value that put evicts to make room; it may be null, and then evictions are not
	 * reported.
	 */
	EvictionListener listener;
	/**
	 * Use order: the head is the least recently stored or read entry and is the first one put
	 * evicts.
	 */
	NodeQueue nodeList;

   /**
    * entrySize only caps the bucket count; the cache's capacity is requestedSize.
    */
   public DemotingCache(int requestedSize, int entrySize) {
	  this.nodeList = new NodeQueue();
	  this.capacity = requestedSize;
      this.freeSpace = requestedSize;
      int bucketCount;
      // Doubles bucketCount from 1 while twice it is below requestedSize and it is below
      // entrySize, so the result is always a power of two. E.g. (100, 64) runs 1, 2, ..., 32, 64
      // and stops because 128 is not below 100; (10, 100) stops at 8 because 16 is not below 10.
      for(bucketCount = 1; bucketCount + bucketCount < requestedSize && bucketCount < entrySize; bucketCount += bucketCount) {
      }
      this.buckets = new NodeHashTable(bucketCount);
   }

   /**
    * Returns the value for key, or null on a miss. A hit goes to the tail of nodeList with age 0,
    * so the demote walks and eviction treat it as fresh.
    */
   public Object get(long key) {
      CacheNode node = (CacheNode)this.buckets.removeByKey(key);
      if (node == null) {
         return null;
      } else {
         Object value = node.get();
         // A soft node whose value is gone counts as a miss; it is unlinked and its size is given
         // back.
         if (value == null) {
            node.unlink();
            node.unlinkDual();
            this.freeSpace += node.size;
            return null;
         } else {
            // A soft hit is promoted: a new DirectWrapper of the same size takes its place under
            // the same hash at the tail, then the soft node is dropped. freeSpace does not change
            // because the size moves from one node to the other.
            if (node.isSoft()) {
               CacheNode wrapper = new DirectWrapper(value, node.size);
               this.buckets.insertNode(wrapper, node.hash);
               this.nodeList.addLast(wrapper);
               wrapper.age = 0L;
               node.unlink();
               node.unlinkDual();
            } else {
               this.nodeList.addLast(node);
               node.age = 0L;
            }

            return value;
         }
      }
   }

   /**
    * Same as unlinkNode.
    */
   void releaseNode(CacheNode node) {
      if (node != null) {
         node.unlink();
         node.unlinkDual();
         this.freeSpace += node.size;
      }
   }

   /**
    * Call once per aging tick. Walks nodeList from the head with its cursor. A strong node unread
    * for more than maxAge calls is replaced; with maxAge 2 this happens on the third call, when
    * its age reaches 3. Demotion frees no space: the size comes back only once the soft value is
    * gone and a later walk or read removes the node.
    */
   public void demote(int maxAge) {
      CacheNode node = (CacheNode) this.nodeList.head();
      while (node != null) {
         if (node.isSoft()) {
            if (node.get() == null) {
               node.unlink();
               node.unlinkDual();
               this.freeSpace += node.size;
            }
         } else {
            // entries idle for longer than maxAge are swapped for a SoftWrapper
            node.age += 1L;
            if (node.age > maxAge) {
               SoftWrapper wrapper = new SoftWrapper(node.get(), node.size);
               this.buckets.insertNode(wrapper, node.hash);
               // The wrapper goes just before the old node, so it keeps that node's place in use
               // order.
               NodeQueue.insertBefore(wrapper, node);
               node.unlink();
               node.unlinkDual();
            }
         }

         node = (CacheNode) this.nodeList.advanceCursor();
      }

   }

   /**
    * Empties both structures and restores freeSpace to capacity; the listener is not told.
    */
   public void clear() {
      this.nodeList.clear();
      this.buckets.clearAll();
      this.freeSpace = this.capacity;
   }

   /**
    * Same steps as get.
    */
   public Object getOrReinsert(long key) {
      CacheNode node = (CacheNode) this.buckets.removeByKey(key);
      if (node == null) {
         return null;
      } else {
         Object value = node.get();
         if (value == null) {
            node.unlink();
            node.unlinkDual();
            this.freeSpace += node.size;
            return null;
         } else {
            if (node.isSoft()) {
               CacheNode wrapper = new DirectWrapper(value, node.size);
               this.buckets.insertNode(wrapper, node.hash);
               this.nodeList.addLast(wrapper);
               wrapper.age = 0L;
               node.unlink();
               node.unlinkDual();
            } else {
               this.nodeList.addLast(node);
               node.age = 0L;
            }

            return value;
         }
      }
   }

   /**
    * Same walk as demote.
    */
   public void demoteExpired(int maxAge) {
      CacheNode  node = (CacheNode) this.nodeList.head();
      while (node != null) {
         if (node.isSoft()) {
            if (node.get() == null) {
               node.unlink();
               node.unlinkDual();
               this.freeSpace += node.size;
            }
         } else {
            node.age += 1L;
            if (node.age > maxAge) {
               SoftWrapper wrapper = new SoftWrapper(node.get(), node.size);
               this.buckets.insertNode(wrapper, node.hash);
               NodeQueue.insertBefore(wrapper, node);
               node.unlink();
               node.unlinkDual();
            }
         }

         node = (CacheNode) this.nodeList.advanceCursor();
      }

   }

   /**
    * Same walk as demote.
    */
   public void demoteOlder(int maxAge) {
	   
	  CacheNode node = (CacheNode) this.nodeList.head();
      while (node != null) {
         if (node.isSoft()) {
            if (node.get() == null) {
               node.unlink();
               node.unlinkDual();
               this.freeSpace += node.size;
            }
         } else {
            node.age += 1L;
            if (node.age > maxAge) {
               SoftWrapper wrapper = new SoftWrapper(node.get(), node.size);
               this.buckets.insertNode(wrapper, node.hash);
               NodeQueue.insertBefore(wrapper, node);
               node.unlink();
               node.unlinkDual();
            }
         }

         node = (CacheNode) this.nodeList.advanceCursor();
      }
   }

   /**
    * Same walk as demote.
    */
   public void demoteStale(int maxAge) {
      CacheNode node = (CacheNode) this.nodeList.head();
      while (node != null) {
         if (node.isSoft()) {
            if (node.get() == null) {
               node.unlink();
               node.unlinkDual();
               this.freeSpace += node.size;
            }
         } else {
            node.age += 1L;
            if (node.age > maxAge) {
               SoftWrapper wrapper = new SoftWrapper(node.get(), node.size);
               this.buckets.insertNode(wrapper, node.hash);
               NodeQueue.insertBefore(wrapper, node);
               node.unlink();
               node.unlinkDual();
            }
         }

         node = (CacheNode) this.nodeList.advanceCursor();
      }

   }

   /**
    * Same steps as get.
    */
   public Object getOrRestore(long key) {
      CacheNode node = (CacheNode) this.buckets.removeByKey(key);
      if (node == null) {
         return null;
      } else {
         Object value = node.get();
         if (value == null) {
            node.unlink();
            node.unlinkDual();
            this.freeSpace += node.size;
            return null;
         } else {
            if (node.isSoft()) {
               CacheNode wrapper = new DirectWrapper(value, node.size);
               this.buckets.insertNode(wrapper, node.hash);
               this.nodeList.addLast(wrapper);
               wrapper.age = 0L;
               node.unlink();
               node.unlinkDual();
            } else {
               this.nodeList.addLast(node);
               node.age = 0L;
            }

            return value;
         }
      }
   }

   /**
    * Stores value with a size of one unit through put.
    */
   public void addEntry(Object value, long key) {
      put(value, key, 1);
   }

   /**
    * Removes any entry for key and gives back its size; when the lookup finds nothing, unlinkNode
    * gets null and does nothing.
    */
   void evictKey(long key) {
      CacheNode node = (CacheNode) this.buckets.removeByKey(key);
      this.unlinkNode(node);
   }

   /**
    * Stores value under key as a new strong entry. Throws IllegalStateException if size exceeds
    * capacity. Any old entry for key is removed first, so its size is not counted twice.
    */
   public void put(Object value, long key, int size) {
      if (size > this.capacity) {
         throw new IllegalStateException();
      } else {
         this.evictKey(key);
         this.freeSpace -= size;

         // Evicts from the head until the new size fits. E.g. with freeSpace 3 and size 5,
         // freeSpace drops to -2; evicting a size-1 head gives -1, then a size-4 head gives 3 and
         // the loop ends.
         while (this.freeSpace < 0) {
            CacheNode node = (CacheNode) this.nodeList.removeHead();
            // Reached only if the queue runs out while freeSpace is still negative.
            if (node == null) {
               throw new RuntimeException("");
            }

            if (!node.isSoft()) {
            }

            this.unlinkNode(node);
            // The evicted value is passed on as get() returns it, which can be null for a soft
            // node.
            if (this.listener != null) {
               this.listener.onEvict(node.get());
            }
         }

         // The new entry is strong, at the tail and of age 0, so every entry already held is
         // evicted before it.
         CacheNode node = new DirectWrapper(value, size);
         this.buckets.insertNode(node, key);
         this.nodeList.addLast(node);
         node.age = 0L;
      }
   }
   
   /**
    * Size-one put, like addEntry.
    */
   public void insert(Object value, long key) {
      put(value, key, 1);
   }

   /**
    * Size-one put, like addEntry.
    */
   public void add(Object value, long key) {
      put(value, key, 1);
   }

   /**
    * Same as unlinkNode.
    */
   void dropNode(CacheNode node) {
      if (node != null) {
         node.unlink();
         node.unlinkDual();
         this.freeSpace += node.size;
      }

   }

   /**
    * Uses size both as the capacity and as the cap on the bucket count.
    */
   public DemotingCache(int size) {
      this(size, size);
   }

   /**
    * Same as evictKey.
    */
   void evictKeyB(long key) {
      CacheNode node = (CacheNode) this.buckets.removeByKey(key);
      this.unlinkNode(node);
   }

   /**
    * Same as evictKey.
    */
   void evictKeyAlt(long key) {
      CacheNode node = (CacheNode) this.buckets.removeByKey(key);
      this.unlinkNode(node);
   }

   /**
    * Same as unlinkNode.
    */
   void freeNode(CacheNode node) {
      if (node != null) {
         node.unlink();
         node.unlinkDual();
         this.freeSpace += node.size;
      }

   }

   /**
    * Same walk as demote.
    */
   public void demoteBefore(int maxAge) {
      CacheNode  node = (CacheNode) this.nodeList.head();
      while (node != null) {
         if (node.isSoft()) {
            if (node.get() == null) {
               node.unlink();
               node.unlinkDual();
               this.freeSpace += node.size;
            }
         } else {
            node.age += 1L;
            if (node.age > maxAge) {
               SoftWrapper wrapper = new SoftWrapper(node.get(), node.size);
               this.buckets.insertNode(wrapper, node.hash);
               NodeQueue.insertBefore(wrapper, node);
               node.unlink();
               node.unlinkDual();
            }
         }

         node = (CacheNode) this.nodeList.advanceCursor();
      }

   }

   /**
    * Same steps as put.
    */
   public void putSizedAlt(Object value, long key, int size) {
      if (size > this.capacity) {
         throw new IllegalStateException();
      } else {
         this.evictKey(key);
         this.freeSpace -= size;

         while (this.freeSpace < 0) {
            CacheNode node = (CacheNode) this.nodeList.removeHead();
            if (node == null) {
               throw new RuntimeException("");
            }

            if (!node.isSoft()) {
            }

            this.unlinkNode(node);
            if (this.listener != null) {
               this.listener.onEvict(node.get());
            }
         }

         CacheNode node = new DirectWrapper(value, size);
         this.buckets.insertNode(node, key);
         this.nodeList.addLast(node);
         node.age = 0L;
      }
   }

   /**
    * Same steps as put.
    */
   public void putSizedAltB(Object value, long key, int size) {
      if (size > this.capacity) {
         throw new IllegalStateException();
      } else {
         this.evictKey(key);
         this.freeSpace -= size;

         while (this.freeSpace < 0) {
            CacheNode node = (CacheNode) this.nodeList.removeHead();
            if (node == null) {
               throw new RuntimeException("");
            }

            if (!node.isSoft()) {
            }

            this.unlinkNode(node);
            if (this.listener != null) {
               this.listener.onEvict(node.get());
            }
         }

         CacheNode node = new DirectWrapper(value, size);
         this.buckets.insertNode(node, key);
         this.nodeList.addLast(node);
         node.age = 0L;
      }
   }

   /**
    * Unlinks node through both unlink methods and gives its size back to freeSpace. Null is
    * ignored, so a lookup result can be passed in directly.
    */
   void unlinkNode(CacheNode node) {
      if (node != null) {
         node.unlink();
         node.unlinkDual();
         this.freeSpace += node.size;
      }
   }

   /**
    * Size-one put, like addEntry.
    */
   public void store(Object value, long key) {
      put(value, key, 1);
   }

   /**
    * Size-one put, like addEntry.
    */
   public void cache(Object value, long key) {
      put(value, key, 1);
   }

   /**
    * Same steps as put.
    */
   public void putSized(Object value, long key, int size) {
	   
      if (size > this.capacity) {
         throw new IllegalStateException();
      } else {
         this.evictKey(key);
         this.freeSpace -= size;

         while (this.freeSpace < 0) {
            CacheNode node = (CacheNode) this.nodeList.removeHead();
			if (node == null) {
               throw new RuntimeException("");
            }

			if (!node.isSoft()) { }
            this.unlinkNode(node);
            
			if (this.listener != null) {
               this.listener.onEvict(node.get());
            }
         }

         CacheNode node = new DirectWrapper(value, size);
         this.buckets.insertNode(node, key);
         this.nodeList.addLast(node);
         node.age = 0L;
      }
   }

   /**
    * Same steps as get.
    */
   public Object getOrPromote(long key) {
      CacheNode node = (CacheNode) this.buckets.removeByKey(key);
      if (node == null) {
         return null;
      } else {
         Object value = node.get();
         if (value == null) {
            node.unlink();
            node.unlinkDual();
            this.freeSpace += node.size;
            return null;
         } else {
            if (node.isSoft()) {
               CacheNode wrapper = new DirectWrapper(value, node.size);
               this.buckets.insertNode(wrapper, node.hash);
               this.nodeList.addLast(wrapper);
               wrapper.age = 0L;
               node.unlink();
               node.unlinkDual();
            } else {
               this.nodeList.addLast(node);
               node.age = 0L;
            }

            return value;
         }
      }
   }
}
