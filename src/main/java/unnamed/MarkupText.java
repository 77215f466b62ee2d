/*
 * Constant text fragments joined into menu and message strings, such as the arrow between a
 * selected item and its target.
 */
package unnamed;

/**
 * Short text pieces put between menu and message parts.
 */
public class MarkupText {

	static final String ARROW = "->";

	static final String SEPARATOR = ",";

	static final String OPEN_PAREN = "(";

	static final String CLOSE_PAREN = ")";

	static final String COL_END = "</col>";

	MarkupText() {
	}
}
