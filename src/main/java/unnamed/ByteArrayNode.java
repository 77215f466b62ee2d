/*
 * Holds a byte array on a LinkedNode, keeping the passed array reference as is.
 */
package unnamed;

import net.runelite.rs.api.RSByteArrayNode;

public class ByteArrayNode extends LinkedNode implements RSByteArrayNode {
   public byte[] bytes;

   public ByteArrayNode(byte[] bytes) {
      this.bytes = bytes;
   }
}
