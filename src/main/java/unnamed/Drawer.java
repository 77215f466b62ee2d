/*
 * Places minimap sprites. placeDot turns an east/north offset by the camera yaw using the sine and
 * cosine tables, moves it to the mask's middle and checks it against the mask's row spans. The two
 * drawMinimapDot overloads then centre a Sprite or a Loader on that point. They draw nothing when
 * the sprite is null or the point falls outside.
 */
package unnamed;

/**
 * Minimap markers: icons, dots and flags placed relative to the local player.
 */
public class Drawer {

	/**
	 * Draws the sprite centred on the point dx east and dy north of the minimap's middle, turned
	 * with the map, when that point lies inside the minimap mask drawn at (x, y).
	 */
	static void drawMinimapDot(int x, int y, int dx, int dy, Sprite sprite, SpriteMask mask, int guard) {
		if (sprite != null) {
			int[] point = placeDot(x, y, dx, dy, mask);
			if (point != null) {
				sprite.drawAt(point[0] - sprite.maxWidth / 2, point[1] - sprite.maxHeight / 2);
			}
		}
	}

	static void drawMinimapDot(int x, int y, int dx, int dy, Loader sprite, SpriteMask mask, int guard) {
		if (sprite != null) {
			int[] point = placeDot(x, y, dx, dy, mask);
			if (point != null) {
				sprite.draw(point[0] - sprite.maxWidth / 2, point[1] - sprite.maxHeight / 2);
			}
		}
	}

	/**
	 * The screen point of the offset, or null when it falls outside the mask's row spans.
	 */
	static int[] placeDot(int x, int y, int dx, int dy, SpriteMask mask) {
		// Masking with 2047 keeps the angle within 0..2047, the index range used for both tables.
		int angle = client.cameraYawTarget * 338293883 & 2047;
		int sin = GameState.sinTable[angle];
		int cos = GameState.cosTable[angle];
		// The shift by 16 scales the table products back down. Column and row count from the
		// mask's top-left corner, starting at half its width and height.
		int col = mask.width * 1799242845 / 2 + (dx * cos + dy * sin >> 16);
		int row = -1101967101 * mask.height / 2 + (dx * sin - dy * cos >> 16);
		// Row r of the mask covers columns yOffsets[r] up to yOffsets[r] + xOffsets[r] - 1, and a
		// point outside that span or outside all rows is rejected. For example, yOffsets[r] 10 and
		// xOffsets[r] 20 accept columns 10 to 29.
		if (row < 0 || row >= mask.yOffsets.length || col < mask.yOffsets[row] || col >= mask.yOffsets[row] + mask.xOffsets[row]) {
			return null;
		}
		return new int[] {x + col, y + row};
	}
}
