package unnamed;

/**
 * A config group (54 or 47) of configArchive, with the archive and language mode it is read
 * with, built at loading stage 70.
 */
class PageCache {

	final Archive archive;
	final int group;
	final Object mode;
	final Archive configArchive;

	PageCache(Archive archive, int group, Object mode, Archive configArchive) {
		this.archive = archive;
		this.group = group;
		this.mode = mode;
		this.configArchive = configArchive;
	}
}
