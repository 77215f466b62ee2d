/*
 * A static holder for the badge sprite array, which stays null until something assigns it.
 */
package unnamed;

/**
 * The badge (rank icon) sprites, loaded at loading stage 80.
 */
final class BadgeSprites {

	static Loader[] sprites;

	BadgeSprites() {
	}
}
