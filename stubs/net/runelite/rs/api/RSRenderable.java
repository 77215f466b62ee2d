// Stands in for the host program's API: the interface the host reads this client through.
package net.runelite.rs.api;

public interface RSRenderable {
	boolean isHidden();

	RSModel getModel();

	void draw(int first, int second, int third, int fourth, int fifth, int sixth, int seventh, int eighth, long tag);
}
