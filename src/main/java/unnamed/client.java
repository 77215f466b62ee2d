package unnamed;

import java.applet.Applet;

/**
 * The main class: the applet that the host program loads. Its static fields hold the game's
 * state, which the other classes read and write directly.
 */
public class client extends Applet {
	static int loginTicks;

	static int selectionState;

	static boolean selectionActive;

	/** Open sub-interfaces (SpriteModalWidget), keyed by the id of the widget they are opened in. */
	static NodeHashTable subInterfaces = new NodeHashTable(8);

	/** The packet writer of the game connection: outgoing queue, ISAAC cipher, incoming packet state. */
	static OutgoingPacketWriter packetWriter = new OutgoingPacketWriter();

	/** Cycle counter and the counter value at the last chat change (MessageCache.addMessage). */
	static int messageCounter;

	static int messageStamp;

	/** Stores a chat message in its type buffer (the hook ChatChannel.sendChatMessage wraps this). */
	static void copy$addChatMessage(int type, String name, String text, String prefix, byte guard) {
		MessageCache.addMessage(type, name, text, prefix);
	}
}
