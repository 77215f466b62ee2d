/*
 * Holds static archives that definition readers share. Of its two setup methods only initSprites
 * stores anything, the sprite archive, and the config archive passed to either method is not kept.
 */
package unnamed;

/**
 * Archives the definition loaders read, set at loading stage 70.
 */
final class DefinitionLoader {

	static Archive animationArchive;
	static Archive sequenceConfigArchive;
	static Archive skeletonArchive;
	static Archive spriteArchive;

	DefinitionLoader() {
	}

	/**
	 * Called at stage 70 between the NPC and item steps; every config group the client reads gets
	 * its archive from its own step, so none is left to take it from here.
	 */
	static void init(Archive config, int guard) {
	}

	/** The archive of the health bar sprites (HealthBarDefinition reads the config archive). */
	static void initSprites(Archive config, Archive sprites, int guard) {
		spriteArchive = sprites;
	}
}
