/*
 * Holds two short arrays copied from a loaded definition, plus static helpers that read values
 * from a param table and test characters. The constructor fills primaryColors from the
 * definition's recolorTo and secondaryColors from its retextureTo, and leaves either field null
 * when the definition lacks that set. The helpers rethrow any RuntimeException through
 * Rectangle.wrapException with a short tag.
 */
package unnamed;

public class ColorPalette {

	public static final int modeMask = 2;
	public static final int MODE_INT = 1;
	static final int maxCount = 2048;
	public short[] primaryColors;
	public short[] secondaryColors;

	/**
	 * Returns the IntegerNode2 value under key, or defaultValue when no node is found. With a null
	 * table it throws when guard is 0 and returns defaultValue otherwise.
	 */
	static int getPaletteColor(NodeHashTable table, int key, int defaultValue, byte guard) {
		try {
			if (table == null) {
				if (guard == 0) {
					throw new IllegalStateException();
				} else {
					return defaultValue;
				}
			} else {
				IntegerNode2 node = (IntegerNode2) table.removeByKey(key);
				if (node == null) {
					return defaultValue;
				} else {
					return node.value;
				}
			}
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "fi.p(" + ')');
		}
	}

	/** The string stored under key in a param table, or defaultValue. */
	static String getPaletteString(NodeHashTable table, int key, String defaultValue) {
		if (table == null) {
			return defaultValue;
		}
		StringNode node = (StringNode) table.removeByKey(key);
		return node == null ? defaultValue : node.value;
	}

	/**
	 * Accepts exactly the ASCII ranges 48–57 (digits), 65–90 (upper case) and 97–122 (lower case).
	 * For example, '_' (95) passes the 65 test, fails the 90 bound and falls below 97, so it
	 * returns false. A guard of -1246595983 throws on most paths.
	 */
	public static boolean isAlphanumeric(char ch, int guard) {
		try {
			if (ch >= 48) {
				if (ch <= 57) {
					return true;
				}

				if (guard == -1246595983) {
					throw new IllegalStateException();
				}
			}

			if (ch >= 65) {
				if (guard == -1246595983) {
					throw new IllegalStateException();
				}

				if (ch <= 90) {
					return true;
				}

				if (guard == -1246595983) {
					throw new IllegalStateException();
				}
			}

			if (ch >= 97) {
				if (guard == -1246595983) {
					throw new IllegalStateException();
				}

				if (ch <= 122) {
					if (guard == -1246595983) {
						throw new IllegalStateException();
					}

					return true;
				}
			}

			return false;
		} catch (RuntimeException ex) {
			throw Rectangle.wrapException(ex, "fi.h(" + ')');
		}
	}

	public ColorPalette(int id) {
		GraphicsState state = KeyOrderComparator.loadDefinition(id, 1483248458);
		if (state.hasPrimaryColors(-1182386805)) {
			// Copying into a fresh array means later edits to the definition's arrays do not reach
			// this palette.
			this.primaryColors = new short[state.recolorTo.length];
			System.arraycopy(state.recolorTo, 0, this.primaryColors, 0, this.primaryColors.length);
		}

		if (state.hasSecondaryColors(2044081853)) {
			this.secondaryColors = new short[state.retextureTo.length];
			System.arraycopy(state.retextureTo, 0, this.secondaryColors, 0, this.secondaryColors.length);
		}

	}
}
