/*
 * Smooths the grid noise of BufferedSocketReader.noise by averaging each point with its eight
 * neighbours.
 */
package unnamed;

/**
 * Smooth value noise: the grid noise of BufferedSocketReader.noise, smoothed over the
 * neighbouring points; MapElementDef.interpolate blends it between grid points.
 */
final class Noise {

	Noise() {
	}

	static int smooth(int x, int y, int guard) {
		int corners = BufferedSocketReader.noise(x - 1, y - 1, 0) + BufferedSocketReader.noise(x + 1, y - 1, 0)
				+ BufferedSocketReader.noise(x - 1, y + 1, 0) + BufferedSocketReader.noise(x + 1, y + 1, 0);
		int sides = BufferedSocketReader.noise(x - 1, y, 0) + BufferedSocketReader.noise(x + 1, y, 0)
				+ BufferedSocketReader.noise(x, y - 1, 0) + BufferedSocketReader.noise(x, y + 1, 0);
		int center = BufferedSocketReader.noise(x, y, 0);
		// Each corner weighs 1/16, each side 1/8 and the centre 1/4, so the weights sum to one.
		// Each group is summed before its integer division, so rounding happens once per group.
		return corners / 16 + sides / 8 + center / 4;
	}
}
