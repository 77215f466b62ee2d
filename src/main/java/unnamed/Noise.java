package unnamed;

/**
 * Smooth value noise: the grid noise of BufferedSocketReader.noise, smoothed over the
 * neighbouring points and interpolated with a cosine curve between points scale apart.
 */
final class Noise {

	Noise() {
	}

	/** Returns 0 to 255 for the point x, y of a grid with points scale apart. */
	static int sample(int x, int y, int scale, byte guard) {
		int gridX = x / scale;
		int gridY = y / scale;
		int fracX = x & scale - 1;
		int fracY = y & scale - 1;
		int topLeft = smooth(gridX, gridY);
		int topRight = smooth(gridX + 1, gridY);
		int bottomLeft = smooth(gridX, gridY + 1);
		int bottomRight = smooth(gridX + 1, gridY + 1);
		int top = interpolate(topLeft, topRight, fracX, scale);
		int bottom = interpolate(bottomLeft, bottomRight, fracX, scale);
		return interpolate(top, bottom, fracY, scale);
	}

	static int smooth(int x, int y) {
		int corners = BufferedSocketReader.noise(x - 1, y - 1, 0) + BufferedSocketReader.noise(x + 1, y - 1, 0)
				+ BufferedSocketReader.noise(x - 1, y + 1, 0) + BufferedSocketReader.noise(x + 1, y + 1, 0);
		int sides = BufferedSocketReader.noise(x - 1, y, 0) + BufferedSocketReader.noise(x + 1, y, 0)
				+ BufferedSocketReader.noise(x, y - 1, 0) + BufferedSocketReader.noise(x, y + 1, 0);
		int center = BufferedSocketReader.noise(x, y, 0);
		return corners / 16 + sides / 8 + center / 4;
	}

	static int interpolate(int from, int to, int step, int scale) {
		double weight = (1.0D - Math.cos(Math.PI * (double) step / (double) scale)) / 2.0D;
		return (int) ((double) from + (double) (to - from) * weight);
	}
}
