/*
 * Static holders with no behaviour of their own: a sprite array, a counter, and three
 * WorldMapGroup constants.
 */
package unnamed;

/**
 * Statics read under this name: the icon sprites of loading stage 80, a count that the keyboard
 * reset (FloatEntryComparator.clearArrays) clears, and the world map archive groups that
 * ArchiveLoader loads an area's files from. The first two groups hold a file named after each area
 * (its sections, and its icons where it has any); the last is a file name inside the group named
 * after the area (more of its icons). SoundPlayer reads all three.
 */
public class SpriteFactory {

	static Loader[] iconSprites;
	static int pendingCount;
	/**
	 * The constants are final and built once when the class is initialised, so every reader shares
	 * the same three group objects.
	 */
	static final WorldMapGroup primaryGroup = new WorldMapGroup("sections", 1);
	static final WorldMapGroup optionalGroup = new WorldMapGroup("icons", 2);
	static final WorldMapGroup finalGroup = new WorldMapGroup("labels", -1);
}
