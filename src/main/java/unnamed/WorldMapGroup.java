/*
 * Names a group of the world map archive by name and group id. Only the area definitions group is
 * created here.
 */
package unnamed;

/**
 * A group of the world map archive (archive 19): the group of the area definitions, one file per
 * area, which loading stage 140 waits for, and the groups that ArchiveLoader walks for an area
 * (SpriteFactory), known by name.
 */
public class WorldMapGroup {

	/**
	 * Shared instance for the area definitions, group 0 of the archive.
	 */
	static final WorldMapGroup current = new WorldMapGroup("areas", 0);

	final String name;
	final int groupId;

	WorldMapGroup(String name, int groupId) {
		this.name = name;
		this.groupId = groupId;
	}
}
