package unnamed;

/**
 * Node3 subclass that carries a single long value.
 */
public class LongNode extends Node3 {
   public long value;

   public LongNode(long value) {
      this.value = value;
   }
}
