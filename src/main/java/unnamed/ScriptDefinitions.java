/*
 * Loads loc and enum definitions on demand, each through its own cache. A lookup hit returns the
 * cached object. A miss fetches the file, builds a new definition, decodes it only if the file
 * exists, caches it under the plain id and returns it. Loc definitions decode through their own
 * methods; enum opcodes are parsed inline here.
 */
package unnamed;

/**
 * Getters of two config definitions: locs (group 6) and enums (group 8), each cached by id. A
 * missing file still gives, and caches, a definition with its defaults.
 */
public final class ScriptDefinitions {
	/**
	 * Enum definitions keyed by plain id, built with size 64; loc definitions use TileInfo.cache
	 * instead.
	 */
	static EvictingHashTable enumCache = new EvictingHashTable(64);

	ScriptDefinitions() {
	}

	/** The loc definition for id. */
	static TileInfo lookup(int id, int guard) {
		TileInfo cached = (TileInfo) TileInfo.cache.lookup(id);
		if (cached != null) {
			return cached;
		}
		byte[] data = TileInfo.primaryArchive.getFile(6, id, (byte) 0);
		TileInfo created = new TileInfo();
		// The id is stored multiplied, like the other stored ints; the plain id stays the cache
		// key.
		created.id = id * -1812709387;
		if (data != null) {
			created.decode(new ByteBuffer2(data));
		}
		// Runs even when no file was found, so a default definition is also finished before it is
		// cached.
		created.postDecode();
		TileInfo.cache.insertEntry(created, id);
		return created;
	}

	/**
	 * The enum definition for id: opcode 1 and 2 the key and value type, 3 and 4 the string and
	 * int default, 5 and 6 the string and int entries (a count, then key and value pairs).
	 */
	static Handler getHandler(int id, byte guard) {
		Handler cached = (Handler) enumCache.lookup(id);
		if (cached != null) {
			return cached;
		}
		byte[] data = Handler.archive.getFile(8, id, (byte) 0);
		Handler created = new Handler();
		if (data != null) {
			ByteBuffer2 buffer = new ByteBuffer2(data);
			while (true) {
				// Opcode 0 ends the definition; an opcode not handled below reads no operands.
				int opcode = buffer.readUnsignedByte(0);
				if (opcode == 0) {
					break;
				}
				if (opcode == 1) {
					created.keyType = (char) buffer.readUnsignedByte(0);
				} else if (opcode == 2) {
					created.valueType = (char) buffer.readUnsignedByte(0);
				} else if (opcode == 3) {
					created.defaultString = buffer.readString(0);
				} else if (opcode == 4) {
					created.defaultInt = buffer.readInt(0) * 270243183;
				} else if (opcode == 5 || opcode == 6) {
					// Keys and values alternate, so a count of 2 reads key, value, key, value. A
					// second opcode 5 or 6 replaces keys, leaving only the last table's keys.
					int count = buffer.readUnsignedShort(0);
					created.outputCount = count * -598864823;
					created.keys = new int[count];
					if (opcode == 5) {
						created.stringValues = new String[count];
					} else {
						created.intValues = new int[count];
					}
					for (int i = 0; i < count; ++i) {
						created.keys[i] = buffer.readInt(0);
						if (opcode == 5) {
							created.stringValues[i] = buffer.readString(0);
						} else {
							created.intValues[i] = buffer.readInt(0);
						}
					}
				}
			}
		}
		enumCache.insertEntry(created, id);
		return created;
	}
}
