/*
 * Pairs a key and a value with a timestamp; entries are equated by key and ordered by time. equals
 * and hashCode use only the key, so entries with the same key match whatever their value or time,
 * while compareTo orders by the timestamp times a fixed long constant. Comparing with anything but
 * a TimedEntry throws. Two separate static helpers also live here: one flushes messages and sends
 * registry updates, the other resets an 8 by 8 block of tile flags and copies edge values in from
 * neighbouring tiles.
 */
package unnamed;

public final class TimedEntry implements Comparable<Object> {

	static final int TYPE_CODE = 28;

	long spare;

	Object key;

	Object value;

	/**
	 * Compared only after multiplication by 373580814376708173L, never in raw form.
	 */
	long timestamp;

	/**
	 * Same test as equals without wrapping: a non-TimedEntry argument, null included, throws
	 * IllegalArgumentException, and a null key throws NullPointerException.
	 */
	public boolean matchKeyA(Object other) {
		if (other instanceof TimedEntry)	{ return (key.equals(((TimedEntry) other).key)); }
		throw new IllegalArgumentException();	}

	/**
	 * Returns -1, 0 or 1 by comparing the scaled timestamps as signed longs; the products wrap on
	 * overflow, so order follows the products rather than the raw fields.
	 */
	int compareTimestamps(TimedEntry other) {
		if (timestamp * 373580814376708173L < other.timestamp * 373580814376708173L)	{ return -1; }
		else if (timestamp * 373580814376708173L > other.timestamp * 373580814376708173L)	{ return 1; }
		return 0;	}

	@Override
	public boolean equals(Object object) {
		try {
			// A non-TimedEntry argument throws IllegalArgumentException instead of returning
			// false, and the catch then rewraps it.
			if (object instanceof TimedEntry)	{ return (key.equals(((TimedEntry) object).key)); }
			throw new IllegalArgumentException();	} catch (RuntimeException runtimeexception)	{ throw Rectangle.wrapException(runtimeexception, "ns.equals(" + ')'); }	}

	@Override
	public int hashCode() {
		try {
			return key.hashCode();	} catch (RuntimeException runtimeexception)	{ throw Rectangle.wrapException(runtimeexception, "ns.hashCode(" + ')'); }	}

	public boolean matchKeyB(Object other) {
		if (other instanceof TimedEntry)	{ return (key.equals(((TimedEntry) other).key)); }
		throw new IllegalArgumentException();	}

	@Override
	public int compareTo(Object object) {
		try {
			// A non-TimedEntry argument fails the cast with ClassCastException, which is wrapped;
			// 78 is positive, so the packed check in compareByTimestamp passes.
			return compareByTimestamp((TimedEntry) object, (byte) 78);	} catch (RuntimeException runtimeexception)	{ throw Rectangle.wrapException(runtimeexception, "ns.compareTo(" + ')'); }	}

	public int hashKeyA()	{ return key.hashCode(); }

	public boolean matchKeyC(Object other) {
		if (other instanceof TimedEntry)	{ return (key.equals(((TimedEntry) other).key)); }
		throw new IllegalArgumentException();	}

	TimedEntry(Object value, Object key)	{
		this.value = value;
		this.key = key;
	}

	public int hashKeyB()	{ return key.hashCode(); }

	/**
	 * A packed value of 0 or below throws whenever the scaled timestamps differ, yet equal
	 * timestamps still return 0.
	 */
	int compareByTimestamp(TimedEntry other, byte packed) {
		try {
			if (timestamp * 373580814376708173L < other.timestamp * 373580814376708173L) {
				if (packed <= 0)	{ throw new IllegalStateException(); }
			    return -1; }
			if (timestamp * 373580814376708173L > other.timestamp * 373580814376708173L) {
				if (packed <= 0)	{ throw new IllegalStateException(); }
			    return 1; }
			return 0;	} catch (RuntimeException runtimeexception)	{ throw Rectangle.wrapException(runtimeexception, "ns.c(" + ')'); }	}

	int compareTimestampsAlt(TimedEntry other) {
		if (timestamp * 373580814376708173L < other.timestamp * 373580814376708173L)	{ return -1; }
		else if (timestamp * 373580814376708173L > other.timestamp * 373580814376708173L)	{ return 1; }
		return 0;	}

