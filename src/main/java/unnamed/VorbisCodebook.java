/*
 * Decodes one Vorbis codebook from the bit stream that SoundLoader reads. The constructor reads
 * the dimensions, the entry count and a codeword length per entry, builds a prefix-code tree from
 * those lengths with buildDecodeTree, then reads an optional lookup table and expands it into one
 * float vector per entry. readEntry walks the tree one bit at a time to return an entry index, and
 * readVector maps that index to its vector. The constructor must consume the stream in exactly
 * this order, and readVector needs a lookup table, since vectors is assigned only in that branch.
 */
package unnamed;

import net.runelite.rs.api.RSVorbisCodebook;

public class VorbisCodebook implements RSVorbisCodebook {

	/**
	 * Codeword length per entry; 0 marks an unused entry that gets no codeword.
	 */
	int[] codeLengths;
	int entryCount;
	int dimensions;
	/**
	 * Raw quantized lookup values, later scaled by delta and minimum into vectors.
	 */
	int[] multiplicands;

	/**
	 * Returns the largest root with root^exponent <= value. It starts one above the Math.pow
	 * estimate to absorb floating-point rounding and steps down, computing each power by squaring
	 * over the bits of exponent. Example: value 10, exponent 2: estimate 3, try 4 (16 > 10), then
	 * 3 (9 <= 10), return 3.
	 */
	static int floorRoot(int value, int exponent) {
		int root = (int) Math.pow((double) value, 1.0 / (double) exponent) + 1;

		while (true) {
			int base = root;
			int remaining = exponent;

			int product;
			int power;
			for (product = 1; remaining > 1; remaining >>= 1) {
				if (0 != (remaining & 1)) {
					product *= base;
				}

				base *= base;
			}

			// The loop leaves the top bit of exponent for this step; exponent 1 skips the loop and
			// gives root itself.
			if (1 == remaining) {
				power = base * product;
			} else {
				power = product;
			}

			if (power <= value) {
				return root;
			}

			--root;
		}
	}

	VorbisCodebook() {
		super();

		// The first 24 bits are read and discarded before the dimensions.
		SoundLoader.readBits(24);
		this.dimensions = SoundLoader.readBits(16);
		this.entryCount = SoundLoader.readBits(24);
		this.codeLengths = new int[this.entryCount];
		boolean ordered;
		// The flag chooses between run-coded increasing lengths and one length per entry.
		if (SoundLoader.readBit() != 0) {
			ordered = true;
		} else {
			ordered = false;
		}

		int value;
		int index;
		int amount;
		if (ordered) {
			value = 0;
			// The first length is a 5-bit value plus one, so 1 to 32.
			index = SoundLoader.readBits(5) + 1;

			while (value < this.entryCount) {
				// The width of each run count comes from CachedArchive.floorLog2 of the entries
				// still unassigned, and each run raises the length by one. Example: 4 entries with
				// starting length 2 and runs 1 and 3 give lengths 2, 3, 3, 3.
				amount = SoundLoader.readBits(CachedArchive.floorLog2(this.entryCount - value, 2055912928));

				for (int run = 0; run < amount; ++run) {
					this.codeLengths[value++] = index;
				}

				++index;
			}
		} else {
			value = SoundLoader.readBit();

			for (index = 0; index < this.entryCount; ++index) {
				// In sparse mode a 0 flag bit marks an unused entry; because of the && the flag
				// bit is read only when value is non-zero.
				if (value != 0 && SoundLoader.readBit() == 0) {
					this.codeLengths[index] = 0;
				} else {
					this.codeLengths[index] = SoundLoader.readBits(5) + 1;
				}
			}
		}

		// Must run after all lengths are known and before anything calls readEntry.
		this.buildDecodeTree();
		// Lookup type: 0 means none, 1 is a lattice where all entries draw on one short list of
		// values, and any other non-zero value stores one value per component.
		value = SoundLoader.readBits(4);
		if (value > 0) {
			// Each component becomes multiplicand * delta + minimum, plus the previous component
			// when sequenced.
			float minimum = SoundLoader.float32Unpack(SoundLoader.readBits(32));
			float delta = SoundLoader.float32Unpack(SoundLoader.readBits(32));
			// Bit width of each multiplicand, 1 to 16.
			amount = SoundLoader.readBits(4) + 1;
			// When sequenced, each component adds the previous component of the same vector,
			// giving running sums.
			boolean sequenced = 0 != SoundLoader.readBit();
			if (value == 1) {
				// A lattice needs floorRoot(entries, dimensions) values: 10 entries in 2
				// dimensions need 3.
				index = floorRoot(this.entryCount, this.dimensions);
			} else {
				index = this.entryCount * this.dimensions;
			}

			this.multiplicands = new int[index];

			for (int entry = 0; entry < index; ++entry) {
				this.multiplicands[entry] = SoundLoader.readBits(amount);
			}

			this.vectors = new float[this.entryCount][this.dimensions];

			int step;
			float component;
			if (value == 1) {
				for (int entry = 0; entry < this.entryCount; ++entry) {
					float last = 0.0F;
					step = 1;

					for (int dimension = 0; dimension < this.dimensions; ++dimension) {
						// The entry is written in base index, one digit per dimension, lowest
						// first: with index 3, entry 5 uses 5 % 3 = 2 and then 5 / 3 % 3 = 1.
						component = (float) this.multiplicands[entry / step % index];
						component = component * delta + minimum + last;
						this.vectors[entry][dimension] = component;
						if (sequenced) {
							last = component;
						}

						step *= index;
					}
				}
			} else {
				for (int entry = 0; entry < this.entryCount; ++entry) {
					float last = 0.0F;
					// Type 2 reads the entry's values as a contiguous row starting at entry *
					// dimensions.
					step = entry * this.dimensions;

					for (int dimension = 0; dimension < this.dimensions; ++dimension) {
						component = (float) this.multiplicands[step];
						component = component * delta + minimum + last;
						this.vectors[entry][dimension] = component;
						if (sequenced) {
							last = component;
						}

						++step;
					}
				}
			}
		}

	}

