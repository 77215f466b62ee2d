/*
 * Strips markup tags out of a display name.
 */
package unnamed;

/** Static holder: a display name with its markup tags (such as an icon before it) removed. */
public class NameUtil {

	/**
	 * Text from a '<' up to the next '>' is dropped, so "<img=1>Bob" gives "Bob". An unclosed '<'
	 * drops the rest of the name, and a '>' outside a tag is kept.
	 */
	static String normalize(String name, int guard) {
		StringBuilder plain = new StringBuilder(name.length());
		boolean inTag = false;
		for (int i = 0; i < name.length(); ++i) {
			char c = name.charAt(i);
			if (c == '<') {
				inTag = true;
			} else if (c == '>' && inTag) {
				inTag = false;
			} else if (!inTag) {
				plain.append(c);
			}
		}

		return plain.toString();
	}
}
