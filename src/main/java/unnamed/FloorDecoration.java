/*
 * A plain record of package-visible fields, with no methods.
 */
package unnamed;

/**
 * A loc lying on the ground of a tile (loc type 22), with its tag and config.
 */
public final class FloorDecoration {
	int x;
	int y;
	int height;
	RenderableNode renderable;
	/** The loc's scene tag (x5933410536782648867). */
	long tag;
	int flags;

	FloorDecoration() {
	}
}
