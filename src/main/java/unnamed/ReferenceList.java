/*
 * Name table of OrderedNode entries with capacity 400, filled from a byte buffer. Each read loops
 * while the scaled buffer offset is below count, reading a flag byte, a name, a previous name and
 * one skipped string per entry. A flagged entry is also looked up under its previous name, and
 * duplicates under the old name are merged. Known names go to relinkNode with both names; unknown
 * ones are added with a priority from the current size until 400 exist. It also formats timestamps
 * as HTTP-style date strings.
 */
package unnamed;

import java.util.Date;

import net.runelite.rs.api.RSIgnoreList;

public class ReferenceList extends NodeTable implements RSIgnoreList {

	static final int MAX_DEPTH = 34;
	final LoginType cacheSource;
	static final int MAX_SIZE = 400;
	public static final int DEFAULT_CAPACITY = 100;
	static final int MIN_SIZE = 22;
	/**
	 * Shared client instance; GameCanvas casts it to RSClient to read stretched-mode settings.
	 */
	static client gameClient;

	@Override
	NameEntry newNode()	{ return new OrderedNode(); }

	@Override
	NameEntry allocNode(byte arg) {
		try {
			return new OrderedNode();
		} catch (RuntimeException runtimeexception)	{ throw Rectangle.wrapException(runtimeexception, "nu.c(" + ')'); }	}

	@Override
	NameEntry newEntry()	{ return new OrderedNode(); }

	/**
	 * Only bit 0 of the leading byte counts as the flag. A name failing hasNormalizedChecked ends
	 * the read with IllegalStateException. An arg of 25 or below makes the method throw or return
	 * at its first check.
	 */
	public void readLinkedEntries(ByteBuffer2 buffer, int count, byte arg) {
		try {
			while (-1580887457 * buffer.offset < count) {
				if (arg <= 25)	{ throw new IllegalStateException(); }
				int flag;
				if ((buffer.readUnsignedByte((short) 11075) & 1) == 1) {
					if (arg <= 25)	{ throw new IllegalStateException(); }
				    flag = 1; }
				else	{ flag = 0; }
			OrderedNode node;
			Username name = new Username(buffer.readString(2118351728), cacheSource);
			Username prevName = new Username(buffer.readString(2026467696), cacheSource);
			buffer.readString(2138818265);
			if (null != name) {
				if (arg <= 25)	{ return; }
				if (name.hasNormalizedChecked(-2041641419)) {
					node = (OrderedNode) getNode(name, (byte) -1);
			    if (0 != flag) {
					if (arg <= 25)	{ throw new IllegalStateException(); }
					// If the previous name maps to a different node than the current name: when
					// the current name already exists the old-name node is removed, otherwise the
					// old-name node is reused for the new name.
					OrderedNode existing = (OrderedNode) getNode(prevName, (byte) 8);
				if (null != existing) {
					if (arg <= 25)	{ throw new IllegalStateException(); }
				    if (existing != node) {
						if (arg <= 25)	{ throw new IllegalStateException(); }
					    if (null != node) {
						    removeNode(existing, 106431422); }
					    else	{ node = existing; }
					    }
				    }
			    }
			if (null != node) {
				if (arg <= 25)	{ throw new IllegalStateException(); }
			    relinkNode(node, name, prevName, -2102258568); }
			else if (size(-160883699) < MAX_SIZE) {
			if (arg <= 25)	{ throw new IllegalStateException(); }
			int index = size(-160883699);
		    node = (OrderedNode) createNode(name, prevName, (byte) -105);
		// Example: with 5 entries present, a new entry gets index 5 and priority stores 5 times a
		// fixed constant, recording arrival order.
		node.priority = 2045317737 * index; }	} else	{ if (arg <= 25)	{ return; }
			throw new IllegalStateException(); }	} else	{ throw new IllegalStateException(); }	} } catch (RuntimeException runtimeexception)	{ throw Rectangle.wrapException(runtimeexception, "nu.f(" + ')'); }	}

