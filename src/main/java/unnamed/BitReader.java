/*
 * Reads and writes packet data as bytes or bits. Opcodes are shifted by the next ISAAC value when
 * written and unshifted when read. Bit reads run between startBitAccess and endBitAccess, which
 * turn the byte position into a bit position and back.
 */
package unnamed;

/**
 * The packet buffer: a ByteBuffer2 with bit-level reads and, once a cipher is set, opcodes masked
 * by the ISAAC stream.
 */
public class BitReader extends ByteBuffer2 {

	IsaacCipher cipher;

	int bitPosition;

	public BitReader(int size) {
		super(size);
	}

	public void setCipher(IsaacCipher cipher, int guard) {
		this.cipher = cipher;
	}

	public void writeOpcode(int opcode, int guard) {
		// Needs setCipher first. Each opcode uses up one cipher value, so the sender and receiver
		// must each take values in the same order.
		this.writeByte(opcode + this.cipher.next(), guard);
	}

	public int readOpcode(int guard) {
		// The & 255 brings the difference back into 0..255 after the subtraction.
		return this.readUnsignedByte(guard) - this.cipher.next() & 255;
	}

	public void startBitAccess(int guard) {
		this.bitPosition = this.offset * -1580887457 * 8;
	}

	// Reads count bits, most significant first.
	public int readBits(int count, int guard) {
		int index = this.bitPosition >> 3;
		int bitOffset = 8 - (this.bitPosition & 7);
		int value = 0;
		this.bitPosition += count;
		for (; count > bitOffset; bitOffset = 8) {
			// Takes the rest of the current byte, then whole bytes. For example, at bitPosition 5
			// with count 10, three low bits of byte 0 are shifted left by 7; then byte 1 is
			// shifted right by 1 and masked to 7 bits.
			value += (this.array[index++] & (1 << bitOffset) - 1) << count - bitOffset;
			count -= bitOffset;
		}

		if (count == bitOffset) {
			value += this.array[index] & (1 << bitOffset) - 1;
		} else {
			value += this.array[index] >> bitOffset - count & (1 << count) - 1;
		}

		return value;
	}

	public void endBitAccess(int guard) {
		// Rounds up to a whole byte, so a partly read byte is skipped: bitPosition 13 gives offset
		// 2.
		this.offset = (this.bitPosition + 7) / 8 * -1114420833;
	}

	// Bits left before the given byte length is reached.
	public int bitsAvailable(int length, int guard) {
		return length * 8 - this.bitPosition;
	}
}
