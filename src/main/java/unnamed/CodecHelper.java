/*
 * A clan channel read from one buffer in a fixed field order, then changed in place by addMember
 * and applyValue. members holds ClanChannelMember objects and is public.
 * ClientStatics.isClanMember scans it directly, and removal by index depends on the order in which
 * members were added.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A clan channel: its id and version, the owner's name, rank and flags, and the member list
 * (ClanChannelMember). Built from a full update and then kept current by SyncStore deltas, whose
 * entries write into it.
 */
public class CodecHelper {

	long id;
	int version;
	String ownerName;
	byte ownerRank;
	byte ownerFlags;
	public ArrayList members;

	/**
	 * Reads a full channel: id, version, the owner (a name, then rank and flags bytes, or an empty
	 * name for none), a member count and per member a name, world and rank.
	 */
	CodecHelper(ByteBuffer2 buffer) {
		this.members = new ArrayList();
		this.id = buffer.readLong(0);
		this.version = buffer.readInt((byte) 0);
		String owner = buffer.readString((byte) 0);
		// An empty owner name means no rank or flag bytes follow, and ownerName then stays null.
		if (owner.length() > 0) {
			this.ownerName = owner;
			this.ownerRank = buffer.readByte(0);
			this.ownerFlags = buffer.readByte(0);
		}

		int count = buffer.readUnsignedShort((byte) 2);
		// The count is an unsigned short, so at most 65535 members are read.
		for (int index = 0; index < count; ++index) {
			ClanChannelMember member = new ClanChannelMember();
			member.username = new Username(buffer.readString((byte) 0));
			member.world = buffer.readUnsignedShort((byte) 2) * 390183101;
			member.rsRank = buffer.readByte(0);
			this.members.add(member);
		}
	}

	final void addMember(ClanChannelMember member, int guard) {
		this.members.add(member);
	}

	/**
	 * Removes the member at the index.
	 */
	final void applyValue(int index, int guard) {
		// ArrayList.remove(int) shifts every later member down one place, and an index out of
		// range throws IndexOutOfBoundsException.
		this.members.remove(index);
	}

	final int getCount(int guard) {
		return this.members.size();
	}
}
