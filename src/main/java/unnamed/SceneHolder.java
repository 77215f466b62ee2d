/*
 * Static holder for a key, an archive, a group, a file and a volume, with no behaviour of its own.
 */
package unnamed;

/**
 * The music track that the player is asked to play: the state of the request, its archive and
 * its group (x-1988349575).
 */
final class SceneHolder {

	static int sceneKey;
	static Archive sceneArchive;
	static int sceneGroup;

	SceneHolder() {
	}

	// The file of the requested track in its group (x-2083253463).
	static int sceneFile;

	/** Volume of the requested track (x659320505). */
	static int sceneVolume;
}
