/*
 * Holds three static helpers that share no state except the global client fields they touch.
 * sendItemAction builds an encrypted widget action frame and queues it on the client's packet
 * writer. flushBuffer sets a buffer's position. resetClientState tears down the whole game session
 * and returns to the title screen.
 */
package unnamed;

/**
 * Static helpers: the widget action packet, the key-buffer step of WorldMapRegion and the logout.
 */
public class ActionSender {

	ActionSender() {
	}

	/**
	 * Sends action op (1 to 10) on a widget: the op byte, the widget id, the child index and the
	 * item id. target is not sent.
	 */
	static void sendItemAction(int op, int widgetId, int childIndex, int itemId, String target, int guard) {
		// The frame is built with the writer's current cipher. The fields below follow it in a
		// fixed order (byte, int, short, short), and whatever reads the packet depends on that
		// order.
		ArchiveRequester request = ChatChannel.createFrameBuffer(PacketType2.WIDGET_ACTION, client.packetWriter.isaacCipher, -2101099772);
		request.packetBuffer.writeByte(op, 0);
		request.packetBuffer.writeInt(widgetId, 0);
		request.packetBuffer.writeShort(childIndex, 0);
		request.packetBuffer.writeShort(itemId, 0);
		client.packetWriter.queueOutgoing(request, -1815190025);
	}

	// The 24 key bytes at offset have been copied out, so the buffer moves past them.
	static void flushBuffer(ByteBuffer2 buffer, int offset, int guard) {
		// This sets an absolute position 24 bytes past offset, replacing the buffer's previous
		// position rather than adding to it.
		buffer.offset = (offset + 24) * -1114420833;
	}

	/**
	 * Logs out: the game connection is closed and forgotten with its ciphers, the session's
	 * players, NPCs, interfaces and social state are dropped, the changed client variables are saved, and the
	 * title screen comes back (state 10).
	 * RuneClient.resetClientState runs it for a connection lost during a logout.
	 */
	static void resetClientState(int guard) {
		// The connection is closed and queued packets are dropped before the ciphers are cleared
		// on both the writer and its buffer, so the closed session leaves no packets or cipher
		// behind.
		client.packetWriter.closeSink();
		client.packetWriter.clearPackets(0);
		client.packetWriter.isaacCipher = null;
		client.packetWriter.packetBuffer.setCipher(null, 0);
		client.packetWriter.serverPacket = null;
		client.logoutTimer = 0;
		client.connectionLost = false;
		// Each of the 2048 player slots is cleared and reported through cachedPlayersChanged one
		// by one.
		for (int index = 0; index < 2048; ++index) {
			client.players[index] = null;
			client.cachedPlayersChanged(index);
		}

		RuneClient.localPlayer = null;
		for (int index = 0; index < client.npcs.length; ++index) {
			client.npcs[index] = null;
		}

		client.npcCount = 0;
		client.rootInterface = 1801002535;
		// The social state ends with the session: the friends and ignore lists, the friends chat,
		// the clan channels and settings, the exchange offers and their history.
		VarpBits.varpCache = new VarpCache(PlayerSyncManager.cachedPacket);
		ScriptVarEntry.registry = null;
		java.util.Arrays.fill(client.clanChannels, null);
		java.util.Arrays.fill(client.clanSettings, null);
		for (int slot = 0; slot < client.slots.length; ++slot) {
			client.slots[slot] = new ExchangeOffer();
		}

		WidgetManager.registry = null;
		// Each open sub-interface is closed through ChatChannel.closeWidget.
		for (SpriteModalWidget sub = (SpriteModalWidget) client.subInterfaces.startIteration(); sub != null; sub = (SpriteModalWidget) client.subInterfaces.nextNode()) {
			ChatChannel.closeWidget(sub, true, (byte) -126);
		}

		// The client variables are written only when they changed, which avoids a needless save.
		if (LoginType.cacheRef.hasChanged()) {
			LoginType.cacheRef.save((byte) 16);
		}

		// The game state changes last, after all session data is gone.
		Coord.changeGameState(10, 0);
	}
}
