/*
 * Decodes the shared setup once into static tables, then decodes a sample's stored packets on
 * demand: each packet is inverse transformed, windowed, overlap-added with the right half of the
 * block before it, and written out as clamped 8-bit samples. The bit reader is static, so setup
 * and packet decoding share it and must run one at a time. loadSetup must succeed before any
 * packet is decoded, because decodePacket reads the static tables. Decoding can stop and resume
 * across calls of toSampleData, because the packet index, sample count and overlap live on the
 * instance.
 */
package unnamed;

/**
 * A Vorbis-coded mono sample from the music sample archive, decoded into SampleData.
 * <p>
 * The decoder setup is shared by all samples and sits in group 0, file 0 of the archive: one
 * byte with the short and long block size exponents (low and high nibble), followed by a Vorbis I
 * setup header without its packet type and "vorbis" prefix: codebooks, floors (type 1), residues,
 * mappings and modes. A sample file holds, as big-endian ints, the sample rate, the sample
 * count, the loop start and the loop end (stored as ~end when the loop plays back and forth),
 * then the packet count and each Vorbis audio packet behind its length as a var int.
 */
public class SoundLoader extends LinkedNode {

	/**
	 * Bit reader position shared by setup and packet decoding; setData resets it to a whole byte.
	 */
	static byte[] data;
	static int byteOffset;
	static int bitOffset;
	/**
	 * Set only after decodeSetup finishes, so loadSetup reads the setup file at most once.
	 */
	static boolean setupLoaded;
	static int shortBlockSize;
	static int longBlockSize;
	static VorbisCodebook[] codebooks;
	static VorbisFloor[] floors;
	static VorbisResidueDecoder[] residues;
	static VorbisMapping[] mappings;
	static boolean[] modeBlockFlags;
	static int[] modeMappings;
	/**
	 * Index 0 serves short blocks and index 1 long ones, as chosen by the mode's block flag.
	 */
	static float[][] cosineTables = new float[2][];
	int sampleRate;
	int sampleCount;
	int loopStart;
	int loopEnd;
	boolean loops;
	byte[][] packets;
	/**
	 * Decoding state: the next packet, the samples written so far, and the right half of the
	 * last block, waiting to be overlapped with the next one.
	 */
	int packetIndex;
	int written;
	byte[] samples;
	float[] overlap;
	/**
	 * Size n of the block whose right half is held in overlap; the next packet needs it to line
	 * the two blocks up.
	 */
	int previousBlockSize;

	SoundLoader(byte[] file) {
		ByteBuffer2 buffer = new ByteBuffer2(file);
		this.sampleRate = buffer.readInt(0);
		this.sampleCount = buffer.readInt(0);
		this.loopStart = buffer.readInt(0);
		this.loopEnd = buffer.readInt(0);
		// Example: a stored -1001 becomes ~(-1001) = 1000, and loops is set.
		if (this.loopEnd < 0) {
			this.loopEnd = ~this.loopEnd;
			this.loops = true;
		}

		this.packets = new byte[buffer.readInt(0)][];

		for (int i = 0; i < this.packets.length; ++i) {
			this.packets[i] = new byte[buffer.readVarInt(0)];
			buffer.readBytes(this.packets[i], 0, this.packets[i].length, 0);
		}
	}

	static void setData(byte[] bytes, int offset) {
		data = bytes;
		byteOffset = offset;
		bitOffset = 0;
	}

	/**
	 * Reads one bit, least significant first; past the end of the data it reads 0.
	 */
	static int readBit() {
		// Bits come from the low end of each byte first; the byte 0x06 yields 0, 1, 1, then zeros.
		int bit = byteOffset < data.length ? data[byteOffset] >> bitOffset & 1 : 0;
		if (++bitOffset > 7) {
			bitOffset = 0;
			++byteOffset;
		}

		return bit;
	}

	static int readBits(int count) {
		int value = 0;
		int shift = 0;

		while (count > 0) {
			// Each pass takes what is left of the current byte, at most count bits, and places
			// them above the bits already read; with bitOffset 5 and count 6, three bits come from
			// this byte and three from the next.
			int take = 8 - bitOffset;
			if (take > count) {
				take = count;
			}

			int current = byteOffset < data.length ? data[byteOffset] & 255 : 0;
			value |= (current >>> bitOffset & (1 << take) - 1) << shift;
			shift += take;
			count -= take;
			bitOffset += take;
			if (bitOffset > 7) {
				bitOffset = 0;
				++byteOffset;
			}
		}

		return value;
	}

