/*
 * Draws a one-byte-per-pixel glyph bitmap into Canvas3.pixels after clipping its rectangle to
 * clipTop, clipBottom, clipLeft and clipRight. Each method moves the source and destination start
 * offsets and widens the per-row skips by whatever was cut. It then hands the trimmed rectangle to
 * drawGlyphs or drawGlyphsShadow. The four variants that take alpha go to drawGlyphsShadow, and
 * drawPixels and drawPixelsFlat go to drawGlyphs; all six clip in the same way.
 */
package unnamed;

import net.runelite.rs.api.RSFont;

public final class ClippedFont extends AbstractFont implements RSFont {

	public ClippedFont(byte[] data) {
		super(data);
	}

	public ClippedFont(byte[] data, int[] xOffsets, int[] yOffsets, int[] widths, int[] heights, int[] colors, byte[][] glyphPixels) {
		super(data, xOffsets, yOffsets, widths, heights, colors, glyphPixels);
	}

	@Override
	final void drawBordered(byte[] pixels, int x, int y, int width, int height, int color, int alpha) {
		// dst indexes the target row-major. For x 5, y 2 and Canvas3.width 100 it starts at 205.
		int dst = x + Canvas3.width * y;
		// dstDelta is the gap from the end of one drawn row to the next canvas row; srcDelta
		// starts at 0 because glyph rows are packed width bytes apart.
		int dstDelta = Canvas3.width - width;
		int srcDelta = 0;
		int src = 0;
		// Top clip skips delta whole rows in both buffers: for y -3, clipTop 0 and width 8, src
		// starts at 24 and height loses 3.
		if (y < clipTop) {
			int delta = clipTop - y;
			height -= delta;
			// y must become clipTop before the bottom check, which measures from the visible top.
			y = clipTop;
			src += width * delta;
			dst += Canvas3.width * delta;
		}

		if (y + height > clipBottom) {
			// Bottom clip only shortens height: y 10, height 12 and clipBottom 20 leave height 10.
			height -= y + height - clipBottom;
		}

		// Left clip shifts both starts right and adds the cut columns to both row skips, so each
		// later row still starts at its own left edge; x -2 gives src 2 and srcDelta 2.
		if (x < clipLeft) {
			int delta = clipLeft - x;
			width -= delta;
			x = clipLeft;
			src += delta;
			dst += delta;
			srcDelta += delta;
			dstDelta += delta;
		}

		// Right clip keeps the starts and only lengthens the row skips.
		if (x + width > clipRight) {
			int delta = x + width - clipRight;
			width -= delta;
			srcDelta += delta;
			dstDelta += delta;
		}

		// A width or height at or below zero means the glyph lies wholly outside the clip, so
		// nothing is drawn.
		if (width > 0 && height > 0) {
			drawGlyphsShadow(Canvas3.pixels, pixels, color, src, dst, width, height, dstDelta, srcDelta, alpha);
		}

	}

	@Override
	final void drawOutlined(byte[] pixels, int x, int y, int width, int height, int color, int alpha) {
		// Clips exactly as drawBordered and also passes alpha on to drawGlyphsShadow.
		int dst = x + Canvas3.width * y;
		int dstDelta = Canvas3.width - width;
		int srcDelta = 0;
		int src = 0;
		if (y < clipTop) {
			int delta = clipTop - y;
			height -= delta;
			y = clipTop;
			src += width * delta;
			dst += Canvas3.width * delta;
		}

		if (y + height > clipBottom) {
			height -= y + height - clipBottom;
		}

		if (x < clipLeft) {
			int delta = clipLeft - x;
			width -= delta;
			x = clipLeft;
			src += delta;
			dst += delta;
			srcDelta += delta;
			dstDelta += delta;
		}

		if (x + width > clipRight) {
			int delta = x + width - clipRight;
			width -= delta;
			srcDelta += delta;
			dstDelta += delta;
		}

		if (width > 0 && height > 0) {
			drawGlyphsShadow(Canvas3.pixels, pixels, color, src, dst, width, height, dstDelta, srcDelta, alpha);
		}

	}

