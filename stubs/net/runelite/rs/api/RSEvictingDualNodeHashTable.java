// Stands in for the host program's API: the interface the host reads this client through.
package net.runelite.rs.api;

public interface RSEvictingDualNodeHashTable {
	float getThreshold();

	void setThreshold(float var1);

	int getTmpCapacity();

	boolean isTrashing();

	void resize(int var1);

	void increaseCapacity(int var1);

	RSDualNode getDualNode();

	int getCapacity();

	RSIterableDualNodeQueue getDeque();

	RSDualNode get(long var1);

	void put(RSDualNode var1, long var2);

	void reset();
}
