package unnamed;

/**
 * Static helpers; not meant to be instantiated.
 */
public class Limits {
	public static final int TIER_TWO = 2;
	static final int TIER_THREE = 3;
	static final int MAX_TIER = 50;
	static ArchiveCache archiveCache;
	static int count;
	public static final int TIER_FOUR = 4;

	/**
	 * Clamps the value to 0..127 and passes it to the preferences.
	 */
	static final void setLevel(int value, int extra) {
		try {
			// For example, 200 becomes 127, -5 becomes 0, and 64 passes unchanged.
			int min = Math.min(Math.max(value, 0), 127);
			client.preferences.applyLevel(min, -1966171619);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "eq.kf(" + ')');
		}
	}

	/**
	 * Always throws, so no instance of this class can be created.
	 */
	Limits() throws Throwable {
		throw new Error();
	}

	/**
	 * Returns the decoded cache count.
	 */
	public static int getCount(int index) {
		try {
			return count * 889131961;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "eq.n(" + ')');
		}

	}
}
