/*
 * setUp must run before receive, run or sent. It installs a fresh client with recording callbacks,
 * the Huffman lengths, an emptied packet queue whose cipher shares its seed with sentCipher, and
 * new varp and message state. run compiles a one-opcode script into ScriptContext.cache under a
 * new id and runs it through runScript, which encodes a RUN_CLIENT_SCRIPT body and hands it to
 * receive. sent takes packets off the client's queue in order, removing the opcode cipher in step
 * with the client's.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the social tests share: a client with recording callbacks, a Huffman code, the friend
 * system and a cipher for the outgoing packets; server packets handed to the dispatcher; scripts
 * run as the server's RUN_CLIENT_SCRIPT runs them; the packets the client queued.
 */
final class Social {

	/**
	 * Events from post, and key then event from postDeferred, in arrival order; setUp clears it.
	 */
	static final List<Object> posted = new ArrayList<>();
	private static IsaacCipher sentCipher;
	/**
	 * Each run takes the next id from 30000, so every script gets its own cache entry.
	 */
	private static int nextScript = 30000;

	private Social() {
	}

	static void setUp() {
		client game = new client();
		game.setCallbacks(new net.runelite.api.hooks.Callbacks() {
			public void post(Object key, Object event) {
				posted.add(event);
			}

			public void postDeferred(Object key, Object event) {
				posted.add(key);
				posted.add(event);
			}

			public boolean draw(Object renderable, boolean drawingUi) {
				return true;
			}

			public void drawAboveOverheads() {
			}

			public java.awt.event.MouseWheelEvent mouseWheelMoved(java.awt.event.MouseWheelEvent event) {
				return event;
			}
		});
		ReferenceList.gameClient = game;
		posted.clear();
		// Letters and space take 6 bits, every other byte 10.
		byte[] lengths = new byte[256];
		Arrays.fill(lengths, (byte) 10);
		for (char c = 'a'; c <= 'z'; ++c) {
			lengths[c] = 6;
		}
		lengths[' '] = 6;
		ArchiveRegistry.huffman = new Huffman(lengths);
		int[] seed = {1, 2, 3, 4};
		client.packetWriter.clearPackets(0);
		client.packetWriter.isaacCipher = new IsaacCipher(seed);
		// It has the same seed as the writer's cipher, so it yields the same sequence. sent calls
		// next once per packet it takes, dropped ones included, keeping the two aligned.
		sentCipher = new IsaacCipher(seed);
		VarpBits.varpCache = new VarpCache(PlayerSyncManager.cachedPacket);
		MessageCache.messageMap.clear();
	}

	static BitReader body() {
		return new BitReader(5000);
	}

	/** Hands a server packet's body to the client's dispatcher, as ServerPacket.process does. */
	static void receive(ServerPacket type, ByteBuffer2 body) {
		// The writer's offset is the body's length.
		int length = body.offset * -1580887457;
		BitReader buffer = new BitReader(5000);
		System.arraycopy(body.array, 0, buffer.array, 0, length);
		ServerPacket.handle(type, buffer, length);
	}

	/**
	 * Runs one opcode in a script, as a server's RUN_CLIENT_SCRIPT would run it: the ints and
	 * strings are the script's arguments, pushed in order before the opcode. What the opcode
	 * pushes stays in the stack arrays from slot 0 (results()).
	 */
	static void run(int opcode, int[] ints, String[] strings) {
		int id = nextScript++;
		ByteBuffer2 script = new ByteBuffer2(1000);
		// Header: the int and string counts twice, a 0 byte, and the instruction count of one per
		// argument plus the opcode and the closing 21.
		script.writeShort(ints.length, 0);
		script.writeShort(strings.length, 0);
		script.writeShort(ints.length, 0);
		script.writeShort(strings.length, 0);
		script.writeByte(0, 0);
		script.writeInt(ints.length + strings.length + 2, 0);
		for (int i = 0; i < ints.length; ++i) {
			// Opcode 33 with operand i for each int and 35 for each string push the arguments in
			// order.
			script.writeShort(33, 0);
			script.writeInt(i, 0);
		}
		for (int i = 0; i < strings.length; ++i) {
			script.writeShort(35, 0);
			script.writeInt(i, 0);
		}
		script.writeShort(opcode, 0);
		script.writeByte(0, 0);
		script.writeShort(21, 0);
		script.writeByte(0, 0);
		// Decoded from only the written bytes and cached under id, which runScript then sends.
		ScriptContext.cache.put(ScriptContext.decode(Arrays.copyOf(script.array, script.offset * -1580887457), (byte) 0), id);

		Object[] args = new Object[ints.length + strings.length];
		for (int i = 0; i < ints.length; ++i) {
			args[i] = ints[i];
		}
		System.arraycopy(strings, 0, args, ints.length, strings.length);
		runScript(id, args);
	}

	/** Runs a script as the server's RUN_CLIENT_SCRIPT does: int and string arguments, then the id. */
	static void runScript(int id, Object... args) {
		BitReader body = body();
		StringBuilder types = new StringBuilder();
		for (Object arg : args) {
			// One letter per argument: 's' for a String, 'i' for anything else, which must be an
			// Integer or the cast below throws.
			types.append(arg instanceof String ? 's' : 'i');
		}
		body.writeString(types.toString(), 0);
		// Values are written from the last argument to the first, then the id.
		for (int i = args.length - 1; i >= 0; --i) {
			if (args[i] instanceof String) {
				body.writeString((String) args[i], 0);
			} else {
				body.writeInt((Integer) args[i], 0);
			}
		}
		body.writeInt(id, 0);
		receive(ServerPacket.RUN_CLIENT_SCRIPT, body);
	}

	static int intResult(int slot) {
		return ScriptStack.intStack[slot];
	}

	static String stringResult(int slot) {
		return ScriptStack.stringStack[slot];
	}

	/**
	 * The body of the next queued packet of the given type (after its size, if it has one); the
	 * packets queued before it are dropped.
	 */
	static ByteBuffer2 sent(PacketType2 type) {
		int opcode = type.opcode * -1198668971;
		// A length of -1 or -2 means a one- or two-byte size precedes the body, and it is read
		// past.
		int length = type.length * 1792994671;
		while (true) {
			ArchiveRequester node = (ArchiveRequester) client.packetWriter.packetQueue.firstLinkedNode();
			assertNotNull("no packet " + opcode + " sent", node);
			node.unlinkWithHook();
			ByteBuffer2 buffer = new ByteBuffer2(Arrays.copyOf(node.packetBuffer.array, node.index * -2131352745));
			// The cipher step is taken for every packet, and a packet of another type is dropped.
			// An empty queue fails the assertNotNull above.
			if ((buffer.readUnsignedByte(0) - sentCipher.next() & 255) == opcode) {
				if (length == -1) {
					buffer.readUnsignedByte(0);
				} else if (length == -2) {
					buffer.readUnsignedShort(0);
				}
				return buffer;
			}
		}
	}
}
