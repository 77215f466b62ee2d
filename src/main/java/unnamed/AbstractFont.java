/*
 * Draws and measures text in a bitmap font. render walks a string once, reading markup tags and
 * moving a pen by each character's advance. It either only sums the widths, as measureText does,
 * or also paints glyphs through drawPixelsFlat and badges through drawImage. wrap splits text at
 * br tags and spaces using measureText, and measureWidth, measureHeight and drawBox build on the
 * lines it returns. Every per-glyph array is indexed by the character's Cp1252 code, so each must
 * hold 256 entries. The metrics-only constructor leaves glyphs null, so measuring still works
 * while drawing paints nothing.
 */
package unnamed;

/**
 * Font metrics and text drawing. The metrics file holds one advance byte per character code
 * (256 bytes) and then the ascent byte. The glyphs come from a sprite set of 256 entries, one per
 * code, each placed at its offsets from the top-left of a cell whose top lies ascent rows above
 * the baseline.
 *
 * Text may carry markup: {@code <col=rrggbb>} and {@code </col>} change the colour,
 * {@code <img=n>} draws badge n of ModelData2.badgeSprites, {@code <lt>} and {@code <gt>} stand
 * for the angle brackets, and {@code <br>} breaks the line in drawBox. Other tags are skipped.
 */
public abstract class AbstractFont extends Canvas3 {
	/**
	 * Pen advance per character code, 0 to 255. drawChar returns it whether or not anything is
	 * drawn, so measured and drawn widths always agree.
	 */
	int[] advances = new int[256];
	/** The ascent: rows from the top of a glyph cell to the baseline. */
	public int height;
	/**
	 * Per-code offset of the glyph's top-left pixel within its cell. drawChar adds the x offset to
	 * the pen and the y offset to the cell top.
	 */
	int[] glyphXOffsets;
	int[] glyphYOffsets;
	/**
	 * Per-code glyph size, which sets how many bytes of the glyph array make one row and how many
	 * rows there are.
	 */
	int[] glyphWidths;
	int[] glyphHeights;
	/**
	 * One row-major pixel array per code, where a non-zero byte marks an inked pixel. It is null
	 * for a font built from metrics alone.
	 */
	byte[][] glyphs;

	AbstractFont(byte[] data) {
		for (int i = 0; i < 256; i++) {
			// The mask reads the byte as unsigned, so a stored byte of -56 gives an advance of
			// 200. data must hold at least 257 bytes, because byte 256 is read next.
			this.advances[i] = data[i] & 255;
		}
		this.height = data[256] & 255;
	}

	AbstractFont(byte[] data, int[] xOffsets, int[] yOffsets, int[] widths, int[] heights, int[] colors, byte[][] glyphPixels) {
		this(data);
		this.glyphXOffsets = xOffsets;
		this.glyphYOffsets = yOffsets;
		this.glyphWidths = widths;
		this.glyphHeights = heights;
		this.glyphs = glyphPixels;
	}

	abstract void drawBordered(byte[] pixels, int x, int y, int width, int height, int color, int alpha);

	abstract void drawOutlined(byte[] pixels, int x, int y, int width, int height, int color, int alpha);

	abstract void drawPixels(byte[] pixels, int x, int y, int width, int height, int color);

	abstract void drawPixelsFlat(byte[] pixels, int x, int y, int width, int height, int color);

	abstract void drawShadow(byte[] pixels, int x, int y, int width, int height, int color, int alpha);

	abstract void drawShaded(byte[] pixels, int x, int y, int width, int height, int color, int alpha);

