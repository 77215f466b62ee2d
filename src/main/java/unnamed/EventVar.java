package unnamed;

/**
 * The archive that the two page caches of loading stage 70 read from.
 */
final class EventVar {

	static CachedArchive cacheContext;

	EventVar() {
	}
}
