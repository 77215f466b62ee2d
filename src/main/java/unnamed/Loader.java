/*
 * Keeps one decoded palette image and paints it into Canvas3's shared pixel array by
 * nearest-neighbour scaling, clipped to Canvas3's clip bounds; shiftColors edits the palette in
 * place, so every later draw shows the shift.
 */
package unnamed;

/**
 * A palette sprite: width by height palette indices, where index 0 is transparent, placed at
 * offsetX and offsetY inside a maxWidth by maxHeight frame. Draws go to the Canvas3 raster.
 */
public class Loader {
	public byte[] pixels;
	public int[] palette;
	public int width;
	public int height;
	public int offsetX;
	public int offsetY;
	public int maxWidth;
	public int maxHeight;

	public void draw(int x, int y) {
		this.drawScaled(x, y, this.width, this.height);
	}

	/**
	 * Draws the sprite stretched to w by h, its offsets scaled the same way.
	 */
	public void drawScaled(int x, int y, int w, int h) {
		// An empty sprite returns before the divisions; a w or h of 0 or less makes the clipped
		// span empty, so the loops never run.
		if (this.width == 0 || this.height == 0) {
			return;
		}
		// E.g. offsetX 4 in a width of 10, drawn at w 20, moves x by 8.
		x += this.offsetX * w / this.width;
		y += this.offsetY * h / this.height;
		int left = Math.max(x, Canvas3.clipLeft);
		int right = Math.min(x + w, Canvas3.clipRight);
		int top = Math.max(y, Canvas3.clipTop);
		int bottom = Math.min(y + h, Canvas3.clipBottom);
		for (int row = top; row < bottom; row++) {
			// With h twice height, screen row 5 below y reads source row 2, pre-multiplied by
			// width to index pixels.
			int srcRow = (row - y) * this.height / h * this.width;
			for (int col = left; col < right; col++) {
				int index = this.pixels[srcRow + (col - x) * this.width / w] & 255;
				if (index != 0) {
					Canvas3.pixels[col + row * Canvas3.width] = this.palette[index];
				}
			}
		}
	}

	/**
	 * Adds the shifts to the red, green and blue of each palette colour, kept within 0 to 255.
	 */
	public void shiftColors(int red, int green, int blue) {
		for (int i = 0; i < this.palette.length; i++) {
			int r = Math.max(0, Math.min(255, (this.palette[i] >> 16 & 255) + red));
			int g = Math.max(0, Math.min(255, (this.palette[i] >> 8 & 255) + green));
			int b = Math.max(0, Math.min(255, (this.palette[i] & 255) + blue));
			// Any bits above the low 24 are dropped; a red of 250 plus 10 clamps to 255.
			this.palette[i] = r << 16 | g << 8 | b;
		}
	}
}