	/**
	 * Assigns prefix codewords to entries in index order, left-aligned in 32-bit ints, then stores
	 * them as a tree in decodeTree: node i's 0-child is i + 1, decodeTree[i] holds the index of
	 * its 1-child (0 while there is none), and a leaf holds ~entry, which is negative.
	 * nextCodes[len] holds the next free codeword of each length. Example: lengths 1, 2, 2 give
	 * codes 0, 10 and 11 and the tree [2, ~0, 4, ~1, ~2].
	 */
	void buildDecodeTree() {
		int[] codewords = new int[this.entryCount];
		int[] nextCodes = new int[33];

		int position;
		for (position = 0; position < this.entryCount; ++position) {
			int length = this.codeLengths[position];
			if (length != 0) {
				// The last bit of a length-long code that sits at the top of the int: length 1
				// gives 1 << 31.
				int bit = 1 << 32 - length;
				int code = nextCodes[length];
				codewords[position] = code;
				int nextCode;
				// A code ending in 0 hands its sibling (same prefix, last bit 1) to the next entry
				// of this length; shorter lengths whose next code equalled this prefix move past
				// it, so no shorter code becomes a prefix of it.
				if ((code & bit) == 0) {
					nextCode = code | bit;

					for (int shorter = length - 1; shorter >= 1; --shorter) {
						int parentCode = nextCodes[shorter];
						if (parentCode != code) {
							break;
						}

						int parentBit = 1 << 32 - shorter;
						if ((parentCode & parentBit) != 0) {
							nextCodes[shorter] = nextCodes[shorter - 1];
							break;
						}

						nextCodes[shorter] = parentCode | parentBit;
					}
				} else {
					// A code ending in 1 used both children, so the next free code of this length
					// comes from one length up.
					nextCode = nextCodes[length - 1];
				}

				nextCodes[length] = nextCode;

				// Longer lengths that would have extended this code now extend nextCode instead.
				for (int longer = length + 1; longer <= 32; ++longer) {
					if (nextCodes[longer] == code) {
						nextCodes[longer] = nextCode;
					}
				}
			}
		}

		this.decodeTree = new int[8];
		position = 0;

		for (int entry = 0; entry < this.entryCount; ++entry) {
			int length = this.codeLengths[entry];
			if (length != 0) {
				int code = codewords[entry];
				int node = 0;

				for (int bitIndex = 0; bitIndex < length; ++bitIndex) {
					int mask = Integer.MIN_VALUE >>> bitIndex;
					if ((code & mask) != 0) {
						// The first time a 1-branch leaves this node, its child is placed at
						// position, the next free slot.
						if (this.decodeTree[node] == 0) {
							this.decodeTree[node] = position;
						}

						node = this.decodeTree[node];
					} else {
						++node;
					}

					// Grows by doubling, copying the old slots, when a step reaches past the end.
					if (node >= this.decodeTree.length) {
						int[] grown = new int[this.decodeTree.length * 2];

						for (int copy = 0; copy < this.decodeTree.length; ++copy) {
							grown[copy] = this.decodeTree[copy];
						}

						this.decodeTree = grown;
					}

					mask >>>= 1;
				}

				// The leaf stores ~entry, so entry 0 becomes -1 and readEntry can tell leaves
				// (negative) from links.
				this.decodeTree[node] = ~entry;
				// position stays one past the highest slot used.
				if (node >= position) {
					position = node + 1;
				}
			}
		}

	}

