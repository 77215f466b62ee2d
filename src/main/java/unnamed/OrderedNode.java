/*
 * Name entry whose overridden comparison methods each delegate to computeDiff. Entries are
 * therefore ordered by decoded priority alone, and the differing guard arguments do not change the
 * result. The static flushQueue clears the table of PacketReader.cache.
 */
package unnamed;

import net.runelite.rs.api.RSIgnored;

public class OrderedNode extends NameEntry implements RSIgnored
{

	public static void flushQueue(short guard) {
		try {
			PacketReader.cache.clearTable();
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ng.w(" + ')');
		}
	}

	@Override
	public int compareByName(NameEntry other) {
		// The cast throws ClassCastException when other is a NameEntry of another type.
		return this.computeDiff((OrderedNode)other, -1481678955);
	}

	@Override
	public int compareByNameLast(NameEntry other) {
		return this.computeDiff((OrderedNode)other, -1175851679);
	}

	@Override
	public int compareTo(Object other) {
		try {
			// Here that ClassCastException is a RuntimeException, so it is wrapped with this
			// method's context before it propagates.
			return this.computeDiff((OrderedNode)other, -1633511303);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ng.compareTo(" + ')');
		}
	}

	OrderedNode() {
	}

	@Override
	public int compareObject(Object other) {
		return this.computeDiff((OrderedNode)other, -1105215749);
	}

	// Stored multiplied by an encoding constant; decoded with -1587700263.
	int priority;

	/**
	 * Example: decoded priorities 5 and 3 give 2, so this entry orders after the other. Int
	 * subtraction wraps, so priorities more than Integer.MAX_VALUE apart give a result of the
	 * opposite sign.
	 */
	int computeDiff(OrderedNode other, int guard) {
		try {
			return -1587700263 * this.priority - other.priority * -1587700263;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ng.c(" + ')');
		}
	}

	@Override
	public int compareNameTo(NameEntry other, int guard) {
		try {
			return this.computeDiff((OrderedNode)other, -1657372980);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "ng.p(" + ')');
		}
	}

	@Override
	public int compareByNameAlt(NameEntry other) {
		return this.computeDiff((OrderedNode)other, -1505461913);
	}

	public static final int BUFFER_SIZE = 1024;

	static final int DEFAULT_SIZE = 18;

	int diffPriority(OrderedNode other) {
		return this.priority * -1587700263 - other.priority * -1587700263;
	}

	int diffWeight(OrderedNode other) {
		return this.priority * -2114769327 - other.priority * 2010718300;
	}
}
