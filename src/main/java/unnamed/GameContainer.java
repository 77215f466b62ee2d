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

	/** A new spawn entry starts with no delay left; its fields are set by the caller. */
	static void register(PendingSpawnNode node, byte guard) {
		node.state = 0;
	}

	/** An entry whose version is -1 has run its course: it leaves the pending list. */
	static void processPending(PendingSpawnNode node, byte guard) {
		node.unlink();
	}
}
