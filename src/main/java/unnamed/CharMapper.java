package unnamed;

/**
 * Maps an allowed username character to the form names are compared in: separators become '_',
 * letters lose case and accents; other characters stay as they are.
 */
final class CharMapper {

	CharMapper() {
	}

	static char mapChar(char c, byte guard) {
		if (c == ' ' || c == '\u00a0' || c == '_' || c == '-') {
			return '_';
		}
		if (c == '#' || c == '[' || c == ']') {
			return c;
		}
		String plain = java.text.Normalizer.normalize(String.valueOf(c), java.text.Normalizer.Form.NFD);
		return Character.toLowerCase(plain.charAt(0));
	}
}
