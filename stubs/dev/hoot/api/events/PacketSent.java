// Stands in for the host program's API: written from what this client calls through it.
package dev.hoot.api.events;

import net.runelite.api.packets.PacketBufferNode;

public final class PacketSent {
	public PacketSent(PacketBufferNode packetBufferNode) {
	}
}
