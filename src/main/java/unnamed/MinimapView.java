/*
 * Draws the loaded scene's minimap into the shared sprite. scene and plane record what the sprite
 * shows, so update redraws only when either one changes. Tiles are drawn first and the locs after
 * them, so the walls and icons end up on top.
 */
package unnamed;

/**
 * The minimap image of the loaded region, which MapSceneRenderer draws into.
 */
public class MinimapView {

	static Sprite sprite;

	/** The scene and the plane the sprite shows. */
	static SceneBuilder scene;
	static int plane;

	MinimapView() {
	}

	/**
	 * Draws the plane of the scene into the sprite unless it shows it already: 4 pixels a tile from
	 * (48, 48), north up, each tile in its overlay's or else its underlay's minimap colour, then the
	 * walls and map icons of the locs.
	 */
	static void update(int plane) {
		// The sprite must exist before the check, because the fill below writes into it.
		MinimapAssets.prepareMinimap(0);
		// Returns when the image is current; with no scene loaded the old image is kept.
		if (scene == client.scene && MinimapView.plane == plane || client.scene == null) {
			return;
		}

		scene = client.scene;
		MinimapView.plane = plane;
		// The whole sprite is zeroed, so pixels outside the tile area stay 0.
		java.util.Arrays.fill(sprite.pixels, 0);
		// Only tiles 1 to 102 are drawn; the outer ring of the scene is skipped.
		for (int x = 1; x < 103; ++x) {
			for (int y = 1; y < 103; ++y) {
				int colour = scene.overlayRgb[plane][x][y] != 0 ? scene.overlayRgb[plane][x][y] : scene.underlayRgb[plane][x][y];
				for (int pixel = 0; pixel < 16; ++pixel) {
					// pixel & 3 is the column and pixel >> 2 the row of the tile's 4 by 4 block. y
					// is flipped by 103 - y so north is up. Tile (1, 1) starts at x 52, y 456.
					sprite.pixels[48 + x * 4 + (pixel & 3) + (48 + (103 - y) * 4 + (pixel >> 2)) * 512] = colour;
				}
			}
		}

		for (int x = 1; x < 103; ++x) {
			for (int y = 1; y < 103; ++y) {
				// A second pass after all tiles, so no tile colour paints over a wall or icon.
				MapSceneRenderer.drawTileFlags(plane, x, y, 15658734, 15597568, 0);
			}
		}
	}
}
