/*
 * A single shared string constant; nothing else.
 */
package unnamed;

/**
 * Symbols drawn as text: the text cursor of the login fields.
 */
final class TextSymbols {

	static final String PIPE = "|";

	TextSymbols() {
	}
}
