// Stands in for the host program's API: the interface the host reads this client through.
package net.runelite.rs.api;

public interface RSEvictingDualNodeHashTable {
	float getThreshold();

	void setThreshold(float threshold);

	int getTmpCapacity();

	boolean isTrashing();

	void resize(int newCapacity);

	void increaseCapacity(int newCapacity);

	RSDualNode getDualNode();

	int getCapacity();

	RSIterableDualNodeQueue getDeque();

	RSDualNode get(long key);

	void put(RSDualNode node, long key);

	void reset();
}