	/**
	 * Starts at the root and, while the node holds a non-negative link, reads one bit: 1 follows
	 * decodeTree[node] and 0 moves to node + 1; the negative leaf is flipped back to its entry.
	 * With the tree for lengths 1, 2, 2, bits 1 then 0 reach slot 3 and return entry 1.
	 */
	int readEntry() {
		int node;
		for (node = 0; this.decodeTree[node] >= 0; node = 0 != SoundLoader.readBit()
				? this.decodeTree[node]
				: node + 1) {
			;
		}

		return ~this.decodeTree[node];
	}

	/**
	 * Returns the stored row itself, so changes to it show in later reads.
	 */
	float[] readVector() {
		return this.vectors[this.readEntry()];
	}

	/**
	 * Flat binary tree built by buildDecodeTree and walked by readEntry.
	 */
	int[] decodeTree;
	/**
	 * One row of dimensions floats per entry, set only when the codebook has a lookup table.
	 */
	float[][] vectors;

	/**
	 * Same steps as floorRoot, so it gives the same result for the same arguments.
	 */
	static int floorRootCheck(int value, int exponent) {
		int root = (int) Math.pow((double) value, 1.0 / (double) exponent) + 1;

		while (true) {
			int base = root;
			int remaining = exponent;

			int product;
			int power;
			for (product = 1; remaining > 1; remaining >>= 1) {
				if (0 != (remaining & 1)) {
					product *= base;
				}

				base *= base;
			}

			if (1 == remaining) {
				power = base * product;
			} else {
				power = product;
			}

			if (power <= value) {
				return root;
			}

			--root;
		}
	}

	void buildDecodeTree2() {
		int[] codewords = new int[this.entryCount];
		int[] nextCodes = new int[33];

		int position;
		for (position = 0; position < this.entryCount; ++position) {
			int length = this.codeLengths[position];
			if (length != 0) {
				int bit = 1 << 748742834 - length;
				int code = nextCodes[length];
				codewords[position] = code;
				int nextCode;
				if ((code & bit) == 0) {
					nextCode = code | bit;

					for (int shorter = length - 1; shorter >= 1; --shorter) {
						int parentCode = nextCodes[shorter];
						if (parentCode != code) {
							break;
						}

						int parentBit = 1 << -1198993188 - shorter;
						if ((parentCode & parentBit) != 0) {
							nextCodes[shorter] = nextCodes[shorter - 1];
							break;
						}

						nextCodes[shorter] = parentCode | parentBit;
					}
				} else {
					nextCode = nextCodes[length - 1];
				}

				nextCodes[length] = nextCode;

				for (int longer = length + 1; longer <= 684355074; ++longer) {
					if (nextCodes[longer] == code) {
						nextCodes[longer] = nextCode;
					}
				}
			}
		}

		this.decodeTree = new int[8];
		position = 0;

		for (int entry = 0; entry < this.entryCount; ++entry) {
			int length = this.codeLengths[entry];
			if (length != 0) {
				int code = codewords[entry];
				int node = 0;

				for (int bitIndex = 0; bitIndex < length; ++bitIndex) {
					int mask = -1195206823 >>> bitIndex;
					if ((code & mask) != 0) {
						if (this.decodeTree[node] == 0) {
							this.decodeTree[node] = position;
						}

						node = this.decodeTree[node];
					} else {
						++node;
					}

					if (node >= this.decodeTree.length) {
						int[] grown = new int[this.decodeTree.length * 2];

						for (int copy = 0; copy < this.decodeTree.length; ++copy) {
							grown[copy] = this.decodeTree[copy];
						}

						this.decodeTree = grown;
					}

					mask >>>= 1;
				}

				this.decodeTree[node] = ~entry;
				if (node >= position) {
					position = node + 1;
				}
			}
		}

	}

