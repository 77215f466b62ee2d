// Stands in for the host program's API: written from what this client calls through it.
package eventbus.events;

import net.runelite.api.ChatMessageType;
import net.runelite.api.MessageNode;

public final class ChatMessage {
	private final ChatMessageType type;
	private final String name;
	private final String sender;
	private final String message;

	public ChatMessage(MessageNode messageNode, ChatMessageType type, String name, String sender, String message, int timestamp) {
		this.type = type;
		this.name = name;
		this.sender = sender;
		this.message = message;
	}

	@Override
	public String toString() {
		return "ChatMessage(" + type + ", " + name + ", " + sender + ", " + message + ")";
	}
}