	/**
	 * Same parsing and merging as readLinkedEntries, minus the arg checks and exception wrapping,
	 * so an IllegalStateException escapes unwrapped.
	 */
	public void readLinkedEntriesAlt(ByteBuffer2 buffer, int count) {
		{
			while (-1580887457 * buffer.offset < count) {
				int flag;
				if ((buffer.readUnsignedByte((short) 15934) & 1) == 1)	{ flag = 1; }
				else	{ flag = 0; }
			OrderedNode node;
			Username name = new Username(buffer.readString(2021326635), cacheSource);
			Username prevName = new Username(buffer.readString(2062038672), cacheSource);
			buffer.readString(2040746994);
			if (null == name || !name.hasNormalizedChecked(-1232006719))	{ throw new IllegalStateException(); }
            {
				node = (OrderedNode) getNode(name, (byte) 10);
			    if (0 != flag) {
				OrderedNode existing = (OrderedNode) getNode(prevName, (byte) 19);
				if (null != existing && existing != node) {
				    if (null != node) {
					    removeNode(existing, 252638795); }
					else	{ node = existing; }
				    }
			    }
			if (null != node) {
			    relinkNode(node, name, prevName, -1906075961); }
			else if (size(-160883699) < MAX_SIZE) {
			int index = size(-160883699);
		node = (OrderedNode) createNode(name, prevName, (byte) -63);
		node.priority = 2045317737 * index; }	} } } }

	@Override
	NameEntry[] allocArray(int size, byte arg) {
		try {
			return new OrderedNode[size]; } catch (RuntimeException runtimeexception)	{ throw Rectangle.wrapException(runtimeexception, "nu.p(" + ')'); }	}

	@Override
	NameEntry[] createArray(int size)	{ return new OrderedNode[size]; }

	@Override
	NameEntry[] allocSlots(int size)	{ return new OrderedNode[size]; }

	public ReferenceList(LoginType cacheSource) {
		super(MAX_SIZE);
		this.cacheSource = cacheSource;	}

	/**
	 * Behaves exactly like readLinkedEntriesAlt.
	 */
	public void readIndexedEntries(ByteBuffer2 buffer, int count) {
		{
			while (-1580887457 * buffer.offset < count) {
				int flag;
				if ((buffer.readUnsignedByte((short) 14136) & 1) == 1)	{ flag = 1; }
				else	{ flag = 0; }
			OrderedNode node;
			Username name = new Username(buffer.readString(2053745878), cacheSource);
			Username prevName = new Username(buffer.readString(2067032995), cacheSource);
			buffer.readString(2115817217);
			if (null == name || !name.hasNormalizedChecked(-1088556706))	{ throw new IllegalStateException(); }
            {
				node = (OrderedNode) getNode(name, (byte) -19);
			    if (0 != flag) {
				OrderedNode existing = (OrderedNode) getNode(prevName, (byte) -2);
				if (null != existing && existing != node) {
				    if (null != node) {
					    removeNode(existing, -366449138); }
					else	{ node = existing; }
				    }
			    }
			if (null != node) {
			    relinkNode(node, name, prevName, -2007497641); }
			else if (size(-160883699) < MAX_SIZE) {
			int index = size(-160883699);
		node = (OrderedNode) createNode(name, prevName, (byte) -59);
		node.priority = 2045317737 * index; }	} } } }

	/**
	 * Builds a date string from a millisecond timestamp through the shared FileGroupCache
	 * calendar. The field numbers 7, 5, 2, 1, 11, 12 and 13 are Calendar's DAY_OF_WEEK,
	 * DAY_OF_MONTH, MONTH, YEAR, HOUR_OF_DAY, MINUTE and SECOND. The GMT suffix is fixed text; the
	 * calendar's own time zone decides the field values.
	 */
	public static String formatHttpDate(long timestamp){
		try{
		       FileGroupCache.calendar.setTime(new Date(timestamp));
		         
		       int dayOfWeek = FileGroupCache.calendar.get(7);
		       int dayOfMonth = FileGroupCache.calendar.get(5);
		       int month = FileGroupCache.calendar.get(2);
		       int year = FileGroupCache.calendar.get(1);
		       int hour = FileGroupCache.calendar.get(11);
		       int minute = FileGroupCache.calendar.get(12);
		       int second = FileGroupCache.calendar.get(13);
		       String s = "";
		         
		       // DAY_OF_WEEK runs from 1 to 7, so subtracting 1 gives a 0-based index into
		       // dayNames.
		       s += FileGroupCache.dayNames[dayOfWeek - 1];
		       s += ", ";
		       // Tens and units are appended separately to zero-pad: day 7 gives '0' then '7', so
		       // '07'. The year is not padded.
		       s += dayOfMonth / 10;
		       s += dayOfMonth % 10;
		       s += "-";
		       // MONTH is already 0-based, so it indexes the first row of monthNames directly.
		       s += FileGroupCache.monthNames[0][month];
		       s += "-";
		       s += year;
		       s += " ";
		       s += hour / 10;
		       s += hour % 10;
		       s += ":";
		       s += minute / 10;
		       s += minute % 10;
		       s += ":";
		       s += second / 10;
		       s += second % 10;
		       s += " GMT";
		       return s;
		} catch (RuntimeException runtimeexception)	{ throw Rectangle.wrapException(runtimeexception, "nu.c(" + ')'); }	}

}
