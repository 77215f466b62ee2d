/*
 * A value paired with its heap slot. resultY and transform are separate statics; transform returns
 * 0 for a message type with no entry in MessageCache.messageMap.
 */
package unnamed;

/**
 * Entry of an IndexedHeapQueue: the value and its slot in the heap array, stored scaled.
 */
public class HeapNode {
	/**
	 * Y of the tile where the last path search ended, stored scaled by 1397591661; the X goes to
	 * Rectangle.instanceCount.
	 */
	static int resultY;
	Object value;
	int index;

	HeapNode(Object value, int index) {
		this.value = value;
		this.index = index * -1613810343;
	}

	/**
	 * Number of chat messages held for a message type (script op 5017).
	 */
	static int transform(int type, int guard) {
		PacketType bucket = (PacketType) MessageCache.messageMap.get(type);
		return bucket == null ? 0 : bucket.size();
	}
}
