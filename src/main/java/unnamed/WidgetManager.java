/*
 * Holds a grand exchange event list, read from a buffer in one pass and sorted in place with any
 * comparator. The static registry holds the list in use.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The grand exchange event list (OfferEvent), which script ops 3914-3926 sort and read. The
 * current list is registry.
 */
public class WidgetManager {

	static WidgetManager registry;

	public final ArrayList entries;

	/**
	 * Reads the list: a count (unsigned short), then per event its type byte, its item id
	 * (unsigned short) and the event record.
	 */
	WidgetManager(ByteBuffer2 buffer) {
		int count = buffer.readUnsignedShort((byte) 2);
		// The count read first only presizes the list. A count of 0 gives an empty list and reads
		// nothing more.
		this.entries = new ArrayList(count);
		for (int index = 0; index < count; ++index) {
			// Per event, the type byte comes before the item id, and OfferEvent reads the rest of
			// the record from the same buffer position.
			byte type = buffer.readByte(0);
			int itemId = buffer.readUnsignedShort((byte) 2);
			this.entries.add(new OfferEvent(buffer, type, itemId));
		}
	}

	/**
	 * Sorts the events with the comparator, ascending or, when ascending is false, descending.
	 */
	void sort(Comparator comparator, boolean ascending, int guard) {
		// Descending order reverses the comparator rather than the sorted list. Collections.sort
		// is stable, so events that compare equal keep their read order in both directions.
		Collections.sort(this.entries, ascending ? comparator : Collections.reverseOrder(comparator));
	}
}
