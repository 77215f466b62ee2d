/*
 * The static table is shared by all containers. A new container starts with one empty slot.
 */
package unnamed;

/**
 * An item container: parallel arrays of item ids (-1 for an empty slot) and quantities, kept in
 * entries under the container id.
 */
public class CacheEntry extends LinkedNode {
	static NodeHashTable entries = new NodeHashTable(32);
	int[] keys = new int[]{-1};
	int[] values = new int[]{0};

	CacheEntry() {
	}
}
