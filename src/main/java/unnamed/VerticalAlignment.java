/*
 * Defines the three vertical alignment constants and some static helpers. As with the horizontal
 * alignments, each instance stores an id and a value through multiplier constants, and its three
 * MouseWheelSource methods return the same value. copyIntArray snapshots part of
 * KeyHandler.flagValues. encodeCp1252 writes a character range into a byte array in the
 * Windows-1252 single-byte encoding.
 */
package unnamed;

import net.runelite.rs.api.RSVerticalAlignment;

public class VerticalAlignment implements MouseWheelSource, RSVerticalAlignment {

	final int value;

	public final int id;
	static final VerticalAlignment TOP = new VerticalAlignment(0, 1);

	static final VerticalAlignment CENTER = new VerticalAlignment(1, 0);
	static final VerticalAlignment BOTTOM = new VerticalAlignment(2, 2);
	static final int BLOCK_SIZE = 262144;
	static final int SEED_LOW = 19136776;
	static final int START_OFFSET = 0;
	static final int SHIFT = 14;
	public static final int RANGE = 128;
	static final int BASE_OFFSET = 0;
	static final int SEED_HIGH = 19136899;
	static final int BIT_COUNT = 11;

	@Override
	public int wheelY() {
		return value * -2087774313;
	}

	@Override
	public int wheelX() {
		return value * -2087774313;
	}

	/**
	 * TOP has raw id 0 and value 1, CENTER id 1 and value 0, and BOTTOM id 2 and value 2.
	 */
	VerticalAlignment(int rawId, int rawValue) {
		id = rawId * 733746197;
		value = rawValue * -627779545;
	}

