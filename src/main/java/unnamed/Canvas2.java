/*
 * Mirrors a clan's settings in parallel lists. The i-th entry of each member list belongs to the
 * same member, so every add and remove touches all five lists, and both banned lists move
 * together. Parameters share one HashMap keyed by int that holds Integer, Long or String values,
 * so setting a key with one type replaces a value of another type.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Clan settings: id and version (a Container delta applies only to the matching version and
 * then advances it), the clan name, five flag bytes, the members (name hash, name, rank, extra
 * bits, join day), the banned names and keyed int, long and string parameters.
 */
public class Canvas2 {

	long id;
	int version;
	String label;
	boolean active;
	byte mode;
	byte level;
	byte group;
	byte slot;
	final ArrayList memberHashes = new ArrayList();
	final ArrayList memberNames = new ArrayList();
	final ArrayList memberRanks = new ArrayList();
	final ArrayList memberExtras = new ArrayList();
	final ArrayList memberDays = new ArrayList();
	final ArrayList bannedHashes = new ArrayList();
	final ArrayList bannedNames = new ArrayList();
	final HashMap parameters = new HashMap();

	/**
	 * Reads full settings: id, version, name, the five flag bytes, then counted lists of members
	 * (hash, name, rank, extra, day), banned names (hash, name) and parameters (key, a type byte
	 * 0 int, 1 long or 2 string, the value).
	 */
	Canvas2(ByteBuffer2 buffer) {
		// id and version are stored multiplied by these constants, not as read.
		this.id = buffer.readLong(0) * 89176140149772955L;
		this.version = buffer.readInt((byte) 0) * 1250665251;
		this.label = buffer.readString((byte) 0);
		// Only a byte of exactly 1 means active; any other value reads as false.
		this.active = buffer.readUnsignedByte((short) 0) == 1;
		this.mode = buffer.readByte(0);
		this.level = buffer.readByte(0);
		this.group = buffer.readByte(0);
		this.slot = buffer.readByte(0);
		int count = buffer.readUnsignedShort((byte) 2);
		for (int index = 0; index < count; ++index) {
			// Java evaluates arguments left to right, so hash, name and rank are read in data
			// order. addEntry puts 0 in extras and days, and the two set calls below overwrite
			// those slots.
			this.addEntry(buffer.readLong(0), buffer.readString((byte) 0), buffer.readByte(0), (byte) 0);
			// index is also the new member's position, because the lists start empty in this
			// constructor.
			this.memberExtras.set(index, buffer.readInt((byte) 0));
			this.memberDays.set(index, buffer.readUnsignedShort((byte) 2));
		}

		count = buffer.readUnsignedShort((byte) 2);
		for (int index = 0; index < count; ++index) {
			this.writeKeyed(buffer.readLong(0), buffer.readString((byte) 0), 0);
		}

		count = buffer.readUnsignedShort((byte) 2);
		for (int index = 0; index < count; ++index) {
			int key = buffer.readInt((byte) 0);
			int type = buffer.readUnsignedByte((short) 0);
			if (type == 0) {
				this.parameters.put(key, buffer.readInt((byte) 0));
			} else if (type == 1) {
				this.parameters.put(key, buffer.readLong(0));
			} else {
				this.parameters.put(key, buffer.readString((byte) 0));
			}
		}
	}

	/**
	 * Adds a member; hash is -1 when the delta carried no name hash.
	 */
	void addEntry(long hash, String name, int rank, byte guard) {
		// All five lists grow together to keep the member positions lined up.
		this.memberHashes.add(hash);
		this.memberNames.add(name);
		this.memberRanks.add(rank);
		this.memberExtras.add(0);
		this.memberDays.add(0);
	}

	void setKeyedValue(long hash, String name, int rank, byte guard) {
		this.addEntry(hash, name, rank, guard);
	}

	void setByte(int index, byte rank, int guard) {
		// The cast stores an Integer, the same boxed type that addEntry adds, rather than a Byte.
		this.memberRanks.set(index, (int) rank);
	}

	/**
	 * Removes the member at the index.
	 */
	void putValue(int index, int guard) {
		// remove(int) shifts later members down by one, so every index above this one now points
		// one place lower.
		this.memberHashes.remove(index);
		this.memberNames.remove(index);
		this.memberRanks.remove(index);
		this.memberExtras.remove(index);
		this.memberDays.remove(index);
	}

	void writeKeyed(long hash, String name, int guard) {
		this.bannedHashes.add(hash);
		this.bannedNames.add(name);
	}

	/**
	 * Removes the banned name at the index.
	 */
	void writeInt(int index, byte guard) {
		this.bannedHashes.remove(index);
		this.bannedNames.remove(index);
	}

	/**
	 * Sets the member's join day, and the bits of its extra value that mask selects.
	 */
	void setBounds(int index, int day, int value, int mask, int guard) {
		this.memberDays.set(index, day);
		int extra = (Integer) this.memberExtras.get(index);
		// With extra 1010, mask 0110 and value 0101, the result is 1000 | 0100 = 1100: bits
		// outside the mask are kept, and bits inside it come from value.
		this.memberExtras.set(index, extra & ~mask | value & mask);
	}

	void writeIndexed(int index, int day, int guard) {
		this.memberDays.set(index, day);
	}

	/**
	 * Sets the bits of the member's extra value that mask selects.
	 */
	void setMaskedValue(int index, int mask) {
		int extra = (Integer) this.memberExtras.get(index);
		// Only sets bits and never clears them, unlike setBounds.
		this.memberExtras.set(index, extra | mask);
	}

	void setIntValue(int key, int value) {
		this.parameters.put(key, value);
	}

	/**
	 * Stores value in bits start to end of the int parameter, keeping its other bits.
	 */
	void setBitValue(int key, int value, int start, int end) {
		int mask = BitUtils.lowBitMask(end - start + 1) << start;
		Object old = this.parameters.get(key);
		// A missing key, or one holding a Long or String, starts from 0, and the put below
		// replaces it with an Integer.
		int current = old instanceof Integer ? (Integer) old : 0;
		// value is shifted, then masked, so any bits wider than the field are dropped.
		this.parameters.put(key, current & ~mask | value << start & mask);
	}

	void setLongValue(int key, long value) {
		this.parameters.put(key, value);
	}

	void setString(int key, String text, int guard) {
		this.parameters.put(key, text);
	}
}
