/*
 * Holds four comparators for exchange history events, by name, value, time or quantity, plus two
 * panel size fields. The comparators cast both arguments to OfferEvent, so any other element type
 * throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

/**
 * Static holder: the orders of the exchange history list (script ops 3914, 3915, 3917, 3918),
 * and the height of the open menu panel.
 */
public class ScriptEventType {

	static final Comparator BY_NAME = new Comparator() {
		public int compare(Object first, Object second) {
			return ((OfferEvent) first).getName().compareTo(((OfferEvent) second).getName());
		}
	};

	static final Comparator BY_VALUE = new OfferPriceComparator();

	static final Comparator BY_TIME = new Comparator() {
		public int compare(Object first, Object second) {
			// Both stored times are multiplied by the same constant before Long.compare, so the
			// order follows the times as read.
			return Long.compare(((OfferEvent) first).time * -1508402827614518689L, ((OfferEvent) second).time * -1508402827614518689L);
		}
	};

	static final Comparator BY_COUNT = new OfferQuantityComparator();

	static int panelHeight;

	static int panelWidth;
}
