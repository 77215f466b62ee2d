/*
 * Checks friends chat and clan packets through the client dispatcher and the script ops. The first
 * test joins a channel, takes in its member list and member updates, reads them through ops 3611
 * to 3618, then kicks and leaves. The second feeds full clan channel and settings packets, then
 * deltas that must carry the version the client holds. setUp names the local player Me and clears
 * ScriptVarEntry.registry, which must be null again once the channel is empty.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;

public class FriendsChatTest {

	@Before
	public void setUp() {
		Social.setUp();
		ClientStatics self = new ClientStatics();
		self.displayName = new Username("Me");
		RuneClient.localPlayer = self;
		ScriptVarEntry.registry = null;
	}

	/**
	 * One member record: name, world and rank byte; a rank of -128 marks a leave and carries no
	 * trailing string.
	 */
	static void member(BitReader body, String name, int world, int rank) {
		body.writeString(name, 0);
		body.writeShort(world, 0);
		body.writeByte(rank, 0);
		if (rank != -128) {
			body.writeString("", 0);
		}
	}

	/**
	 * Joining sends the owner's name, the channel and its members arrive and the scripts read
	 * them; members join and leave; a kick and a leave go to the server, whose empty channel
	 * ends it.
	 */
	@Test
	public void joinMembersKickLeave() {
		// Op 3619 queues the owner's name as a CHAT_MESSAGE packet, which Social.sent hands back
		// for reading.
		Social.run(3619, new int[0], new String[] {"Boss"});
		assertEquals("Boss", Social.sent(PacketType2.CHAT_MESSAGE).readString(0));

		BitReader body = Social.body();
		body.writeString("Boss", 0);
		// The long is built from base-37 digits 2, 15, 19 and 19, most significant first.
		body.writeLong(((2L * 37 + 15) * 37 + 19) * 37 + 19);
		// A rank byte of 7, then a member count of 2: Boss at rank 7 and Me at rank 3.
		body.writeByte(7, 0);
		body.writeShort(2, 0);
		member(body, "Boss", 1, 7);
		member(body, "Me", 1, 3);
		client.eventCycle = 4 * -1471151777;
		Social.receive(ServerPacket.FRIENDS_CHAT_CHANNEL, body);
		// The channel packet stamps cameraCycle with the event cycle set above, 4.
		assertEquals(4, client.cameraCycle * 2039857333);
		body = Social.body();
		// Guest joins on world 2 at rank -1, which makes three members and posts
		// FRIENDS_CHAT_MEMBER_JOINED.
		member(body, "Guest", 2, -1);
		Social.receive(ServerPacket.FRIENDS_CHAT_MEMBER, body);
		assertTrue(Social.posted.contains(eventbus.Events.FRIENDS_CHAT_MEMBER_JOINED));

		// Index 2 is Guest, the member added last; 3616 and 3618 return 7 and 3, values taken from
		// the channel packet.
		Social.run(3611, new int[0], new String[0]);
		assertEquals("Boss", Social.stringResult(0));
		Social.run(3612, new int[0], new String[0]);
		assertEquals(3, Social.intResult(0));
		Social.run(3613, new int[] {2}, new String[0]);
		assertEquals("Guest", Social.stringResult(0));
		Social.run(3614, new int[] {2}, new String[0]);
		assertEquals(2, Social.intResult(0));
		Social.run(3616, new int[0], new String[0]);
		assertEquals(7, Social.intResult(0));
		Social.run(3618, new int[0], new String[0]);
		assertEquals(3, Social.intResult(0));

		// A leave from another world than the member's keeps the member.
		body = Social.body();
		// A leave is matched on name and world: world 9 leaves the count at 3, and world 2 removes
		// Guest, bringing it to 2.
		member(body, "Guest", 9, -128);
		Social.receive(ServerPacket.FRIENDS_CHAT_MEMBER, body);
		Social.run(3612, new int[0], new String[0]);
		assertEquals(3, Social.intResult(0));
		body = Social.body();
		member(body, "Guest", 2, -128);
		Social.receive(ServerPacket.FRIENDS_CHAT_MEMBER, body);
		Social.run(3612, new int[0], new String[0]);
		assertEquals(2, Social.intResult(0));

		// 3617 kicks by name, and 3620 leaves with an empty packet; an empty channel packet from
		// the server then clears the channel, so the registry stays null and the count drops to 0.
		Social.run(3617, new int[0], new String[] {"Boss"});
		assertEquals("Boss", Social.sent(PacketType2.textMessage).readString(0));
		Social.run(3620, new int[0], new String[0]);
		Social.sent(PacketType2.emptyUpdate);
		Social.receive(ServerPacket.FRIENDS_CHAT_CHANNEL, Social.body());
		assertNull(ScriptVarEntry.registry);
		Social.run(3612, new int[0], new String[0]);
		assertEquals(0, Social.intResult(0));
	}

	/**
	 * The clan channel and settings arrive whole, then as deltas of the version the client
	 * holds: a member joins and another leaves, a settings member is added; a delta of another
	 * version is refused.
	 */
	@Test
	public void clanChannelAndSettingsDeltas() {
		// The delta below repeats slot 0, 77 and 4, and the channel ends at version 5, so these
		// fields name the channel and the version a delta must match.
		BitReader body = Social.body();
		body.writeByte(0, 0);
		body.writeLong(77L);
		body.writeInt(4, 0);
		body.writeString("", 0);
		body.writeShort(1, 0);
		body.writeString("Ann", 0);
		body.writeShort(1, 0);
		body.writeByte(0, 0);
		Social.receive(ServerPacket.CLAN_CHANNEL_FULL, body);

		body = Social.body();
		body.writeByte(0, 0);
		body.writeLong(77L);
		body.writeInt(4, 0);
		// These update records add Bob on world 2 and remove the member at index 0, Ann, leaving
		// Bob alone at index 0.
		body.writeByte(1, 0);
		body.writeByte(255, 0);
		body.writeString("Bob", 0);
		body.writeShort(2, 0);
		body.writeByte(1, 0);
		body.writeLong(0L);
		body.writeByte(3, 0);
		body.writeShort(0, 0);
		body.writeByte(0, 0);
		body.writeByte(255, 0);
		body.writeByte(0, 0);
		Social.receive(ServerPacket.CLAN_CHANNEL_DELTA, body);
		// The delta stamps statusCycle with the event cycle; each field is read back through its
		// own constant.
		assertEquals(client.eventCycle * -1341875553, client.statusCycle * -1750917415);
		CodecHelper channel = client.clanChannels[0];
		assertEquals(1, channel.getCount(0));
		ClanChannelMember bob = (ClanChannelMember) channel.members.get(0);
		assertEquals("Bob", bob.username.getRawName(0));
		assertEquals(2, bob.getWorld());
		assertEquals(5, channel.version);

		body = Social.body();
		body.writeByte(0, 0);
		// Settings 9 at version 0 with the one member Ann; settingsDelta() names that same
		// version, so its delta applies and puts Bob at index 1.
		body.writeLong(9L);
		body.writeInt(0, 0);
		body.writeString("Clan", 0);
		body.writeByte(1, 0);
		body.writeInt(0, 0);
		body.writeShort(1, 0);
		body.writeLong(1L);
		body.writeString("Ann", 0);
		body.writeByte(0, 0);
		body.writeInt(0, 0);
		body.writeShort(0, 0);
		body.writeShort(0, 0);
		body.writeShort(0, 0);
		Social.receive(ServerPacket.CLAN_SETTINGS_FULL, body);
		Social.receive(ServerPacket.CLAN_SETTINGS_DELTA, settingsDelta());
		assertEquals("Bob", client.clanSettings[0].memberNames.get(1));
		// Once applied, the settings sit at a later version, so the same delta is refused with a
		// RuntimeException and the member count stays 2.
		try {
			Social.receive(ServerPacket.CLAN_SETTINGS_DELTA, settingsDelta());
			fail("a delta of an old version applied");
		} catch (RuntimeException expected) {
			assertEquals(2, client.clanSettings[0].memberNames.size());
		}
	}

	/** Slot 0, settings 9 at version 0: add the member Bob (no name hash). */
	static BitReader settingsDelta() {
		BitReader body = Social.body();
		body.writeByte(0, 0);
		body.writeLong(9L);
		body.writeInt(0, 0);
		body.writeByte(1, 0);
		body.writeByte(255, 0);
		body.writeString("Bob", 0);
		body.writeByte(0, 0);
		return body;
	}
}
