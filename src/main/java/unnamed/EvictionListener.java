/*
 * Callback interface that takes one value for each evict, remove or add event.
 */
package unnamed;

public interface EvictionListener {

   void onEvict(Object oldValue);

   void onRemove(Object oldValue);
   
   void onAdd(Object newValue);
}
