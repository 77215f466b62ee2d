/*
 * Huffman-codes byte symbols from a table of per-symbol code lengths. The constructor turns the
 * lengths into left-aligned codes in codes[] and into a flat decoding tree in tree[]. The encode
 * methods pack those codes most-significant-bit first into an output array and return the number
 * of bytes written. The decode methods walk tree[] one input bit at a time and return the number
 * of input bytes consumed. After the constructor, the shown methods only read codes, codeLengths
 * and tree. scaleVolume is a static helper that does not use them.
 */
package unnamed;

import net.runelite.rs.api.RSHuffman;

public class Huffman implements RSHuffman
{
	static CachedArchive buffer;
	/**
	 * Bit count of each symbol's code, indexed by symbol. A zero means the symbol has no code, and
	 * the encoders throw on it. Nonzero lengths must be 1..32, because nextCodes has 33 slots and
	 * masks are built as 1 << (32 - length).
	 */
	byte[] codeLengths;
	/**
	 * Flat binary tree rooted at index 0. A 0 bit moves from node to node + 1. A 1 bit moves to
	 * the index stored in tree[node]. A leaf holds ~symbol, which is negative, so it never
	 * collides with a child index of 0 or more.
	 */
	int[] tree;
	/**
	 * Each symbol's code, left-aligned so its first bit is bit 31 and bits below its length are
	 * zero.
	 */
	int[] codes;

	// Assigns canonical codes from the code lengths, then builds the decoding tree from them.
	public Huffman(byte[] codeLengths) {
		int count = codeLengths.length;
		this.codes = new int[count];
		this.codeLengths = codeLengths;
		// nextCodes[n] holds the next unused left-aligned code of length n. Slot 0 stays 0 and
		// serves as the fallback at the shorter-length step.
		int[] nextCodes = new int[33];

		// Example: lengths {1, 2, 2}. Symbol 0 gets code 0 ("0"), and nextCodes[1..32] become
		// 0x80000000. Symbol 1 gets 0x80000000 ("10"), nextCodes[1] falls back to 0, and
		// nextCodes[2..] become 0xC0000000. Symbol 2 gets 0xC0000000 ("11").
		for (int symbol = 0; symbol < count; ++symbol) {
			int length = codeLengths[symbol];
			if (0 != length) {
				// bitMask marks the last bit of a code of this length.
				int bitMask = 1 << 32 - length;
				int code = nextCodes[length];
				this.codes[symbol] = code;
				int next;
				// If the code's last bit is clear, its sibling with that bit set is the next free
				// code of this length.
				if ((code & bitMask) == 0) {
					next = code | bitMask;

					// Shorter lengths whose next free code equals this code start with this
					// prefix, which is now taken. Each moves to its own sibling, or falls back to
					// the next shorter length once its last bit is already set.
					for (int shorter = length - 1; shorter >= 1; --shorter) {
						int shorterCode = nextCodes[shorter];
						if (code != shorterCode) {
							break;
						}

						int shorterMask = 1 << 32 - shorter;
						if ((shorterCode & shorterMask) != 0) {
							nextCodes[shorter] = nextCodes[shorter - 1];
							break;
						}

						nextCodes[shorter] = shorterCode | shorterMask;
					}
				} else {
					// The last bit is already set, so this length has no sibling left under the
					// current prefix. It continues from the next free code one bit shorter.
					next = nextCodes[length - 1];
				}

				nextCodes[length] = next;

				// Longer lengths that were waiting on this code as their prefix must move to the
				// same next code, or they would reuse a taken prefix.
				for (int longer = length + 1; longer <= 32; ++longer) {
					if (nextCodes[longer] == code) {
						nextCodes[longer] = next;
					}
				}
			}
		}

		// Starts at 8 slots and doubles whenever a walk reaches past the end. nextNode is one past
		// the highest slot used so far.
		this.tree = new int[8];
		int nextNode = 0;

		for (int symbol = 0; symbol < count; ++symbol) {
			int length = codeLengths[symbol];
			if (length != 0) {
				int code = this.codes[symbol];
				int node = 0;

				for (int bit = 0; bit < length; ++bit) {
					int mask = Integer.MIN_VALUE >>> bit;
					// On a 1 bit, the child slot is allocated lazily as nextNode the first time it
					// is needed. A 0 bit just steps to node + 1.
					if ((mask & code) != 0) {
						if (this.tree[node] == 0) {
							this.tree[node] = nextNode;
						}

						node = this.tree[node];
					} else {
						++node;
					}

					// Growing happens before tree[node] is read or written on the next step, so
					// every index used stays in bounds.
					if (node >= this.tree.length) {
						int[] grown = new int[this.tree.length * 2];

						for (int copy = 0; copy < this.tree.length; ++copy) {
							grown[copy] = this.tree[copy];
						}

						this.tree = grown;
					}

					mask >>>= 1;
				}

				// Marks the slot reached after the last bit as a leaf, then moves nextNode past it
				// so later allocations never overwrite it.
				this.tree[node] = ~symbol;
				if (node >= nextNode) {
					nextNode = node + 1;
				}
			}
		}

	}

