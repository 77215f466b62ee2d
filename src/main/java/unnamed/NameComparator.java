/*
 * Orders NameEntry objects case-insensitively by getNameString. The raw compare casts both
 * arguments, so any other type throws ClassCastException. Descending order comes only from
 * swapping the operands.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders list entries by their displayed name, ignoring case: first against second when ascending
 * is true, reversed when false.
 */
public class NameComparator implements Comparator {
	final boolean ascending;

	public NameComparator(boolean ascending) {
		this.ascending = ascending;
	}

	/**
	 * Ascending, "apple" against "Banana" gives a negative result; descending, the same pair gives
	 * a positive one.
	 */
	int compareNames(NameEntry first, NameEntry second) {
		return this.ascending ? first.getNameString().compareToIgnoreCase(second.getNameString())
				: second.getNameString().compareToIgnoreCase(first.getNameString());
	}

	@Override
	public int compare(Object first, Object second) {
		return this.compareNames((NameEntry) first, (NameEntry) second);
	}
}
