// Stands in for the game's file server: encodes the sprite sets it serves (archive 8), in the
// layout the client's sprite decoder reads (EntryIterator.readTables / ResourceDecoder).
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SpriteEncoder {

	/** One sprite of a set: its place in the set's frame, its size and its RGB pixels (0 = transparent). */
	static final class Frame {
		final int x;
		final int y;
		final int width;
		final int height;
		final int[] pixels;

		Frame(int x, int y, int width, int height, int[] pixels) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			this.pixels = pixels;
		}
	}

	private SpriteEncoder() {
	}

	/** A set of frames of one size, filled with one colour; colour 0 leaves them transparent. */
	static byte[] blank(int width, int height, int count, int rgb) {
		List<Frame> frames = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			int[] pixels = new int[width * height];
			java.util.Arrays.fill(pixels, rgb & 0xffffff);
			frames.add(new Frame(0, 0, width, height, pixels));
		}
		return encode(width, height, frames);
	}

	/**
	 * The pixel indices of each sprite (an encoding byte 0, then row by row), the palette without
	 * its slot 0 (three bytes a colour), then the frame's width and height, the palette size less
	 * one, the x offsets, y offsets, widths and heights of the sprites, and last their count.
	 */
	static byte[] encode(int maxWidth, int maxHeight, List<Frame> frames) {
		Map<Integer, Integer> palette = new LinkedHashMap<>();
		ArchiveEncoder.Out out = new ArchiveEncoder.Out();
		for (Frame frame : frames) {
			out.writeByte(0);
			for (int pixel : frame.pixels) {
				int rgb = pixel & 0xffffff;
				if (rgb == 0) {
					out.writeByte(0);
				} else {
					Integer index = palette.get(rgb);
					if (index == null) {
						index = palette.size() + 1;
						if (index > 255) {
							throw new IllegalArgumentException("more than 255 colours in a sprite set");
						}
						palette.put(rgb, index);
					}
					out.writeByte(index);
				}
			}
		}
		for (int rgb : palette.keySet()) {
			out.writeMedium(rgb);
		}
		out.writeShort(maxWidth);
		out.writeShort(maxHeight);
		out.writeByte(palette.size());
		for (Frame frame : frames) {
			out.writeShort(frame.x);
		}
		for (Frame frame : frames) {
			out.writeShort(frame.y);
		}
		for (Frame frame : frames) {
			out.writeShort(frame.width);
		}
		for (Frame frame : frames) {
			out.writeShort(frame.height);
		}
		out.writeShort(frames.size());
		return out.bytes();
	}
}
