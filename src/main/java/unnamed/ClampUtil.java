/*
 * Pairs an archive with a name and a weight that is fixed at construction from the archive's group
 * count; later changes to the archive do not update the weight.
 */
package unnamed;

/**
 * One archive whose loading is counted in the loading progress (client.progressEntries): the
 * archive, its name for the loading text, and its weight, its number of groups.
 */
public class ClampUtil {

	final CachedArchive archive;
	final String name;
	int weight;

	ClampUtil(CachedArchive archive, String name) {
		this.archive = archive;
		this.name = name;
		this.weight = archive.getGroupCount(0) * -260234527;
	}
}
