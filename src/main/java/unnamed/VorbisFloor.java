/*
 * Holds one floor-1 setup, read bit by bit from SoundLoader's current stream in the constructor,
 * so construction has to happen exactly where the setup places a floor. decode fills yList from a
 * packet with SoundLoader's codebooks, and render turns xList and yList into a per-bin curve
 * applied to the spectrum. yList and used are per-instance scratch, so decode has to precede each
 * render, and one floor cannot serve two decodes at once.
 */
package unnamed;

/**
 * A Vorbis floor of type 1, read from the SoundLoader setup: a piecewise linear spectral envelope
 * whose points each packet codes with the shared codebooks. decode reads one packet's points and
 * render turns them into the curve that scales the residue.
 */
public class VorbisFloor {

	/**
	 * y range per multiplier; times the multiplier each comes to about 256: 256, 256, 258, 256.
	 */
	static final int[] RANGES = {256, 128, 86, 64};
	static float[] inverseDbTable;
	int[] partitionClasses;
	int[] classDimensions;
	int[] classSubclasses;
	int[] classMasterbooks;
	int[][] subclassBooks;
	int multiplier;
	int[] xList;
	int[] yList;
	boolean[] used;

	VorbisFloor() {
		int partitions = SoundLoader.readBits(5);
		this.partitionClasses = new int[partitions];
		// The class count is the highest class number plus one, so unused numbers below it still
		// get a setup read.
		int classes = 0;

		for (int i = 0; i < partitions; ++i) {
			this.partitionClasses[i] = SoundLoader.readBits(4);
			if (this.partitionClasses[i] + 1 > classes) {
				classes = this.partitionClasses[i] + 1;
			}
		}

		this.classDimensions = new int[classes];
		this.classSubclasses = new int[classes];
		this.classMasterbooks = new int[classes];
		this.subclassBooks = new int[classes][];

		for (int c = 0; c < classes; ++c) {
			this.classDimensions[c] = SoundLoader.readBits(3) + 1;
			this.classSubclasses[c] = SoundLoader.readBits(2);
			if (this.classSubclasses[c] != 0) {
				this.classMasterbooks[c] = SoundLoader.readBits(8);
			}

			this.subclassBooks[c] = new int[1 << this.classSubclasses[c]];

			for (int j = 0; j < this.subclassBooks[c].length; ++j) {
				// Minus one so a stored 0 becomes -1, meaning no book and a zero value in decode.
				this.subclassBooks[c][j] = SoundLoader.readBits(8) - 1;
			}
		}

		// 1 to 4; picks the RANGES entry and scales y in render.
		this.multiplier = SoundLoader.readBits(2) + 1;
		int rangeBits = SoundLoader.readBits(4);
		int values = 2;

		for (int i = 0; i < partitions; ++i) {
			values += this.classDimensions[this.partitionClasses[i]];
		}

		this.xList = new int[values];
		// xList[0] stays 0 and xList[1] is the right end; rangeBits 7 puts them at 0 and 128.
		this.xList[1] = 1 << rangeBits;
		int index = 2;

		for (int i = 0; i < partitions; ++i) {
			for (int j = 0; j < this.classDimensions[this.partitionClasses[i]]; ++j) {
				this.xList[index++] = SoundLoader.readBits(rangeBits);
			}
		}

		this.yList = new int[values];
		this.used = new boolean[values];
		if (inverseDbTable == null) {
			inverseDbTable = new float[256];

			for (int i = 0; i < 256; ++i) {
				// Geometric table from 1.0649863E-7 at index 0 up to exactly 1.0 at 255, built
				// once and shared by every floor.
				inverseDbTable[i] = (float) Math.pow(1.0649863E-7D, (double) (255 - i) / 255.0D);
			}
		}
	}

	/**
	 * Reads the packet's floor points. False means the floor is unused and the channel is silent
	 * in this block.
	 */
	boolean decode() {
		if (SoundLoader.readBit() == 0) {
			return false;
		}

		// The width of each end point comes from CachedArchive.floorLog2 of the range minus one.
		int bits = CachedArchive.floorLog2(RANGES[this.multiplier - 1] - 1, 2055912928);
		this.yList[0] = SoundLoader.readBits(bits);
		this.yList[1] = SoundLoader.readBits(bits);
		int offset = 2;

		for (int i = 0; i < this.partitionClasses.length; ++i) {
			int c = this.partitionClasses[i];
			int dimensions = this.classDimensions[c];
			int subclassBits = this.classSubclasses[c];
			int subclassMask = (1 << subclassBits) - 1;
			int value = 0;
			if (subclassBits > 0) {
				value = SoundLoader.codebooks[this.classMasterbooks[c]].readEntry();
			}

			for (int j = 0; j < dimensions; ++j) {
				// Each dimension takes the next subclassBits of the master value as its book
				// choice; with 2 bits and value 13 (binary 1101) the first uses subclass 1, the
				// second 3.
				int book = this.subclassBooks[c][value & subclassMask];
				value >>>= subclassBits;
				this.yList[offset++] = book >= 0 ? SoundLoader.codebooks[book].readEntry() : 0;
			}
		}

		return true;
	}

