/*
 * Maps one name character to the form names are compared in: space, non-breaking space, underscore
 * and hyphen all become '_', and any other character is accent-folded and lowercased, so "A-b"
 * compares like "a_b".
 */
package unnamed;

/**
 * Maps an allowed username character to the form names are compared in: separators become '_',
 * letters lose case and accents (TextCollator.foldLatinAccent).
 */
final class CharMapper {

	CharMapper() {
	}

	static char mapChar(char c, byte guard) {
		if (c == ' ' || c == '\u00a0' || c == '_' || c == '-') {
			return '_';
		}
		return Character.toLowerCase(TextCollator.foldLatinAccent(c, Clock2.NORMAL));
	}
}
