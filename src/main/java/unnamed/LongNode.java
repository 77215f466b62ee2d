package unnamed;

/**
 * LinkedNode subclass that carries a single long value.
 */
public class LongNode extends LinkedNode {
   public long value;

   public LongNode(long value) {
      this.value = value;
   }
}
