// Stands in for the host program's API: written from what this client calls through it.
package eventbus.events;

import net.runelite.api.ChatMessageType;
import net.runelite.api.MessageNode;

public final class ChatMessage {
	private final MessageNode messageNode;
	private final ChatMessageType type;
	private final String name;
	private final String sender;
	private final String message;
	private final int timestamp;

	public ChatMessage(MessageNode messageNode, ChatMessageType type, String name, String sender, String message, int timestamp) {
		this.messageNode = messageNode;
		this.type = type;
		this.name = name;
		this.sender = sender;
		this.message = message;
		this.timestamp = timestamp;
	}

	public MessageNode getMessageNode() {
		return messageNode;
	}

	public ChatMessageType getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getSender() {
		return sender;
	}

	public String getMessage() {
		return message;
	}

	public int getTimestamp() {
		return timestamp;
	}

	@Override
	public String toString() {
		return "ChatMessage(" + type + ", " + name + ", " + sender + ", " + message + ")";
	}
}
