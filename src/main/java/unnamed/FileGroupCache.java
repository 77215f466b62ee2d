/*
 * Holds shared static tables and one helper, parseInt, which turns text into an int itself,
 * checking the radix, the sign and the range.
 */
package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Static holder: the interface groups table (group id to its widgets, filled from archive 3 by
 * FloorOverlayDefinition.loadFileGroup), plus the shared GMT calendar and names for HTTP dates.
 */
public class FileGroupCache {

	static Widget2[][] groups;

	static final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

	static final String[] dayNames = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

	/**
	 * monthNames has a single row: the first index picks that row and the second picks the month,
	 * 0 for January.
	 */
	static final String[][] monthNames = {{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"}};

	static Loader titleButtonLarge;

	/**
	 * Parses text as an int in the given radix; with signed, one leading '+' or '-' is allowed.
	 * Throws NumberFormatException for an empty text, a bad digit or a value out of int range.
	 */
	static int parseInt(CharSequence text, int radix, boolean signed, int guard) {
		// A radix outside 2..36 throws IllegalArgumentException, with the radix as its message.
		if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
			throw new IllegalArgumentException("" + radix);
		}

		boolean negative = false;
		boolean digits = false;
		long value = 0L;
		int length = text.length();
		for (int i = 0; i < length; ++i) {
			char c = text.charAt(i);
			// A sign counts only at index 0 and only when signed is true. Anywhere else, '-' or
			// '+' fails Character.digit and throws.
			if (i == 0 && signed && (c == '-' || c == '+')) {
				negative = c == '-';
				continue;
			}

			int digit = Character.digit(c, radix);
			if (digit < 0) {
				throw new NumberFormatException();
			}

			value = value * radix + digit;
			// The bound is checked in a long after every digit, so the value never wraps before
			// the check. A negative number may reach 2147483648, the magnitude of
			// Integer.MIN_VALUE.
			if (value > (negative ? 2147483648L : 2147483647L)) {
				throw new NumberFormatException();
			}

			digits = true;
		}

		// An empty text, or one that is only a sign, has no digits and throws.
		if (!digits) {
			throw new NumberFormatException();
		}

		return (int) (negative ? -value : value);
	}
}
