/*
 * One shared static array, filled and read by code outside this class.
 */
package unnamed;

/**
 * The badge sprites that text drawing puts in place of an image tag.
 */
final class ModelData2 {

	static Loader[] badgeSprites;

	ModelData2() {
	}
}
