package unnamed;

/**
 * User-list comparator that orders two users of different rank by rank, ascending when reversed;
 * users of equal rank go to the chained comparator.
 */
public class ScaleTable extends ChainedComparator {
	final boolean reversed;

	public ScaleTable(boolean reversed) {
		this.reversed = reversed;
	}

	int compareNodes(BuddyNode first, BuddyNode second) {
		if (first.rank != second.rank) {
			return this.reversed ? -1849484327 * first.rank - -1849484327 * second.rank : -1849484327 * second.rank - -1849484327 * first.rank;
		}
		return this.compareSafe(first, second, (byte) 0);
	}

	@Override
	public int compare(Object first, Object second) {
		return this.compareNodes((BuddyNode) first, (BuddyNode) second);
	}
}
