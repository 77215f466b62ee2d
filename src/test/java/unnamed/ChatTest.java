package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class ChatTest {

	@Before
	public void setUp() {
		Social.setUp();
	}

	/**
	 * A game message and a private message from the server reach the message store that the chat
	 * scripts read; public chat typed in a script goes out Huffman coded and reads back the same.
	 */
	@Test
	public void messagesStoredAndPublicChatSent() {
		client.eventCycle = 7 * -1471151777;
		BitReader body = Social.body();
		body.writeSmart(0, 0);
		body.writeByte(0, 0);
		body.writeString("Welcome", 0);
		Social.receive(ServerPacket.GAME_MESSAGE, body);

		body = Social.body();
		body.writeString("Bob", 0);
		body.writeByte(0, 0);
		MouseRecorder.writeCp1252String(body, "hi there", -2000000000);
		Social.receive(ServerPacket.PRIVATE_MESSAGE, body);

		// The chat's transmit listeners (op 1418) run at the next interface pass.
		assertEquals(7, client.playerDetectCycle * -1315170369);
		Social.run(5003, new int[] {0, 0}, new String[0]);
		assertEquals("", Social.stringResult(0));
		assertEquals("Welcome", Social.stringResult(2));
		Social.run(5003, new int[] {3, 0}, new String[0]);
		assertEquals("Bob", Social.stringResult(0));
		assertEquals("hi there", Social.stringResult(2));

		Social.run(5008, new int[] {0}, new String[] {"hello world"});
		ByteBuffer2 sent = Social.sent(PacketType2.chatMessage);
		assertEquals(0, sent.readUnsignedByte(0));
		assertEquals(0, sent.readUnsignedByte(0));
		assertEquals(0, sent.readUnsignedByte(0));
		assertEquals("hello world", OccluderData.readString(sent, 0));

		Social.run(5009, new int[0], new String[] {"Bob", "see you, 5€"});
		sent = Social.sent(PacketType2.NAMED_MESSAGE);
		assertEquals("Bob", sent.readString(0));
		assertEquals("see you, 5€", OccluderData.readString(sent, 0));
	}

	/**
	 * The chat modes go to the server and come back in its filter; a private message from an
	 * ignored name is dropped.
	 */
	@Test
	public void chatModesAndIgnoredSender() {
		Social.run(5001, new int[] {1, 0, 2}, new String[0]);
		ByteBuffer2 sent = Social.sent(PacketType2.CHAT_MODES);
		assertEquals(1, sent.readUnsignedByte(0));
		assertEquals(0, sent.readUnsignedByte(0));
		assertEquals(2, sent.readUnsignedByte(0));

		BitReader body = Social.body();
		body.writeByte(2, 0);
		body.writeByte(1, 0);
		body.writeByte(0, 0);
		Social.receive(ServerPacket.CHAT_FILTER, body);
		Social.run(5000, new int[0], new String[0]);
		assertEquals(2, Social.intResult(0));
		Social.run(5005, new int[0], new String[0]);
		assertEquals(1, Social.intResult(0));
		Social.run(5016, new int[0], new String[0]);
		assertEquals(0, Social.intResult(0));

		body = Social.body();
		body.writeByte(0, 0);
		body.writeString("Pest", 0);
		body.writeString("", 0);
		body.writeString("", 0);
		Social.receive(ServerPacket.IGNORE_LIST, body);
		body = Social.body();
		body.writeString("Pest", 0);
		body.writeByte(0, 0);
		MouseRecorder.writeCp1252String(body, "buy gold", -2000000000);
		Social.receive(ServerPacket.PRIVATE_MESSAGE, body);
		Social.run(5017, new int[] {3}, new String[0]);
		assertEquals(0, Social.intResult(0));
	}
}
