package unnamed;

/**
 * Static helpers: the widget action packet and the key-buffer step of WorldMapRegion.
 */
public class ActionSender {

	ActionSender() {
	}

	/**
	 * Sends action op (1 to 10) on a widget: the op byte, the widget id, the child index and the
	 * item id. target is not sent.
	 */
	static void sendItemAction(int op, int widgetId, int childIndex, int itemId, String target, int guard) {
		ArchiveRequester request = ChatChannel.createFrameBuffer(PacketType2.WIDGET_ACTION, client.packetWriter.isaacCipher, -2101099772);
		request.packetBuffer.writeByte(op, 0);
		request.packetBuffer.writeInt(widgetId, 0);
		request.packetBuffer.writeShort(childIndex, 0);
		request.packetBuffer.writeShort(itemId, 0);
		client.packetWriter.queueOutgoing(request, -1815190025);
	}

	// The 24 key bytes at offset have been copied out, so the buffer moves past them.
	static void flushBuffer(ByteBuffer2 buffer, int offset, int guard) {
		buffer.offset = (offset + 24) * -1114420833;
	}
}
