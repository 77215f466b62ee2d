package unnamed;

/**
 * Archives the definition loaders read, set at loading stage 70.
 */
final class DefinitionLoader {

	static Archive configArchive;
	static Archive animationArchive;
	static Archive sequenceConfigArchive;
	static Archive skeletonArchive;
	static Archive spriteArchive;

	DefinitionLoader() {
	}

	static void init(Archive config, int guard) {
		configArchive = config;
	}

	/** The archive of the health bar sprites (HealthBarDefinition reads the config archive). */
	static void initSprites(Archive config, Archive sprites, int guard) {
		spriteArchive = sprites;
	}
}
