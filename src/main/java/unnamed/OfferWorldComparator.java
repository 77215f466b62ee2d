/*
 * Orders OfferEvent objects by their id field for use as a Comparator, comparing the products of
 * each id with one constant in wrapping int arithmetic. compare and compareWorldA, B and C
 * delegate to compareWorld with different int values, while compareWorldAsc and compareWorldDesc
 * repeat the same test without that value. equals and the isSame methods use Object identity.
 */
package unnamed;

import java.util.Comparator;

import net.runelite.rs.api.RSGrandExchangeOfferWorldComparator;

@Deprecated()
final class OfferWorldComparator implements Comparator, RSGrandExchangeOfferWorldComparator {

	public static final int SORT_KEY = 15;

	/** The second flag of script op 3916, set before each sort with this comparator. */
	boolean enabled;

	public int compareWorldA(Object first, Object second) {
		return compareWorld((OfferEvent) first, (OfferEvent) second, -1697502941);
	}

	/**
	 * A b at or above -151416691 throws IllegalStateException before returning -1 or 0. Each
	 * caller here passes a value below that bound: compare passes -1330623095, and compareWorldA
	 * passes -1697502941.
	 */
	int compareWorld(OfferEvent first, OfferEvent second, int b) {
		try {
			if (-1848523077 * first.id < second.id * -1848523077) {
				if (b >= -151416691) {
					throw new IllegalStateException();
				}
				return -1;
			}

			if (first.id * -1848523077 == -1848523077 * second.id) {
				if (b >= -151416691) {
					throw new IllegalStateException();
				}
				return 0;
			}
			return 1;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "lw.c(" + ')');
		}
	}

	@Override
	public int compare(Object first, Object second) {
		try {
			// The failed cast or the comparison's exception is passed to Rectangle.wrapException,
			// and the result is thrown.
			return this.compareWorld((OfferEvent) first, (OfferEvent) second, -1330623095);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "lw.compare(" + ')');
		}
	}

	@Override
	public boolean equals(Object other) {
		try {
			return super.equals(other);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "lw.equals(" + ')');
		}
	}

	public int compareWorldC(Object first, Object second) {
		return compareWorld((OfferEvent) first, (OfferEvent) second, -1194675783);
	}

	public int compareWorldB(Object first, Object second) {
		return compareWorld((OfferEvent) first, (OfferEvent) second, -1210823377);
	}

	public boolean isSameRef2(Object other) {
		return super.equals(other);
	}

	public boolean isSameObject2(Object other) {
		return super.equals(other);
	}

	public boolean isSameInstance2(Object other) {
		return super.equals(other);
	}

	/**
	 * First and second products of 2 and 7 give -1, 7 and 7 give 0, and 7 and 2 give 1.
	 */
	int compareWorldAsc(OfferEvent first, OfferEvent second) {
		if (-1848523077 * first.id < second.id * -1848523077)
			return -1;

		return first.id * -1848523077 == -1848523077 * second.id ? 0 : 1;
	}

	/**
	 * Returns the same result as compareWorldAsc for every pair: a smaller first product gives -1.
	 */
	int compareWorldDesc(OfferEvent first, OfferEvent second) {
		if (-1848523077 * first.id < second.id * -1848523077)
			return -1;

		return first.id * -1848523077 == -1848523077 * second.id ? 0 : 1;
	}
}
