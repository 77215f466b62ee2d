/*
 * Indexed put, add and set of Object values plus per-key count, length and size queries, on an
 * Iterable.
 */
package unnamed;

public interface IndexedList extends Iterable {
   void setAt(int index, Object value, int check);

   int countOf(int key, byte check);

   int lengthOf(int key);

   int sizeOf(int key);

   void putItem(int index, Object value);

   void addItem(int index, Object value);
}
