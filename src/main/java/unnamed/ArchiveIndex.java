/*
 * A holder for one shared static int; it has no behaviour of its own.
 */
package unnamed;

/**
 * Revision written by GraphicsDefaults.setRevision (x-296216031).
 */
final class ArchiveIndex {

	static int revision;

	ArchiveIndex() {
	}
}
