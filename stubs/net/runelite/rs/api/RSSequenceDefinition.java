// Stands in for the host program's API: the interface the host reads this client through.
package net.runelite.rs.api;

public interface RSSequenceDefinition {
	int[] getFrameIDs();

	boolean isCachedModelIdSet();

	void setId(int id);
}
