/*
 * Sorts a String key array together with a parallel short or int array, reordering both so each
 * value stays beside its key. Every sort is a quicksort with the middle element as pivot. The int
 * forms partition and recurse through partitionInts. The short forms hand the work, directly or
 * after one partition, to LongSerializer.sortStringsByShorts. The value array must be at least as
 * long as the key array, since it is indexed by key positions, and construction is blocked, so the
 * class is reached only through its static methods.
 */
package unnamed;

public class PairSorter {

	PairSorter() throws Throwable {
		// Error is not a RuntimeException, so it escapes this handler and construction always
		// fails.
		try {
			throw new Error();
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "pw.<init>(" + ')');
		}
	}

	public static void sortIntPairs(String[] keys, int[] ints) {
		// An empty or one-element key array gives hi no greater than lo, so nothing is touched.
		partitionInts(keys, ints, 0, keys.length - 1);
	}
	/**
	 * Sorts two parallel arrays, one containing strings and the other containing shorts, by the strings in ascending
	 * lexicographical order using {@link String#compareTo(String)}. The sort is implemented as a quicksort.
	 */
	public static void sortShortPairs(String[] keys, short[] values) {
		// The token passed differs from the value that trips the guards in sortStringsByShorts, so
		// the full sort runs.
		LongSerializer.sortStringsByShorts(keys, values, 0, keys.length - 1, 1674114627);
	}

	/**
	 * Sorts with the strings in ascending lexicographical order using {@link String#compareTo(String)}.
	 */
	public static void sortShortPairsFast(String[] keys, short[] values) {
		// Same whole-range call as sortShortPairs with a different token, which also leaves the
		// guards inactive.
		LongSerializer.sortStringsByShorts(keys, values, 0, keys.length - 1, -556082703);
	}


	static void partitionShorts(String[] keys, short[] values, int lo, int hi) {
		// Performs the first partition here, then hands both halves to
		// LongSerializer.sortStringsByShorts, which applies the same ordering rule.
		if (lo < hi) {
			int mid = (hi + lo) / 2;
			int store = lo;
			String pivot = keys[mid];
			keys[mid] = keys[hi];
			keys[hi] = pivot;
			short pivotValue = values[mid];
			values[mid] = values[hi];
			values[hi] = pivotValue;
			for (int i = lo; i < hi; ++i) {
				// Keys move left when the pivot is null, or when they are non-null and below the
				// pivot, with equal keys also moving left at odd indices; null keys otherwise stay
				// right.
				if (pivot == null || null != keys[i] && keys[i].compareTo(pivot) < (i & 1)) {
					String key = keys[i];
					keys[i] = keys[store];
					keys[store] = key;
					short value = values[i];
					values[i] = values[store];
					values[store++] = value;
				}
			}

			// Swapping the pivot into store puts it at its final position: everything left of it
			// passed the test and everything right of it did not.
			keys[hi] = keys[store];
			keys[store] = pivot;
			values[hi] = values[store];
			values[store] = pivotValue;

			LongSerializer.sortStringsByShorts(keys, values, lo, store - 1, -723615497);
			LongSerializer.sortStringsByShorts(keys, values, store + 1, hi, -551968043);
		}
	}


	static void partitionShortsAlt(String[] keys, short[] values, int lo, int hi) {
		// Same first partition as partitionShorts, with the halves passed to sortStringsByShorts
		// under different tokens.
		if (lo < hi) {
			int mid = (hi + lo) / 2;
			int store = lo;
			String pivot = keys[mid];
			keys[mid] = keys[hi];
			keys[hi] = pivot;
			short pivotValue = values[mid];
			values[mid] = values[hi];
			values[hi] = pivotValue;
			for (int i = lo; i < hi; ++i) {
				if (pivot == null || null != keys[i] && keys[i].compareTo(pivot) < (i & 1)) {
					String key = keys[i];
					keys[i] = keys[store];
					keys[store] = key;
					short value = values[i];
					values[i] = values[store];
					values[store++] = value;
				}
			}

			keys[hi] = keys[store];
			keys[store] = pivot;
			values[hi] = values[store];
			values[store] = pivotValue;

			LongSerializer.sortStringsByShorts(keys, values, lo, store - 1, -635600257);
			LongSerializer.sortStringsByShorts(keys, values, store + 1, hi, 1203823774);
		}
	}


	/**
	 * Int version of partitionShorts; both halves recurse into partitionInts.
	 */
	static void partitionInts(String[] keys, int[] values, int lo, int hi) {
		// Example: keys [c, a, b] with values [3, 1, 2]; pivot a is swapped to the end, neither c
		// nor b passes the test, and placing the pivot at store 0 gives [a, b, c] with [1, 2, 3];
		// the right part (1, 2) is then already in order.
		if (lo < hi) {
			int mid = (hi + lo) / 2;
			int store = lo;
			String pivot = keys[mid];
			keys[mid] = keys[hi];
			keys[hi] = pivot;
			int pivotValue = values[mid];
			values[mid] = values[hi];
			values[hi] = pivotValue;

			for (int i = lo; i < hi; ++i) {
				if (pivot == null || keys[i] != null && keys[i].compareTo(pivot) < (i & 1)) {
					String key = keys[i];
					keys[i] = keys[store];
					keys[store] = key;
					int value = values[i];
					values[i] = values[store];
					values[store++] = value;
				}
			}

			keys[hi] = keys[store];
			keys[store] = pivot;
			values[hi] = values[store];
			values[store] = pivotValue;

			partitionInts(keys, values, lo, store - 1);
			partitionInts(keys, values, store + 1, hi);
		}
	}


	static void partitionShortsLoop(String[] keys, short[] values, int lo, int hi) {
		// Same first partition as partitionShorts; both halves continue in sortStringsByShorts.
		if (lo < hi) {
			int mid = (hi + lo) / 2;
			int store = lo;
			String pivot = keys[mid];
			keys[mid] = keys[hi];
			keys[hi] = pivot;
			short pivotValue = values[mid];
			values[mid] = values[hi];
			values[hi] = pivotValue;
			for (int i = lo; i < hi; ++i) {
				if (pivot == null || null != keys[i] && keys[i].compareTo(pivot) < (i & 1)) {
					String key = keys[i];
					keys[i] = keys[store];
					keys[store] = key;
					short value = values[i];
					values[i] = values[store];
					values[store++] = value;
				}
			}

			keys[hi] = keys[store];
			keys[store] = pivot;
			values[hi] = values[store];
			values[store] = pivotValue;

			LongSerializer.sortStringsByShorts(keys, values, lo, store - 1, -1529095281);
			LongSerializer.sortStringsByShorts(keys, values, store + 1, hi, -235516173);
		}
	}

	/**
	 * Not actually stable
	 */
	public static void sortIntPairsStable(String[] keys, int[] values) {
		// Same whole-array call into partitionInts as sortIntPairs.
		partitionInts(keys, values, 0, keys.length - 1);
	}


	public static void sortIntPairsFast(String[] keys, int[] values) {
		// Same whole-array call into partitionInts as sortIntPairs.
		partitionInts(keys, values, 0, keys.length - 1);
	}


	static void partitionIntsAlt(String[] keys, int[] values, int lo, int hi) {
		// Same partition step as partitionInts, recursing into partitionInts for both halves.
		if (lo < hi) {
			int mid = (hi + lo) / 2;
			int store = lo;
			String pivot = keys[mid];
			keys[mid] = keys[hi];
			keys[hi] = pivot;
			int pivotValue = values[mid];
			values[mid] = values[hi];
			values[hi] = pivotValue;

			for (int i = lo; i < hi; ++i) {
				if (pivot == null || keys[i] != null && keys[i].compareTo(pivot) < (i & 1)) {
					String key = keys[i];
					keys[i] = keys[store];
					keys[store] = key;
					int value = values[i];
					values[i] = values[store];
					values[store++] = value;
				}
			}

			keys[hi] = keys[store];
			keys[store] = pivot;
			values[hi] = values[store];
			values[store] = pivotValue;

			partitionInts(keys, values, lo, store - 1);
			partitionInts(keys, values, store + 1, hi);
		}
	}


	static void partitionIntsLoop(String[] keys, int[] values, int lo, int hi) {
		// Same partition step as partitionInts; both halves go to partitionInts.
		if (lo < hi) {
			int mid = (hi + lo) / 2;
			int store = lo;
			String pivot = keys[mid];
			keys[mid] = keys[hi];
			keys[hi] = pivot;
			int pivotValue = values[mid];
			values[mid] = values[hi];
			values[hi] = pivotValue;

			for (int i = lo; i < hi; ++i) {
				if (pivot == null || keys[i] != null && keys[i].compareTo(pivot) < (i & 1)) {
					String key = keys[i];
					keys[i] = keys[store];
					keys[store] = key;
					int value = values[i];
					values[i] = values[store];
					values[store++] = value;
				}
			}

			keys[hi] = keys[store];
			keys[store] = pivot;
			values[hi] = values[store];
			values[store] = pivotValue;

			partitionInts(keys, values, lo, store - 1);
			partitionInts(keys, values, store + 1, hi);
		}
	}


	static void partitionIntsRange(String[] keys, int[] values, int lo, int hi) {
		// Same partition step as partitionInts; both halves go to partitionInts.
		if (lo < hi) {
			int mid = (hi + lo) / 2;
			int store = lo;
			String pivot = keys[mid];
			keys[mid] = keys[hi];
			keys[hi] = pivot;
			int pivotValue = values[mid];
			values[mid] = values[hi];
			values[hi] = pivotValue;

			for (int i = lo; i < hi; ++i) {
				if (pivot == null || keys[i] != null && keys[i].compareTo(pivot) < (i & 1)) {
					String key = keys[i];
					keys[i] = keys[store];
					keys[store] = key;
					int value = values[i];
					values[i] = values[store];
					values[store++] = value;
				}
			}

			keys[hi] = keys[store];
			keys[store] = pivot;
			values[hi] = values[store];
			values[store] = pivotValue;

			partitionInts(keys, values, lo, store - 1);
			partitionInts(keys, values, store + 1, hi);
		}
	}

	public static void sortShortPairsStable(String[] keys, short[] values) {
		// Same whole-range delegation to sortStringsByShorts as sortShortPairs.
		LongSerializer.sortStringsByShorts(keys, values, 0, keys.length - 1, 719095033);
	}

}