	/**
	 * Same packing as encode. It throws IllegalStateException for any symbol when guard is
	 * -1028329921 or more. With length 0 the loop never runs, so it returns 0 whatever the guard.
	 */
	int encodeChecked(byte[] message, int offset, int length, byte[] output, int outputOffset, int guard) {
		try {
			int bits = 0;
			// pos is an absolute bit position in output. Writing always starts on a byte boundary.
			int pos = outputOffset << 3;
			int end = offset + length;

			for (int i = offset; i < end; ++i) {
				if (guard >= -1028329921) {
					throw new IllegalStateException();
				}

				int value = message[i] & 255;
				int codeWord = this.codes[value];
				byte codeLength = this.codeLengths[value];
				if (0 == codeLength) {
					if (guard >= -1028329921) {
						throw new IllegalStateException();
					}

					throw new RuntimeException("" + value);
				}

				int byteIndex = pos >> 3;
				int bitOffset = pos & 7;
				// bits carries the partly filled current byte between symbols. -bitOffset >> 31 is
				// 0 when bitOffset is 0, which clears stale bits at a byte boundary. Otherwise it
				// is -1, which keeps them.
				bits &= -bitOffset >> 31;
				// Index of the last byte this code touches. Example: pos 13 (byte 1, bitOffset 5)
				// with codeLength 6 gives 1 + (10 >> 3) = 2, so two bytes.
				int maxByteIndex = byteIndex + (codeLength + bitOffset - 1 >> 3);
				// Shifting by 24 + bitOffset drops the code's top 8 - bitOffset bits into the low
				// end of the current byte, below the bits already there. Each later byte shifts 8
				// fewer.
				bitOffset += 24;
				output[byteIndex] = (byte) (bits |= codeWord >>> bitOffset);
				if (byteIndex < maxByteIndex) {
					++byteIndex;
					bitOffset -= 8;
					bits = codeWord >>> bitOffset;
					output[byteIndex] = (byte) bits;
					if (byteIndex < maxByteIndex) {
						++byteIndex;
						bitOffset -= 8;
						bits = codeWord >>> bitOffset;
						output[byteIndex] = (byte) bits;
						if (byteIndex < maxByteIndex) {
							++byteIndex;
							bitOffset -= 8;
							bits = codeWord >>> bitOffset;
							output[byteIndex] = (byte) bits;
							if (byteIndex < maxByteIndex) {
								++byteIndex;
								bitOffset -= 8;
								// A fifth byte is reached only when bitOffset has gone negative. A
								// left shift by -bitOffset then brings out the code's lowest bits,
								// so codes up to 32 bits are handled.
								bits = codeWord << -bitOffset;
								output[byteIndex] = (byte) bits;
							}
						}
					}
				}

				pos += codeLength;
			}

			// Rounds the final bit position up to whole bytes and subtracts the start. Example: 13
			// bits written from offset 0 gives 2.
			return (7 + pos >> 3) - outputOffset;
		} catch (RuntimeException e) {
			// Any runtime failure, such as an unknown symbol or a short output array, is rethrown
			// as the result of Rectangle.wrapException, tagged with a label.
			throw Rectangle.wrapException(e, "jn.c(" + ')');
		}
	}

