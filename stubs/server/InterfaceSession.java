// Stands in for the world server's interfaces, variables and developer cheats: at the start of
// a session it opens a panel in the root interface and sends the first varps; the client's cheats
// and the ops clicked on a panel drive the interface, variable and client-script packets. What it
// sends goes out with the next tick.
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings: -Dserver.panel, the interface group opened in component 0:5 of the root interface at
 * the start (1; -1 for none); -Dserver.varps, the varps sent at the start, id=value pairs
 * separated by commas (1=53).
 * <p>
 * Cheats (the client's CLIENT_CHEAT, e.g. from script op 5020): {@code varp id value},
 * {@code open group:file interface [modal mode]}, {@code close group:file},
 * {@code script id [args]} (a number is an int argument, anything else a string),
 * {@code logout} (the session ends: GameSession drops the connection). Op 1 on a
 * component of an open panel closes the panel.
 */
final class InterfaceSession {

	static final int VARP_SMALL = GameSession.serverOpcode("VARP_SMALL");
	static final int VARP_LARGE = GameSession.serverOpcode("VARP_LARGE");
	static final int IF_OPEN_SUB = GameSession.serverOpcode("IF_OPEN_SUB");
	static final int IF_CLOSE_SUB = GameSession.serverOpcode("IF_CLOSE_SUB");
	static final int RUN_CLIENT_SCRIPT = GameSession.serverOpcode("RUN_CLIENT_SCRIPT");
	static final int CLIENT_CHEAT = GameSession.clientOpcode("CLIENT_CHEAT");
	static final int WIDGET_ACTION = GameSession.clientOpcode("WIDGET_ACTION");
	static final int PANEL = 5;

	interface Sender {
		void send(int opcode, GameSession.Bits body) throws IOException;
	}

	private final List<Object[]> pending = new ArrayList<>();
	/** The interface open in each component, by component id. */
	private final Map<Integer, Integer> opened = new HashMap<>();
	/** Set by the logout cheat. */
	volatile boolean loggedOut;

	synchronized void start() {
		int panel = Integer.getInteger("server.panel", 1);
		if (panel >= 0) {
			this.open(PANEL, panel, 1);
		}
		for (String pair : System.getProperty("server.varps", "1=53").split(",")) {
			if (!pair.isBlank()) {
				String[] parts = pair.trim().split("=");
				this.varp(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
			}
		}
	}

	/** Handles a client packet of this part: a cheat or a component op. */
	synchronized void handle(int opcode, byte[] body) {
		if (opcode == CLIENT_CHEAT) {
			this.cheat(new String(body, 0, body.length - 1, ArchiveEncoder.CP1252).trim());
		} else if (opcode == WIDGET_ACTION) {
			int op = body[0] & 255;
			int group = (body[1] & 255) << 8 | body[2] & 255;
			for (Map.Entry<Integer, Integer> entry : new ArrayList<>(this.opened.entrySet())) {
				// Op 1 on any component of an open panel closes the whole panel, other ops do
				// nothing, and the clicked component itself is not looked at, where the game's
				// server gives each button its own effect.
				if (op == 1 && entry.getValue() == group) {
					this.close(entry.getKey());
				}
			}
		}
	}

	private void cheat(String text) {
		String[] words = text.split(" +");
		try {
			switch (words[0]) {
			case "varp" -> this.varp(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
			case "open" -> this.open(component(words[1]), Integer.parseInt(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 0);
			case "close" -> this.close(component(words[1]));
			case "script" -> this.script(Integer.parseInt(words[1]), java.util.Arrays.copyOfRange(words, 2, words.length));
			case "logout" -> this.loggedOut = true;
			default -> FileServer.log("session: cheat " + text);
			}
		} catch (RuntimeException e) {
			FileServer.log("session: bad cheat " + text + ": " + e);
		}
	}

	static int component(String text) {
		String[] parts = text.split(":");
		return Integer.parseInt(parts[0]) << 16 | Integer.parseInt(parts[1]);
	}

	void varp(int id, int value) {
		boolean small = value >= -128 && value <= 127;
		GameSession.Bits body = new GameSession.Bits(small ? 3 : 6);
		body.put(16, id);
		body.put(small ? 8 : 32, value);
		this.queue(small ? VARP_SMALL : VARP_LARGE, body);
	}

	void open(int component, int group, int type) {
		GameSession.Bits body = new GameSession.Bits(7);
		body.put(32, component);
		body.put(16, group);
		body.put(8, type);
		this.opened.put(component, group);
		this.queue(IF_OPEN_SUB, body);
	}

	void close(int component) {
		GameSession.Bits body = new GameSession.Bits(4);
		body.put(32, component);
		this.opened.remove(component);
		this.queue(IF_CLOSE_SUB, body);
	}

	/** RUN_CLIENT_SCRIPT: the argument types ('s' a string, 'i' an int), the arguments last first, the id. */
	void script(int id, String[] args) {
		ArchiveEncoder.Out out = new ArchiveEncoder.Out();
		StringBuilder types = new StringBuilder();
		for (String arg : args) {
			types.append(arg.matches("-?\\d+") ? 'i' : 's');
		}
		out.writeString(types.toString());
		for (int i = args.length - 1; i >= 0; i--) {
			if (types.charAt(i) == 'i') {
				out.writeInt(Integer.parseInt(args[i]));
			} else {
				out.writeString(args[i]);
			}
		}
		out.writeInt(id);
		this.queue(RUN_CLIENT_SCRIPT, GameSession.Bits.of(out.bytes()));
	}

	private synchronized void queue(int opcode, GameSession.Bits body) {
		this.pending.add(new Object[] {opcode, body});
	}

	/** Sends what was queued since the last tick. */
	synchronized void flush(Sender sender) throws IOException {
		for (Object[] packet : this.pending) {
			sender.send((Integer) packet[0], (GameSession.Bits) packet[1]);
		}
		this.pending.clear();
	}
}
