/*
 * Static holder for the opened cache files, plus init, which only stores the given archive as the
 * floor overlay loader.
 */
package unnamed;

/**
 * The opened cache files (the data file and one index file per archive); init hands the config
 * archive to the floor overlays at loading.
 */
public class SceneLoader {

	static CachedRandomFile archiveStore;

	static CachedRandomFile[] archiveIndexes;

	SceneLoader() {
	}

	/** Hands the config archive to the floor overlay definitions (group 4). */
	static void init(Archive config, int guard) {
		FloorOverlayDefinition.loader = config;
	}
}