	/**
	 * Same walk as decode. Callers must not pass guard 100: with it, a zero length and most emit
	 * paths throw IllegalStateException.
	 */
	int decodeChecked(byte[] input, int offset, byte[] output, int outputOffset, int length, byte guard) {
		try {
			if (length == 0) {
				if (guard == 100) {
					throw new IllegalStateException();
				}

				return 0;
			}

			int node = 0;
			int end = length + outputOffset;
			int position = offset;

			while (true) {
				byte current = input[position];
				int value;
				// A negative byte has bit 7 set. Later steps test 64 down to 1, so each byte is
				// read most significant bit first.
				if (current < 0) {
					node = this.tree[node];
				} else {
					++node;
				}

				value = this.tree[node];
				// A negative slot is a leaf. The symbol is emitted and the walk restarts at the
				// root. A code may span byte boundaries, because node carries over between bytes.
				if (value < 0) {
					output[outputOffset++] = (byte) (~value);
					if (outputOffset >= end) {
						if (guard == 100) {
							throw new IllegalStateException();
						}

						// Counts the byte holding the last symbol's final bit as consumed. Unused
						// trailing bits in it are ignored.
						return 1 + position - offset;
					}

					node = 0;
				}

				if ((current & 64) != 0) {
					node = this.tree[node];
				} else {
					++node;
				}

				value = this.tree[node];
				if (value < 0) {
					if (guard == 100) {
						throw new IllegalStateException();
					}

					output[outputOffset++] = (byte) (~value);
					if (outputOffset >= end) {
						if (guard == 100) {
							throw new IllegalStateException();
						}

						return 1 + position - offset;
					}

					node = 0;
				}

				if (0 != (current & 32)) {
					if (guard == 100) {
						throw new IllegalStateException();
					}

					node = this.tree[node];
				} else {
					++node;
				}

				value = this.tree[node];
				if (value < 0) {
					output[outputOffset++] = (byte) (~value);
					if (outputOffset >= end) {
						return 1 + position - offset;
					}

					node = 0;
				}

				if ((current & 16) != 0) {
					node = this.tree[node];
				} else {
					++node;
				}

				value = this.tree[node];
				if (value < 0) {
					if (guard == 100) {
						throw new IllegalStateException();
					}

					output[outputOffset++] = (byte) (~value);
					if (outputOffset >= end) {
						if (guard == 100) {
							throw new IllegalStateException();
						}

						return 1 + position - offset;
					}

					node = 0;
				}

				if ((current & 8) != 0) {
					if (guard == 100) {
						throw new IllegalStateException();
					}

					node = this.tree[node];
				} else {
					++node;
				}

				value = this.tree[node];
				if (value < 0) {
					if (guard == 100) {
						throw new IllegalStateException();
					}

					output[outputOffset++] = (byte) (~value);
					if (outputOffset >= end) {
						if (guard == 100) {
							throw new IllegalStateException();
						}

						return 1 + position - offset;
					}

					node = 0;
				}

				if ((current & 4) != 0) {
					if (guard == 100) {
						throw new IllegalStateException();
					}

					node = this.tree[node];
				} else {
					++node;
				}

				value = this.tree[node];
				if (value < 0) {
					if (guard == 100) {
						throw new IllegalStateException();
					}

					output[outputOffset++] = (byte) (~value);
					if (outputOffset >= end) {
						if (guard == 100) {
							throw new IllegalStateException();
						}

						return 1 + position - offset;
					}

					node = 0;
				}

				if ((current & 2) != 0) {
					if (guard == 100) {
						throw new IllegalStateException();
					}

					node = this.tree[node];
				} else {
					++node;
				}

				value = this.tree[node];
				if (value < 0) {
					if (guard == 100) {
						throw new IllegalStateException();
					}

					output[outputOffset++] = (byte) (~value);
					if (outputOffset >= end) {
						if (guard == 100) {
							throw new IllegalStateException();
						}

						return 1 + position - offset;
					}

					node = 0;
				}

				if (0 != (current & 1)) {
					node = this.tree[node];
				} else {
					++node;
				}

				value = this.tree[node];
				if (value < 0) {
					if (guard == 100) {
						throw new IllegalStateException();
					}

					output[outputOffset++] = (byte) (~value);
					if (outputOffset >= end) {
						if (guard == 100) {
							throw new IllegalStateException();
						}

						return 1 + position - offset;
					}

					node = 0;
				}

				++position;
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "jn.p(" + ')');
		}
	}

