/*
 * Formats an int as separator-grouped text inside a colour tag, with larger tiers shortened by a
 * suffix; the class also extends LinkedNode.
 */
package unnamed;

import net.runelite.rs.api.RSArchiveDiskAction;

public class NumberFormatter extends LinkedNode implements RSArchiveDiskAction {

	DiskArchive buffer;
	int length;
	byte[] data;
	CachedArchive owner;
	static final int LEVEL = 2;

	NumberFormatter() {}

	/**
	 * Separators are inserted every three digits from the right. With a one-character separator,
	 * values of 10 million and up keep all but the last 8 characters plus millionsSuffix. Values
	 * from 100 thousand to 9999999 keep all but the last 4 plus thousandsSuffix. Both tiers then
	 * append the full grouped text in parentheses, and each tier gets its own colour tag.
	 */
	static final String formatNumber(int value, byte guard) {
		try {
			String text = Integer.toString(value);

			for (int index = text.length() - 3; index > 0; index -= 3) {
				if (guard <= 1) {
					throw new IllegalStateException();
				}

				text = text.substring(0, index) + MarkupText.SEPARATOR + text.substring(index);
			}

			if (text.length() > 9) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return " " + SoundCache.toColorTag(65408, (byte) -1) + text.substring(0, text.length() - 8) + LoadingText.millionsSuffix + " " + MarkupText.OPEN_PAREN + text + MarkupText.CLOSE_PAREN + MarkupText.COL_END;
				}
			} else {
				return text.length() > 6 ? " " + SoundCache.toColorTag(16777215, (byte) -1) + text.substring(0, text.length() - 4) + LoadingText.thousandsSuffix + " " + MarkupText.OPEN_PAREN + text + MarkupText.CLOSE_PAREN + MarkupText.COL_END : " " + SoundCache.toColorTag(16776960, (byte) -1) + text + MarkupText.COL_END;
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ln.jj(" + ')');
		}
	}
}
