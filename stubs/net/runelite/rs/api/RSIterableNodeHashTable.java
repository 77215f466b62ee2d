// Stands in for the host program's API: the interface the host reads this client through.
package net.runelite.rs.api;

import net.runelite.api.Node;

public interface RSIterableNodeHashTable {
	void put(Node node, long key);
}