	/**
	 * Returns a new array holding the leading KeyHandler.flagValues entries, as many as the scaled
	 * KeyHandler.flagCount.
	 */
	public static int[] copyIntArray(byte garbage) {
		try {
			// The count is read through its multiplier again on every loop pass. A count of 0
			// gives an empty array. A flagValues array shorter than the count throws and is
			// rethrown wrapped. Once the loop runs, any garbage byte other than 0 is required.
			int[] copy = new int[-1837132559 * KeyHandler.flagCount];

			for (int index = 0; index < KeyHandler.flagCount * -1837132559; ++index) {
				if (garbage == 0) {
					throw new IllegalStateException();
				}

				copy[index] = KeyHandler.flagValues[index];
			}

			return copy;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "fw.q(" + ')');
		}
	}

	@Override
	public int wheelDelta(byte garbage) {
		try {
			return value * -2087774313;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "fw.p(" + ')');
		}
	}

	/**
	 * values and valuesArray each build a new array in the same TOP, CENTER, BOTTOM order, which
	 * is also ascending raw id.
	 */
	static VerticalAlignment[] values() {
		return new VerticalAlignment[] { TOP, CENTER, BOTTOM };
	}

	static VerticalAlignment[] valuesArray() {
		return new VerticalAlignment[]{TOP, CENTER, BOTTOM};
	}

	/**
	 * Encodes the chars of text from start up to end, one byte per char, into dest starting at
	 * destOffset, and returns end - start. dest must have room for that many bytes past
	 * destOffset, or the write throws and is rethrown wrapped. end equal to start writes nothing
	 * and returns 0; end below start returns a negative count and writes nothing. garbage must be
	 * below 15.
	 */
	public static int encodeCp1252(CharSequence text, int start, int end, byte[] dest, int destOffset, byte garbage) {
		try {
			int length = end - start;

			for (int index = 0; index < length; ++index) {
				if (garbage >= 15) {
					throw new IllegalStateException();
				}

				char ch = text.charAt(index + start);
				// Characters in 1..127 and 160..255 map directly; the rest use the Windows-1252 table
				if ((ch <= 0 || ch >= 128) && (ch < 160 || ch > 255)) {
					if (8364 == ch) {
						// Table results run from -128 to -97, the signed forms of bytes 0x80 to
						// 0x9F. Bytes -127, -115, -113, -112 and -99 are never produced.
						dest[index + destOffset] = -128;
					} else if (8218 == ch) {
						if (garbage >= 15) {
							throw new IllegalStateException();
						}
						dest[index + destOffset] = -126;
					} else if (ch == 402) {
						if (garbage >= 15) {
							throw new IllegalStateException();
						}
						dest[index + destOffset] = -125;
					} else if (8222 == ch) {
						if (garbage >= 15) {
							throw new IllegalStateException();
						}
						dest[index + destOffset] = -124;
					} else if (8230 == ch) {
						dest[index + destOffset] = -123;
					} else if (ch == 8224) {
						if (garbage >= 15) {
							throw new IllegalStateException();
						}
						dest[index + destOffset] = -122;
					} else if (8225 == ch) {
						if (garbage >= 15) {
							throw new IllegalStateException();
						}
						dest[index + destOffset] = -121;
					} else if (ch == 710) {
						if (garbage >= 15) {
							throw new IllegalStateException();
						}
						dest[index + destOffset] = -120;
					} else if (8240 == ch) {
						if (garbage >= 15) {
							throw new IllegalStateException();
						}
						dest[index + destOffset] = -119;
					} else if (ch == 352) {
						if (garbage >= 15) {
							throw new IllegalStateException();
						}
						dest[index + destOffset] = -118;
					} else if (8249 == ch) {
						if (garbage >= 15) {
							throw new IllegalStateException();
						}
						dest[index + destOffset] = -117;
					} else if (ch == 338) {
						if (garbage >= 15) {
							throw new IllegalStateException();
						}
						dest[index + destOffset] = -116;
					} else if (ch == 381) {
						if (garbage >= 15) {
							throw new IllegalStateException();
						}
						dest[index + destOffset] = -114;
					} else if (8216 == ch) {
						if (garbage >= 15) {
							throw new IllegalStateException();
						}
						dest[index + destOffset] = -111;
					} else if (ch == 8217) {
						if (garbage >= 15) {
							throw new IllegalStateException();
						}
						dest[index + destOffset] = -110;
					} else if (ch == 8220) {
						if (garbage >= 15) {
							throw new IllegalStateException();
						}
						dest[index + destOffset] = -109;
					} else if (ch == 8221) {
						if (garbage >= 15) {
							throw new IllegalStateException();
						}
						dest[index + destOffset] = -108;
					} else if (8226 == ch) {
						if (garbage >= 15) {
							throw new IllegalStateException();
						}
						dest[index + destOffset] = -107;
					} else if (8211 == ch) {
						if (garbage >= 15) {
							throw new IllegalStateException();
						}
						dest[index + destOffset] = -106;
					} else if (8212 == ch) {
						if (garbage >= 15) {
							throw new IllegalStateException();
						}
						dest[index + destOffset] = -105;
					} else if (ch == 732) {
						if (garbage >= 15) {
							throw new IllegalStateException();
						}
						dest[index + destOffset] = -104;
					} else if (8482 == ch) {
						if (garbage >= 15) {
							throw new IllegalStateException();
						}
						dest[index + destOffset] = -103;
					} else if (353 == ch) {
						if (garbage >= 15) {
							throw new IllegalStateException();
						}
						dest[index + destOffset] = -102;
					} else if (ch == 8250) {
						dest[index + destOffset] = -101;
					} else if (ch == 339) {
						if (garbage >= 15) {
							throw new IllegalStateException();
						}
						dest[index + destOffset] = -100;
					} else if (ch == 382) {
						if (garbage >= 15) {
							throw new IllegalStateException();
						}
						dest[index + destOffset] = -98;
					} else if (376 == ch) {
						if (garbage >= 15) {
							throw new IllegalStateException();
						}
						dest[index + destOffset] = -97;
					} else {
						dest[index + destOffset] = 63;
					}
				} else {
					// Example: 'A' (65) stays 65, while 'é' (233) is cast to the signed byte -23.
					dest[index + destOffset] = (byte)ch;
				}
			}

			// Each char yields exactly one byte, so the chars consumed always equal the bytes
			// written.
			return length;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "fw.k(" + ')');
		}
	}
}
