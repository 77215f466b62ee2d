package unnamed;

/**
 * The opened cache files (the data file and one index file per archive), and the config archive
 * handed in at loading.
 */
public class SceneLoader {

	static CachedRandomFile archiveStore;

	static CachedRandomFile[] archiveIndexes;

	static Archive configArchive;

	SceneLoader() {
	}

	static void init(Archive config, int guard) {
		configArchive = config;
	}
}
