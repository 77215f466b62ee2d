/*
 * Creates the 512 by 512 minimap sprite the first time it is needed and keeps it, so later calls
 * do nothing.
 */
package unnamed;

/**
 * Makes sure the minimap sprite exists before the minimap is drawn from it.
 */
final class MinimapAssets {

	MinimapAssets() {
	}

	static void prepareMinimap(int guard) {
		if (MinimapView.sprite == null) {
			MinimapView.sprite = new Sprite(512, 512);
		}
	}
}
