/*
 * Checks the exchange script ops against server packets: an offer packet fills slot 3, an events
 * packet fills the trade history, and a stub config archive of three item names backs the item
 * search. Each check runs one op through Social.run with int and string arguments and reads its
 * answer from Social.intResult or Social.stringResult. setUp saves the two archive fields the
 * search step replaces, and tearDown restores them and clears the item cache, so later tests see
 * the original archives.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ExchangeTest {

	/**
	 * Saved in setUp and put back in tearDown, because the search step points both fields at a
	 * stub archive.
	 */
	private CachedArchive configArchive;
	private Archive itemArchive;

	@Before
	public void setUp() {
		Social.setUp();
		this.configArchive = ChannelType.configArchive;
		this.itemArchive = GraphicsState.archive;
	}

	@After
	public void tearDown() {
		ChannelType.configArchive = this.configArchive;
		GraphicsState.archive = this.itemArchive;
		GraphicsState.cache.clearAll();
	}

	/**
	 * Writes one trade history record in the order the events packet is read: type byte, item
	 * short, name, an empty second string, world short, time long, then price and quantity ints.
	 */
	static void event(BitReader body, int type, int item, String name, int world, long time, int price, int quantity) {
		body.writeByte(type, 0);
		body.writeShort(item, 0);
		body.writeString(name, 0);
		body.writeString("", 0);
		body.writeShort(world, 0);
		body.writeLong(time);
		body.writeInt(price, 0);
		body.writeInt(quantity, 0);
	}

	/**
	 * An offer slot from the server reads back through the slot ops; the trade history arrives,
	 * is sorted by price both ways and read; an item search is told to the host and finds the
	 * items whose names hold the query.
	 */
	@Test
	public void offersHistoryAndSearch() {
		BitReader body = Social.body();
		// Slot 3, then a status byte of 8 | 2, item 995 and four ints; ops 3903 to 3908 read these
		// back in order, and the status reads as 1.
		body.writeByte(3, 0);
		body.writeByte(8 | 2, 0);
		body.writeShort(995, 0);
		body.writeInt(12, 0);
		body.writeInt(100, 0);
		body.writeInt(40, 0);
		body.writeInt(480, 0);
		// The offer packet stamps customCycle with this event cycle, so the value read back below
		// is 6.
		client.eventCycle = 6 * -1471151777;
		Social.receive(ServerPacket.EXCHANGE_OFFER, body);
		assertEquals(6, client.customCycle * -1220894383);
		int[] expected = {1, 995, 12, 100, 40, 480};
		// Each op takes the slot, 3, and returns one field; expected[op - 3903] pairs 3903 with 1,
		// 3904 with 995 and so on up to 3908 with 480.
		for (int op = 3903; op <= 3908; ++op) {
			Social.run(op, new int[] {3}, new String[0]);
			assertEquals("op " + op, expected[op - 3903], Social.intResult(0));
		}
		Social.run(3911, new int[] {3}, new String[0]);
		assertEquals(1, Social.intResult(0));
		Social.run(3910, new int[] {0}, new String[0]);
		assertEquals(1, Social.intResult(0));

		body = Social.body();
		// Count 3, then three records: Cid at price 50 and time 1000, Ann at price 10 and time
		// 3000, Bob at price 30 and time 2000.
		body.writeShort(3, 0);
		event(body, 0, 1, "Cid", 2, 1000L, 50, 5);
		event(body, 1, 2, "Ann", 1, 3000L, 10, 9);
		event(body, 0, 3, "Bob", 3, 2000L, 30, 1);
		Social.receive(ServerPacket.EXCHANGE_EVENTS, body);
		Social.run(3919, new int[0], new String[0]);
		assertEquals(3, Social.intResult(0));
		// Op 3915 sorts by price: argument 1 puts the lowest first, so index 0 is Ann's 10;
		// argument 0 puts the highest first, so index 0 is Cid's 50.
		Social.run(3915, new int[] {1}, new String[0]);
		Social.run(3925, new int[] {0}, new String[0]);
		assertEquals(10, Social.intResult(0));
		Social.run(3915, new int[] {0}, new String[0]);
		Social.run(3925, new int[] {0}, new String[0]);
		assertEquals(50, Social.intResult(0));
		// After the highest-first sort, every read of index 0 returns one of Cid's fields: name
		// Cid, quantity 5, world 2.
		Social.run(3921, new int[] {0}, new String[0]);
		assertEquals("Cid", Social.stringResult(0));
		Social.run(3926, new int[] {0}, new String[0]);
		assertEquals(1, Social.intResult(0));
		Social.run(3924, new int[] {0}, new String[0]);
		assertEquals(5, Social.intResult(0));
		Social.run(3920, new int[] {0}, new String[0]);
		assertEquals(2, Social.intResult(0));

		// A stub archive whose only filled subCache group is 10, holding three encoded item
		// definitions; both archive fields point at it, and the item cache is cleared so lookups
		// decode these bytes.
		CachedArchive config = new CachedArchive(null, null, 2, false, true, true, false);
		config.subCache = new Object[11][];
		config.subCache[10] = new Object[] {item("Bronze axe"), item("Rune scimitar"), item("Iron axe")};
		ChannelType.configArchive = config;
		GraphicsState.archive = config;
		GraphicsState.cache.clearAll();
		// The query matches regardless of case, so "AXE" finds Bronze axe and Iron axe and not
		// Rune scimitar, giving 2.
		Social.run(3927, new int[] {0}, new String[] {"AXE"});
		assertEquals(2, Social.intResult(0));
		assertTrue(Social.posted.stream().anyMatch(event -> event instanceof eventbus.events.GrandExchangeSearched));
		// The second match is Iron axe, file 2 of the group, so its id is 2.
		Social.run(3928, new int[] {1}, new String[0]);
		assertEquals(2, Social.intResult(0));
	}

	/** An item definition holding only its name (opcode 2). */
	static byte[] item(String name) {
		// A capacity of 100 holds a short name; the 0 byte written after the name ends the
		// definition.
		ByteBuffer2 buffer = new ByteBuffer2(100);
		buffer.writeByte(2, 0);
		buffer.writeString(name, 0);
		buffer.writeByte(0, 0);
		// Keeps only the bytes written: offset times its paired constant is the count of bytes
		// used.
		return java.util.Arrays.copyOf(buffer.array, buffer.offset * -1580887457);
	}
}
