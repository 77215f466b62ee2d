/*
 * Holds integer flag constants and a helper that returns a string's length plus one; the throwing
 * constructor blocks any instance.
 */
package unnamed;

public class Constants {

	public static final int FLAG_ON = 1;

	public static final int FLAG_MAX = 256;

	public static final int FLAG_OFF = 0;

	static final int FLAG_NONE = 0;

	public static int stringSlotCount(String s, byte alt) {
		try {
			return s.length() + 1;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ms.aw(" + ')');
		}
	}

	Constants() throws Throwable {
		throw new Error();
	}
}
