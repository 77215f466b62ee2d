/*
 * Holds an RGB sprite's pixels with its placement inside a larger frame, and draws it into the
 * shared Canvas3 raster. Every draw reads Canvas3's clip bounds, pixel array and width, so the
 * clip must be set before drawing. normalize, outline and shadow rewrite the pixel array or its
 * contents, so a caller that needs the original should take copySprite first.
 */
package unnamed;

import net.runelite.rs.api.RSSpritePixels;

/**
 * An RGB sprite: width by height pixels, where 0 is transparent, placed at offsetX and offsetY
 * inside a maxWidth by maxHeight frame. Draws go to the Canvas3 raster within its clip.
 */
public class Sprite extends LinkedDualNode implements RSSpritePixels {
	public int[] pixels;
	public int width;
	public int height;
	public int offsetX;
	public int offsetY;
	public int maxWidth;
	public int maxHeight;

	public Sprite() {
	}

	public Sprite(int width, int height) {
		// The new array is all zeros, so a sprite made this way starts fully transparent.
		this(new int[width * height], width, height);
	}

	public Sprite(int[] pixels, int width, int height) {
		this.pixels = pixels;
		// The frame defaults to the pixel size and the offsets stay 0, so drawing starts at the
		// given point.
		this.width = this.maxWidth = width;
		this.height = this.maxHeight = height;
	}

	public Sprite copySprite() {
		// The pixel array is cloned, so outline, shadow or normalize on the copy leave this sprite
		// unchanged.
		Sprite copy = new Sprite(this.pixels.clone(), this.width, this.height);
		copy.offsetX = this.offsetX;
		copy.offsetY = this.offsetY;
		copy.maxWidth = this.maxWidth;
		copy.maxHeight = this.maxHeight;
		return copy;
	}

	/**
	 * Expands the pixels to the whole maxWidth by maxHeight frame, so the offsets become 0.
	 */
	public void normalize() {
		// A sprite that already fills its frame is left as it is.
		if (this.width == this.maxWidth && this.height == this.maxHeight) {
			return;
		}
		int[] full = new int[this.maxWidth * this.maxHeight];
		for (int y = 0; y < this.height; y++) {
			// Each source row lands shifted by the offsets; for a 4 by 2 sprite at offset (3, 1)
			// in a 10 by 5 frame, row 0 starts at index 1 * 10 + 3 = 13. The sprite must fit
			// inside the frame or arraycopy throws.
			System.arraycopy(this.pixels, y * this.width, full, (y + this.offsetY) * this.maxWidth + this.offsetX, this.width);
		}
		this.pixels = full;
		this.width = this.maxWidth;
		this.height = this.maxHeight;
		this.offsetX = 0;
		this.offsetY = 0;
	}

	public void drawAt(int x, int y) {
		// With alpha 0 the color argument is never used and pixels are copied unchanged.
		this.drawAlpha(x, y, 0, 0);
	}

	/**
	 * Draws the sprite mixed with color, where alpha 0 keeps the sprite's own colours and 256
	 * gives plain color.
	 */
	public void drawAlpha(int x, int y, int alpha, int color) {
		x += this.offsetX;
		y += this.offsetY;
		// The drawn area is the sprite's rectangle cut to the clip; if they don't overlap, left >=
		// right or top >= bottom and nothing is drawn. For x = -5, width 20 and clipLeft 0,
		// columns 0 to 14 are drawn, starting from source column 5.
		int left = Math.max(x, Canvas3.clipLeft);
		int right = Math.min(x + this.width, Canvas3.clipRight);
		int top = Math.max(y, Canvas3.clipTop);
		int bottom = Math.min(y + this.height, Canvas3.clipBottom);
		for (int row = top; row < bottom; row++) {
			for (int col = left; col < right; col++) {
				// The source index removes the drawn origin, using the sprite's width as the row
				// stride.
				int pixel = this.pixels[col - x + (row - y) * this.width];
				// Pixel value 0 is skipped, so the raster shows through transparent pixels.
				if (pixel != 0) {
					Canvas3.pixels[col + row * Canvas3.width] = alpha == 0 ? pixel : Canvas3.blend(pixel, color, alpha);
				}
			}
		}
	}

