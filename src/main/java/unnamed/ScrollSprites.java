/*
 * Holds the loaded scroll bar sprites in one static array, null until it is set.
 */
package unnamed;

/**
 * Scroll bar sprites loaded at loading stage 80.
 */
final class ScrollSprites {

	static Loader[] sprites;

	ScrollSprites() {
	}
}
