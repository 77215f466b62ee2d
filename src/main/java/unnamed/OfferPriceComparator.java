/*
 * Orders OfferEvent objects by their offer's unitPrice for use as a Comparator. Each comparison
 * multiplies both unitPrice values by the same constant in wrapping int arithmetic and compares
 * the products. compare and the three compareOffers methods delegate to compareUnitPrice;
 * compareUnitPriceDesc reverses that order, and compareUnitPriceAlt repeats it without the byte
 * test. equals and the isSame methods use Object identity.
 */
package unnamed;

import java.util.Comparator;

import net.runelite.rs.api.RSGrandExchangeOfferUnitPriceComparator;

final class OfferPriceComparator implements Comparator, RSGrandExchangeOfferUnitPriceComparator {

	static final int ASCENDING = 1;

	static final int ID_CODE = 104;

	static final String REFRESH_TOKEN_KEY = "JX_REFRESH_TOKEN";

	public boolean isSameRef(Object other) {
		return super.equals(other);
	}

	/**
	 * Returns -1, 0 or 1. A byte of -1 throws IllegalStateException before a -1 or 0 result; the
	 * callers here pass 25, 70, -22 or 78.
	 */
	int compareUnitPrice(OfferEvent first, OfferEvent second, byte b) {
		try {
			if (1873113171 * first.offer.unitPrice < 1873113171 * second.offer.unitPrice) {
				if (b == -1) {
					throw new IllegalStateException();
				}
				return -1;
			}

			if (1873113171 * first.offer.unitPrice == second.offer.unitPrice * 1873113171) {
				if (b == -1) {
					throw new IllegalStateException();
				}
				return 0;
			}
			return 1;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "lt.c(" + ')');
		}
	}

	public boolean isSameObject(Object other) {
		return super.equals(other);
	}

	public int compareOffersA(Object first, Object second) {
		return this.compareUnitPrice((OfferEvent) first, (OfferEvent) second, (byte) 70);
	}

	public int compareOffersB(Object first, Object second) {
		return this.compareUnitPrice((OfferEvent) first, (OfferEvent) second, (byte) -22);
	}

	public int compareOffersC(Object first, Object second) {
		return this.compareUnitPrice((OfferEvent) first, (OfferEvent) second, (byte) 78);
	}

	@Override
	public int compare(Object first, Object second) {
		try {
			// A non-OfferEvent argument fails the cast, and that ClassCastException is passed to
			// Rectangle.wrapException and the result thrown.
			return this.compareUnitPrice((OfferEvent) first, (OfferEvent) second, (byte) 25);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "lt.compare(" + ')');
		}
	}

	@Override
	public boolean equals(Object other) {
		try {
			return super.equals(other);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "lt.equals(" + ')');
		}
	}

	public boolean isSameInstance(Object other) {
		return super.equals(other);
	}

	/**
	 * The less-than test is swapped, so the larger product sorts first: first and second products
	 * of 5 and 3 give -1, and equal products give 0.
	 */
	int compareUnitPriceDesc(OfferEvent first, OfferEvent second) {
		if (1873113171 * second.offer.unitPrice < 1873113171 * first.offer.unitPrice)
			return -1;

		if (1873113171 * first.offer.unitPrice == 1873113171 * second.offer.unitPrice)
			return 0;

		return 1;
	}

	/**
	 * Same ordering as compareUnitPrice, with no byte argument and no exception path.
	 */
	int compareUnitPriceAlt(OfferEvent a, OfferEvent b) {
		if (1873113171 * a.offer.unitPrice < 1873113171 * b.offer.unitPrice)
			return -1;

		if (1873113171 * a.offer.unitPrice == 1873113171 * b.offer.unitPrice)
			return 0;

		return 1;
	}
}
