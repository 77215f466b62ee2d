/*
 * Checks the friends and ignore lists: friend() writes records in the order the friends list
 * packet is read, the packets go to the dispatcher, and script ops from 3600 up read, change and
 * sort the lists. The second test checks that a rename updates the existing entry, and that login
 * notices queued in VarpBits.varpCache wait before they are told, with a friend who logged out
 * again in between dropped.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class FriendsTest {

	@Before
	public void setUp() {
		Social.setUp();
	}

	/** One friends list record as the server sends it. */
	static void friend(BitReader body, boolean renamed, String name, String previous, int world, int rank) {
		body.writeShort(renamed ? 1 : 0, 0);
		body.writeString(name, 0);
		body.writeString(previous, 0);
		body.writeByte(world, 0);
		body.writeShort(rank, 0);
		body.writeShort(0, 0);
		if (world > 0) {
			body.writeString("", 0);
			body.writeShort(0, 0);
			body.writeString("", 0);
		}
		body.writeString("", 0);
	}

	/**
	 * The lists arrive from the server and the scripts read them; adding and removing a friend,
	 * ignoring a name and sorting by name go through the script ops.
	 */
	@Test
	public void listsReceivedChangedAndSorted() {
		// 3600 returns the friend count, -2 before the loading packet and -1 after it until the
		// list arrives.
		Social.run(3600, new int[0], new String[0]);
		assertEquals(-2, Social.intResult(0));
		client.eventCycle = 3 * -1471151777;
		Social.receive(ServerPacket.FRIENDS_LIST_LOADING, Social.body());
		// The friends' transmit listeners (op 1419) run at the next interface pass.
		assertEquals(3, client.playerCountCycle * 1133823213);
		Social.run(3600, new int[0], new String[0]);
		assertEquals(-1, Social.intResult(0));

		BitReader body = Social.body();
		// Zed is offline; Amy is on world 5 at rank 2; the ignore list holds Troll.
		friend(body, false, "Zed", "", 0, 0);
		friend(body, false, "Amy", "", 5, 2);
		Social.receive(ServerPacket.FRIENDS_LIST, body);
		body = Social.body();
		body.writeByte(0, 0);
		body.writeString("Troll", 0);
		body.writeString("", 0);
		body.writeString("", 0);
		Social.receive(ServerPacket.IGNORE_LIST, body);

		Social.run(3600, new int[0], new String[0]);
		assertEquals(2, Social.intResult(0));
		// After these sort ops Zed sits at index 0 and Amy at index 1, whose world and rank 3602
		// and 3603 then return.
		Social.run(3628, new int[0], new String[0]);
		Social.run(3629, new int[] {0}, new String[0]);
		Social.run(3639, new int[0], new String[0]);
		Social.run(3601, new int[] {0}, new String[0]);
		assertEquals("Zed", Social.stringResult(0));
		Social.run(3602, new int[] {1}, new String[0]);
		assertEquals(5, Social.intResult(0));
		Social.run(3603, new int[] {1}, new String[0]);
		assertEquals(2, Social.intResult(0));
		// The ignore lookup matches regardless of case, so "troll" finds Troll.
		Social.run(3623, new int[0], new String[] {"troll"});
		assertEquals(1, Social.intResult(0));

		Social.run(3605, new int[0], new String[] {"Bob"});
		assertEquals("Bob", Social.sent(PacketType2.ADD_FRIEND).readString(0));
		// An ignored name is not added as a friend.
		Social.run(3605, new int[0], new String[] {"Troll"});
		// The removal packet carries the name as typed, and the entry goes from the local list at
		// once: 3609 no longer finds Zed and the count is 1.
		Social.run(3606, new int[0], new String[] {"zed"});
		assertEquals("zed", Social.sent(PacketType2.REMOVE_FRIEND).readString(0));
		Social.run(3609, new int[0], new String[] {"Zed"});
		assertEquals(0, Social.intResult(0));
		Social.run(3600, new int[0], new String[0]);
		assertEquals(1, Social.intResult(0));
		Social.run(3607, new int[0], new String[] {"Spam"});
		assertEquals("Spam", Social.sent(PacketType2.ADD_IGNORE).readString(0));
	}

	/**
	 * A friend's name change keeps its one entry under the new name; a friend coming online and
	 * going off again before the notice is told cancels it, one that stays is told as a game
	 * message.
	 */
	@Test
	public void renamesAndLoginNotices() {
		BitReader body = Social.body();
		friend(body, false, "Old name", "", 0, 0);
		friend(body, false, "Ann", "", 0, 0);
		Social.receive(ServerPacket.FRIENDS_LIST, body);
		body = Social.body();
		friend(body, true, "New name", "Old name", 0, 0);
		// The renamed record names Old name, so that entry takes the new name instead of a third
		// entry being added; 3609 finds it with any case.
		Social.receive(ServerPacket.FRIENDS_LIST, body);
		Social.run(3600, new int[0], new String[0]);
		assertEquals(2, Social.intResult(0));
		Social.run(3609, new int[0], new String[] {"new name"});
		assertEquals(1, Social.intResult(0));

		body = Social.body();
		// Both friends come online on world 3, which queues login notices; New name goes offline
		// in the next packet, before the notices are due.
		friend(body, false, "Ann", "", 3, 0);
		friend(body, false, "New name", "", 3, 0);
		Social.receive(ServerPacket.FRIENDS_LIST, body);
		body = Social.body();
		friend(body, false, "New name", "", 0, 0);
		Social.receive(ServerPacket.FRIENDS_LIST, body);
		// The first pass tells nothing because the notices are still too recent; the loop ages
		// every pending notice, and the second pass tells only Ann's.
		VarpBits.varpCache.processNotices(0);
		Social.run(5017, new int[] {5}, new String[0]);
		assertEquals(0, Social.intResult(0));
		// Walks the pending queue from its first node, moving each timestamp back by the same
		// amount.
		for (ItemMenuEntry notice = (ItemMenuEntry) VarpBits.varpCache.entries.pendingLogins.takeFirst(); notice != null; notice = (ItemMenuEntry) VarpBits.varpCache.entries.pendingLogins.pollPrevious()) {
			notice.timestamp -= 10 * -489773937;
		}
		VarpBits.varpCache.processNotices(0);
		Social.run(5017, new int[] {5}, new String[0]);
		assertEquals(1, Social.intResult(0));
		Social.run(5003, new int[] {5, 0}, new String[0]);
		assertEquals("Ann has logged in.", Social.stringResult(2));
	}
}
