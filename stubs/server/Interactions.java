// Stands in for the world server's answers to the ops the client's menu sends on locs and NPCs
// (OPLOC, OPNPC): a game message each, and for Talk-to (op 1) on an NPC the NPC's greeting in its
// next update: overhead text, a bow (sequence 2) and a spot animation (0) over its head.
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Interactions {

	static final int OPLOC = GameSession.clientOpcode("OPLOC");
	static final int OPNPC = GameSession.clientOpcode("OPNPC");
	static final int GAME_MESSAGE = GameSession.serverOpcode("GAME_MESSAGE");
	static final int GREETING_SEQUENCE = 2;
	static final int GREETING_SPOT = 0;

	private final List<String> messages = new ArrayList<>();
	/** The update block each NPC shows in the next NPC_INFO, by NPC index. */
	private final Map<Integer, byte[]> npcUpdates = new HashMap<>();

	/** Takes an op packet ([op u8] then the NPC index, or the loc id and tile); other packets pass. */
	synchronized void receive(int opcode, byte[] body) {
		int op = body.length > 0 ? body[0] & 255 : 0;
		if (opcode == OPNPC) {
			if (op == 1) {
				// Every Talk-to gets the same fixed text, sequence and spot animation, whatever
				// the NPC, where the game's server starts that NPC's own dialogue.
				this.npcUpdates.put((body[1] & 255) << 8 | body[2] & 255, greeting("Hello, adventurer."));
				this.messages.add("You say hello.");
			} else {
				this.messages.add(op == 6 ? "You see nothing special." : op == 2 ? "You attack." : "Nothing interesting happens.");
			}
		} else if (opcode == OPLOC) {
			// Loc ops only queue a fixed message and change nothing in the world, where in the
			// game a loc op such as opening a door has an effect.
			this.messages.add(op == 6 ? "You see nothing special." : op == 1 ? "You search it and find nothing." : "Nothing interesting happens.");
		}
	}

	/** The update block of NPC index for this tick, once, or null. */
	synchronized byte[] npcUpdate(int index) {
		return this.npcUpdates.remove(index);
	}

	/** Sends the messages of the ops since the last tick (GAME_MESSAGE: type 0, no name, the text). */
	synchronized void tick(InterfaceSession.Sender sender) throws IOException {
		for (String message : this.messages) {
			ArchiveEncoder.Out body = new ArchiveEncoder.Out();
			body.writeSmart(0);
			body.writeByte(0);
			body.writeString(message);
			sender.send(GAME_MESSAGE, GameSession.Bits.of(body.bytes()));
		}
		this.messages.clear();
	}

	/**
	 * An NPC update block as WorldMapLabel.readNpcUpdates reads it: mask 64 | 4 | 32, the overhead
	 * text, the spot animation (u16, low byte + 128; then height 160 << 16 and no delay) and the
	 * animation (u16 little-endian, then a delay of 0 as 128 - 0).
	 */
	static byte[] greeting(String text) {
		ArchiveEncoder.Out out = new ArchiveEncoder.Out();
		out.writeByte(64 | 4 | 32);
		out.writeString(text);
		out.writeByte(GREETING_SPOT >> 8);
		out.writeByte(GREETING_SPOT + 128);
		out.writeInt(160 << 16);
		out.writeByte(GREETING_SEQUENCE);
		out.writeByte(GREETING_SEQUENCE >> 8);
		out.writeByte(128);
		return out.bytes();
	}
}