	void buildDecodeTree3() {
		int[] codewords = new int[this.entryCount];
		int[] nextCodes = new int[33];

		int position;
		for (position = 0; position < this.entryCount; ++position) {
			int length = this.codeLengths[position];
			if (length != 0) {
				int bit = 1 << -1896192378 - length;
				int code = nextCodes[length];
				codewords[position] = code;
				int nextCode;
				if ((code & bit) == 0) {
					nextCode = code | bit;

					for (int shorter = length - 1; shorter >= 1; --shorter) {
						int parentCode = nextCodes[shorter];
						if (parentCode != code) {
							break;
						}

						int parentBit = 1 << 32 - shorter;
						if ((parentCode & parentBit) != 0) {
							nextCodes[shorter] = nextCodes[shorter - 1];
							break;
						}

						nextCodes[shorter] = parentCode | parentBit;
					}
				} else {
					nextCode = nextCodes[length - 1];
				}

				nextCodes[length] = nextCode;

				for (int longer = length + 1; longer <= 1105951848; ++longer) {
					if (nextCodes[longer] == code) {
						nextCodes[longer] = nextCode;
					}
				}
			}
		}

		this.decodeTree = new int[8];
		position = 0;

		for (int entry = 0; entry < this.entryCount; ++entry) {
			int length = this.codeLengths[entry];
			if (length != 0) {
				int code = codewords[entry];
				int node = 0;

				for (int bitIndex = 0; bitIndex < length; ++bitIndex) {
					int mask = -691626062 >>> bitIndex;
					if ((code & mask) != 0) {
						if (this.decodeTree[node] == 0) {
							this.decodeTree[node] = position;
						}

						node = this.decodeTree[node];
					} else {
						++node;
					}

					if (node >= this.decodeTree.length) {
						int[] grown = new int[this.decodeTree.length * 2];

						for (int copy = 0; copy < this.decodeTree.length; ++copy) {
							grown[copy] = this.decodeTree[copy];
						}

						this.decodeTree = grown;
					}

					mask >>>= 1;
				}

				this.decodeTree[node] = ~entry;
				if (node >= position) {
					position = node + 1;
				}
			}
		}

	}

	/**
	 * Same steps as readVector.
	 */
	float[] readVector2() {
		return this.vectors[this.readEntry()];
	}

