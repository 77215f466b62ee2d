// Stands in for the host program's API: written from what this client calls through it.
package dev.hoot.api.events;

import net.runelite.api.packets.PacketBufferNode;

public final class PacketSent {
	private final PacketBufferNode packetBufferNode;

	public PacketSent(PacketBufferNode packetBufferNode) {
		this.packetBufferNode = packetBufferNode;
	}

	public PacketBufferNode getPacketBufferNode() {
		return packetBufferNode;
	}
}
