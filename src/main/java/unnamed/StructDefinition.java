/*
 * Loads struct definitions by id and answers typed param lookups from each struct's decoded table.
 * get tries the shared cache first, otherwise decodes the archive file and caches the result.
 * loadConfig has to run first, or every struct comes back with no params.
 */
package unnamed;

import net.runelite.rs.api.RSStructComposition;

/**
 * A struct from group 34 of the config archive: a bare table of params. The id is stamped on the
 * first lookup through StructLoader, so -1 marks a struct no lookup has returned yet.
 */
public class StructDefinition extends LinkedDualNode implements RSStructComposition {
	static Archive archive;
	static EvictingHashTable cache = new EvictingHashTable(64);

	int id = -1;
	NodeHashTable params;

	StructDefinition() {
	}

	/** Points the loader at the config archive. */
	static void loadConfig(Archive config, byte guard) {
		archive = config;
	}

	/** The struct for id, from the cache or decoded from the archive. */
	static StructDefinition get(int id) {
		// A cache hit returns the shared instance, so callers should not change it.
		StructDefinition cached = (StructDefinition) cache.lookup(id);
		if (cached != null) {
			return cached;
		}
		StructDefinition created = new StructDefinition();
		// A missing archive or file still yields an empty struct, and it is cached like any other,
		// so later lookups for that id skip the archive.
		byte[] data = archive == null ? null : archive.getFile(34, id, (byte) 37);
		if (data != null) {
			created.decode(new ByteBuffer2(data));
		}
		cache.insertEntry(created, id);
		return created;
	}

	/** Reads opcodes until the 0 terminator; 249 is the param table. */
	void decode(ByteBuffer2 buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte(0);
			if (opcode == 0) {
				return;
			}
			if (opcode == 249) {
				this.params = ReflectionCheckData.decodeEntries(buffer, this.params, 1337986767);
			}
		}
	}

	final int getIntParam(int paramId, int defaultValue, int guard) {
		// Both getters look up paramId in the decoded table, with the default passed through for
		// when it is absent.
		return ColorPalette.getPaletteColor(this.params, paramId, defaultValue, (byte) 1);
	}

	final String getStringParam(int paramId, String defaultValue, int guard) {
		return ColorPalette.getPaletteString(this.params, paramId, defaultValue);
	}

	@Override
	public int getId() {
		return this.id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}
}
