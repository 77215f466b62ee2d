/*
 * Pools outgoing packet nodes and decodes length-prefixed Huffman text. release pushes a node onto
 * a fixed stack of 300 slots. decodeString reads a character count, then the compressed bytes, and
 * moves the buffer past the bytes it used.
 */
package unnamed;

import net.runelite.rs.api.RSPacketBufferNode;

/**
 * One outgoing packet: its type, the buffer that holds the opcode and body, and the written
 * length once queued. Nodes come from a pool (PcmMixer.acquire) and go back to it through
 * release once the packet writer has copied them out.
 */
public class ArchiveRequester extends LinkedNode implements RSPacketBufferNode {

	static ArchiveRequester[] pool = new ArchiveRequester[300];
	static int pooledCount = 0;

	PacketType2 type;
	int length;
	public BitReader packetBuffer;
	public int index;

	/**
	 * Returns this node to the pool when there is room; a full pool drops it.
	 */
	public void release(int guard) {
		// pooledCount is kept multiplied, so the real count is pooledCount * 738590169. A node
		// that finds the pool full stays out of it.
		if (pooledCount * 738590169 < pool.length) {
			pool[(pooledCount += -1759858071) * 738590169 - 1] = this;
		}
	}

	/**
	 * Reads a Huffman-compressed string: its character count, capped at maxLength, then the
	 * compressed bytes, decoded as cp1252.
	 */
	static String decodeString(ByteBuffer2 buffer, int maxLength, byte guard) {
		int count = buffer.readSmart((byte) 2);
		// The clamp also bounds the arrays made below: a count of 300 with maxLength 80 decodes
		// only 80 characters.
		if (count > maxLength) {
			count = maxLength;
		}

		byte[] bytes = new byte[count];
		// decodeChecked's return value is added to the position as a byte count, in the buffer's
		// multiplied form, so the next read starts after the compressed bytes.
		buffer.offset += ArchiveRegistry.huffman.decodeChecked(buffer.array, buffer.offset * -1580887457, bytes, 0, count, (byte) 0) * -1114420833;
		char[] chars = new char[count];
		for (int i = 0; i < count; ++i) {
			chars[i] = Cp1252Codec.cp1252ToChar(bytes[i]);
		}
		return new String(chars);
	}
}
