/*
 * Backs the engine's pixel array with a BufferedImage and paints that image onto an AWT component.
 * The constructor points pixels at the image's own int buffer, so whatever the rasterizer draws
 * into pixels is already in the image. Every draw method then copies the image to the screen
 * without conversion.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

/**
 * The engine's raster: an RGB image of the canvas size. Its pixels are the target of the 2D
 * rasterizer (setRaster), and the draw methods copy the image, or a part of it, to the component.
 */
final class RasterProvider extends AbstractRasterBuffer {

	final Component component;
	final BufferedImage image;

	RasterProvider(int width, int height, Component component) {
		this.component = component;
		this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		// getData returns the image's backing array rather than a copy; that is what ties pixels
		// to the image.
		this.pixels = ((DataBufferInt) this.image.getRaster().getDataBuffer()).getData();
		this.width = width * -183745011;
		this.height = height * -1068316345;
		this.setRaster();
	}

	/** Copies the part x, y, w, h of the raster to the same place on the component. */
	void drawPart(int x, int y, int w, int h) {
		Graphics graphics = this.component.getGraphics();
		// getGraphics returns null while the component is not displayable, and the copy is then
		// skipped. Each context fetched here is disposed after use.
		if (graphics != null) {
			// The source and destination rectangles are the same, so the area is copied 1:1 into
			// its own place.
			graphics.drawImage(this.image, x, y, x + w, y + h, x, y, x + w, y + h, this.component);
			graphics.dispose();
		}
	}

	/** Copies the whole raster to the component with its top-left corner at x, y. */
	void drawAll(int x, int y) {
		Graphics graphics = this.component.getGraphics();
		if (graphics != null) {
			graphics.drawImage(this.image, x, y, this.component);
			graphics.dispose();
		}
	}

	@Override
	public void fillRect(int x, int y, int w, int h, byte check) {
		// Every override here only pushes the raster to the screen, either the given area or the
		// whole image at x, y.
		this.drawPart(x, y, w, h);
	}

	@Override
	public void drawRectangle(int x, int y, int w, int h) {
		this.drawPart(x, y, w, h);
	}

	@Override
	public void drawGradient(int x, int y, int w, int h) {
		this.drawPart(x, y, w, h);
	}

	@Override
	public void setViewport(int x, int y) {
		this.drawAll(x, y);
	}

	@Override
	public void setTranslation(int x, int y) {
		this.drawAll(x, y);
	}

	@Override
	public void plotPixel(int x, int y, int guard) {
		this.drawAll(x, y);
	}
}
