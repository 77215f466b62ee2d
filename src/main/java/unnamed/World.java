/*
 * Describes one world of the world list and keeps the loaded list in static fields. loadWorldList
 * replaces the whole array from a buffer and sorts it at once with the stored sort keys. sortRange
 * is a recursive quicksort over that same static array that compares through
 * KitDefinition.compareAxis. Each is* test checks one bit of the properties, so a world can be
 * several kinds at once.
 */
package unnamed;

/**
 * One entry of the world list: id, property flags, host, activity text, location and player
 * count (-1 when offline). The statics hold the list, its size, the iteration cursor and the four
 * sort keys (0 id, 1 population, 2 location, 3 members) with their orders (0 descending, 1
 * ascending).
 */
public class World {

	/**
	 * Bit masks tested against the decoded properties value. Members is bit 0, and the kinds take
	 * bits 2 to 7.
	 */
	static final int MEMBERS = 0x1;
	static final int HOSTILE = 0x4;
	static final int SPECIAL = 0x8;
	static final int RESTRICTED = 0x10;
	static final int SEASONAL = 0x20;
	static final int LIMITED = 0x40;
	static final int EVENT = 0x80;

	static World[] entries;
	/**
	 * Kept in stored form. loadWorldList sets it from the list size together with entries.
	 */
	static int count;
	static int listIndex;
	/**
	 * Sort keys in priority order, with the matching order of each at the same index in
	 * priorityValues. The two arrays are passed to the sort together, so they must stay the same
	 * length. By default the order is id, population, location, members, all descending.
	 */
	static int[] priorityIds = {0, 1, 2, 3};
	static int[] priorityValues = {0, 0, 0, 0};

	int id;
	int properties;
	String host;
	String activity;
	int location;
	int population;

	boolean isMembers(byte guard) {
		// properties is kept in stored form, and the multiply turns it back into flag bits. Every
		// test here must use the constant that matches the writes in loadWorldList and
		// client.init.
		return (this.properties * -854169725 & MEMBERS) != 0;
	}

	boolean isHostile(int guard) {
		return (this.properties * -854169725 & HOSTILE) != 0;
	}

	boolean isSpecial(int guard) {
		return (this.properties * -854169725 & SPECIAL) != 0;
	}

	boolean isRestricted(int guard) {
		return (this.properties * -854169725 & RESTRICTED) != 0;
	}

	boolean isSeasonal(int guard) {
		return (this.properties * -854169725 & SEASONAL) != 0;
	}

	boolean isLimited(byte guard) {
		return (this.properties * -854169725 & LIMITED) != 0;
	}

	boolean isEvent(int guard) {
		return (this.properties * -854169725 & EVENT) != 0;
	}

	/**
	 * Replaces the world list with the one in the buffer: a count (unsigned short), then per world
	 * its id (unsigned short), properties (int), host and activity (strings), location (unsigned
	 * byte) and population (short). The list is then sorted by the current keys.
	 */
	static void loadWorldList(ByteBuffer2 buffer) {
		// The count is an unsigned short, so a list holds at most 65535 worlds.
		int size = buffer.readUnsignedShort((byte) 2);
		World[] worlds = new World[size];
		for (int index = 0; index < size; ++index) {
			World world = new World();
			// Each field is written in stored form. The constant must match the one its readers
			// decode with.
			world.id = buffer.readUnsignedShort((byte) 2) * 2071718269;
			world.properties = buffer.readInt((byte) 0) * -2072944853;
			world.host = buffer.readString((byte) 0);
			world.activity = buffer.readString((byte) 0);
			world.location = buffer.readUnsignedByte((short) 0) * 1580458031;
			world.population = buffer.readShort((byte) 2) * -1584395177;
			worlds[index] = world;
		}

		// The old array is replaced, not merged, so worlds missing from the new list disappear.
		entries = worlds;
		count = size * -990781325;
		// The cursor goes back to the start, because an index into the old array has no meaning in
		// the new one.
		listIndex = 0;
		// The whole array is sorted by the stored keys. With an empty list, right is -1 and
		// nothing is sorted.
		PendingSpawnNode.quickSortEntries(entries, 0, entries.length - 1, priorityIds, priorityValues, -1719500654);
	}

	/**
	 * Sorts entries[left..right] by the primary key and then the secondary key (-1 for none),
	 * each ascending or descending.
	 */
	static void sortRange(int left, int right, int primaryKey, boolean primaryDescending, int secondaryKey, boolean secondaryDescending, int guard) {
		// A range of one element or none is already sorted and ends the recursion.
		if (left < right) {
			// The middle element is the pivot. It is parked at right so the scan below can cover
			// left to right - 1. Sorted input then splits evenly instead of one element at a time.
			int middle = (left + right) / 2;
			int store = left;
			World pivot = entries[middle];
			entries[middle] = entries[right];
			entries[right] = pivot;

			for (int index = left; index < right; ++index) {
				// Worlds that compare at most equal to the pivot are swapped to the front, and
				// store counts them. For ascending ids [3,1,2]: the pivot 1 moves to the end,
				// giving [3,2,1]. Neither 3 nor 2 is at most 1, so store stays 0. The pivot then
				// lands at index 0, giving [1,2,3].
				if (KitDefinition.compareAxis(entries[index], pivot, primaryKey, primaryDescending, secondaryKey, secondaryDescending, 0) <= 0) {
					World swap = entries[index];
					entries[index] = entries[store];
					entries[store++] = swap;
				}
			}

			// The pivot goes to index store. Everything before it compares at most equal to it and
			// everything after compares greater, so it never moves again.
			entries[right] = entries[store];
			entries[store] = pivot;
			// Both sides recurse with the same keys. The pivot at store is left out of both.
			sortRange(left, store - 1, primaryKey, primaryDescending, secondaryKey, secondaryDescending, guard);
			sortRange(store + 1, right, primaryKey, primaryDescending, secondaryKey, secondaryDescending, guard);
		}
	}
}
