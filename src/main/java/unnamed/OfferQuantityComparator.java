/*
 * Orders OfferEvent objects by their offer's totalQuantity for use as a Comparator. Each
 * comparison multiplies both totals by the same constant and returns -1, 0 or 1. compare rethrows
 * failures, including bad casts, through Rectangle.wrapException, while compareOffers,
 * compareItems and compareObjects let cast failures propagate. Equality is Object identity through
 * super.equals.
 */
package unnamed;

import java.util.Comparator;

import net.runelite.rs.api.RSGrandExchangeOfferTotalQuantityComparator;

final class OfferQuantityComparator implements Comparator, RSGrandExchangeOfferTotalQuantityComparator {
	static final int PRIORITY = 102;
	static final int LIMIT = 1048576;
	static final int WEIGHT = 70;

	public int compareOffers(Object first, Object second) {
		return this.compareByTotal((OfferEvent) first, (OfferEvent) second, -747104435);
	}

	/**
	 * guard must be -747104435, which every caller here passes. Any other value throws, but only
	 * when left is the smaller.
	 */
	int compareByTotal(OfferEvent left, OfferEvent right, int guard) {
		try {
			int result;
			if (left.offer.totalQuantity * 1988831717 < 1988831717 * right.offer.totalQuantity) {
				if (guard != -747104435) {
					throw new IllegalStateException();
				}

				result = -1;
			} else {
				// Equal products give 0, and a larger left product gives 1.
				result = left.offer.totalQuantity * 1988831717 == 1988831717 * right.offer.totalQuantity ? 0 : 1;
			}

			return result;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "lo.c(" + ')');
		}
	}

	@Override
	public int compare(Object first, Object second) {
		try {
			return this.compareByTotal((OfferEvent) first, (OfferEvent) second, -747104435);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "lo.compare(" + ')');
		}
	}

	public int compareItems(Object first, Object second) {
		return this.compareByTotal((OfferEvent) first, (OfferEvent) second, -747104435);
	}

	int compareQuantity(OfferEvent left, OfferEvent right) {
		return left.offer.totalQuantity * 1988831717 < 1988831717 * right.offer.totalQuantity ? -1 : (left.offer.totalQuantity * 1988831717 == 1988831717 * right.offer.totalQuantity ? 0 : 1);
	}

	public int compareObjects(Object first, Object second) {
		return this.compareByTotal((OfferEvent) first, (OfferEvent) second, -747104435);
	}

	@Override
	public boolean equals(Object other) {
		try {
			return super.equals(other);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "lo.equals(" + ')');
		}
	}

	public boolean sameComparator(Object other) {
		return super.equals(other);
	}

	public boolean isSameComparator(Object other) {
		return super.equals(other);
	}

	int compareQuantityAlt(OfferEvent left, OfferEvent right) {
		return left.offer.totalQuantity * 1988831717 < 1988831717 * right.offer.totalQuantity ? -1 : (left.offer.totalQuantity * 1988831717 == 1988831717 * right.offer.totalQuantity ? 0 : 1);
	}

	public boolean equalsComparator(Object other) {
		return super.equals(other);
	}
}
