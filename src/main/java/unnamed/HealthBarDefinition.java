/*
 * get caches every definition it builds, even a blank one with defaults when the archive is unset
 * or has no file for the id, so a missing file is not looked up again while its entry stays
 * cached. init must run first for any real data to load. decode fills the fields from opcodes 1 to
 * 6, and any other opcode reads nothing past its own byte.
 */
package unnamed;

import net.runelite.rs.api.RSHealthBarDefinition;

/**
 * A health bar type from group 33 of the config archive: how long an update stays shown, the
 * order of the bars above an actor, and the bar's sprites and width.
 */
public class HealthBarDefinition extends LinkedDualNode implements RSHealthBarDefinition {
	static Archive archive;
	static EvictingHashTable cache = new EvictingHashTable(64);

	int id;
	/** Bars are stacked by this value, lowest first. */
	int order;
	/** Cycles an update stays shown after it has finished (x-726630169). */
	int lifetime = 70 * -1883204905;
	int frontSpriteId = -1;
	int backSpriteId = -1;
	int width = 30;
	int widthPadding;

	HealthBarDefinition() {
	}

	/** Points the loader at the config archive. */
	static void init(Archive config, byte guard) {
		archive = config;
	}

	/** The definition for id, from the cache or decoded from the archive. */
	static HealthBarDefinition get(int id) {
		HealthBarDefinition cached = (HealthBarDefinition) cache.lookup(id);
		if (cached != null) {
			return cached;
		}
		HealthBarDefinition created = new HealthBarDefinition();
		created.id = id;
		// An unset archive is treated like a missing file instead of failing.
		byte[] data = archive == null ? null : archive.getFile(33, id, (byte) 54);
		if (data != null) {
			created.decode(new ByteBuffer2(data));
		}
		// The definition is cached whether or not data was found, so every caller of an id gets
		// the same instance.
		cache.insertEntry(created, id);
		return created;
	}

	/** Reads opcodes until the 0 terminator. */
	void decode(ByteBuffer2 buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte(0);
			if (opcode == 0) {
				return;
			}
			if (opcode == 1) {
				this.order = buffer.readUnsignedByte(0);
			} else if (opcode == 2) {
				this.lifetime = buffer.readUnsignedShort(0) * -1883204905;
			} else if (opcode == 3) {
				this.frontSpriteId = buffer.readBigSmart(0);
			} else if (opcode == 4) {
				this.backSpriteId = buffer.readBigSmart(0);
			} else if (opcode == 5) {
				this.width = buffer.readUnsignedByte(0);
			} else if (opcode == 6) {
				this.widthPadding = buffer.readUnsignedByte(0);
			}
		}
	}
}
