/*
 * Only a static sprite array shared with the loading code.
 */
package unnamed;

/**
 * Hint sprites loaded at loading stage 80.
 */
final class SpriteIds {

	static Loader[] hintSprites;

	SpriteIds() {
	}
}
