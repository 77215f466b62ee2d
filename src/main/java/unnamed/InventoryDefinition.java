/*
 * Decodes a definition holding a single priority field, read from the loader archive under index
 * 5, and caches each result by id in a 64-entry EvictingHashTable. Every load variant checks the
 * cache, fetches the file, decodes it when present and caches the result; the variants differ only
 * in the byte passed to getFile. Decoding reads unsigned-byte opcodes until it reaches 0 and hands
 * each one to decodeOpcode, where only opcode 2 reads data. The loader must be set through
 * setLoader or setLoaderAlt before any load.
 */
package unnamed;

import net.runelite.rs.api.RSInvDefinition;

public class InventoryDefinition extends LinkedDualNode implements RSInvDefinition
{

	/**
	 * Kept as the read unsigned short times a constant; it stays 0 when opcode 2 never appears.
	 */
	public int priority;
	static final int DEFAULT_SIZE = 10;

	InventoryDefinition() {
		this.priority = 0;
	}

	void decode(ByteBuffer2 buffer, int token) {
		try {
			while (true) {
				int opcode = buffer.readUnsignedByte((short) 26654);
				if (opcode == 0) {
					// Reaching the terminator with any token other than 644471904 throws, so all
					// five loaders pass that value.
					if (token != 644471904) {
						throw new IllegalStateException();
					}
					break;
				}
				this.decodeOpcode(buffer, opcode, -2012738953);
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "fq.f(" + ')');
		}
	}
	void decodeOpcode(ByteBuffer2 buffer, int opcode, int token) {
		try {
			// Opcodes other than 2 read nothing, so the byte that follows is taken as the next
			// opcode. Opcode 2 throws unless token is below -1818195754; the values passed by
			// decode, decodeLoop and decodeLoopAlt all are.
			if (opcode == 2) {
				if (token >= -1818195754) {
					throw new IllegalStateException();
				}
				this.priority = buffer.readUnsignedShort((byte) 2) * -1654876597;
			}

		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "fq.n(" + ')');
		}
	}

	static EvictingHashTable cache = new EvictingHashTable(64);
	static Archive loader;

	public static void setLoader(Archive fileLoader) {
		InventoryDefinition.loader = fileLoader;
	}

	public static void setLoaderAlt(Archive fileLoader) {
		InventoryDefinition.loader = fileLoader;
	}

	public static InventoryDefinition loadSlow(int id) {
		InventoryDefinition cached = (InventoryDefinition) cache.lookup(id);
		if (cached != null) return cached;
		byte[] data = loader.getFile(5, id, (byte) 63);
		InventoryDefinition def = new InventoryDefinition();
		// A missing file still yields a cached definition with priority 0, so later lookups of
		// that id skip the archive.
		if (null != data) def.decode(new ByteBuffer2(data), 644471904);
		cache.insertEntry(def, id);
		return def;
	}

	public static InventoryDefinition loadFast(int id) {
		InventoryDefinition cached = (InventoryDefinition) cache.lookup(id);
		if (cached != null) return cached;
		byte[] data = loader.getFile(5, id, (byte) 42);
		InventoryDefinition def = new InventoryDefinition();
		if (null != data) def.decode(new ByteBuffer2(data), 644471904);
		cache.insertEntry(def, id);
		return def;
	}

	public static InventoryDefinition loadPlain(int id) {
		InventoryDefinition cached = (InventoryDefinition) cache.lookup(id);
		if (cached != null) return cached;
		byte[] data = loader.getFile(5, id, (byte) 19);
		InventoryDefinition def = new InventoryDefinition();
		if (null != data) def.decode(new ByteBuffer2(data), 644471904);
		cache.insertEntry(def, id);
		return def;
	}

	public static InventoryDefinition loadRaw(int id) {
		InventoryDefinition cached = (InventoryDefinition) cache.lookup(id);
		if (cached != null) return cached;
		byte[] data = loader.getFile(5, id, (byte) 123);
		InventoryDefinition def = new InventoryDefinition();
		if (null != data) def.decode(new ByteBuffer2(data), 644471904);
		cache.insertEntry(def, id);
		return def;
	}

	public static InventoryDefinition load(int id) {
		InventoryDefinition cached = (InventoryDefinition) cache.lookup(id);
		if (cached != null) return cached;
		byte[] data = loader.getFile(5, id, (byte) 119);
		InventoryDefinition def = new InventoryDefinition();
		if (null != data) def.decode(new ByteBuffer2(data), 644471904);
		cache.insertEntry(def, id);
		return def;
	}

	void decodeField(ByteBuffer2 buffer, int opcode) {
		if (opcode == 2) {
			this.priority = buffer.readUnsignedShort((byte) 2) * -1654876597;
		}
	}

	void decodeLoop(ByteBuffer2 buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte((short) 26534);
			if (opcode == 0) {
				break;
			}
			this.decodeOpcode(buffer, opcode, -2035246030);
		}
	}

	void decodeLoopAlt(ByteBuffer2 buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte((short) 12867);
			if (opcode == 0) {
				break;
			}
			this.decodeOpcode(buffer, opcode, -2050458814);
		}
	}

	void decodeFieldAlt(ByteBuffer2 buffer, int opcode) {
		if (opcode == 2) {
			this.priority = buffer.readUnsignedShort((byte) 2) * -1654876597;
		}
	}

	/**
	 * Builds a new six-element array on each call, so a change made by one caller never reaches
	 * another.
	 */
	public static AssetSource[] getModes(byte token) {
		try {
			return new AssetSource[]{AssetSource.ALPHA, AssetSource.BETA, AssetSource.GAMMA, AssetSource.DELTA, AssetSource.EPSILON, AssetSource.ZETA};
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "fq.c(" + ')');
		}
	}

	/**
	 * Marks the stream inactive and zeroes its envelope level. It then repeats this, passing the
	 * same token, for each stream yielded by reverseStream and then skipStream until one is null.
	 * With a wrong token, a stream that has an envelope returns before touching the envelope or
	 * the streams after it, and a stream without one throws inside the loop.
	 */
	static final void clearChildren(AbstractPcmStream stream, int token) {
		try {
			stream.active = false;
			if (stream.envelope != null) {
				if (token != -644598882)
					return;
				stream.envelope.level = 0;
			}
			for (AbstractPcmStream child = stream.reverseStream(); null != child; child = stream.skipStream()) {
				if (token != -644598882)
					throw new IllegalStateException();
				clearChildren(child, -644598882);
			}
		} catch (RuntimeException cause) {
			throw Rectangle.wrapException(cause, "fq.ai(" + ')');
		}
	}
}
