/*
 * Plain record with no behaviour; whatever builds the scene fills its fields and readers take them
 * as stored.
 */
package unnamed;

/**
 * A wall on the edge of a tile: up to two models (a corner wall has one per side), the wall flags
 * of each (RuntimeGlobals.sinTable / cosTable values), and the loc's tag and config.
 */
public final class WallObject {
	/** Scene position of the tile centre and the ground height. */
	int x;
	int y;
	int height;
	RenderableNode renderable1;
	RenderableNode renderable2;
	int orientationA;
	int orientationB;
	/** The loc's scene tag (x6147520536142177601). */
	long tag;
	/** Type in the low five bits, rotation in bits 6 and 7. */
	int flags;

	WallObject() {
	}
}
