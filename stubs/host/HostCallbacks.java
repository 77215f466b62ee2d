// Stands in for the host program's callbacks: it prints what the client posts and lets the
// client draw and scroll as it would without a host. It also drives the client: the commands
// typed on the host's terminal run on the client's thread at the next event it posts (but
// PacketSent, which comes while a packet is being queued: a packet sent then would go out of
// turn) or the next draw callback.
package host;

import java.awt.event.MouseWheelEvent;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.runelite.api.hooks.Callbacks;
import net.runelite.rs.api.RSClient;

/**
 * Commands: {@code script id [arg ...]} runs a client script (a number is an int argument,
 * anything else a string); {@code cheat text} runs the cheat script of the stand-in's content
 * (script 5) with the text, which posts it as a cheat and sends it to the server;
 * {@code menu opcode identifier param0 param1 [option]} does a menu action, e.g.
 * {@code menu 57 1 -1 65538 Close} clicks op 1 of component 1:2.
 */
final class HostCallbacks implements Callbacks {

	final Queue<String> commands = new ConcurrentLinkedQueue<>();
	RSClient client;

	@Override
	public void post(Object key, Object event) {
		System.out.println("[host] " + key + ": " + event);
		if (!"PacketSent".equals(key)) {
			this.runCommands();
		}
	}

	private void runCommands() {
		for (String command; (command = this.commands.poll()) != null; ) {
			this.run(command.trim().split(" +"));
		}
	}

	private void run(String[] words) {
		try {
			switch (words[0]) {
			case "script" -> {
				Object[] args = new Object[words.length - 1];
				for (int i = 1; i < words.length; i++) {
					args[i - 1] = words[i].matches("-?\\d+") ? (Object) Integer.valueOf(words[i]) : words[i];
				}
				this.client.runScript(args);
			}
			case "cheat" -> this.client.runScript(5, String.join(" ", java.util.Arrays.copyOfRange(words, 1, words.length)));
			case "menu" -> this.client.menuAction(Integer.parseInt(words[3]), Integer.parseInt(words[4]), Integer.parseInt(words[1]),
					Integer.parseInt(words[2]), -1, words.length > 5 ? words[5] : "", "");
			default -> System.out.println("[host] commands: script id [args], cheat text, menu opcode identifier param0 param1 [option]");
			}
		} catch (RuntimeException e) {
			System.out.println("[host] " + String.join(" ", words) + ": " + e);
		}
	}

	@Override
	public void postDeferred(Object key, Object event) {
		// This prints the event at once, where the host holds deferred events and posts them
		// later.
		System.out.println("[host] deferred " + key + ": " + event);
	}

	@Override
	public boolean draw(Object renderable, boolean drawingUi) {
		this.runCommands();
		// This always draws, so nothing is hidden; the host may return false to skip a renderable.
		return true;
	}

	@Override
	public void drawAboveOverheads() {
	}

	@Override
	public MouseWheelEvent mouseWheelMoved(MouseWheelEvent event) {
		// The event always passes through unchanged; the host may consume it instead.
		return event;
	}
}
