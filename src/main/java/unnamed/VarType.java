/*
 * A fixed set of shared instances, each built from an integer code that the empty constructor does
 * not store, so instances are told apart only by identity. values and allValues return a fresh
 * eleven-element array of them on each call. The class also checks a widget's script comparisons
 * and sets a clamped volume in client.preferences.
 */
package unnamed;

public class VarType {

	public static final VarType INTEGER = new VarType(15);

	public static final VarType STRING = new VarType(5);

	public static final int DEFAULT_CODE = 6;

	public static final VarType SHORT;

	public static final VarType ARRAY;

	public static final VarType BYTE;

	public static final VarType CHAR;

	public static final VarType FLOAT;

	public static final VarType OBJECT;

	public static final VarType LONG;

	public static final VarType DOUBLE;

	public static final VarType BOOLEAN = new VarType(6);

	static final int FLAG_BITS = 73;

	static final int MAX_COUNT = 2160;

	static final int SIZE_CODE = 7;

	static {
		OBJECT = new VarType(14);
		SHORT = new VarType(3);
		BYTE = new VarType(4);
		CHAR = new VarType(7);
		FLOAT = new VarType(2);
		DOUBLE = new VarType(5);
		LONG = new VarType(4);
		ARRAY = new VarType(5);
	}

	/**
	 * Returns false when the widget has no comparisonTypes; otherwise every comparison must pass,
	 * so an empty array gives true.
	 */
	static final boolean checkConditions(Widget2 widget, int guard) {
		try {
			if (null == widget.comparisonTypes)
				return false;
			else {
				for (int index = 0; index < widget.comparisonTypes.length; ++index) {
					if (guard == -962770999)
						throw new IllegalStateException();
					// Type 2 requires the script value below the expected value, type 3 above it,
					// type 4 different from it, and any other type equal to it: value 3 against
					// expected 5 passes type 2 but fails type 3. The first failing index returns
					// false, and guard -962770999 throws.
					int value = ReflectionCheckData.evaluateScript(widget, index, (byte) 52);
					int expected = widget.comparisonValues[index];
					if (widget.comparisonTypes[index] == 2) {
						if (guard == -962770999)
							throw new IllegalStateException();
						if (value >= expected) {
							if (guard == -962770999)
								throw new IllegalStateException();
							return false;
						}
					} else if (widget.comparisonTypes[index] == 3) {
						if (guard == -962770999)
							throw new IllegalStateException();
						if (value <= expected) {
							if (guard == -962770999)
								throw new IllegalStateException();
							return false;
						}
					} else if (widget.comparisonTypes[index] == 4) {
						if (guard == -962770999)
							throw new IllegalStateException();
						if (value == expected) {
							if (guard == -962770999)
								throw new IllegalStateException();
							return false;
						}
					} else if (expected != value) {
						if (guard == -962770999)
							throw new IllegalStateException();
						return false;
					}
				}

				return true;
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "jw.jv(" + ')');
		}
	}

	VarType(int code) {
	}

	/**
	 * Builds a new array on each call, so a caller changing it does not affect other callers.
	 */
	public static VarType[] values() {
		return new VarType[] { INTEGER, STRING, BOOLEAN, OBJECT, SHORT, BYTE, CHAR, FLOAT, DOUBLE, LONG, ARRAY };
	}

	public static VarType[] allValues() {
		return new VarType[] { INTEGER, STRING, BOOLEAN, OBJECT, SHORT, BYTE, CHAR, FLOAT, DOUBLE, LONG, ARRAY };
	}

	static final void setClampedVolume(int volume, int extra) {
		try {
			// Clamps into 0 to 127 before storing: 200 becomes 127 and -5 becomes 0.
			int min = Math.min(Math.max(volume, 0), 127);
			client.preferences.setVolume(min, 1396212893);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "jw.ks(" + ')');
		}
	}

}
