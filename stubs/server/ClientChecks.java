// Stands in for the game server's watch on the client: a reflection check request a few ticks
// after the login (ServerPacket.REFLECTION_CHECK, as unnamed.ReflectionCheckData reads it), whose
// reply it reads and logs, and the mouse recordings the client sends (PacketType2.MOUSE_RECORD).
// One instance per game session.
package server;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

final class ClientChecks {

	static final int REFLECTION_CHECK = GameSession.serverOpcode("REFLECTION_CHECK");
	static final int REFLECTION_CHECK_REPLY = GameSession.clientOpcode("REFLECTION_CHECK_REPLY");
	static final int MOUSE_RECORD = GameSession.clientOpcode("MOUSE_RECORD");
	/** The tick after the login that the request goes out on. */
	static final int REQUEST_TICK = 3;

	private int ticks;

	/**
	 * The request: the modifiers of client.cycle, the game state (client.gameState, stored
	 * multiplied), a call of Math.abs(-5), and a class the client does not have.
	 */
	static byte[] request() {
		ByteBuffer out = ByteBuffer.allocate(200);
		out.putInt(1).put((byte) 4);
		check(out, 2, "unnamed.client", "cycle");
		check(out, 0, "unnamed.client", "gameState");
		check(out, 3, "java.lang.Math", "abs");
		out.put((byte) 1);
		string(out, "I");
		string(out, "I");
		out.putInt(4).putInt(-5);
		check(out, 0, "unnamed.NoSuchClass", "field");
		byte[] body = new byte[out.position()];
		out.flip().get(body);
		return body;
	}

	private static void check(ByteBuffer out, int kind, String className, String name) {
		out.put((byte) kind);
		string(out, className);
		string(out, name);
	}

	private static void string(ByteBuffer out, String text) {
		out.put(text.getBytes(StandardCharsets.ISO_8859_1)).put((byte) 0);
	}

	void tick(InterfaceSession.Sender sender) throws IOException {
		if (++this.ticks == REQUEST_TICK) {
			sender.send(REFLECTION_CHECK, GameSession.Bits.of(request()));
		}
	}

	void receive(int opcode, byte[] body) {
		ByteBuffer in = ByteBuffer.wrap(body);
		if (opcode == REFLECTION_CHECK_REPLY) {
			int id = in.getInt();
			byte modifiers = in.get();
			String cycle = modifiers == 0 ? "modifiers " + in.getInt() : "status " + modifiers;
			byte state = in.get();
			// client.gameState is read back multiplied by -1929522483.
			String gameState = state == 0 ? "game state " + in.getInt() * -1929522483 : "status " + state;
			byte call = in.get();
			String abs = call == 1 ? "Math.abs(-5) = " + in.getLong() : "status " + call;
			FileServer.log("reflection check " + id + ": client.cycle " + cycle + ", " + gameState + ", " + abs + ", missing class: status " + in.get());
		} else if (opcode == MOUSE_RECORD) {
			int samples = body.length / 6;
			FileServer.log("mouse: " + samples + " samples, the last at " + in.getShort(body.length - 6) + "," + in.getShort(body.length - 4));
		}
	}
}