	/**
	 * A Vorbis packed float: 21-bit mantissa, sign bit and 10-bit exponent biased by 788.
	 */
	static float float32Unpack(int bits) {
		int mantissa = bits & 0x1fffff;
		// The exponent is bits 21 to 30; bit 31 is the sign, tested below.
		int exponent = (bits & 0x7fe00000) >>> 21;
		if (bits < 0) {
			mantissa = -mantissa;
		}

		// Example: mantissa 3 with exponent 789 gives 3 * 2^1 = 6.0.
		return (float) ((double) mantissa * Math.pow(2.0D, (double) (exponent - 788)));
	}

	static void decodeSetup(byte[] bytes) {
		setData(bytes, 0);
		// Example: exponent fields of 8 and 11 give blocks of 256 and 2048 samples.
		shortBlockSize = 1 << readBits(4);
		longBlockSize = 1 << readBits(4);
		// Counts are stored minus one, so a field of 0 means one entry. Entries are built in
		// stream order with the shared reader just past the count.
		codebooks = new VorbisCodebook[readBits(8) + 1];

		for (int i = 0; i < codebooks.length; ++i) {
			codebooks[i] = new VorbisCodebook();
		}

		int transforms = readBits(6) + 1;

		// The time-domain transform entries are skipped, 16 bits each.
		for (int i = 0; i < transforms; ++i) {
			readBits(16);
		}

		floors = new VorbisFloor[readBits(6) + 1];

		for (int i = 0; i < floors.length; ++i) {
			// Each floor's 16-bit type is skipped before the floor is built.
			readBits(16);
			floors[i] = new VorbisFloor();
		}

		residues = new VorbisResidueDecoder[readBits(6) + 1];

		for (int i = 0; i < residues.length; ++i) {
			residues[i] = new VorbisResidueDecoder();
		}

		mappings = new VorbisMapping[readBits(6) + 1];

		for (int i = 0; i < mappings.length; ++i) {
			mappings[i] = new VorbisMapping();
		}

		int modes = readBits(6) + 1;
		modeBlockFlags = new boolean[modes];
		modeMappings = new int[modes];

		for (int i = 0; i < modes; ++i) {
			modeBlockFlags[i] = readBit() != 0;
			// The mode's window type and transform type are skipped.
			readBits(16);
			readBits(16);
			modeMappings[i] = readBits(8);
		}

		// The tables need the block sizes read above, and setupLoaded is set only after they
		// exist.
		cosineTables[0] = cosineTable(shortBlockSize);
		cosineTables[1] = cosineTable(longBlockSize);
		setupLoaded = true;
	}

	/**
	 * Loads the shared setup from the archive once. False while its file is not there yet.
	 */
	static boolean loadSetup(Archive archive) {
		if (!setupLoaded) {
			byte[] setup = archive.getFile(0, 0, (byte) 0);
			if (setup == null) {
				return false;
			}

			decodeSetup(setup);
		}

		return true;
	}

	/**
	 * Reads a sample file; null while the file or the setup is not there yet.
	 */
	static SoundLoader read(Archive archive, int group, int file) {
		if (!loadSetup(archive)) {
			return null;
		}

		byte[] bytes = archive.getFile(group, file, (byte) 0);
		return bytes == null ? null : new SoundLoader(bytes);
	}

	/**
	 * cos(pi * m / (2n)) for m from 0 to 4n - 1.
	 */
	static float[] cosineTable(int n) {
		// 4n entries cover one full period of pi * m / (2n), so any angle taken modulo 4n is a
		// valid index.
		float[] table = new float[4 * n];

		for (int m = 0; m < table.length; ++m) {
			table[m] = (float) Math.cos(Math.PI * (double) m / (double) (2 * n));
		}

		return table;
	}

	/**
	 * The inverse MDCT of n / 2 spectral values into n samples.
	 */
	static float[] inverseTransform(float[] spectrum, int n, float[] cosines) {
		int half = n / 2;
		int period = 4 * n;
		float[] output = new float[n];

		for (int i = 0; i < n; ++i) {
			// For term k the index is (2i + 1 + n/2)(2k + 1) modulo 4n, reached by adding twice
			// the start each step; for n = 256 and i = 0 it starts at 129 and steps by 258.
			int angle = (2 * i + 1 + half) % period;
			int step = 2 * angle % period;
			float sum = 0.0F;

			for (int k = 0; k < half; ++k) {
				sum += spectrum[k] * cosines[angle];
				angle += step;
				if (angle >= period) {
					angle -= period;
				}
			}

			output[i] = sum;
		}

		return output;
	}

	static float slope(int position, int length) {
		// Rises from near 0 at position 0 to near 1 at length - 1, and is used reversed for the
		// falling slope.
		double inner = Math.sin(((double) position + 0.5D) / (double) length * Math.PI / 2.0D);
		return (float) Math.sin(Math.PI / 2.0D * inner * inner);
	}

