/*
 * Holds a vertex normal's x, y, z and weight, with a copy constructor and getters that return each
 * stored coordinate multiplied by its own constant. A static helper sends a clan member action.
 * Given a clan channel index and a member index, it builds a CLAN_MEMBER_ACTION packet carrying
 * the member's name and queues it on the client's packet writer.
 */
package unnamed;

import net.runelite.rs.api.RSVertexNormal;

public class VertexNormal implements RSVertexNormal {

	int x;

	int y;

	int z;

	int weight;

	public static final int MAX_LEVEL = 13;

	public static final String EMPTY = "";

	static LoginScreenFire fire;

	VertexNormal(VertexNormal other) {
		// Copies all four fields in their stored form, without applying the getter constants.
		this.x = 1 * other.x;
		this.y = other.y * 1;
		this.z = 1 * other.z;
		this.weight = other.weight * 1;
	}

	static final void sendInterfaceOption(int channelIndex, int memberIndex, boolean flag, int check) {
		try {
			// A missing channel sends nothing; when check equals that value it throws instead.
			if (client.clanChannels[channelIndex] == null) {
				if (check == 2002811679) {
					throw new IllegalStateException();
				}
				return;
			}

			// A negative member index skips the send entirely.
			if (memberIndex >= 0) {
				if (check == 2002811679) {
					throw new IllegalStateException();
				}
				// An index at or past the channel's member count also sends nothing.
				if (memberIndex < client.clanChannels[channelIndex].getCount(478733833)) {
					ClanChannelMember member = (ClanChannelMember) client.clanChannels[channelIndex].members.get(memberIndex);
					ArchiveRequester packet = ChatChannel.createFrameBuffer(PacketType2.CLAN_MEMBER_ACTION, client.packetWriter.isaacCipher, -16417574);
					// The leading size byte is the name's slot count plus 4.
					packet.packetBuffer.writeByte(Constants.stringSlotCount(member.username.getRawName(-974393163), (byte) 104) + 4, (byte) 67);
					// After the size byte come the channel byte, the member short, the flag and
					// the name string.
					packet.packetBuffer.writeByte(channelIndex, (byte) 19);
					packet.packetBuffer.writeShort(memberIndex, -1938927957);
					packet.packetBuffer.writeBoolean(flag, (byte) 25);
					packet.packetBuffer.writeString(member.username.getRawName(639139243), (byte) -98);
					// The packet is queued, not sent at once.
					client.packetWriter.queueOutgoing(packet, -2001982694);
					return;
				}
				if (check == 2002811679) {
					throw new IllegalStateException();
				}
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, new StringBuilder().append("hw.lj(").append(')').toString());
		}

	}

	VertexNormal() {
	}

	@Override
	public int getX() {
		return this.x * -1936083837;
	}

	@Override
	public int getY() {
		return this.y * -1468539031;
	}

	@Override
	public int getZ() {
		return this.z * -498232775;
	}

	static LoginScreenFire fireScreen;
}