	/**
	 * Decodes exactly length symbols, reading input from offset with no bound check. Input that
	 * ends before length symbols are found throws ArrayIndexOutOfBoundsException.
	 */
	int decode(byte[] input, int offset, byte[] output, int outputOffset, int length) {
		if (length == 0) {
			return 0;
		} else {
			int node = 0;
			int end = length + outputOffset;
			int position = offset;

			while (true) {
				byte current = input[position];
				int value;
				if (current < 0) {
					node = this.tree[node];
				} else {
					++node;
				}

				value = this.tree[node];
				if (value < 0) {
					output[outputOffset++] = (byte) (~value);
					if (outputOffset >= end) {
						break;
					}

					node = 0;
				}

				if ((current & 64) != 0) {
					node = this.tree[node];
				} else {
					++node;
				}

				value = this.tree[node];
				if (value < 0) {
					output[outputOffset++] = (byte) (~value);
					if (outputOffset >= end) {
						break;
					}

					node = 0;
				}

				if (0 != (current & 32)) {
					node = this.tree[node];
				} else {
					++node;
				}

				value = this.tree[node];
				if (value < 0) {
					output[outputOffset++] = (byte) (~value);
					if (outputOffset >= end) {
						break;
					}

					node = 0;
				}

				if ((current & 16) != 0) {
					node = this.tree[node];
				} else {
					++node;
				}

				value = this.tree[node];
				if (value < 0) {
					output[outputOffset++] = (byte) (~value);
					if (outputOffset >= end) {
						break;
					}

					node = 0;
				}

				if ((current & 8) != 0) {
					node = this.tree[node];
				} else {
					++node;
				}

				value = this.tree[node];
				if (value < 0) {
					output[outputOffset++] = (byte) (~value);
					if (outputOffset >= end) {
						break;
					}

					node = 0;
				}

				if ((current & 4) != 0) {
					node = this.tree[node];
				} else {
					++node;
				}

				value = this.tree[node];
				if (value < 0) {
					output[outputOffset++] = (byte) (~value);
					if (outputOffset >= end) {
						break;
					}

					node = 0;
				}

				if ((current & 2) != 0) {
					node = this.tree[node];
				} else {
					++node;
				}

				value = this.tree[node];
				if (value < 0) {
					output[outputOffset++] = (byte) (~value);
					if (outputOffset >= end) {
						break;
					}

					node = 0;
				}

				if (0 != (current & 1)) {
					node = this.tree[node];
				} else {
					++node;
				}

				value = this.tree[node];
				if (value < 0) {
					output[outputOffset++] = (byte) (~value);
					if (outputOffset >= end) {
						break;
					}

					node = 0;
				}

				++position;
			}

			// Bytes consumed, counting the partly used last byte. Example: 3 symbols ending inside
			// the second byte return 2.
			return 1 + position - offset;
		}
	}

