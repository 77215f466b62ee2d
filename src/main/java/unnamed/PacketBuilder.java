/*
 * Plain data holder for one wall decoration. It has no methods, so callers read and write its
 * fields directly.
 */
package unnamed;

/**
 * A decoration hung on a wall of a tile: up to two models, the wall flags they face, how far they
 * sit from the tile centre, and the loc's tag and config.
 */
public final class PacketBuilder {
	int x;
	int y;
	int height;
	RenderableNode renderable1;
	RenderableNode renderable2;
	int orientation;
	int orientation2;
	int offsetX;
	int offsetY;
	/** The loc's scene tag (x1729966302207164969). */
	long tag;
	int flags;

	PacketBuilder() {
	}
}
