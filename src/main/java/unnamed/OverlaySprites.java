/*
 * Holds one static sprite array and no instance state.
 */
package unnamed;

/**
 * Overlay sprites loaded at loading stage 80.
 */
final class OverlaySprites {

	static Loader[] sprites;

	OverlaySprites() {
	}
}
