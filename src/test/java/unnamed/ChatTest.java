package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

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
	}
}
