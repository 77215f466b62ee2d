// Stands in for the game's file server: builds the fonts it serves from a JDK font, as a glyph
// sprite set (archive 8) and a metrics file (archive 13) in the forms AbstractFont reads.
package server;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

final class FontEncoder {

	final byte[] glyphs;
	final byte[] metrics;

	/**
	 * Draws the 256 cp1252 characters of the font. Glyph i of the set is character i, placed from
	 * the top of a cell whose top lies ascent rows above the baseline; the metrics are the 256
	 * advances and then the ascent.
	 */
	FontEncoder(String family, int style, int size) {
		Font font = new Font(family, style, size);
		BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_GRAY);
		Graphics2D probeGraphics = probe.createGraphics();
		FontMetrics fontMetrics = probeGraphics.getFontMetrics(font);
		probeGraphics.dispose();
		int ascent = Math.min(255, fontMetrics.getAscent());
		int cellHeight = ascent + fontMetrics.getDescent();
		int cellWidth = 1;
		List<SpriteEncoder.Frame> frames = new ArrayList<>();
		this.metrics = new byte[257];
		for (int code = 0; code < 256; code++) {
			String text = new String(new byte[] {(byte) code}, ArchiveEncoder.CP1252);
			char c = text.charAt(0);
			boolean drawn = code >= 32 && c != '\ufffd' && font.canDisplay(c);
			int advance = drawn ? Math.min(255, fontMetrics.charWidth(c)) : 0;
			this.metrics[code] = (byte) advance;
			cellWidth = Math.max(cellWidth, advance);
			frames.add(drawn ? glyph(font, c, advance, ascent, cellHeight) : new SpriteEncoder.Frame(0, 0, 0, 0, new int[0]));
		}
		this.metrics[256] = (byte) ascent;
		this.glyphs = SpriteEncoder.encode(cellWidth, cellHeight, frames);
	}

	/** The character drawn in white, cropped to its inked pixels. */
	static SpriteEncoder.Frame glyph(Font font, char c, int advance, int ascent, int cellHeight) {
		int width = advance * 2 + 2;
		BufferedImage image = new BufferedImage(width, cellHeight, BufferedImage.TYPE_BYTE_GRAY);
		Graphics2D graphics = image.createGraphics();
		graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		graphics.setFont(font);
		graphics.drawString(String.valueOf(c), 0, ascent);
		graphics.dispose();
		int left = width;
		int top = cellHeight;
		int right = -1;
		int bottom = -1;
		for (int y = 0; y < cellHeight; y++) {
			for (int x = 0; x < width; x++) {
				if ((image.getRaster().getSample(x, y, 0)) >= 128) {
					left = Math.min(left, x);
					right = Math.max(right, x);
					top = Math.min(top, y);
					bottom = Math.max(bottom, y);
				}
			}
		}
		if (right < 0) {
			return new SpriteEncoder.Frame(0, 0, 0, 0, new int[0]);
		}
		int glyphWidth = right - left + 1;
		int glyphHeight = bottom - top + 1;
		int[] pixels = new int[glyphWidth * glyphHeight];
		for (int y = 0; y < glyphHeight; y++) {
			for (int x = 0; x < glyphWidth; x++) {
				if (image.getRaster().getSample(left + x, top + y, 0) >= 128) {
					pixels[x + y * glyphWidth] = 0xffffff;
				}
			}
		}
		return new SpriteEncoder.Frame(left, top, glyphWidth, glyphHeight, pixels);
	}
}
