/*
 * Decodes a clan channel delta from a buffer and replays it on a channel. The constructor reads
 * the id and version, then kind-tagged entries into a deque, each entry reading its own body.
 * apply checks that id and version match, runs each entry's writeBody in order and then bumps the
 * channel's version. drawStatusMessage and the two statics share the class but not this state.
 */
package unnamed;

/**
 * A clan channel delta: the id and version of the channel it applies to and a list of changes
 * (ScriptVarEntry subclasses), each led by a kind byte and ended by a 0 byte. Kinds: 1 add a
 * member (NamedSettingEntry), 2 update a member (EntryRecord), 3 remove a member
 * (IntSettingEntry), 4 set the owner (OptionEntry), 5 update a member (SpriteSlotEntry).
 * Also holds the temporary menu action and the region base y that the files read here.
 */
public class SyncStore {

	static MenuAction2 tempMenuAction;
	static int regionY;

	/**
	 * Draws a one-line message in a black box at the top left of the game view, with a white
	 * outline when outlined is set.
	 */
	static void drawStatusMessage(String text, boolean outlined, int guard) {
		// The box is the text width plus 8; since the box starts at x 6 and the text at x 10, that
		// leaves 4 pixels on each side. Text 50 wide gives a box 58 wide.
		int width = SettingsTask.p12Font.measureText(text) + 8;
		Canvas3.fillRect(6, 6, width, 20, 0);
		if (outlined) {
			Canvas3.drawRect(6, 6, width, 20, 16777215);
		}

		// Drawn after the box, so the text sits on top of it.
		SettingsTask.p12Font.drawText(text, 10, 20, 16777215, -1);
	}

	long id;
	int version;
	final IterableNodeDeque entries;

	SyncStore(ByteBuffer2 buffer) {
		this.entries = new IterableNodeDeque();
		// The id comes before the version, matching the order apply compares them in.
		this.id = buffer.readLong(0);
		this.version = buffer.readInt((byte) 0);

		for (int kind = buffer.readUnsignedByte((short) 0); kind != 0; kind = buffer.readUnsignedByte((short) 0)) {
			ScriptVarEntry entry;
			if (kind == 1) {
				entry = new NamedSettingEntry(this);
			} else if (kind == 2) {
				entry = new EntryRecord(this);
			} else if (kind == 3) {
				entry = new IntSettingEntry(this);
			} else if (kind == 4) {
				entry = new OptionEntry(this);
			} else if (kind == 5) {
				entry = new SpriteSlotEntry(this);
			} else {
				// An unknown kind aborts the whole decode, so no partly read delta is ever
				// returned.
				throw new RuntimeException("");
			}

			// Each entry consumes exactly its own body; the next kind byte is read straight after
			// it.
			entry.readBody(buffer, -64301329);
			this.entries.addTail(entry);
		}
	}

	/**
	 * Applies every change in order when the channel's id and version match, then advances the
	 * channel's version; a mismatch throws and changes nothing.
	 */
	void apply(CodecHelper channel) {
		// Rejects a delta meant for another channel or another version before any change is made.
		if (channel.id != this.id || channel.version != this.version) {
			throw new RuntimeException("");
		}

		// Changes are applied in the order they were read; if one throws, the earlier ones stay
		// applied and the version is not advanced.
		for (ScriptVarEntry entry = (ScriptVarEntry) this.entries.firstLinkedNode(); entry != null; entry = (ScriptVarEntry) this.entries.nextNode()) {
			entry.writeBody(channel, (byte) 0);
		}

		// Channel version 7 takes a delta of version 7 and becomes 8, so the next delta must carry
		// 8.
		++channel.version;
	}
}