	/**
	 * Writes the codes of message[offset .. offset+length) as unsigned byte symbols starting at
	 * byte outputOffset. Trailing bits after the last code are not cleared.
	 */
	int encode(byte[] message, int offset, int length, byte[] output, int outputOffset) {
		int bits = 0;
		int pos = outputOffset << 3;
		int end = offset + length;

		for (int i = offset; i < end; ++i) {
			int value = message[i] & 255;
			int codeWord = this.codes[value];
			byte codeLength = this.codeLengths[value];
			if (0 == codeLength) {
				// Only the symbol value is carried in the message. Bytes already written for
				// earlier symbols stay in output.
				throw new RuntimeException("" + value);
			}

			int byteIndex = pos >> 3;
			int bitOffset = pos & 7;
			bits &= -bitOffset >> 31;
			int maxByteIndex = byteIndex + (codeLength + bitOffset - 1 >> 3);
			bitOffset += 24;
			output[byteIndex] = (byte) (bits |= codeWord >>> bitOffset);
			if (byteIndex < maxByteIndex) {
				++byteIndex;
				bitOffset -= 8;
				bits = codeWord >>> bitOffset;
				output[byteIndex] = (byte) bits;
				if (byteIndex < maxByteIndex) {
					++byteIndex;
					bitOffset -= 8;
					bits = codeWord >>> bitOffset;
					output[byteIndex] = (byte) bits;
					if (byteIndex < maxByteIndex) {
						++byteIndex;
						bitOffset -= 8;
						bits = codeWord >>> bitOffset;
						output[byteIndex] = (byte) bits;
						if (byteIndex < maxByteIndex) {
							++byteIndex;
							bitOffset -= 8;
							bits = codeWord << -bitOffset;
							output[byteIndex] = (byte) bits;
						}
					}
				}
			}

			pos += codeLength;
		}

		return (7 + pos >> 3) - outputOffset;
	}

