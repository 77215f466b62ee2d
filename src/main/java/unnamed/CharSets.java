/*
 * Holds the accepted characters: ASCII letters, digits and the space.
 */
package unnamed;

/**
 * The characters CurveSampler.isInCharSet accepts.
 */
public class CharSets {

	static final String allowedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 ";

	CharSets() {
	}
}
