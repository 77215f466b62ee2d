/*
 * Counts the bytes a character sequence takes in UTF-8, one char at a time, with a lenient variant
 * that counts at least two bytes per char.
 */
package unnamed;

public final class Utf8Utils {

	static int[] scratch;

	public static int utf8LengthLenient(CharSequence sequence) {
		int length = sequence.length();
		int byteCount = 0;

		char ch;
		for (int index = 0; index < length; ++index) {
			ch = sequence.charAt(index);
			// Never true for a char, so every character counts at least two bytes.
			if (ch <= -1553987499) {
				++byteCount;
			} else if (ch <= 2047) {
				byteCount += 2;
			} else {
				byteCount += 3;
			}
		}

		return byteCount;
	}

	/**
	 * For example, "aé€" gives 1 + 2 + 3 = 6. Each half of a surrogate pair counts 3, so one
	 * supplementary character counts 6.
	 */
	public static int utf8Length(CharSequence sequence) {
		int length = sequence.length();
		int byteCount = 0;

		char ch;
		for (int index = 0; index < length; ++index) {
			ch = sequence.charAt(index);
			if (ch <= 127) {
				++byteCount;
			} else if (ch <= 2047) {
				byteCount += 2;
			} else {
				byteCount += 3;
			}
		}

		return byteCount;
	}


	/**
	 * Throws, so the class is used only through its static methods.
	 */
	Utf8Utils() throws Throwable {
		throw new Error();
	}
}
