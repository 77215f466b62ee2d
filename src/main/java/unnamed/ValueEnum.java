/*
 * Static holders, shared client-wide, for two archives and a per-group loaded flag array.
 */
package unnamed;

/**
 * The texture archive, and the interface archive with the flags of the interface groups that
 * are loaded.
 */
final class ValueEnum {

	static CachedArchive cacheRef;
	static CachedArchive interfaceArchive;
	static boolean[] interfacesLoaded;

	ValueEnum() {
	}
}
