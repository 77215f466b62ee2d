/*
 * Two separate jobs in one class. As a comparator it sorts BuddyNode entries by subtracting
 * positions when both levels are nonzero, and otherwise defers to ChainedComparator.compareSafe.
 * loadGroup packs the group, disk and archive into a NumberFormatter and hands it to
 * FileSizes.queue, so the read happens later instead of on the caller.
 */
package unnamed;

/**
 * User-list comparator that orders two online users (level above zero) by position, ascending
 * when reversed; any other pair goes to the chained comparator. Also holds the disk read queueing
 * of archive groups.
 */
public class GroupLoader extends ChainedComparator {
	static Loader radioButtons;
	final boolean reversed;

	public GroupLoader(boolean reversed) {
		this.reversed = reversed;
	}

	int compareNodes(BuddyNode first, BuddyNode second) {
		if (first.level * 1360491083 != 0 && second.level * 1360491083 != 0) {
			// Plain subtraction: with positions 3 and 7 the result is -4 when reversed, so the
			// first sorts earlier, and 4 otherwise.
			return this.reversed ? 597666939 * first.position - 597666939 * second.position : 597666939 * second.position - 597666939 * first.position;
		}
		return this.compareSafe(first, second, (byte) 0);
	}

	@Override
	public int compare(Object first, Object second) {
		return this.compareNodes((BuddyNode) first, (BuddyNode) second);
	}

	/**
	 * Queues a background read of a group from the data disk. The result reaches
	 * archive.handleResponse through FileSizes.pendingQueue.
	 */
	static void loadGroup(int group, DiskArchive disk, CachedArchive archive, int guard) {
		NumberFormatter action = new NumberFormatter();
		action.length = -815537797;
		action.hash = (long) group;
		action.buffer = disk;
		action.owner = archive;
		FileSizes.queue(action);
	}
}