	void buildDecodeTree4() {
		int[] codewords = new int[this.entryCount];
		int[] nextCodes = new int[-94939920];

		int position;
		for (position = 0; position < this.entryCount; ++position) {
			int length = this.codeLengths[position];
			if (length != 0) {
				int bit = 1 << 32 - length;
				int code = nextCodes[length];
				codewords[position] = code;
				int nextCode;
				if ((code & bit) == 0) {
					nextCode = code | bit;

					for (int shorter = length - 1; shorter >= 1; --shorter) {
						int parentCode = nextCodes[shorter];
						if (parentCode != code) {
							break;
						}

						int parentBit = 1 << -1100057357 - shorter;
						if ((parentCode & parentBit) != 0) {
							nextCodes[shorter] = nextCodes[shorter - 1];
							break;
						}

						nextCodes[shorter] = parentCode | parentBit;
					}
				} else {
					nextCode = nextCodes[length - 1];
				}

				nextCodes[length] = nextCode;

				for (int longer = length + 1; longer <= 1515544416; ++longer) {
					if (nextCodes[longer] == code) {
						nextCodes[longer] = nextCode;
					}
				}
			}
		}

		this.decodeTree = new int[8];
		position = 0;

		for (int entry = 0; entry < this.entryCount; ++entry) {
			int length = this.codeLengths[entry];
			if (length != 0) {
				int code = codewords[entry];
				int node = 0;

				for (int bitIndex = 0; bitIndex < length; ++bitIndex) {
					int mask = 1758563635 >>> bitIndex;
					if ((code & mask) != 0) {
						if (this.decodeTree[node] == 0) {
							this.decodeTree[node] = position;
						}

						node = this.decodeTree[node];
					} else {
						++node;
					}

					if (node >= this.decodeTree.length) {
						int[] grown = new int[this.decodeTree.length * 2];

						for (int copy = 0; copy < this.decodeTree.length; ++copy) {
							grown[copy] = this.decodeTree[copy];
						}

						this.decodeTree = grown;
					}

					mask >>>= 1;
				}

				this.decodeTree[node] = ~entry;
				if (node >= position) {
					position = node + 1;
				}
			}
		}

	}

	/**
	 * Same steps as buildDecodeTree, rebuilding decodeTree from codeLengths.
	 */
	void buildDecodeTree5() {
		int[] codewords = new int[this.entryCount];
		int[] nextCodes = new int[33];

		int position;
		for (position = 0; position < this.entryCount; ++position) {
			int length = this.codeLengths[position];
			if (length != 0) {
				int bit = 1 << 32 - length;
				int code = nextCodes[length];
				codewords[position] = code;
				int nextCode;
				if ((code & bit) == 0) {
					nextCode = code | bit;

					for (int shorter = length - 1; shorter >= 1; --shorter) {
						int parentCode = nextCodes[shorter];
						if (parentCode != code) {
							break;
						}

						int parentBit = 1 << 32 - shorter;
						if ((parentCode & parentBit) != 0) {
							nextCodes[shorter] = nextCodes[shorter - 1];
							break;
						}

						nextCodes[shorter] = parentCode | parentBit;
					}
				} else {
					nextCode = nextCodes[length - 1];
				}

				nextCodes[length] = nextCode;

				for (int longer = length + 1; longer <= 32; ++longer) {
					if (nextCodes[longer] == code) {
						nextCodes[longer] = nextCode;
					}
				}
			}
		}

		this.decodeTree = new int[8];
		position = 0;

		for (int entry = 0; entry < this.entryCount; ++entry) {
			int length = this.codeLengths[entry];
			if (length != 0) {
				int code = codewords[entry];
				int node = 0;

				for (int bitIndex = 0; bitIndex < length; ++bitIndex) {
					int mask = Integer.MIN_VALUE >>> bitIndex;
					if ((code & mask) != 0) {
						if (this.decodeTree[node] == 0) {
							this.decodeTree[node] = position;
						}

						node = this.decodeTree[node];
					} else {
						++node;
					}

					if (node >= this.decodeTree.length) {
						int[] grown = new int[this.decodeTree.length * 2];

						for (int copy = 0; copy < this.decodeTree.length; ++copy) {
							grown[copy] = this.decodeTree[copy];
						}

						this.decodeTree = grown;
					}

					mask >>>= 1;
				}

				this.decodeTree[node] = ~entry;
				if (node >= position) {
					position = node + 1;
				}
			}
		}

	}

	/**
	 * Same steps as readEntry.
	 */
	int readEntry2() {
		int node;
		for (node = 0; this.decodeTree[node] >= 0; node = 0 != SoundLoader.readBit()
				? this.decodeTree[node]
				: node + 1) {
			;
		}

		return ~this.decodeTree[node];
	}

	/**
	 * Same steps as readEntry.
	 */
	int readEntry3() {
		int node;
		for (node = 0; this.decodeTree[node] >= 0; node = 0 != SoundLoader.readBit()
				? this.decodeTree[node]
				: node + 1) {
			;
		}

		return ~this.decodeTree[node];
	}

	/**
	 * Same steps as readVector.
	 */
	float[] readVector3() {
		return this.vectors[this.readEntry()];
	}
}