	@Override
	final void drawPixels(byte[] pixels, int x, int y, int width, int height, int color) {
		// Same clipping; with no alpha, drawGlyphs gets the trimmed rectangle.
		int dst = x + Canvas3.width * y;
		int dstDelta = Canvas3.width - width;
		int srcDelta = 0;
		int src = 0;
		if (y < clipTop) {
			int delta = clipTop - y;
			height -= delta;
			y = clipTop;
			src += width * delta;
			dst += Canvas3.width * delta;
		}

		if (y + height > clipBottom) {
			height -= y + height - clipBottom;
		}

		if (x < clipLeft) {
			int delta = clipLeft - x;
			width -= delta;
			x = clipLeft;
			src += delta;
			dst += delta;
			srcDelta += delta;
			dstDelta += delta;
		}

		if (x + width > clipRight) {
			int delta = x + width - clipRight;
			width -= delta;
			srcDelta += delta;
			dstDelta += delta;
		}

		if (width > 0 && height > 0) {
			drawGlyphs(Canvas3.pixels, pixels, color, src, dst, width, height, dstDelta, srcDelta);
		}

	}

	@Override
	final void drawPixelsFlat(byte[] pixels, int x, int y, int width, int height, int color) {
		// Same clipping; with no alpha, drawGlyphs gets the trimmed rectangle.
		int dst = x + Canvas3.width * y;
		int dstDelta = Canvas3.width - width;
		int srcDelta = 0;
		int src = 0;
		if (y < clipTop) {
			int delta = clipTop - y;
			height -= delta;
			y = clipTop;
			src += width * delta;
			dst += Canvas3.width * delta;
		}

		if (y + height > clipBottom) {
			height -= y + height - clipBottom;
		}

		if (x < clipLeft) {
			int delta = clipLeft - x;
			width -= delta;
			x = clipLeft;
			src += delta;
			dst += delta;
			srcDelta += delta;
			dstDelta += delta;
		}

		if (x + width > clipRight) {
			int delta = x + width - clipRight;
			width -= delta;
			srcDelta += delta;
			dstDelta += delta;
		}

		if (width > 0 && height > 0) {
			drawGlyphs(Canvas3.pixels, pixels, color, src, dst, width, height, dstDelta, srcDelta);
		}

	}

	@Override
	final void drawShadow(byte[] pixels, int x, int y, int width, int height, int color, int alpha) {
		// Same clipping; alpha is passed on to drawGlyphsShadow.
		int dst = x + Canvas3.width * y;
		int dstDelta = Canvas3.width - width;
		int srcDelta = 0;
		int src = 0;
		if (y < clipTop) {
			int delta = clipTop - y;
			height -= delta;
			y = clipTop;
			src += width * delta;
			dst += Canvas3.width * delta;
		}

		if (y + height > clipBottom) {
			height -= y + height - clipBottom;
		}

		if (x < clipLeft) {
			int delta = clipLeft - x;
			width -= delta;
			x = clipLeft;
			src += delta;
			dst += delta;
			srcDelta += delta;
			dstDelta += delta;
		}

		if (x + width > clipRight) {
			int delta = x + width - clipRight;
			width -= delta;
			srcDelta += delta;
			dstDelta += delta;
		}

		if (width > 0 && height > 0) {
			drawGlyphsShadow(Canvas3.pixels, pixels, color, src, dst, width, height, dstDelta, srcDelta, alpha);
		}

	}

	@Override
	final void drawShaded(byte[] pixels, int x, int y, int width, int height, int color, int alpha) {
		// Same clipping; alpha is passed on to drawGlyphsShadow.
		int dst = x + Canvas3.width * y;
		int dstDelta = Canvas3.width - width;
		int srcDelta = 0;
		int src = 0;
		if (y < clipTop) {
			int delta = clipTop - y;
			height -= delta;
			y = clipTop;
			src += width * delta;
			dst += Canvas3.width * delta;
		}

		if (y + height > clipBottom) {
			height -= y + height - clipBottom;
		}

		if (x < clipLeft) {
			int delta = clipLeft - x;
			width -= delta;
			x = clipLeft;
			src += delta;
			dst += delta;
			srcDelta += delta;
			dstDelta += delta;
		}

		if (x + width > clipRight) {
			int delta = x + width - clipRight;
			width -= delta;
			srcDelta += delta;
			dstDelta += delta;
		}

		if (width > 0 && height > 0) {
			drawGlyphsShadow(Canvas3.pixels, pixels, color, src, dst, width, height, dstDelta, srcDelta, alpha);
		}

	}

}
