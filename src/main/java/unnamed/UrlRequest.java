/*
 * A fetch handle passed between threads: UrlRequester's worker fills data and ends it, and the
 * game polls isDone and getData; a minimap helper that pulls far markers in also lives here.
 */
package unnamed;

import java.net.URL;

/**
 * One URL fetch of a UrlRequester: done turns true once the fetch has ended, with data holding
 * the reply body, or null when it failed.
 */
public class UrlRequest {

	/** Pools of spare byte arrays, one pool per size of FileSizes.sizes. */
	static byte[][][] chunkData;

	final URL url;
	/**
	 * volatile so writes made on the requester's thread are seen by the polling game thread
	 * without a lock.
	 */
	volatile boolean done;
	volatile byte[] data;

	UrlRequest(URL url) {
		this.url = url;
	}

	public boolean isDone(int guard) {
		return this.done;
	}

	public byte[] getData(int guard) {
		return this.data;
	}

	/**
	 * Draws a hint sprite on the minimap for a target dx, dy minimap pixels away from the player.
	 * A target near enough is marked where it is; a farther one at the minimap's edge, in its
	 * direction.
	 */
	static void drawMinimapArrow(int x, int y, int dx, int dy, Loader sprite, SpriteMask mask, int guard) {
		int distanceSquared = dx * dx + dy * dy;
		// 4225 is 65 squared, so only targets over 65 pixels away are pulled in; dx 120 and dy 50
		// give distance 130 and scale 0.5, and the dot lands at 60, 25.
		if (distanceSquared > 4225) {
			double scale = 65.0D / Math.sqrt((double) distanceSquared);
			dx = (int) ((double) dx * scale);
			dy = (int) ((double) dy * scale);
		}
		Drawer.drawMinimapDot(x, y, dx, dy, sprite, mask, 1521604280);
	}
}
