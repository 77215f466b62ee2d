/*
 * decode fills the envelope from a buffer, and levelAt interpolates the curve at a position.
 * valueAt maps a sample index onto that position range and scales the level between start and end.
 */
package unnamed;

/**
 * An envelope of the sound effect synthesizer: a waveform form, a start and an end value, and a
 * curve of (position, level) points that moves the value from start (level 0) to end (level
 * 65535) over the length of a tone. Positions run from 0 to 65535 across the tone.
 * <p>
 * Layout, big-endian: form byte (0 none, 1 square, 2 sine, 3 saw, 4 noise), start int, end int,
 * point count byte, then per point an unsigned short position and an unsigned short level.
 */
public class FilterReader {

	int form;
	int start;
	int end;
	int[] positions;
	int[] levels;

	FilterReader() {
	}

	final void decode(ByteBuffer2 buffer) {
		this.form = buffer.readUnsignedByte(0);
		this.start = buffer.readInt(0);
		this.end = buffer.readInt(0);
		int count = buffer.readUnsignedByte(0);
		// Both point arrays are replaced on every decode and sized by an unsigned count byte, so
		// there are at most 255 points.
		this.positions = new int[count];
		this.levels = new int[count];

		for (int i = 0; i < count; ++i) {
			this.positions[i] = buffer.readUnsignedShort(2);
			this.levels[i] = buffer.readUnsignedShort(2);
		}
	}

	/**
	 * The curve's level (0..65535) at a position from 0 to 65535, linear between points.
	 */
	final int levelAt(int position) {
		int count = this.levels == null ? 0 : this.levels.length;
		if (count == 0) {
			return 0;
		}

		// Up to the first point the first level holds, and past the last point the last level
		// holds.
		if (position <= this.positions[0]) {
			return this.levels[0];
		}

		for (int i = 1; i < count; ++i) {
			if (position < this.positions[i]) {
				int span = this.positions[i] - this.positions[i - 1];
				// The product is taken in long because a level difference up to 65535 times a
				// position offset up to 65535 can leave int range. For example, points (0, 0) and
				// (100, 1000) give 500 at position 50.
				return this.levels[i - 1] + (int) ((long) (this.levels[i] - this.levels[i - 1]) * (long) (position - this.positions[i - 1]) / (long) span);
			}
		}

		return this.levels[count - 1];
	}

	/**
	 * The value at sample index of a tone of the given length.
	 */
	final int valueAt(int index, int length) {
		// A tone of length 0 or 1 reads position 0. Otherwise index 0 maps to 0 and index length -
		// 1 maps to 65535; for example, index 50 of 101 gives 32767.
		int level = this.levelAt(length <= 1 ? 0 : (int) ((long) index * 65535L / (long) (length - 1)));
		// Level 0 gives start and level 65535 gives end. For example, start 100, end 300 and level
		// 32767 give 100 + 99 = 199.
		return this.start + (int) ((long) (this.end - this.start) * (long) level / 65535L);
	}
}
