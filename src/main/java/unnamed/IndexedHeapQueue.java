/*
 * Keeps a binary min-heap of HeapNode wrappers in an array, ordered by the given Comparator or,
 * when that is null, by each element's own compareTo, so the least element sits in slot 0. A
 * HashMap from each element to its node answers contains checks and lets remove find any element's
 * slot, which every sift keeps current by rewriting the index field of each node it moves. Inserts
 * place the node at the count position, growing the array when full, then sift up. Head removal
 * moves the last node to slot 0 and sifts down; removing any other element fills its hole with the
 * last node and sifts whichever way is needed. The size field and each node's index are never used
 * raw: every read multiplies them by a fixed constant, and every write stores them through one.
 */
package unnamed;

import java.util.AbstractQueue;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IndexedHeapQueue extends AbstractQueue {

   /**
    * Heap array; slots 0 to count-1 hold nodes, the parent of slot i is (i-1)/2 and its children
    * are 2i+1 and 2i+2, and slots at or past the count are nulled on removal.
    */
   HeapNode[] heap;
   /**
    * Maps each queued element to its HeapNode, so elements are matched by equals and hashCode and
    * a second equal element cannot be inserted.
    */
   Map index;
   /**
    * Changes on each insert and removal, by amounts that differ between methods.
    */
   int modCount = 0;
   /**
    * Null selects natural ordering, which then casts each element to Comparable.
    */
   final Comparator comparator;
   /**
    * Scaled count: each read multiplies it by -748861033, each insert subtracts 1090927065 and
    * each removal subtracts -1090927065.
    */
   int size;

   public boolean containsElement(Object object) {
     return index.containsKey(object);
   }

   /**
    * A capacity of 0 is allowed, since the first insert finds slot 0 out of range and grows the
    * array to length 1.
    */
   public IndexedHeapQueue(int capacity, Comparator comparator) {
      super();
      this.heap = new HeapNode[capacity];
      this.index = new HashMap();
      this.comparator = comparator;
   }

   /**
    * The byte argument is ignored; the new length is twice the old plus one, so 4 becomes 9.
    */
   void grow(byte b) {
      try { {
            int i = 1 + (heap.length << 1);
            heap = Arrays.copyOf(heap, i);
         }
      } catch (RuntimeException modified) {
         // Any runtime failure is rethrown through Rectangle.wrapException with a label naming
         // this method.
         throw Rectangle.wrapException(modified,
               new StringBuilder().append("mh.c(").append(')').toString());
      }
        }

   @Override
   public int size() {
            try {
      return -748861033 * size;
            } catch (RuntimeException e) {
      throw Rectangle.wrapException(e,
            new StringBuilder().append("mh.size(")
            .append(')').toString());
            }
        }

   @Override
   public boolean offer(Object object) {
            try {
                // Rejects an element already in the index rather than queuing it twice.
                if (index.containsKey(object)) {
                   throw new IllegalArgumentException("");
                }

      modCount += 399803443;
      // The new node's slot is the current count, taken before the count is raised.
      int i = -748861033 * size;
      if (i >= heap.length) {
         grow((byte) -45);
      }

      // Raises the count only after the slot is chosen, so siftUp sees the new node inside the
      // heap.
      size -= 1090927065;
      // Slot 0 has no parent, so the first element needs no sifting.
      if (i == 0) {
         heap[0] = new HeapNode(object, 0);
         index.put(object, heap[0]);
      } else {
         heap[i] = new HeapNode(object, i);
         index.put(object, heap[i]);
         // The second argument only gates a check that throws when it is at least 16776960; every
         // caller here passes a negative value.
         siftUp(i, -1583792739);
      }

      return true;
            } catch (RuntimeException e) {
      throw Rectangle.wrapException(e,
            new StringBuilder().append("mh.offer(")
            .append(')').toString());
            }
        }

   @Override
   public Object peek() {
            try {
      if (-748861033 * size == 0) {
         return null;
      } else {
         return heap[0].value;
      }
            } catch (RuntimeException e) {
      throw Rectangle.wrapException(e,
            new StringBuilder().append("mh.peek(")
            .append(')').toString());
            }
        }

   /**
    * Same result as peek without the exception wrapping.
    */
   public Object firstElement() {
      if (-748861033 * size == 0) {
         return null;
      } else {
         return heap[0].value;
      }
   }

   @Override
   public boolean remove(Object object) {
            try {
      // Taking the node out of the index first means a missing element returns false with the heap
      // untouched.
      HeapNode node = (HeapNode)index.remove(object);
      if (null == node) {
         return false;
      } else {
         modCount += 399803443;
         // Lowers the count, so the scaled count now reads as the slot of the last node.
         size -= -1090927065;
         // If the removed node held the last slot, clearing that slot is enough and no reordering
         // is needed.
         if (661897961 * node.index == size * -748861033) {
            heap[size * -748861033] = null;
            return true;
         } else {
            // Moves the last node into the hole; for example, removing slot 1 from a five-element
            // heap moves slot 4 into slot 1 and clears slot 4.
            HeapNode lastNode = heap[-748861033 * size * 1];
            heap[-748861033 * size] = null;
            heap[node.index * 661897961] = lastNode;
            // Copies the removed node's stored index as it is, so the moved node records its new
            // slot.
            heap[node.index * 661897961].index = node.index * 1;
            // Sifts down first; if the moved node did not move, it may be smaller than its new
            // parent, so it is then sifted up.
            siftDown(node.index * 661897961, (byte) -91);
            if (lastNode == heap[node.index * 661897961]) {
               siftUp(661897961 * node.index, -13013380);
            }

            return true;
         }
      }
            } catch (RuntimeException e) {
      throw Rectangle.wrapException(e,
            new StringBuilder().append("mh.remove(")
            .append(')').toString());
            }
        }

   void siftUp(int i, int i1) {
            try {
      HeapNode node = heap[i];

      while (i > 0) {
         // Never fires for the negative values passed by this file's callers.
         if (i1 >= 16776960) {
            throw new IllegalStateException();
         }

         // Unsigned shift gives the parent slot: slot 5 has parent 2, slot 2 has parent 0.
         int j = i - 1 >>> 1;
         HeapNode parentNode = heap[j];
         // Stops as soon as the node is not smaller than its parent, so equal elements do not swap
         // and insertion stays stable against equal parents.
         if (comparator != null) {
            if (comparator.compare(node.value, parentNode.value)
                  >= 0) {
               if (i1 >= 16776960) {
                  throw new IllegalStateException();
               }
               break;
            }
         } else if (((Comparable)node.value).compareTo(parentNode.value) >= 0) {
            break;
         }

         // Shifts the parent down into the hole and updates its stored slot, instead of swapping
         // at each step.
         heap[i] = parentNode;
         heap[i].index = -1613810343 * i;
         i = j;
      }

            // Writes the held node once into the final hole and records its slot.
            heap[i] = node;
            heap[i].index = i * -1613810343;
            } catch (RuntimeException e) {
      throw Rectangle.wrapException(e,
            new StringBuilder().append("mh.p(")
            .append(')').toString());
            }
   }

   void siftDown(int i, byte b) {
            try {
      HeapNode node = heap[i];
      // Only slots below half the count have a left child; with a count of 5, slots 0 and 1 are
      // checked.
      int j = -748861033 * size >>> 1;

      int k;
      // The byte argument only gates early exits and throws when it is at least 1; every caller
      // here passes a negative byte.
      for (; i < j; i = k) {
         if (b >= 1) {
            return;
         }

         // The right child is read from the array even when it lies past the count, but is
         // compared only when it is inside the heap.
         int l = 1 + (i << 1);
         HeapNode leftNode = heap[l];
         int i1 = (i << 1) + 2;
         HeapNode rightNode = heap[i1];
         if (comparator != null) {
            if (i1 < -748861033 * size) {
               if (b >= 1) {
                  throw new IllegalStateException();
               }

               if (comparator.compare(leftNode.value, rightNode.value)
                     > 0) {
                  if (b >= 1) {
                     throw new IllegalStateException();
                  }

                  // Picks the right child only when it is strictly smaller, so ties go to the left
                  // child.
                  l = i1;
               }
            }
         } else if (i1 < -748861033 * size) {
            if (b >= 1) {
               throw new IllegalStateException();
            }

            if (((Comparable)leftNode.value).compareTo(rightNode.value) > 0) {
               if (b >= 1) {
                  throw new IllegalStateException();
               }

               l = i1;
            }
         }

         if (comparator != null) {
            if (b >= 1) {
               throw new IllegalStateException();
            }

            // Stops once the held node is no greater than its smaller child.
            if (comparator.compare(node.value, heap[l].value) <= 0) {
               if (b >= 1) {
                  throw new IllegalStateException();
               }
               break;
            }
         } else if (((Comparable)node.value).compareTo(heap[l].value) <= 0) {
            if (b >= 1) {
               throw new IllegalStateException();
            }
            break;
         }

         // Pulls the smaller child up into the hole and continues from the child's slot.
         k = l;
         heap[i] = heap[l];
         heap[i].index = i * -1613810343;
      }

            heap[i] = node;
            heap[i].index = -1613810343 * i;
            } catch (RuntimeException e) {
      throw Rectangle.wrapException(e,
            new StringBuilder().append("mh.f(")
            .append(')').toString());
            }
   }

   @Override
   public boolean contains(Object object) {
            try {
      return index.containsKey(object);
            } catch (RuntimeException e) {
      throw Rectangle.wrapException(e,
            new StringBuilder().append("mh.contains(")
            .append(')').toString());
            }
        }

   /**
    * getSize, getCount and getLength all return the same unscaled count as size.
    */
   public int getSize() {
      return -748861033 * size;
   }

   @Override
   public Iterator iterator() {
            try {
      // Any runtime failure from building the iterator is wrapped with this method's label.
      return new NodeIterator(this);
            } catch (RuntimeException e) {
      throw Rectangle.wrapException(e,
            new StringBuilder().append("mh.iterator(")
            .append(')').toString());
            }
        }

   public Iterator newIterator() {
      return new NodeIterator(this);
   }

   public Iterator createIterator() {
      return new NodeIterator(this);
   }

   public Iterator nodeIterator() {
      return new NodeIterator(this);
   }

   /**
    * sortedSnapshot, sortedSnapshotCopy, sortedCopy and sortedArray repeat the sort done by
    * toArray, without its exception wrapping.
    */
   public Object[] sortedSnapshot() {
      // AbstractCollection.toArray fills a new array from size and iterator, so sorting it never
      // reorders the heap.
      Object[] elements = super.toArray();
      if (null != comparator) {
         Arrays.sort(elements, comparator);
      } else {
         Arrays.sort(elements);
      }

      return elements;
   }

   /**
    * removeHead, dequeueHead, popHead and takeHead repeat poll's steps without its exception
    * wrapping; each returns null when empty.
    */
   public Object removeHead() {
      if (0 == -748861033 * size) {
         return null;
      } else {
         modCount += 399803443;
         Object head = heap[0].value;
         index.remove(head);
         size -= -1090927065;
         if (size * -748861033 == 0) {
            heap[-748861033 * size] = null;
         } else {
            heap[0] = heap[size * -748861033];
            heap[0].index = 0;
            heap[-748861033 * size] = null;
            siftDown(0, (byte) -118);
         }

         return head;
      }
   }

   public int getCount() {
      return -748861033 * size;
   }

   public Object dequeueHead() {
      if (0 == -748861033 * size) {
         return null;
      } else {
         modCount += 399803443;
         Object head = heap[0].value;
         index.remove(head);
         size -= -1090927065;
         if (size * -748861033 == 0) {
            heap[-748861033 * size] = null;
         } else {
            heap[0] = heap[size * -748861033];
            heap[0].index = 0;
            heap[-748861033 * size] = null;
            siftDown(0, (byte) -42);
         }

         return head;
      }
   }

   /**
    * addElement and insertElement repeat offer's steps without its exception wrapping, and throw
    * IllegalArgumentException on an element already present.
    */
   public boolean addElement(Object object) {
      if (index.containsKey(object)) {
         throw new IllegalArgumentException("");
      } else {
         modCount += 399803443;
         int i = -748861033 * size;
         if (i >= heap.length) {
            grow((byte) -91);
         }

         size -= 1090927065;
         if (i == 0) {
            heap[0] = new HeapNode(object, 0);
            index.put(object, heap[0]);
         } else {
            heap[i] = new HeapNode(object, i);
            index.put(object, heap[i]);
            siftUp(i, -1002477079);
         }

         return true;
      }
   }

   public Object[] sortedSnapshotCopy() {
      Object[] elements = super.toArray();
      if (null != comparator) {
         Arrays.sort(elements, comparator);
      } else {
         Arrays.sort(elements);
      }

      return elements;
   }

   @Override
   public Object poll() {
            try {
      if (0 == -748861033 * size) {
         return null;
      } else {
         modCount += 399803443;
         Object head = heap[0].value;
         index.remove(head);
         size -= -1090927065;
         // With the count now zero the old head's slot is 0 and is simply cleared.
         if (size * -748861033 == 0) {
            heap[-748861033 * size] = null;
         } else {
            // The last node moves to slot 0 and its slot is cleared before sinking, so siftDown
            // never sees a stale copy.
            heap[0] = heap[size * -748861033];
            // A stored index of 0 stands for slot 0 without scaling, since any multiple of 0 is 0.
            heap[0].index = 0;
            heap[-748861033 * size] = null;
            siftDown(0, (byte) -121);
         }

         return head;
      }
            } catch (RuntimeException e) {
      throw Rectangle.wrapException(e,
            new StringBuilder().append("mh.poll(")
            .append(')').toString());
            }
        }

   /**
    * Same index lookup as contains and containsElement.
    */
   public boolean hasElement(Object object) {
      return index.containsKey(object);
   }

   public Object[] sortedCopy() {
      Object[] elements = super.toArray();
      if (null != comparator) {
         Arrays.sort(elements, comparator);
      } else {
         Arrays.sort(elements);
      }

      return elements;
   }

   /**
    * Same as remove except for the modCount step and the lack of exception wrapping.
    */
   public boolean removeElement(Object object) {
      HeapNode node = (HeapNode)index.remove(object);
      if (null == node) {
         return false;
      } else {
         modCount += 520420021;
         size -= -1090927065;
         if (661897961 * node.index == size * -748861033) {
            heap[size * -748861033] = null;
            return true;
         } else {
            HeapNode lastNode = heap[-748861033 * size];
            heap[-748861033 * size] = null;
            heap[node.index * 661897961] = lastNode;
            heap[node.index * 661897961].index =
                  node.index * 1;
            siftDown(node.index * 661897961, (byte) -20);
            if (lastNode == heap[node.index * 661897961]) {
               siftUp(661897961 * node.index, -1667556235);
            }

            return true;
         }
      }
   }

   /**
    * growArray, expandArray and resizeArray each apply grow's twice-plus-one rule; none is called
    * here.
    */
   void growArray() {
      int i = 1 + (heap.length << 1);
      heap = Arrays.copyOf(heap, i);
   }

   void expandArray() {
      int i = 1 + (heap.length << 1);
      heap = Arrays.copyOf(heap, i);
   }

   void resizeArray() {
      int i = 1 + (heap.length << 1);
      heap = Arrays.copyOf(heap, i);
   }

   /**
    * bubbleUp, percolateUp and floatUp repeat siftUp's loop without its extra checks; none is
    * called here.
    */
   void bubbleUp(int i) {
      HeapNode node = heap[i];

      while (i > 0) {
         int j = i - 1 >>> 1;
         HeapNode parentNode = heap[j];
         if (comparator != null
               ? comparator.compare(node.value, parentNode.value)
                     >= 0
               : ((Comparable)node.value).compareTo(parentNode.value) >= 0) {
            break;
         }

         heap[i] = parentNode;
         heap[i].index = -1613810343 * i;
         i = j;
      }

      heap[i] = node;
      heap[i].index = i * -1613810343;
   }

   /**
    * Uses natural ordering, so every element must be Comparable to a peer or the sift casts fail.
    */
   public IndexedHeapQueue(int i) {
      this(i, (Comparator)null);
   }

   public Object peekHead() {
      return -748861033 * size == 0 ? null : heap[0].value;
   }

   public int getLength() {
      return -748861033 * size;
   }

   public Object[] sortedArray() {
      Object[] elements = super.toArray();
      if (null != comparator) {
         Arrays.sort(elements, comparator);
      } else {
         Arrays.sort(elements);
      }

      return elements;
   }

   public Object popHead() {
      if (0 == -748861033 * size) {
         return null;
      } else {
         modCount += 399803443;
         Object head = heap[0].value;
         index.remove(head);
         size -= -1090927065;
         if (size * -748861033 == 0) {
            heap[-748861033 * size] = null;
         } else {
            heap[0] = heap[size * -748861033];
            heap[0].index = 0;
            heap[-748861033 * size] = null;
            siftDown(0, (byte) -117);
         }

         return head;
      }
   }

   public boolean insertElement(Object object) {
      if (index.containsKey(object)) {
         throw new IllegalArgumentException("");
      } else {
         modCount += 399803443;
         int i = -748861033 * size;
         if (i >= heap.length) {
            grow((byte) -72);
         }

         size -= 1090927065;
         if (i == 0) {
            heap[0] = new HeapNode(object, 0);
            index.put(object, heap[0]);
         } else {
            heap[i] = new HeapNode(object, i);
            index.put(object, heap[i]);
            siftUp(i, -21781795);
         }

         return true;
      }
   }

   public Object takeHead() {
      if (0 == -748861033 * size) {
         return null;
      } else {
         modCount += 399803443;
         Object head = heap[0].value;
         index.remove(head);
         size -= -1090927065;
         if (size * -748861033 == 0) {
            heap[-748861033 * size] = null;
         } else {
            heap[0] = heap[size * -748861033];
            heap[0].index = 0;
            heap[-748861033 * size] = null;
            siftDown(0, (byte) -86);
         }

         return head;
      }
   }

   void percolateUp(int i) {
      HeapNode node = heap[i];

      while (i > 0) {
         int j = i - 1 >>> 1;
         HeapNode parentNode = heap[j];
         if (comparator != null
               ? comparator.compare(node.value, parentNode.value)
                     >= 0
               : ((Comparable)node.value).compareTo(parentNode.value) >= 0) {
            break;
         }

         heap[i] = parentNode;
         heap[i].index = -1613810343 * i;
         i = j;
      }

      heap[i] = node;
      heap[i].index = i * -1613810343;
   }

   void floatUp(int i) {
      HeapNode node = heap[i];

      while (i > 0) {
         int j = i - 1 >>> 1;
         HeapNode parentNode = heap[j];
         if (comparator != null
               ? comparator.compare(node.value, parentNode.value)
                     >= 0
               : ((Comparable)node.value).compareTo(parentNode.value) >= 0) {
            break;
         }

         heap[i] = parentNode;
         heap[i].index = -1613810343 * i;
         i = j;
      }

      heap[i] = node;
      heap[i].index = i * -1613810343;
   }

   /**
    * Returns the elements sorted by the queue's ordering rather than in heap order; with no
    * comparator, Arrays.sort needs Comparable elements.
    */
   @Override
   public Object[] toArray() {
            try {
      Object[] elements = super.toArray();
      if (null != comparator) {
         Arrays.sort(elements, comparator);
      } else {
         Arrays.sort(elements);
      }

      return elements;
            } catch (RuntimeException e) {
      throw Rectangle.wrapException(e,
            new StringBuilder().append("mh.toArray(").append(')')
            .toString());
            }
        }

   /**
    * Repeats siftDown's loop without its extra checks; it is not called here.
    */
   void sinkDown(int i) {
      HeapNode node = heap[i];
      // The loop bound is half the count, so only slots with a left child are visited.
      int j = -748861033 * size >>> 1;

      int k;
      for (; i < j; i = k) {
         int l = 1 + (i << 1);
         HeapNode leftNode = heap[l];
         int i1 = (i << 1) + 2;
         HeapNode rightNode = heap[i1];
         if (comparator != null) {
            if (i1 < -748861033 * size
                  && comparator.compare(leftNode.value, rightNode.value)
                        > 0) {
               l = i1;
            }
         } else if (i1 < -748861033 * size
               && ((Comparable)leftNode.value).compareTo(rightNode.value) > 0) {
            l = i1;
         }

         // A ternary picks the comparator or natural ordering for the same less-than-or-equal stop
         // test as siftDown.
         if (comparator != null
               ? comparator.compare(node.value, heap[l].value)
                     <= 0
               : ((Comparable)node.value).compareTo(heap[l].value) <= 0) {
            break;
         }

         k = l;
         heap[i] = heap[l];
         heap[i].index = i * -1613810343;
      }

      heap[i] = node;
      heap[i].index = -1613810343 * i;
   }
}