	/**
	 * Decodes the next packet and appends its samples. The first packet only primes the overlap.
	 */
	void decodePacket() {
		setData(this.packets[this.packetIndex++], 0);
		// A set first bit marks a packet that is not audio, which is skipped without writing
		// samples.
		if (readBit() != 0) {
			return;
		}

		// The field width is derived from the highest mode number.
		int mode = readBits(CachedArchive.floorLog2(modeMappings.length - 1, 2055912928));
		boolean longBlock = modeBlockFlags[mode];
		int n = longBlock ? longBlockSize : shortBlockSize;
		boolean previousLong = false;
		boolean nextLong = false;
		if (longBlock) {
			// Only long blocks carry the previous and next window flags; short blocks always use
			// full-width halves.
			previousLong = readBit() != 0;
			nextLong = readBit() != 0;
		}

		VorbisMapping mapping = mappings[modeMappings[mode]];
		VorbisFloor floor = floors[mapping.floor];
		VorbisResidueDecoder residue = residues[mapping.residue];
		// A floor that decodes to false marks the packet silent: the flag goes to the residue, and
		// the floor curve is not applied.
		boolean silent = !floor.decode();
		// The array is at least residue.end long, so residue values past n/2 still fit.
		float[] spectrum = new float[Math.max(n / 2, residue.end)];
		residue.decodeResidue(spectrum, n / 2, silent);
		if (!silent) {
			floor.render(spectrum, n / 2);
		}

		float[] block = inverseTransform(spectrum, n, cosineTables[longBlock ? 1 : 0]);
		int leftStart = 0;
		int leftLength = n / 2;
		int rightStart = n / 2;
		int rightLength = n / 2;
		// Next to a short block, a long block's slope narrows to the short size, centred at n/4;
		// for n 2048 and short 256, leftStart is 512 - 64 = 448 and leftLength is 128.
		if (longBlock && !previousLong) {
			leftStart = n / 4 - shortBlockSize / 4;
			leftLength = shortBlockSize / 2;
		}

		if (longBlock && !nextLong) {
			rightStart = n * 3 / 4 - shortBlockSize / 4;
			rightLength = shortBlockSize / 2;
		}

		for (int i = 0; i < n; ++i) {
			float window;
			// Outside both slopes the window is 0; between them it is 1.
			if (i < leftStart || i >= rightStart + rightLength) {
				window = 0.0F;
			} else if (i < leftStart + leftLength) {
				window = slope(i - leftStart, leftLength);
			} else if (i >= rightStart) {
				window = slope(rightStart + rightLength - 1 - i, rightLength);
			} else {
				window = 1.0F;
			}

			block[i] *= window;
		}

		// The first audio packet finds no overlap and writes nothing; it only fills overlap for
		// the next one.
		if (this.overlap != null) {
			int previous = this.previousBlockSize;
			// A previous-block position p meets this block at p - shift. Example: previous 2048
			// and n 256 give shift 1536 - 64 = 1472 and count 512 + 64 = 576 samples.
			int shift = previous * 3 / 4 - n / 4;
			int count = previous / 4 + n / 4;

			// Writing stops at sampleCount even when packets hold more.
			for (int j = 0; j < count && this.written < this.samples.length; ++j) {
				int position = previous / 2 + j;
				float value = position < previous ? this.overlap[position - previous / 2] : 0.0F;
				if (position - shift >= 0 && position - shift < n) {
					value += block[position - shift];
				}

				// Decoded values are scaled by 128 into the byte range and clamped.
				int sample = (int) (value * 128.0F);
				this.samples[this.written++] = (byte) (sample > 127 ? 127 : (sample < -128 ? -128 : sample));
			}
		}

		// Keeps this block's right half for the next packet to overlap.
		this.overlap = new float[n / 2];
		System.arraycopy(block, n / 2, this.overlap, 0, n / 2);
		this.previousBlockSize = n;
	}

	/**
	 * Decodes while the budget lasts; the budget is charged the samples written. Returns the sound
	 * once every packet is decoded, null before that. A null budget decodes everything.
	 */
	SampleData toSampleData(int[] budget) {
		// Allocated on the first call only; later calls continue into the same array.
		if (this.samples == null) {
			this.samples = new byte[this.sampleCount];
		}

		while (this.packetIndex < this.packets.length) {
			// The budget is checked before each packet, so the last packet may overshoot and leave
			// budget[0] negative.
			if (budget != null && budget[0] <= 0) {
				return null;
			}

			int before = this.written;
			this.decodePacket();
			if (budget != null) {
				budget[0] -= this.written - before;
			}
		}

		// Samples and packetIndex stay, so a later call returns a new SampleData over the same
		// array without decoding again.
		this.overlap = null;
		return new SampleData(this.sampleRate, this.samples, this.loopStart, this.loopEnd, this.loops);
	}
}
