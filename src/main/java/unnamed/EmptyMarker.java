/*
 * Four shared instances each carry one kind byte, which all three MouseWheelSource methods return
 * unchanged. The class also holds forId, an NPC definition lookup that checks the ModelInfo cache
 * before decoding.
 */
package unnamed;

/**
 * How fast an actor takes a queued step. Players read the kind from the update packet (and keep a
 * per-slot default); NPC steps carry one of the constants directly. UNCHANGED is the "no kind
 * sent" marker of the player update.
 */
public class EmptyMarker implements MouseWheelSource {
	static final EmptyMarker SLOW = new EmptyMarker((byte) 0);
	static final EmptyMarker UNCHANGED = new EmptyMarker((byte) -1);
	static final EmptyMarker DEFAULT = new EmptyMarker((byte) 1);
	static final EmptyMarker FAST = new EmptyMarker((byte) 2);

	public final byte kind;

	EmptyMarker(byte kind) {
		this.kind = kind;
	}

	@Override
	public int wheelY() {
		return this.kind;
	}

	@Override
	public int wheelX() {
		return this.kind;
	}

	@Override
	public int wheelDelta(byte guard) {
		return this.kind;
	}

	/**
	 * The NPC definition for id, from the cache or decoded from group 9 of the config archive.
	 */
	static ModelInfo forId(int id, byte guard) {
		ModelInfo cached = (ModelInfo) ModelInfo.cache.lookup(id);
		if (cached != null) {
			return cached;
		}
		// On a cache miss the method decodes file id of group 9. When that file is missing, the
		// definition keeps its defaults but is still post-processed and cached, so later lookups
		// of that id return the same object.
		byte[] data = ModelInfo.configArchive.getFile(9, id, (byte) 64);
		ModelInfo created = new ModelInfo();
		created.id = id;
		if (data != null) {
			created.decode(new ByteBuffer2(data));
		}
		created.postDecode();
		ModelInfo.cache.insertEntry(created, id);
		return created;
	}
}