	/**
	 * Passes 121, which is positive, so differing timestamps return -1 or 1 and never throw.
	 */
	public int compareKey(Object object)	{ return compareByTimestamp((TimedEntry) object, (byte) 121); }

	/**
	 * Always flushes messages first; updates are sent only when a registry exists, and in that
	 * case an arg of 32 or more throws instead.
	 */
	static final void flushQueue(byte arg)	{
		try {
			MessageCache.flushMessages();
		if (null != ScriptVarEntry.registry) {
			if (arg >= 32)	{ throw new IllegalStateException(); }
			ScriptVarEntry.registry.sendMemberUpdates(1859270101); }	} catch (RuntimeException runtimeexception)	{ throw Rectangle.wrapException(runtimeexception, "ns.ls(" + ')'); }	}

	/**
	 * Zeroes the 8 by 8 block of tile flags from (startX, startZ) on the plane, then copies edge
	 * values in from neighbours outside it. The block must fit inside the array, or indexing
	 * throws ArrayIndexOutOfBoundsException.
	 */
	static final void fillTileEdges(int plane, int startX, int startZ, int arg)	{
		try {
				for (int innerX = 0; innerX < 8; ++innerX) {
					if (arg <= 1183725993)	{ throw new IllegalStateException(); }
					for (int innerZ = 0; innerZ < 8; ++innerZ) {
						if (arg <= 1183725993)	{ throw new IllegalStateException(); }
						RuntimeGlobals.tileFlags[plane][startX + innerX][startZ + innerZ] = 0; }
	
				}
				// At startX 0 there is no x - 1 column, so that edge of the block stays 0.
				if (startX > 0) {
					for (int innerZ = 1; innerZ < 8; ++innerZ) {
						if (arg <= 1183725993)	{ return; }
						RuntimeGlobals.tileFlags[plane][startX][startZ + innerZ] = RuntimeGlobals.tileFlags[plane][startX - 1][startZ + innerZ];
					}
				}
				if (startZ > 0) {
					if (arg <= 1183725993)	{ throw new IllegalStateException(); }
					for (int innerX = 1; innerX < 8; ++innerX) {
						if (arg <= 1183725993)	{ throw new IllegalStateException(); }
					    RuntimeGlobals.tileFlags[plane][startX + innerX][startZ] = RuntimeGlobals.tileFlags[plane][startX + innerX][startZ - 1];
					    }
				}
				// Corner example: if the tile at x - 1 is 0 and the one at z - 1 is 5, the corner
				// becomes 5 and the method returns before the diagonal tile at both minus 1 is
				// checked.
				if (startX > 0) {
					if (arg <= 1183725993)	{ throw new IllegalStateException(); }
					if (RuntimeGlobals.tileFlags[plane][startX - 1][startZ] != 0) {
						if (arg <= 1183725993)	{ throw new IllegalStateException(); }
					    RuntimeGlobals.tileFlags[plane][startX][startZ] = RuntimeGlobals.tileFlags[plane][startX - 1][startZ];
				    return; }
				}
				if (startZ > 0) {
					if (arg <= 1183725993)	{ throw new IllegalStateException(); }
					if (0 != RuntimeGlobals.tileFlags[plane][startX][startZ - 1]) {
						if (arg <= 1183725993)	{ return; }
					    RuntimeGlobals.tileFlags[plane][startX][startZ] = RuntimeGlobals.tileFlags[plane][startX][startZ - 1];
				    return; }
				}
				if (startX > 0) {
					if (arg <= 1183725993)	{ throw new IllegalStateException(); }
					if (startZ > 0 && (RuntimeGlobals.tileFlags[plane][startX - 1][startZ - 1] != 0)) {
						if (arg <= 1183725993)	{ return; }
					    RuntimeGlobals.tileFlags[plane][startX][startZ] = RuntimeGlobals.tileFlags[plane][startX - 1][startZ - 1]; }
				}

		} catch (RuntimeException runtimeexception)	{ throw Rectangle.wrapException(runtimeexception, "ns.w(" + ')'); }
	}

}