	/**
	 * Draws the sprite turned by angle (0 to 2047, a full turn) and scaled by zoom / 256 about its
	 * pixel (anchorX, anchorY), which lands on the middle of the w by h box at (x, y). Only the
	 * box's rows spans are drawn: row r covers starts[r] to starts[r] + widths[r].
	 */
	public void drawRotatedMasked(int x, int y, int w, int h, int anchorX, int anchorY, int angle, int zoom, int[] starts, int[] widths) {
		// The table values are scaled by 256 / zoom, so the step through the sprite shrinks as
		// zoom grows: zoom 512 halves it and doubles the drawn size. Zoom 0 divides by zero.
		int sin = GameState.sinTable[angle & 2047] * 256 / zoom;
		int cos = GameState.cosTable[angle & 2047] * 256 / zoom;
		int centerX = w / 2;
		int centerY = h / 2;
		// Rows stop at h or at the end of starts, whichever comes first; widths must be at least
		// as long as starts.
		for (int row = 0; row < h && row < starts.length; row++) {
			int py = y + row;
			if (py < Canvas3.clipTop || py >= Canvas3.clipBottom) {
				continue;
			}
			// Each span is cut to the box width w as well as to the clip.
			for (int col = starts[row]; col < starts[row] + widths[row] && col < w; col++) {
				int px = x + col;
				if (px < Canvas3.clipLeft || px >= Canvas3.clipRight) {
					continue;
				}
				int dx = col - centerX;
				int dy = row - centerY;
				// The offset from the box centre is rotated back into sprite coordinates around
				// the anchor; the shift by 16 drops the fixed-point fraction.
				int srcX = anchorX + (dx * cos + dy * sin >> 16);
				int srcY = anchorY + (dy * cos - dx * sin >> 16);
				// Points that map outside the sprite are skipped. Unlike drawAlpha, a 0 pixel
				// inside the sprite is still written.
				if (srcX >= 0 && srcY >= 0 && srcX < this.width && srcY < this.height) {
					Canvas3.pixels[px + py * Canvas3.width] = this.pixels[srcX + srcY * this.width];
				}
			}
		}
	}

	/**
	 * Colours each transparent pixel that touches an opaque one on a side.
	 */
	public void outline(int color) {
		// Tests read the unchanged pixels while writes go to the copy, so new outline pixels never
		// count as opaque and the outline stays one pixel thick.
		int[] result = this.pixels.clone();
		for (int y = 0; y < this.height; y++) {
			for (int x = 0; x < this.width; x++) {
				int i = x + y * this.width;
				// The x and y bounds checks stop a neighbour test from wrapping into the previous
				// or next row.
				if (this.pixels[i] == 0 && (x > 0 && this.pixels[i - 1] != 0 || x < this.width - 1 && this.pixels[i + 1] != 0
						|| y > 0 && this.pixels[i - this.width] != 0 || y < this.height - 1 && this.pixels[i + this.width] != 0)) {
					result[i] = color;
				}
			}
		}
		this.pixels = result;
	}

	/**
	 * Colours each transparent pixel whose upper-left neighbour is opaque.
	 */
	public void shadow(int color) {
		// Works in place from the bottom right toward the top left, so each upper-left neighbour
		// is read before it could be coloured and shadow pixels never cast more shadow. Row 0 and
		// column 0 have no upper-left neighbour and are skipped.
		for (int y = this.height - 1; y > 0; y--) {
			for (int x = this.width - 1; x > 0; x--) {
				int i = x + y * this.width;
				if (this.pixels[i] == 0 && this.pixels[i - 1 - this.width] != 0) {
					this.pixels[i] = color;
				}
			}
		}
	}
}
