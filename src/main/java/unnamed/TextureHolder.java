/*
 * A static slot for one TextureManager, set elsewhere.
 */
package unnamed;

/**
 * The texture provider built at loading stage 90.
 */
final class TextureHolder {

	static TextureManager textureLoader;

	TextureHolder() {
	}
}