	/**
	 * Writes color to raster wherever the glyph's byte is not 0.
	 */
	static void drawGlyphs(int[] raster, byte[] glyph, int color, int src, int dst, int width, int height, int dstDelta, int srcDelta) {
		// src and dst move together pixel by pixel. After each row, dstDelta skips to the next
		// raster row and srcDelta skips glyph bytes left out by clipping. For example, an 8-wide
		// glyph clipped to 5 columns in a 640-wide raster gives dstDelta 635 and srcDelta 3.
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				if (glyph[src++] != 0) {
					// Zero bytes are left untouched, so the background shows through around the
					// glyph.
					raster[dst] = color;
				}
				dst++;
			}
			dst += dstDelta;
			src += srcDelta;
		}
	}

	/**
	 * Mixes color into raster with the given alpha (0 to 256) wherever the glyph's byte is not 0.
	 */
	static void drawGlyphsShadow(int[] raster, byte[] glyph, int color, int src, int dst, int width, int height, int dstDelta, int srcDelta, int alpha) {
		// Uses the same row walk and strides as drawGlyphs; only the write differs.
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				if (glyph[src++] != 0) {
					raster[dst] = blend(raster[dst], color, alpha);
				}
				dst++;
			}
			dst += dstDelta;
			src += srcDelta;
		}
	}

	/**
	 * Escapes the angle brackets of plain text, so that it shows as it is instead of as markup.
	 */
	public static String normalize(String text) {
		// The builder starts at the text's length and grows as each bracket turns into four
		// characters; for example, "a<b" becomes "a<lt>b". A null text throws at text.length().
		StringBuilder builder = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '<') {
				builder.append("<lt>");
			} else if (c == '>') {
				builder.append("<gt>");
			} else {
				builder.append(c);
			}
		}
		return builder.toString();
	}

	/**
	 * Width in pixels of the text as drawn, markup included.
	 */
	public int measureText(String text) {
		// Because draw is false, render only adds advances and badge widths, so the width does not
		// depend on the position or colours passed here.
		return this.render(text, 0, 0, -1, -1, false);
	}

	/**
	 * Width of the widest line when the text is broken to fit wrapWidth.
	 */
	public int measureWidth(String text, int wrapWidth) {
		// wrap always returns at least one line, so empty text yields the width of an empty line,
		// which is 0.
		int widest = 0;
		for (String line : this.wrap(text, wrapWidth)) {
			widest = Math.max(widest, this.measureText(line));
		}
		return widest;
	}

	/**
	 * Height in pixels of the text broken to fit wrapWidth, one ascent per line.
	 */
	public int measureHeight(String text, int wrapWidth) {
		// This always uses the ascent as the line height, so it differs from drawBox whenever
		// drawBox gets a non-zero lineHeight. For example, 3 lines at ascent 12 give 36.
		return this.wrap(text, wrapWidth).size() * this.height;
	}

	/**
	 * Draws the text with its baseline at y, starting at x. A shadow colour of -1 draws no shadow;
	 * any other is drawn one pixel down and right first.
	 */
	public void drawText(String text, int x, int y, int color, int shadow) {
		// Null text draws nothing; measureText has no such check, which is why drawTextCentered
		// tests for null before measuring.
		if (text != null) {
			this.render(text, x, y, color, shadow, true);
		}
	}

	public void drawTextCentered(String text, int x, int y, int color, int shadow) {
		if (text != null) {
			// Integer halving truncates, so text 11 pixels wide centred on x 100 starts at 95.
			this.drawText(text, x - this.measureText(text) / 2, y, color, shadow);
		}
	}

	/**
	 * Draws the text broken into lines that fit the w by h box at (x, y). xAlign and yAlign are
	 * 0 for left or top, 1 for centre and 2 for right or bottom; lineHeight 0 means the ascent.
	 * Returns the number of lines.
	 */
	public int drawBox(String text, int x, int y, int w, int h, int color, int shadow, int xAlign, int yAlign, int lineHeight) {
		if (text == null) {
			return 0;
		}
		if (lineHeight == 0) {
			lineHeight = this.height;
		}
		java.util.List<String> lines = this.wrap(text, w);
		// yAlign scales the spare height by 0, 1/2 or 1. For example, h 50 with 3 lines of 12
		// leaves 14 spare, so a centred block starts at y+7. When the lines overflow the box, the
		// spare height is negative and the block rises above y.
		int top = y + (h - lineHeight * lines.size()) * yAlign / 2;
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			// Each line is aligned on its own width. For example, w 100 with a 40-wide line and
			// xAlign 1 gives x+30.
			int left = x + (w - this.measureText(line)) * xAlign / 2;
			// drawText takes a baseline, so each line is drawn one ascent below the top of its
			// slot.
			this.drawText(line, left, top + this.height + i * lineHeight, color, shadow);
		}
		return lines.size();
	}

	/**
	 * Breaks the text at its br tags and, where wrapWidth is above 0, at the last space that keeps
	 * each line within it.
	 */
	java.util.List<String> wrap(String text, int wrapWidth) {
		java.util.List<String> lines = new java.util.ArrayList<>();
		// A limit of -1 keeps trailing empty parts, so "a<br>" yields two lines, the second one
		// empty. The pattern holds no regex metacharacters, so it matches literally.
		for (String part : text.split("<br>", -1)) {
			String line = "";
			// Runs of spaces split into empty words, which are joined back with single spaces, so
			// the spacing survives.
			for (String word : part.split(" ", -1)) {
				String joined = line.isEmpty() ? word : line + " " + word;
				// A line breaks only when it already holds something. A single word wider than
				// wrapWidth therefore stays on its own overlong line. For example, with wrapWidth
				// 50 and "aa bb" measuring 60, "aa" is emitted and "bb" starts the next line.
				if (wrapWidth > 0 && !line.isEmpty() && this.measureText(joined) > wrapWidth) {
					lines.add(line);
					line = word;
				} else {
					line = joined;
				}
			}
			// The last line of each part is always added, even when it is empty.
			lines.add(line);
		}
		return lines;
	}

	/**
	 * Walks the text, drawing it when draw is set, and returns its width.
	 */
	int render(String text, int x, int y, int color, int shadow, boolean draw) {
		int pen = x;
		int current = color;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '<') {
				// A '<' with no later '>' is not a tag; it falls through and is drawn as an
				// ordinary character.
				int end = text.indexOf('>', i);
				if (end != -1) {
					String tag = text.substring(i + 1, end);
					// The loop's increment then steps past the '>'. Unknown tags are consumed this
					// way without drawing anything.
					i = end;
					if (tag.startsWith("col=")) {
						// Colours do not nest: col replaces the current colour and /col always
						// returns to the colour passed in. Malformed hex keeps the base colour.
						current = parseColor(tag.substring(4), color);
					} else if (tag.equals("/col")) {
						current = color;
					} else if (tag.startsWith("img=")) {
						// A badge advances the pen by its width, so text after it continues to its
						// right.
						pen += this.drawImage(tag.substring(4), pen, y, draw);
					} else if (tag.equals("lt")) {
						pen += this.drawChar('<', pen, y, current, shadow, draw);
					} else if (tag.equals("gt")) {
						pen += this.drawChar('>', pen, y, current, shadow, draw);
					}
					continue;
				}
			}
			pen += this.drawChar(c, pen, y, current, shadow, draw);
		}
		// The result is the pen's total travel, so it does not depend on x.
		return pen - x;
	}

	/**
	 * The value must fit a signed int, so "ffffffff" throws and yields the fallback, while
	 * "ff0000" gives 0xff0000.
	 */
	static int parseColor(String hex, int fallback) {
		try {
			return Integer.parseInt(hex, 16);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/**
	 * A bad number, a missing badge table, an out-of-range index or an empty slot each give
	 * advance 0 and draw nothing.
	 */
	int drawImage(String number, int x, int y, boolean draw) {
		Loader[] badges = ModelData2.badgeSprites;
		int index;
		try {
			index = Integer.parseInt(number);
		} catch (NumberFormatException e) {
			return 0;
		}
		if (badges == null || index < 0 || index >= badges.length || badges[index] == null) {
			return 0;
		}
		Loader badge = badges[index];
		if (draw) {
			// Centres the badge within the ascent below the cell top at y - height. For example,
			// with height 12 and a badge 10 high, the badge top lands at y-12+1+1 = y-10.
			badge.draw(x, y - this.height + (this.height - badge.maxHeight) / 2 + 1);
		}
		return badge.maxWidth;
	}

	int drawChar(char c, int x, int y, int color, int shadow, boolean draw) {
		// The mask keeps the code in 0 to 255, so it always indexes the 256-entry tables.
		int code = Cp1252Codec.charToCp1252(c) & 255;
		if (draw && this.glyphs != null) {
			byte[] glyph = this.glyphs[code];
			int glyphX = x + this.glyphXOffsets[code];
			int glyphY = y - this.height + this.glyphYOffsets[code];
			if (shadow != -1) {
				// The shadow goes first, so the main glyph is drawn over it.
				this.drawPixelsFlat(glyph, glyphX + 1, glyphY + 1, this.glyphWidths[code], this.glyphHeights[code], shadow);
			}
			this.drawPixelsFlat(glyph, glyphX, glyphY, this.glyphWidths[code], this.glyphHeights[code], color);
		}
		return this.advances[code];
	}
}
