/*
 * Decodes one clan-channel member update from a buffer and applies it to a member held by a codec.
 * Each read override consumes the same layout: an unsigned short, a byte, a second unsigned short,
 * a long that is skipped, then a string. The ints are kept scaled by fixed keys. Each write
 * override looks up a member by the scaled id and copies rank, world and a Username built from the
 * label onto it, so a read must run on the instance before a write. The class also holds static
 * state (an entry pool, the MIDI player, a shared loader) and a static helper that adds a menu
 * entry.
 */
package unnamed;

public class EntryRecord extends ScriptVarEntry {

	// Int fields are stored multiplied by fixed encoding keys
	byte type;
	int id = 406385851;
	int slot;
	String label;
	final SyncStore drawer;
	static Component2[] entryPool;
	/** The MIDI music player (set up by NodeBuffer.updateLoadingState). */
	static MidiPcmStreamPlayer midiPlayer;
	/**
	 * Public constants not referenced elsewhere in this class.
	 */
	public static final int MAX_SLOTS = 48;
	public static final int LIMIT2 = 768;
	public static FileRequest sharedLoader;
	static final int DEFAULT_CAPACITY = 600;

	@Override
	void readOptional(ByteBuffer2 buffer) {
		this.id = buffer.readUnsignedShort((byte) 2) * -406385851;
		this.type = buffer.readByte(-596721048);
		this.slot = buffer.readUnsignedShort((byte) 2) * 1185190529;
		// The long is read only to advance the buffer so that the label string is read from the
		// correct offset; its value is discarded.
		buffer.readLong(1078862997);
		this.label = buffer.readString(2099124064);
	}

	@Override
	void readBody(ByteBuffer2 buffer, int checkValue) {
		try {
			this.id = buffer.readUnsignedShort((byte) 2) * -406385851;
			this.type = buffer.readByte(-640386658);
			this.slot = buffer.readUnsignedShort((byte) 2) * 1185190529;
			buffer.readLong(665420959);
			this.label = buffer.readString(2012018741);
		} catch (RuntimeException e) {
			// Any runtime failure, such as reading past the buffer end, is rethrown through
			// Rectangle.wrapException tagged with this method's short name.
			throw Rectangle.wrapException(e, "es.c(" + ')');
		}
	}

	@Override
	void writeBody(CodecHelper codec, byte checkValue) {
		try {
			// The id is multiplied by a second key to form the index into codec.members; a
			// non-ClanChannelMember entry there throws ClassCastException, which is wrapped below.
			ClanChannelMember member = (ClanChannelMember) codec.members.get(this.id * 593153933);
			member.rsRank = this.type;
			// world receives slot multiplied by its own key rather than the raw stored value.
			member.world = this.slot * 1711460413;
			member.username = new Username(this.label);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "es.p(" + ')');
		}
	}

	EntryRecord(SyncStore drawer) {
		this.drawer = drawer;
	}

	@Override
	void readHeader(ByteBuffer2 buffer) {
		this.id = buffer.readUnsignedShort((byte) 2) * -406385851;
		this.type = buffer.readByte(707058769);
		this.slot = buffer.readUnsignedShort((byte) 2) * 1185190529;
		buffer.readLong(905210412);
		this.label = buffer.readString(2070513351);
	}

	@Override
	void writeFlags(CodecHelper codec) {
		ClanChannelMember member = (ClanChannelMember) codec.members.get(this.id * 593153933);
		member.rsRank = this.type;
		member.world = this.slot * 1711460413;
		member.username = new Username(this.label);
	}

	@Override
	void readTrailer(ByteBuffer2 buffer) {
		this.id = buffer.readUnsignedShort((byte) 2) * -406385851;
		this.type = buffer.readByte(2095173980);
		this.slot = buffer.readUnsignedShort((byte) 2) * 1185190529;
		buffer.readLong(1298947300);
		this.label = buffer.readString(2058786421);
	}

	@Override
	void writeHeader(CodecHelper codec) {
		ClanChannelMember member = (ClanChannelMember) codec.members.get(this.id * 593153933);
		member.rsRank = this.type;
		member.world = this.slot * 1711460413;
		member.username = new Username(this.label);
	}

	@Override
	void writeOptional(CodecHelper codec) {
		ClanChannelMember member = (ClanChannelMember) codec.members.get(this.id * 593153933);
		member.rsRank = this.type;
		member.world = this.slot * 1711460413;
		member.username = new Username(this.label);
	}

	public static final void launchWindow(String action, String target, int opcode, int identifier, int argument1, int argument2, int checkValue) {
		try {
			// Forwards all six arguments, adding a fixed -1 and false; checkValue is not passed
			// on.
			ContentType.addMenuEntry(action, target, opcode, identifier, argument1, argument2, -1, false, 2129607347);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "es.jf(" + ')');
		}
	}

	@Override
	void writeTrailer(CodecHelper codec) {
		ClanChannelMember member = (ClanChannelMember) codec.members.get(this.id * 593153933);
		member.rsRank = this.type;
		member.world = this.slot * 1711460413;
		member.username = new Username(this.label);
	}

	@Override
	void readFlags(ByteBuffer2 buffer) {
		this.id = buffer.readUnsignedShort((byte) 2) * -406385851;
		this.type = buffer.readByte(22994628);
		this.slot = buffer.readUnsignedShort((byte) 2) * 1185190529;
		buffer.readLong(1558545794);
		this.label = buffer.readString(2031623085);
	}
}