	/**
	 * level-334 is clamped to 0..100 and used to move linearly from client.smallViewportZoom to
	 * client.largeViewportZoom. Example: level 384 gives 50, which is halfway. A scale of 256 leaves
	 * volume unchanged.
	 */
	static int scaleVolume(int volume, int level, byte guard) {
		// The clamp branches throw IllegalStateException when guard is 8 or less. Callers must
		// pass a guard above 8 to get the clamped value.
		try {
			level -= 334;
			if (level < 0) {
				if (guard <= 8) {
					throw new IllegalStateException();
				}

				level = 0;
			} else if (level > 100) {
				if (guard <= 8) {
					throw new IllegalStateException();
				}

				level = 100;
			}

			// Integer interpolation truncates toward zero. Example: small 200, large 400, level 50
			// gives 200 + 200 * 50 / 100 = 300.
			int scale = client.smallViewportZoom + (client.largeViewportZoom - client.smallViewportZoom) * level / 100;
			// Continuing that example, volume 512 returns 512 * 300 / 256 = 600. The product is an
			// int, so volume * scale must fit in 32 bits.
			return volume * scale / 256;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "jn.hf(" + ')');
		}
	}

	/**
	 * Same bit walk, stop rule and return value as decode.
	 */
	int decodeFast(byte[] input, int offset, byte[] output, int outputOffset, int length) {
		if (length == 0) {
			return 0;
		} else {
			int node = 0;
			int end = length + outputOffset;
			int position = offset;

			while (true) {
				byte current = input[position];
				int value;
				if (current < 0) {
					node = this.tree[node];
				} else {
					++node;
				}

				value = this.tree[node];
				if (value < 0) {
					output[outputOffset++] = (byte) (~value);
					if (outputOffset >= end) {
						break;
					}

					node = 0;
				}

				if ((current & 64) != 0) {
					node = this.tree[node];
				} else {
					++node;
				}

				value = this.tree[node];
				if (value < 0) {
					output[outputOffset++] = (byte) (~value);
					if (outputOffset >= end) {
						break;
					}

					node = 0;
				}

				if (0 != (current & 32)) {
					node = this.tree[node];
				} else {
					++node;
				}

				value = this.tree[node];
				if (value < 0) {
					output[outputOffset++] = (byte) (~value);
					if (outputOffset >= end) {
						break;
					}

					node = 0;
				}

				if ((current & 16) != 0) {
					node = this.tree[node];
				} else {
					++node;
				}

				value = this.tree[node];
				if (value < 0) {
					output[outputOffset++] = (byte) (~value);
					if (outputOffset >= end) {
						break;
					}

					node = 0;
				}

				if ((current & 8) != 0) {
					node = this.tree[node];
				} else {
					++node;
				}

				value = this.tree[node];
				if (value < 0) {
					output[outputOffset++] = (byte) (~value);
					if (outputOffset >= end) {
						break;
					}

					node = 0;
				}

				if ((current & 4) != 0) {
					node = this.tree[node];
				} else {
					++node;
				}

				value = this.tree[node];
				if (value < 0) {
					output[outputOffset++] = (byte) (~value);
					if (outputOffset >= end) {
						break;
					}

					node = 0;
				}

				if ((current & 2) != 0) {
					node = this.tree[node];
				} else {
					++node;
				}

				value = this.tree[node];
				if (value < 0) {
					output[outputOffset++] = (byte) (~value);
					if (outputOffset >= end) {
						break;
					}

					node = 0;
				}

				if (0 != (current & 1)) {
					node = this.tree[node];
				} else {
					++node;
				}

				value = this.tree[node];
				if (value < 0) {
					output[outputOffset++] = (byte) (~value);
					if (outputOffset >= end) {
						break;
					}

					node = 0;
				}

				++position;
			}

			return 1 + position - offset;
		}
	}

	/**
	 * Same packing and return value as encode.
	 */
	int encodeAlt(byte[] message, int offset, int length, byte[] output, int outputOffset) {
		int bits = 0;
		int pos = outputOffset << 3;
		int end = offset + length;

		for (int i = offset; i < end; ++i) {
			int value = message[i] & 255;
			int codeWord = this.codes[value];
			byte codeLength = this.codeLengths[value];
			if (0 == codeLength) {
				throw new RuntimeException("" + value);
			}

			int byteIndex = pos >> 3;
			int bitOffset = pos & 7;
			// Java uses only the low five bits of an int shift count, so this shifts by 17. For
			// -bitOffset in -7..0, that still gives -1 when bitOffset is nonzero and 0 when it is
			// zero.
			bits &= -bitOffset >> 86011697;
			int maxByteIndex = byteIndex + (codeLength + bitOffset - 1 >> 3);
			bitOffset += 24;
			output[byteIndex] = (byte) (bits |= codeWord >>> bitOffset);
			if (byteIndex < maxByteIndex) {
				++byteIndex;
				bitOffset -= 8;
				bits = codeWord >>> bitOffset;
				output[byteIndex] = (byte) bits;
				if (byteIndex < maxByteIndex) {
					++byteIndex;
					bitOffset -= 8;
					bits = codeWord >>> bitOffset;
					output[byteIndex] = (byte) bits;
					if (byteIndex < maxByteIndex) {
						++byteIndex;
						bitOffset -= 8;
						bits = codeWord >>> bitOffset;
						output[byteIndex] = (byte) bits;
						if (byteIndex < maxByteIndex) {
							++byteIndex;
							bitOffset -= 8;
							bits = codeWord << -bitOffset;
							output[byteIndex] = (byte) bits;
						}
					}
				}
			}

			pos += codeLength;
		}

		return (7 + pos >> 3) - outputOffset;
	}
}
