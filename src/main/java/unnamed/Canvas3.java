/*
 * Keeps one shared raster and clip in statics and draws into them, so every caller writes to the
 * same target. setRasterBuffer has to run before any draw, since the fills index pixels as row *
 * width + column and depend on the clip it sets. All fills go through fillRect, which cuts each
 * box to the clip, so lines, outlines, gradients and masked shapes all keep to it; drawMask tests
 * the clip per pixel instead. saveClip and restoreClip let a caller narrow the clip for a while
 * and then put the old one back.
 */
package unnamed;

/**
 * The 2D rasterizer: the raster every 2D draw writes into (pixels, width by height, row-major) and
 * its clip, where clipLeft and clipTop are inclusive and clipRight and clipBottom exclusive.
 */
public class Canvas3 extends LinkedDualNode {
	public static int[] pixels;
	public static int width;
	public static int height;
	public static int clipLeft;
	public static int clipTop;
	public static int clipRight;
	public static int clipBottom;

	protected Canvas3() {
	}

	public static void setRasterBuffer(int[] pixels, int width, int height) {
		Canvas3.pixels = pixels;
		Canvas3.width = width;
		Canvas3.height = height;
		// The clip is set last because setClip cuts it to width and height, which must already
		// hold the new size.
		setClip(0, 0, width, height);
	}

	public static void resetClip() {
		clipLeft = 0;
		clipTop = 0;
		clipRight = width;
		clipBottom = height;
	}

	/**
	 * Sets the clip to the given box, cut to the raster.
	 */
	public static void setClip(int left, int top, int right, int bottom) {
		// Nothing checks that left < right or top < bottom, so a box wholly outside the raster
		// leaves an empty clip and every fill then draws nothing.
		clipLeft = Math.max(left, 0);
		clipTop = Math.max(top, 0);
		clipRight = Math.min(right, width);
		clipBottom = Math.min(bottom, height);
	}

	/**
	 * The array needs at least four slots, filled left, top, right, bottom. restoreClip reads them
	 * in the same order and copies them back without cutting them to the raster.
	 */
	public static void saveClip(int[] clip) {
		clip[0] = clipLeft;
		clip[1] = clipTop;
		clip[2] = clipRight;
		clip[3] = clipBottom;
	}

	public static void restoreClip(int[] clip) {
		clipLeft = clip[0];
		clipTop = clip[1];
		clipRight = clip[2];
		clipBottom = clip[3];
	}

	public static void clear() {
		// Ignores the clip and zeroes the whole width * height area.
		for (int i = 0; i < width * height; i++) {
			pixels[i] = 0;
		}
	}

	public static void fillRect(int x, int y, int w, int h, int color) {
		// The box is intersected with the clip, so a zero or negative w or h leaves no columns or
		// rows. Example: x = -5 and w = 10 on a clip from 0 to 100 fills columns 0 to 4.
		int left = Math.max(x, clipLeft);
		int right = Math.min(x + w, clipRight);
		int top = Math.max(y, clipTop);
		int bottom = Math.min(y + h, clipBottom);
		for (int row = top; row < bottom; row++) {
			int offset = row * width;
			for (int col = left; col < right; col++) {
				pixels[offset + col] = color;
			}
		}
	}

	public static void drawHorizontalLine(int x, int y, int length, int color) {
		fillRect(x, y, length, 1, color);
	}

	public static void drawVerticalLine(int x, int y, int length, int color) {
		fillRect(x, y, 1, length, color);
	}

	public static void drawRect(int x, int y, int w, int h, int color) {
		drawHorizontalLine(x, y, w, color);
		// The far edges sit at y + h - 1 and x + w - 1, so the outline stays inside the w by h
		// box. The corners are written twice with the same colour.
		drawHorizontalLine(x, y + h - 1, w, color);
		drawVerticalLine(x, y, h, color);
		drawVerticalLine(x + w - 1, y, h, color);
	}

	/**
	 * Fills the box row by row from topColor at the top to bottomColor at the bottom.
	 */
	public static void fillGradient(int x, int y, int w, int h, int topColor, int bottomColor) {
		for (int row = 0; row < h; row++) {
			// The weight runs from 0 on the first row to 256 on the last, so both end colours are
			// reached exactly. For h = 3 the rows get 0, 128 and 256, and a single row takes
			// topColor.
			int mix = h > 1 ? (row << 8) / (h - 1) : 0;
			fillRect(x, y + row, w, 1, blend(topColor, bottomColor, mix));
		}
	}

	/**
	 * Mixes two RGB colours, weight 0 giving first and 256 giving second.
	 */
	static int blend(int first, int second, int weight) {
		int inverse = 256 - weight;
		// Red and blue share one multiply because the 8-bit gap between them holds each 16-bit
		// product. The masks keep each channel's high byte and the shift moves it back down; any
		// alpha byte is dropped. Example: 0xff0000 and 0x0000ff at weight 128 give 0x7f007f.
		int redBlue = (first & 0xff00ff) * inverse + (second & 0xff00ff) * weight & 0xff00ff00;
		int green = (first & 0xff00) * inverse + (second & 0xff00) * weight & 0xff0000;
		return (redBlue | green) >>> 8;
	}

	/**
	 * Fills the shape whose row y spans columns starts[y] up to starts[y] + widths[y], placed at (x, y).
	 */
	public static void fillMasked(int x, int y, int color, int[] starts, int[] widths) {
		// The row count comes from starts, so widths must be at least as long. Each row goes
		// through fillRect and is clipped.
		for (int row = 0; row < starts.length; row++) {
			fillRect(x + starts[row], y + row, widths[row], 1, color);
		}
	}

	/**
	 * Draws a size by size shape mask scaled to a width by height box at (x, y): covered cells
	 * take overColor, clear cells underColor, or are left as they are when drawUnder is false.
	 */
	public static void drawMask(int x, int y, int w, int h, int underColor, int overColor, byte[] mask, int size, boolean drawUnder) {
		for (int row = 0; row < h; row++) {
			for (int col = 0; col < w; col++) {
				int px = x + col;
				int py = y + row;
				if (px < clipLeft || px >= clipRight || py < clipTop || py >= clipBottom) {
					continue;
				}
				// Uses nearest-neighbour scaling: the mask row is row * size / h and the column is
				// col * size / w, so mask needs size * size entries. With size 4 and h 16, rows 0
				// to 3 all read mask row 0.
				if (mask[row * size / h * size + col * size / w] != 0) {
					pixels[px + py * width] = overColor;
				} else if (drawUnder) {
					pixels[px + py * width] = underColor;
				}
			}
		}
	}
}