	static int renderPoint(int x0, int y0, int x1, int y1, int x) {
		int dy = y1 - y0;
		// Integer interpolation; from (0,10) to (8,2) at x 3, dy -8 gives offset 8*3/8 = 3 and y
		// 7.
		int offset = Math.abs(dy) * (x - x0) / (x1 - x0);
		return dy < 0 ? y0 - offset : y0 + offset;
	}

	static void renderLine(int x0, int y0, int x1, int y1, int[] curve, int n) {
		int dy = y1 - y0;
		int adx = x1 - x0;
		// base is the whole step per x and ady the remainder that error collects; points are
		// written from x0 up to x1-1, cut off at n.
		int base = dy / adx;
		int sy = dy < 0 ? base - 1 : base + 1;
		int ady = Math.abs(dy) - Math.abs(base) * adx;
		int y = y0;
		int error = 0;
		if (x0 < n) {
			curve[x0] = y;
		}

		for (int x = x0 + 1; x < x1 && x < n; ++x) {
			error += ady;
			if (error >= adx) {
				error -= adx;
				y += sy;
			} else {
				y += base;
			}

			curve[x] = y;
		}
	}

	/**
	 * Multiplies the first n spectral values by the floor curve of the decoded points.
	 */
	void render(float[] spectrum, int n) {
		int values = this.xList.length;
		int range = RANGES[this.multiplier - 1];
		int[] finalY = new int[values];
		finalY[0] = this.yList[0];
		finalY[1] = this.yList[1];
		this.used[0] = true;
		this.used[1] = true;

		for (int i = 2; i < values; ++i) {
			int low = 0;
			int high = 1;
			int lowX = -1;
			int highX = Integer.MAX_VALUE;

			// Neighbours are the nearest earlier points left and right in x; points 0 and 1 at the
			// two ends keep every later point between two.
			for (int j = 0; j < i; ++j) {
				int x = this.xList[j];
				if (x < this.xList[i] && x > lowX) {
					low = j;
					lowX = x;
				}

				if (x > this.xList[i] && x < highX) {
					high = j;
					highX = x;
				}
			}

			int predicted = renderPoint(this.xList[low], finalY[low], this.xList[high], finalY[high], this.xList[i]);
			int value = this.yList[i];
			int highRoom = range - predicted;
			int lowRoom = predicted;
			// With predicted 40 and range 256, highRoom is 216, lowRoom 40 and room 80: value 5
			// gives 37, 6 gives 43, and 100 gives 100.
			int room = (highRoom < lowRoom ? highRoom : lowRoom) * 2;
			if (value != 0) {
				this.used[low] = true;
				this.used[high] = true;
				this.used[i] = true;
				if (value >= room) {
					finalY[i] = highRoom > lowRoom ? value - lowRoom + predicted : predicted - value + highRoom - 1;
				} else if ((value & 1) != 0) {
					finalY[i] = predicted - (value + 1) / 2;
				} else {
					finalY[i] = predicted + value / 2;
				}
			} else {
				// A zero value keeps the prediction and leaves the point out of the curve unless a
				// later point marks it used.
				this.used[i] = false;
				finalY[i] = predicted;
			}
		}

		Integer[] order = new Integer[values];

		for (int i = 0; i < values; ++i) {
			order[i] = i;
		}

		// Sorting the indices by x lets the curve be drawn left to right over the used points
		// only.
		java.util.Arrays.sort(order, (a, b) -> this.xList[a] - this.xList[b]);
		int[] curve = new int[n];
		int lx = 0;
		int ly = finalY[order[0]] * this.multiplier;
		int hx = 0;
		int hy = ly;

		for (int k = 1; k < values; ++k) {
			int i = order[k];
			if (this.used[i]) {
				hy = finalY[i] * this.multiplier;
				hx = this.xList[i];
				renderLine(lx, ly, hx, hy, curve, n);
				lx = hx;
				ly = hy;
			}
		}

		// Holds the last level flat out to n.
		if (hx < n) {
			renderLine(hx, hy, n, hy, curve, n);
		}

		for (int i = 0; i < n; ++i) {
			int index = curve[i];
			// Curve values are clamped to 0..255 before the lookup, so an overshoot cannot index
			// past the table.
			spectrum[i] *= inverseDbTable[index < 0 ? 0 : (index > 255 ? 255 : index)];
		}
	}
}
