/*
 * Holds the raster the game draws into and drives the list of timed loc changes. register saves,
 * on a change entry, whatever loc stands in the chosen layer of its tile, so that
 * updatePendingSpawns can put it back later; processPending saves it again after a rebuild. Each
 * updatePendingSpawns call walks client.pendingSpawns, counts down every entry's end and delay,
 * and applies either the new or the saved loc through TaskWorker.updateTileLocation.
 */
package unnamed;

/**
 * The raster the game draws into (the engine's raster provider), and the two steps of the
 * pending-spawn list.
 */
final class GameContainer {

	/** The raster the title flames and the world list draw into; width is x697858245. */
	static AbstractRasterBuffer canvas;

	GameContainer() {
	}

	/**
	 * A new spawn entry keeps the loc that stands in its layer on its tile now (id -1 for none),
	 * to be put back when the change ends; the caller sets the rest.
	 */
	static void register(PendingSpawnNode node, byte guard) {
		int plane = node.slot * -1767120265;
		int x = node.flags * -235463367;
		int y = node.seed * 1223672293;
		int layer = node.spawnType * -101306375;
		// Layer 0 reads the wall tag, 1 the wall decoration, 2 the object, and any other value the
		// floor decoration; a tag of 0 means nothing stands there.
		long tag = layer == 0 ? client.scene.getWallTag(plane, x, y) : layer == 1 ? client.scene.getWallDecorationTag(plane, x, y)
				: layer == 2 ? client.scene.getObjectTag(plane, x, y) : client.scene.getFloorDecorationTag(plane, x, y);
		int config = tag == 0L ? 0 : client.scene.getObjectConfig(plane, x, y, tag);
		node.x = tag == 0L ? -1 : ViewportPicker.getPayload(tag);
		// The low five bits of the config become maxHeight and bits 6 to 7 become maxWidth; for
		// example config 74 gives 10 and 1.
		node.maxHeight = config & 31;
		node.maxWidth = config >> 6 & 3;
	}

	/** After the scene is built again, a lasting change keeps the loc the new scene has there. */
	static void processPending(PendingSpawnNode node, byte guard) {
		register(node, guard);
	}

	/**
	 * Once a game cycle: each change whose delay has run out is made on its tile in the scene and
	 * the collision map (TaskWorker.updateTileLocation); one whose end comes puts the old loc back
	 * and leaves the list.
	 */
	static void updatePendingSpawns() {
		for (PendingSpawnNode node = (PendingSpawnNode) client.pendingSpawns.firstLinkedNode(); node != null; node = (PendingSpawnNode) client.pendingSpawns.nextNode()) {
			int plane = node.slot * -1767120265;
			int layer = node.spawnType * -101306375;
			int x = node.flags * -235463367;
			int y = node.seed * 1223672293;
			int end = node.version * 1706194461;
			// An end of 0 means the change lasts. A positive end counts down by one each call, and
			// on reaching 0 the saved loc goes back and the entry is unlinked before its delay is
			// looked at.
			if (end > 0) {
				node.version = --end * 1318976565;
				if (end == 0) {
					TaskWorker.updateTileLocation(plane, layer, x, y, node.x, node.maxWidth, node.maxHeight, -1637204954);
					node.unlink();
					continue;
				}
			}

			int delay = node.state * 1779538209;
			if (delay > 0) {
				node.state = --delay * 424225505;
			}

			// This tests the delay after the decrement, so a delay of 1 applies the new loc on the
			// same call that counts it down.
			if (delay == 0) {
				TaskWorker.updateTileLocation(plane, layer, x, y, node.extra * -1567816187, node.count * 1426985427, node.mask * -1255864427, -1637204954);
				node.state = -424225505;
			}
		}
	}
}
