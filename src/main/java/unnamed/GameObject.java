/*
 * A plain data record with no behaviour of its own; the inclusive start and end tile bounds let
 * one object span several tiles.
 */
package unnamed;

/**
 * A loc or an actor standing on one or more tiles: its model, the tiles it covers, its facing and
 * the tag and config the scene keeps for it.
 */
public final class GameObject {
	int plane;
	/** Scene position of the centre and the ground height. */
	int x;
	int y;
	int height;
	RenderableNode renderable;
	int orientation;
	/** Covered tiles, inclusive. */
	int startX;
	int endX;
	int startY;
	int endY;
	/** The scene tag (x7185604237786058919). */
	long tag;
	int flags;

	GameObject() {
	}
}
