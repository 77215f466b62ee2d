/*
 * Loads definitions by id from group 16 of archive and caches them in an EvictingHashTable. The
 * only property decoded is type, which opcode 5 sets and getType reads back; opcode 0 ends a
 * stream. Static helpers also clear a CacheEntry's key and value pairs and fetch or build a cached
 * sprite node.
 */
package unnamed;

import net.runelite.rs.api.RSVarpDefinition;

public class VarpDefinition extends LinkedDualNode implements RSVarpDefinition {



    public static EvictingHashTable cache;
    public static int count;

	static final int CACHE_KEY = 19136896;

    static {
        cache = new EvictingHashTable(64);
    }

    public int type;

    VarpDefinition() {
        type = 0;
    }



	public static Archive archive;

	/**
	 * On a cache miss the file is decoded if present. A missing file still yields a definition
	 * with type 0. Either result is cached under id, so later lookups skip the archive while the
	 * entry stays cached.
	 */
	public static VarpDefinition getDefinitionChecked(int id) {
		VarpDefinition definition = (VarpDefinition) cache.lookup(id);
		if (definition != null) {
			return definition;
		}
		byte[] data = archive.getFile(16, id, (byte) 90);
		definition = new VarpDefinition();
		if (null != data) {
			definition.decodeAll(new ByteBuffer2(data), (short) 10941);
		}
		cache.insertEntry(definition, id);
		return definition;
	}

	/**
	 * Same as getDefinitionChecked; only the tokens passed to the archive and decoder differ.
	 */
	public static VarpDefinition getDefinition(int id) {
		VarpDefinition definition = (VarpDefinition) cache.lookup(id);
		if (definition != null) {
			return definition;
		}
		byte[] data = archive.getFile(16, id, (byte) 46);
		definition = new VarpDefinition();
		if (null != data) {
			definition.decodeAll(new ByteBuffer2(data), (short) -6461);
		}
		cache.insertEntry(definition, id);
		return definition;
	}

	/**
	 * Reads one-byte opcodes and hands each to decodeOpcode until it reads 0. decodeStreamAlt and
	 * decodeAll do the same, and decodeAll also wraps runtime failures.
	 */
	void decodeStream(ByteBuffer2 buffer) {
		for (;;) {
			int opcode = buffer.readUnsignedByte((short) 30429);
			if (opcode == 0) {
				return;
			}
			decodeOpcode(buffer, opcode, 1360600899);
		}
	}
	
	/**
	 * Only opcode 5 changes the definition: it reads a var-int into type.
	 */
	void decodeOpcode(ByteBuffer2 buffer, int opcode, int dummy) {
		try {
			if (5 == opcode) {
				type = buffer.readVarInt((byte) 2) * -295140841;
			}
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, String.valueOf("fo.f(") + ')');
		}
	}
	void decodeSingle(ByteBuffer2 buffer, int opcode) {
		if (5 == opcode) {
			type = buffer.readVarInt((byte) 2) * -295140841;
		}
	}
	@Override
	public int getType() {
		return -220539481 * type;
	}

	void decodeStreamAlt(ByteBuffer2 buffer) {
		for (;;) {
			int opcode = buffer.readUnsignedByte((short) 20481);
			if (opcode == 0) {
				return;
			}
			decodeOpcode(buffer, opcode, 469880948);
		}
	}
	void decodeAll(ByteBuffer2 buffer, short i) {
		try {
			for (;;) {
				int opcode = buffer.readUnsignedByte((short) 17634);
				if (opcode == 0) {
					return;
				}
				decodeOpcode(buffer, opcode, 1285334577);
			}
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, String.valueOf("fo.p(") + ')');
		}
	}

	/**
	 * Sets every key of entry id to -1 and every value to 0. A missing entry returns unchanged,
	 * whatever b is.
	 */
	static void resetBitState(int id, byte b) {
		try {
			CacheEntry entry = (CacheEntry) CacheEntry.entries.get(id);
			if (null == entry) {
				if (b == -1) {
					return;
				}
				return;
			}
			for (int i = 0; i < entry.keys.length; i++) {
				entry.keys[i] = -1;
				entry.values[i] = 0;
			}
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, String.valueOf("fo.k(") + ')');
		}
	}

	/**
	 * Returns the node cached under id, or builds and caches one on a miss. On a miss, any token
	 * other than 1112569904 throws, and Rectangle.wrapException wraps that exception.
	 */
	static CachedNode getOrCreateSprite(int id, int token) {
		try {
			CachedNode spriteNode = (CachedNode) client.spriteCache.get(id);
			if (spriteNode == null) {
				if (token != 1112569904) {
					throw new IllegalStateException();
				}
				spriteNode = new CachedNode(PcmMixer.lastSession, UsernameChars.formatName(id, 1795200802), TaskWorker.hashIndex(id, 1250341507));

				client.spriteCache.insertEntry(spriteNode, (long) id);
			}

			return spriteNode;
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, String.valueOf("fo.mm(") + ')');
		}

	}
}
