// Stands in for the host program's API: the interface the host reads this client through.
package net.runelite.rs.api;

public interface RSFloorOverlayDefinition {
	int getPrimaryRgb();

	int getTexture();

	void postDecode();

	void decode(RSBuffer rsBuffer, int context);
}
